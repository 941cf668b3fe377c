/*
 * Loads a fixed set of view animations once and hands out one of them at random for each request.
 * loadAnimations must run before pickRandom.
 */
package org.obtanix.abcs;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.Random;

/**
 * <p>
 * Picks one of the loaded animations randomly.
 * </p>
 * 
 */
public class AnimationPicker {
  /**
   * Filled only by loadAnimations; the same Animation objects are handed out again and again,
   * never copied.
   */
  private final ArrayList<Animation> animations;
  private final Context context;

  public AnimationPicker(Context context) {
    animations = new ArrayList<Animation>();
    this.context = context;
  }

  /**
   * Preloads available animations.
   */
  public void loadAnimations() {
    animations.add(AnimationUtils.loadAnimation(context, R.anim.alpha));
    animations.add(AnimationUtils.loadAnimation(context, R.anim.from_bottom));
    animations.add(AnimationUtils.loadAnimation(context, R.anim.from_left));
    animations.add(AnimationUtils.loadAnimation(context, R.anim.from_right));
    animations.add(AnimationUtils.loadAnimation(context, R.anim.from_top));
    animations.add(AnimationUtils.loadAnimation(context, R.anim.zoom_in));
  }

  /**
   * @return a random animation
   */
  public Animation pickRandom() {
    // With an empty list, nextInt(0) throws, so calling this before loadAnimations fails.
    int index = new Random().nextInt(animations.size());
    return animations.get(index);
  }
}
