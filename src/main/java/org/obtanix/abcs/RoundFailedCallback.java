/*
 * Passes the quiz's game-over to the activity, which then schedules its finish.
 */
package org.obtanix.abcs;

class RoundFailedCallback implements GameOverListener {
  final GuessFlag activity;

  RoundFailedCallback(GuessFlag activity) {
    this.activity = activity;
  }

  public void onGameOver() {
    activity.scheduleFinish();
  }
}
