/*
 * After the correct-answer sound ends, it posts the next round to the activity's handler with a
 * 1500 ms delay.
 */
package org.obtanix.abcs;

class CorrectAnswerCallback implements FinishedCallback {
  final GuessFlag activity;

  CorrectAnswerCallback(GuessFlag activity) {
    this.activity = activity;
  }

  public void onFinished() {
    activity.handler.postDelayed(activity.newRoundRunnable, 1500);
  }
}
