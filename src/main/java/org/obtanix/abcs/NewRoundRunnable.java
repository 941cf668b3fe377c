/*
 * When run, it advances the quiz to a new flag and redraws the round.
 */
package org.obtanix.abcs;

class NewRoundRunnable implements Runnable {
  final GuessFlag activity;

  NewRoundRunnable(GuessFlag activity) {
    this.activity = activity;
  }

  public void run() {
    activity.loadRound(true);

  }
}
