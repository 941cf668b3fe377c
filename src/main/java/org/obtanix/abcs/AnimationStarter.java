/*
 * Applies a stored animation to a flag image view when run, or hides the view if no animation was
 * given; the view is set separately, so one starter can serve several views.
 */
package org.obtanix.abcs;

import android.view.View;
import android.view.animation.Animation;

class AnimationStarter implements Runnable {
  final GuessFlag activity;
  public FlagImageView view;
  public final Animation animation;

  public AnimationStarter(GuessFlag activity, Animation animation) {
    this.activity = activity;
    this.animation = animation;
  }

  public void setView(FlagImageView view) {
    this.view = view;
  }

  /**
   * setView must be called first, since the view field starts out null.
   */
  public void run() {
    view.setAnimation(animation);
    if (animation != null) {
      view.startAnimation(animation);
    } else {
      view.setVisibility(View.INVISIBLE);
    }
  }
}
