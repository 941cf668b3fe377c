/*
 * Tests the finish screen's three buttons and its ad counter, stored under activity_count in the
 * default shared preferences. When an action wraps the counter, the screen shows an ad. It starts
 * the quiz or the market search only after the ad's close has run on the main looper. started
 * reads one pending intent at a time, so each check consumes the intent it names.
 */
package org.obtanix.abcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FinishActivityTest {
  private final SharedPreferences preferences =
      PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

  /** Opens the finish screen as the quiz does at game over. */
  private FinishActivity open() {
    return Robolectric.buildActivity(FinishActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), FinishActivity.class)).setup().get();
  }

  /**
   * Pops the next started intent and names its target class, or its action and data when it has no
   * component, or null when nothing started.
   */
  private String started(FinishActivity activity) {
    Intent intent = shadowOf(activity).getNextStartedActivity();
    return intent == null ? null
        : intent.getComponent() != null ? intent.getComponent().getClassName()
        : intent.getAction() + " " + intent.getDataString();
  }

  @Test
  public void buttonsRepeatGoHomeOrOpenTheMarket() {
    FinishActivity activity = open();
    activity.findViewById(R.id.moreImageView).performClick();
    assertEquals(Intent.ACTION_VIEW + " market://search?q=pub:Example/Studio", started(activity));
    // The market search keeps the screen open, while repeat starts the quiz and finishes it.
    assertFalse(activity.isFinishing());
    activity.findViewById(R.id.repeatImageView).performClick();
    assertEquals(GuessFlag.class.getName(), started(activity));
    assertTrue(activity.isFinishing());

    // Resets the counter, so the reopened screen counts from nothing.
    preferences.edit().clear().commit();
    activity = open();
    activity.findViewById(R.id.homeImageView).performClick();
    // Home starts nothing and only finishes the screen.
    assertNull(started(activity));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void everyFourthCountShowsAnAdAndTheActionWaitsForItsClose() {
    open().findViewById(R.id.homeImageView).performClick();
    FinishActivity activity = open();
    // Two opens and one home tap leave the counter at 3, so the next action wraps it to 0.
    assertEquals(3, preferences.getInt("activity_count", 0));
    activity.findViewById(R.id.repeatImageView).performClick();
    assertEquals(0, preferences.getInt("activity_count", -1));
    // Nothing has started yet; the ad's close is posted and runs only on the idle below.
    assertNull(started(activity));
    shadowOf(Looper.getMainLooper()).idle();
    // The quiz starts only once the close has run.
    assertEquals(GuessFlag.class.getName(), started(activity));

    // The closed ad loaded the next one, shown at the next wrap of the count.
    for (int click = 0; click < 3; click++) {
      activity.findViewById(R.id.moreImageView).performClick();
      assertEquals(Intent.ACTION_VIEW + " market://search?q=pub:Example/Studio", started(activity));
    }
    // Three clicks after the wrap pass straight through; the fourth wraps the count again and
    // waits for the next ad's close.
    activity.findViewById(R.id.moreImageView).performClick();
    assertNull(started(activity));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Intent.ACTION_VIEW + " market://search?q=pub:Example/Studio", started(activity));
  }
}
