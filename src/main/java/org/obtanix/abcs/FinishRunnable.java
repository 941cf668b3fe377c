/*
 * Closes the given activity and starts FinishActivity in its place.
 */
package org.obtanix.abcs;

import android.content.Intent;

class FinishRunnable implements Runnable {
  final GuessFlag activity;

  FinishRunnable(GuessFlag activity) {
    this.activity = activity;
  }

  public void run() {
    // The intent is built from the application context before finish() runs.
    Intent i = new Intent(activity.getApplicationContext(), FinishActivity.class);
    activity.finish();
    activity.startActivity(i);
  }
}
