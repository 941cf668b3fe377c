/*
 * Plays the letter quiz through its screen under Robolectric. Each test starts after the opening
 * prompt has ended. It picks the right option or a wrong one among the four children of
 * relativeLayout1. It then moves the main looper's clock with listen and waits for the mixer
 * thread with awaitSound. The shared playbacks counter keeps each wait one ended playback ahead.
 * The lists returned hold every file played so far, so later checks index past the prompt's two
 * files.
 */
package org.obtanix.abcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import java.time.Duration;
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
  /**
   * Life markers in order; the first lost life hides the last one, flag4.
   */
  private static final int[] LIVES = {R.id.flag1, R.id.flag2, R.id.flag3, R.id.flag4};
  private ActivityController<GuessFlag> controller;
  private GuessFlag activity;
  private int playbacks;

  @Before
  public void launch() throws Exception {
    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClass(RuntimeEnvironment.getApplication(), GuessFlag.class);
    controller = Robolectric.buildActivity(GuessFlag.class, intent).setup();
    activity = controller.get();
    awaitSound();
  }

  /**
   * Waits for one more ended playback than the last call did and returns every file played so far.
   */
  private List<String> awaitSound() throws InterruptedException {
    return PlayedSounds.await(++playbacks);
  }

  /** Lets the screen run as long as a player would listen. */
  private void listen(long millis) {
    // Only moves the looper's clock so that delayed tasks run; it does not wait for the mixer
    // thread.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  private FlagImageView option(int i) {
    return (FlagImageView) ((RelativeLayout) activity.findViewById(R.id.relativeLayout1))
        .getChildAt(i);
  }

  /**
   * Returns the first visible option whose letter is, or is not, the answer, skipping options
   * hidden by an earlier wrong pick.
   */
  private FlagImageView option(boolean right) {
    for (int i = 0; i < 4; i++) {
      if (option(i).getVisibility() == View.VISIBLE
          && option(i).flagName.equals(activity.flagQuiz.answer) == right) {
        return option(i);
      }
    }
    throw new AssertionError("no such option");
  }

  /**
   * The right pick's sound ends first; after 1500 ms of looper time, the next round's prompt is
   * the second playback waited for.
   */
  private void answerRight() throws InterruptedException {
    option(true).performClick();
    awaitSound();
    listen(1500);
    awaitSound();
  }

  /**
   * Waits for the wrong-answer sequence, then gives 3000 ms of looper time without waiting for any
   * further sound.
   */
  private void loseRound() throws InterruptedException {
    option(false).performClick();
    awaitSound();
    listen(3000);
  }

  /** Four different letters are shown, each with its own picture, one of them the answer. */
  private void assertRound() throws Exception {
    Set<String> letters = new HashSet<String>();
    for (int i = 0; i < 4; i++) {
      letters.add(option(i).flagName);
      assertTrue(BitmapFactory.decodeStream(
          activity.getAssets().open("Alphabet/" + option(i).flagName + ".png"))
          .sameAs(((BitmapDrawable) option(i).getDrawable()).getBitmap()));
    }
    // Four entries in the set prove the four letters differ.
    assertEquals(4, letters.size());
    assertTrue(letters.contains(activity.flagQuiz.answer));
  }

  private void assertFinishScreenOpens() {
    // At game over the finish screen must not start at once, only after 1500 ms of looper time.
    assertNull(shadowOf(activity).peekNextStartedActivity());
    listen(1500);
    assertEquals(FinishActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void openShowsARoundAndPlaysThePrompt() throws Exception {
    assertRound();
    DisplayMetrics screen = activity.getResources().getDisplayMetrics();
    // Each option is half the shorter screen side less 5 pixels, e.g. 480 by 800 gives 480 / 2 - 5
    // = 235.
    int size = Math.min(screen.widthPixels, screen.heightPixels) / 2 - 5;
    for (int i = 0; i < 4; i++) {
      assertEquals(size, option(i).getLayoutParams().width);
    }
    for (int id : LIVES) {
      assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
    }
    // The prompt is two files, the question and then the answer's letter.
    assertEquals(List.of("Sounds/LetterToGuess/which.wav",
        "Sounds/Letters/" + activity.flagQuiz.answer + ".wav"), PlayedSounds.list());
  }

  @Test
  public void speakerReplaysThePrompt() throws Exception {
    activity.findViewById(R.id.speaker_active).performClick();
    List<String> played = awaitSound();
    // The replay repeats the two prompt files, so entries 2 and 3 equal entries 0 and 1.
    assertEquals(played.subList(0, 2), played.subList(2, 4));
  }

  @Test
  public void rightAnswerPlaysOkThenANewRound() throws Exception {
    String first = activity.flagQuiz.answer;
    FlagImageView chosen = option(true);
    chosen.performClick();
    for (int i = 0; i < 4; i++) {
      // The chosen view scales and the others fade, and each keeps its end state.
      Class<?> animation = option(i) == chosen ? ScaleAnimation.class : AlphaAnimation.class;
      assertTrue(animation.isInstance(option(i).getAnimation()));
      assertTrue(option(i).getAnimation().getFillAfter());
    }
    assertTrue(awaitSound().get(2).startsWith("Sounds/OkAnswer/"));
    // The round changes only after 1500 ms of looper time, so the answer is still the same here.
    assertEquals(first, activity.flagQuiz.answer);
    listen(1500);
    assertNotEquals(first, activity.flagQuiz.answer);
    // Index 4 comes after the prompt (0 and 1), the ok sound (2) and the new round's question (3).
    assertEquals("Sounds/Letters/" + activity.flagQuiz.answer + ".wav", awaitSound().get(4));
  }

  @Test
  public void wrongAnswerPlaysTheSequenceAndCostsOneLifeARound() throws Exception {
    String answer = activity.flagQuiz.answer;
    FlagImageView chosen = option(false);
    chosen.performClick();
    // After the two prompt files, a wrong pick plays four more: wrong, the chosen letter, right,
    // then the answer's letter.
    assertEquals(List.of("Sounds/WrongAnswers/wrong.wav", "Sounds/Letters/" + chosen.flagName
        + ".wav", "Sounds/RightAnswer/right.wav", "Sounds/Letters/" + answer + ".wav"),
        awaitSound().subList(2, 6));
    assertEquals(View.INVISIBLE, chosen.getVisibility());
    // The first loss hides flag4 at once.
    assertEquals(View.INVISIBLE, activity.findViewById(R.id.flag4).getVisibility());
    listen(3000);
    // A second wrong pick in the same round costs no further life, so livesLeft stays 3.
    option(false).performClick();
    awaitSound();
    assertEquals(3, activity.flagQuiz.livesLeft);
    for (int i = 0; i < 3; i++) {
      assertEquals(View.VISIBLE, activity.findViewById(LIVES[i]).getVisibility());
    }
  }

  @Test
  public void fifthLostRoundOpensTheFinishScreen() throws Exception {
    // Each of the four rounds loses one life and is then won, leaving every marker hidden.
    for (int round = 0; round < 4; round++) {
      loseRound();
      answerRight();
    }
    for (int id : LIVES) {
      assertEquals(View.INVISIBLE, activity.findViewById(id).getVisibility());
    }
    // A wrong pick with no marker left ends the game.
    option(false).performClick();
    awaitSound();
    assertFinishScreenOpens();
  }

  @Test
  public void runningOutOfLettersOpensTheFinishScreenAndNoLetterIsAskedTwice() throws Exception {
    Set<String> asked = new HashSet<String>();
    // Twenty-five right answers, each with a letter not asked before, use up the letters, and the
    // finish screen follows.
    for (int round = 0; round < 25; round++) {
      assertRound();
      assertTrue(asked.add(activity.flagQuiz.answer));
      answerRight();
    }
    assertFinishScreenOpens();
  }

  @Test
  public void theRightOptionIsJudgedRightWhateverItsName() {
    // Option names that are not single letters still give exactly one option judged right.
    FlagQuiz quiz = new FlagQuiz(new String[] {"Big_A.png", "Big_B.png", "Big_C.png", "Big_D.png"});
    quiz.nextFlag();
    int right = 0;
    for (String option : quiz.answerOptions) {
      right += quiz.checkAnswer(option) ? 1 : 0;
    }
    assertEquals(1, right);
  }

  @Test
  public void pauseDropsThePendingRoundAndResumeShowsItAgain() throws Exception {
    String answer = activity.flagQuiz.answer;
    option(true).performClick();
    awaitSound();
    // Pausing before the 1500 ms pass drops the pending round change. Resuming shows the same
    // round with all four options and plays its prompt again. Its letter lands at index 4, after
    // the first prompt, the ok sound and the repeated question.
    controller.pause();
    listen(1500);
    controller.resume();
    assertEquals(answer, activity.flagQuiz.answer);
    for (int i = 0; i < 4; i++) {
      assertEquals(View.VISIBLE, option(i).getVisibility());
    }
    assertEquals("Sounds/Letters/" + answer + ".wav", awaitSound().get(4));
  }
}
