package org.obtanix.abcs;

/**
 * <p>
 * Used to track the end of operations involving sounds.
 * </p>
 * 
 */
public interface FinishedCallback {

	/**
	 * Called when the operation is finished
	 */
	public void onFinished();

}
