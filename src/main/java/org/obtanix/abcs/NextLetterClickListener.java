/*
 * Shows the next letter on each tap and wraps to the first after the last.
 */
package org.obtanix.abcs;

import android.view.View;

class NextLetterClickListener implements View.OnClickListener {

  int letterIndex;
  final AlphabetActivity activity;

  NextLetterClickListener(AlphabetActivity activity) {
    this.activity = activity;
    // Starts at 1 because onCreate already loaded letter 0.
    letterIndex = 1;
  }

  public void onClick(View v) {
    if (letterIndex >= activity.letterFiles.length)
      letterIndex = 0;
    activity.currentLetter = activity.loadLetter(letterIndex);
    letterIndex++;
  }
}
