package org.obtanix.abcs;

/**
 * Runs on the mixer thread, not the UI thread, once the letter sound ends, and hands the restore
 * to the UI thread.
 */
class LetterClickRestoreCallback implements FinishedCallback, Runnable {
  final LetterClickListener clickListener;

  LetterClickRestoreCallback(LetterClickListener clickListener) {
    this.clickListener = clickListener;
  }

  public void onFinished() {
    clickListener.activity.runOnUiThread(this);
  }

  /**
   * Puts back both listeners that LetterClickListener removed.
   */
  public void run() {
    clickListener.activity.letterImageView
        .setOnClickListener(clickListener.activity.letterClickListener);
    clickListener.activity.nextImageView.setOnClickListener(clickListener.activity.nextClickListener);
  }
}
