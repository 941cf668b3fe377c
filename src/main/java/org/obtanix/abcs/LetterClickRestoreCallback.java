package org.obtanix.abcs;

/**
 * Runs on the mixer thread, not the UI thread, once the letter sound ends.
 */
class LetterClickRestoreCallback implements FinishedCallback {
  final LetterClickListener clickListener;

  LetterClickRestoreCallback(LetterClickListener clickListener) {
    this.clickListener = clickListener;
  }

  /**
   * Puts back both listeners that LetterClickListener removed.
   */
  public void onFinished() {
    clickListener.activity.letterImageView
        .setOnClickListener(clickListener.activity.letterClickListener);
    clickListener.activity.nextImageView.setOnClickListener(clickListener.activity.nextClickListener);
  }
}
