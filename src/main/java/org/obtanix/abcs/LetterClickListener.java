/*
 * Replays the current letter when it is tapped. It detaches both listeners so taps are ignored,
 * bounces the image, and registers LetterClickRestoreCallback to reattach them once the mixer
 * finishes.
 */
package org.obtanix.abcs;

import android.view.View;

class LetterClickListener implements View.OnClickListener {
  final AlphabetActivity activity;

  LetterClickListener(AlphabetActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    activity.letterImageView.setOnClickListener(null);
    activity.nextImageView.setOnClickListener(null);
    activity.letterImageView.startAnimation(activity.bounceAnimation);
    activity.soundManager.setOnFinished(new LetterClickRestoreCallback(this));
    activity.soundManager.playLetter(activity.currentLetter);
  }
}
