/*
 * Reports that a quiz ended, either from lost lives or from running out of flags.
 */
package org.obtanix.abcs;

public interface GameOverListener {
  
  public void onGameOver();

}
