package org.obtanix.abcs;

/**
 * Runs on the mixer thread after the sound started by loadLetter ends.
 */
class ActivityRestoreCallback implements FinishedCallback {
  final AlphabetActivity activity;

  ActivityRestoreCallback(AlphabetActivity activity) {
    this.activity = activity;
  }

  /**
   * Re-enables the taps that loadLetter turned off.
   */
  public void onFinished() {
    activity.letterImageView.setOnClickListener(activity.letterClickListener);
    activity.nextImageView.setOnClickListener(activity.nextClickListener);
  }
}
