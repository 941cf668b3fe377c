package org.obtanix.abcs;

/**
 * Runs on the mixer thread after the sound started by loadLetter ends, and hands the restore to
 * the UI thread.
 */
class ActivityRestoreCallback implements FinishedCallback, Runnable {
  final AlphabetActivity activity;

  ActivityRestoreCallback(AlphabetActivity activity) {
    this.activity = activity;
  }

  public void onFinished() {
    activity.runOnUiThread(this);
  }

  /**
   * Re-enables the taps that loadLetter turned off.
   */
  public void run() {
    activity.letterImageView.setOnClickListener(activity.letterClickListener);
    activity.nextImageView.setOnClickListener(activity.nextClickListener);
  }
}
