package org.obtanix.abcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GuessFlagTest {
  private ActivityController<GuessFlag> controller;
  private GuessFlag activity;

  @Before
  public void launch() {
    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClass(RuntimeEnvironment.getApplication(), GuessFlag.class);
    controller = Robolectric.buildActivity(GuessFlag.class, intent).setup();
    activity = controller.get();
  }

  /** Waits, a bounded time, until the mixer has started the given number of files in all. */
  static List<String> awaitPlayed(SoundManager soundManager, int count) throws Exception {
    for (int i = 0; i < 200 && (AlphabetActivityTest.played().size() < count
        || soundManager.isPlaying()); i++) {
      Thread.sleep(10);
    }
    return AlphabetActivityTest.played();
  }

  private FlagImageView option(int i) {
    return (FlagImageView) ((RelativeLayout) activity.findViewById(R.id.relativeLayout1))
        .getChildAt(i);
  }

  @Test
  public void openShowsARoundAndPlaysThePrompt() throws Exception {
    DisplayMetrics screen = activity.getResources().getDisplayMetrics();
    int size = Math.min(screen.widthPixels, screen.heightPixels) / 2 - 5;
    Set<String> letters = new HashSet<String>();
    for (int i = 0; i < 4; i++) {
      assertEquals(size, option(i).getLayoutParams().width);
      letters.add(option(i).flagName);
    }
    assertEquals(4, letters.size());
    assertTrue(letters.contains(activity.flagQuiz.answer));
    for (int id : new int[] {R.id.flag1, R.id.flag2, R.id.flag3, R.id.flag4}) {
      assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
    }
    assertEquals(List.of("Sounds/LetterToGuess/which.wav",
        "Sounds/Letters/" + activity.flagQuiz.answer + ".wav"),
        awaitPlayed(activity.soundManager, 2));
  }
}
