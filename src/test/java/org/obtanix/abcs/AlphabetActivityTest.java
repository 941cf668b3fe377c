/*
 * Drives the alphabet screen under Robolectric. Each test starts from an activity built through
 * the launcher intent, after its opening sound has ended. The test then taps the letter view or
 * the next view and checks the current letter, the bitmap against its asset, the animation and the
 * sounds the mixer logged. The playbacks counter is shared by every wait in a test. Each wait
 * therefore asks for one more ended playback than the one before, because PlayedSounds counts all
 * the playbacks the mixer has ended so far.
 */
package org.obtanix.abcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.animation.TranslateAnimation;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlphabetActivityTest {
  private AlphabetActivity activity;
  /**
   * Ended playbacks the test expects so far; awaitTapsBack raises it by one before it waits.
   */
  private int playbacks;

  @Before
  public void launch() throws Exception {
    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClass(RuntimeEnvironment.getApplication(), AlphabetActivity.class);
    activity = Robolectric.buildActivity(AlphabetActivity.class, intent).setup().get();
    // Waits out the opening sound, so each test starts with both click listeners in place.
    awaitTapsBack();
  }

  /** Waits for the mixer to end a sound; the taps come back only on the UI thread. */
  private void awaitTapsBack() throws InterruptedException {
    // PlayedSounds.await gives up after about two seconds without failing, so a sound that never
    // ends shows up as a failed listener check below.
    PlayedSounds.await(++playbacks);
    // The first sound may end while setup still runs the UI thread.
    if (playbacks > 1) {
      // After the first sound, a sound that has ended has not yet given the listeners back; only
      // the main looper running the posted work does that.
      assertNull(shadowOf(activity.letterImageView).getOnClickListener());
      assertNull(shadowOf(activity.nextImageView).getOnClickListener());
    }
    // Runs the work posted to the main looper, which restores both listeners checked next.
    shadowOf(Looper.getMainLooper()).idle();
    assertSame(activity.letterClickListener,
        shadowOf(activity.letterImageView).getOnClickListener());
    assertSame(activity.nextClickListener, shadowOf(activity.nextImageView).getOnClickListener());
  }

  private void assertShows(String letter) throws Exception {
    assertEquals(letter, activity.currentLetter);
    // Assumes the image holds a BitmapDrawable, whose pixels must match the asset named after the
    // letter, e.g. Alphabet/C.png for C.
    Bitmap shown = ((BitmapDrawable) activity.letterImageView.getDrawable()).getBitmap();
    assertTrue(BitmapFactory.decodeStream(activity.getAssets().open("Alphabet/" + letter + ".png"))
        .sameAs(shown));
  }

  @Test
  public void openShowsAndSoundsTheFirstLetter() throws Exception {
    assertShows("A");
    assertTrue(activity.letterImageView.getAnimation() instanceof TranslateAnimation);
    assertEquals(List.of("Sounds/Letters/A.wav"), PlayedSounds.list());
  }

  @Test
  public void letterTapBouncesAndSoundsItAgain() throws Exception {
    activity.letterImageView.performClick();
    // The bounce is set at the tap, before its sound has ended.
    assertSame(activity.bounceAnimation, activity.letterImageView.getAnimation());
    awaitTapsBack();
    assertEquals(List.of("Sounds/Letters/A.wav", "Sounds/Letters/A.wav"), PlayedSounds.list());
  }

  @Test
  public void nextGoesThroughTheAlphabetAndWraps() throws Exception {
    for (char letter = 'B'; letter <= 'Z'; letter++) {
      activity.nextImageView.performClick();
      awaitTapsBack();
      assertShows(String.valueOf(letter));
    }
    activity.nextImageView.performClick();
    awaitTapsBack();
    assertShows("A");
    // One opening sound, 25 taps for B to Z and one wrap give 1 + 25 + 1 = 27 sounds, so index 26
    // is A again.
    assertEquals(27, PlayedSounds.list().size());
    assertEquals("Sounds/Letters/A.wav", PlayedSounds.list().get(26));
  }
}
