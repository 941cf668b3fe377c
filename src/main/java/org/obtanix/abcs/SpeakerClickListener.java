package org.obtanix.abcs;

import android.view.View;

class SpeakerClickListener implements View.OnClickListener {
  final GuessFlag activity;

  SpeakerClickListener(GuessFlag activity) {
    this.activity = activity;
  }

  /**
   * Replays the prompt and the correct answer's name, but only when the mixer is idle, so presses
   * during playback do nothing.
   */
  public void onClick(View v) {
    if (!activity.soundManager.isPlaying()) {
      activity.soundManager.playLetterToGuess(activity.flagQuiz.answer);
    }
  }
}
