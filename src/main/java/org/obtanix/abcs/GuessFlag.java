/*
 * Runs a four-choice quiz over the images in the asset folder. FlagQuiz picks the options and the
 * answer and tracks lives. SoundManager plays a prompt and the answer's name on the mixer thread.
 * The handler schedules fades, new rounds and the finish. A correct tap locks input and plays the
 * ok sound, and CorrectAnswerCallback then posts newRoundRunnable. A wrong tap hides that option
 * and a life view. When FlagQuiz reports game over, RoundFailedCallback calls scheduleFinish.
 */
package org.obtanix.abcs;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GuessFlag extends Activity implements View.OnClickListener {

  /**
   * Set by a correct answer and cleared by loadRound, so further taps in the finished round are
   * ignored.
   */
  private boolean answerLocked;
  /**
   * Life view i is hidden when livesLeft drops to i. From 4, the first lost life hides
   * lifeViews[3].
   */
  private final ImageView[] lifeViews = new ImageView[4];
  /**
   * Each view's id equals its index, so onClick finds the option through v.getId().
   */
  private final FlagImageView[] optionViews = new FlagImageView[4];
  SoundManager soundManager;
  FlagQuiz flagQuiz;
  /**
   * Posted tasks run on the thread that built the activity, the UI thread.
   */
  final Handler handler = new Handler();
  /**
   * With no animation of its own this task clears a wrong option's animation, so the option stays
   * hidden until the next round.
   */
  private final AnimationStarter resetTask = new AnimationStarter(this, null);
  private Animation fadeOutAnimation;
  private Animation magnifyAnimation;
  private AnimationPicker animationPicker;
  private AnimationStarter zoomFadeTask;
  /**
   * True only between onCreate and the first onPause. The first onResume therefore picks a new
   * flag, and any resume after a pause redraws the current round.
   */
  private boolean active;
  private AssetManager assets;
  public static String assetFolder;

  /**
   * A single instance, so onPause can cancel a pending new round with removeCallbacks.
   */
  final Runnable newRoundRunnable = new NewRoundRunnable(this);

  @Override
  protected void onCreate(Bundle icicle) {
    super.onCreate(icicle);

    setContentView(R.layout.guessflag);

    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    soundManager = new SoundManager(getApplicationContext());
    // Fills the clip lists that playLetterToGuess, playOkAnswer and playWrongAnswer draw from.
    soundManager.loadSounds();
    fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
    fadeOutAnimation.reset();
    // Fill-after keeps faded options hidden once the animation ends.
    fadeOutAnimation.setFillAfter(true);
    fadeOutAnimation.setFillEnabled(true);
    magnifyAnimation = AnimationUtils.loadAnimation(this, R.anim.magnify);
    magnifyAnimation.reset();
    magnifyAnimation.setFillAfter(true);
    magnifyAnimation.setFillEnabled(true);
    animationPicker = new AnimationPicker(this);
    animationPicker.loadAnimations();
    Animation zoomFadeAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_fade);
    zoomFadeAnimation.reset();
    zoomFadeAnimation.setFillAfter(true);
    zoomFadeAnimation.setFillEnabled(true);
    // Shared by the correct and wrong paths; each path sets the view before posting.
    zoomFadeTask = new AnimationStarter(this, zoomFadeAnimation);
    createOptionViews();
    lifeViews[0] = (ImageView) findViewById(R.id.flag1);
    lifeViews[1] = (ImageView) findViewById(R.id.flag2);
    lifeViews[2] = (ImageView) findViewById(R.id.flag3);
    lifeViews[3] = (ImageView) findViewById(R.id.flag4);
    assets = getAssets();

    try {
      if (assetFolder == null)
        assetFolder = "Alphabet";
      String[] flagFiles = assets.list(assetFolder);
      // No flag is chosen yet; the first comes from onResume calling loadRound(true).
      flagQuiz = new FlagQuiz(flagFiles);
      flagQuiz.setListener(new RoundFailedCallback(this));
    } catch (IOException e) {
      e.printStackTrace();
    }
    active = true;
  }

  private void createOptionViews() {
    // A 5x5 placeholder that loadRound replaces with the real images.
    Bitmap flag = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
        R.drawable.ic_launcher), 5, 5, true);
    for (int i = 0; i < optionViews.length; i++) {
      optionViews[i] = new FlagImageView(this);
      optionViews[i].setOnClickListener(this);
      optionViews[i].setImageBitmap(flag);
      optionViews[i].setLayoutParams(new ViewGroup.LayoutParams(5, 5));
      optionViews[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      // Ids 0 to 3 serve both as array indices in onClick and as anchors for the layout rules
      // below.
      optionViews[i].setId(i);
    }
    RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
    DisplayMetrics dimension = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dimension);
    int flagSize;
    // Half the shorter screen side minus 5; for example, a 720x1280 portrait screen gives 355
    // pixels.
    if (dimension.widthPixels < dimension.heightPixels) { // portrait mode
      flagSize = dimension.widthPixels / 2 - 5;
    } else {
      flagSize = dimension.heightPixels / 2 - 5;
    }
    // we fill the square ImageView's container by alternating the layout of the children:
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(flagSize, flagSize);
    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    optionViews[0].setPadding(5, 0, 0, 0);
    relativeLayout.addView(optionViews[0], params);
    params = new RelativeLayout.LayoutParams(flagSize, flagSize);
    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    // Same height and bottom edge as option 0, so option 1 sits on the right in the top row.
    params.addRule(RelativeLayout.ALIGN_BOTTOM, optionViews[0].getId());
    optionViews[1].setPadding(0, 0, 5, 0);
    relativeLayout.addView(optionViews[1], params);
    params = new RelativeLayout.LayoutParams(flagSize, flagSize);
    params.addRule(RelativeLayout.BELOW, optionViews[1].getId());
    // Below the top row and right-aligned with option 0 (same width), so it falls in the left
    // column.
    params.addRule(RelativeLayout.ALIGN_RIGHT, optionViews[0].getId());
    optionViews[2].setPadding(5, 0, 0, 0);
    relativeLayout.addView(optionViews[2], params);
    params = new RelativeLayout.LayoutParams(flagSize, flagSize);
    params.addRule(RelativeLayout.BELOW, optionViews[1].getId());
    params.addRule(RelativeLayout.ALIGN_RIGHT, optionViews[1].getId());
    // Both edges match option 1, so option 3 takes the bottom-right cell.
    params.addRule(RelativeLayout.ALIGN_LEFT, optionViews[1].getId());
    optionViews[3].setPadding(0, 0, 5, 0);
    relativeLayout.addView(optionViews[3], params);
  }

  /**
   * Shows a round.
   * 
   * @param nextGame true to advance to the next flag first
   */
  final void loadRound(boolean nextGame) {
    for (ImageView imageView : optionViews) {
      // Undoes the hiding of wrong options from the previous round.
      imageView.setVisibility(View.VISIBLE);
    }
    if (nextGame)
      flagQuiz.nextFlag();
    answerLocked = false;
    try {
      for (int i = 0; i < optionViews.length; i++) {
        // FlagQuiz stores names without ".png", so the extension is added back here.
        InputStream stream = assets.open(assetFolder + "/" + flagQuiz.answerOptions[i] + ".png");
        Bitmap bm = BitmapFactory.decodeStream(new BufferedInputStream(stream, 8192));
        stream.close();
        optionViews[i].setImageBitmap(bm);
        optionViews[i].flagName = flagQuiz.answerOptions[i];
        // pickRandom can return the same Animation object for several options.
        Animation sampleAnimation = animationPicker.pickRandom();
        optionViews[i].setAnimation(sampleAnimation);
        optionViews[i].startAnimation(sampleAnimation);
      }
      // Also clears the finished callback, so this prompt never starts a new round.
      soundManager.playLetterToGuess(flagQuiz.answer);
      findViewById(R.id.speaker_active).setOnClickListener(new SpeakerClickListener(this));
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Stops the mixer and empties its queue.
    soundManager.stopSounds();
    // Stops a pending new round from firing while paused.
    handler.removeCallbacks(newRoundRunnable);
    active = false;
  }

  @Override
  protected void onResume() {
    super.onResume();
    loadRound(active);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    Log.d("GuessFlag", "onDestroy");
    soundManager.release();
  }

  public void onClick(View v) {
    // Taps are ignored while the mixer's playing flag is set, including during the prompt.
    if (soundManager.isPlaying())
      return;
    final FlagImageView imageView = optionViews[v.getId()];
    if (answerLocked)
      return;
    // The name is compared case-insensitively with the raw answer name.
    if (flagQuiz.checkAnswer(imageView.flagName)) {
      answerLocked = true;
      // playOkAnswer keeps the callback already set, unlike playWrongAnswer and playLetterToGuess,
      // so it must be set first.
      soundManager.setOnFinished(new CorrectAnswerCallback(this));
      soundManager.playOkAnswer();
      for (final FlagImageView flagImageView : optionViews) {
        if (flagImageView.getId() != imageView.getId()) {
          // Options already hidden by wrong taps are skipped so the fade does not show them again.
          if (flagImageView.getVisibility() != View.INVISIBLE)
            flagImageView.startAnimation(fadeOutAnimation);
        } else {
          imageView.setAnimation(magnifyAnimation);
          imageView.startAnimation(magnifyAnimation);
          zoomFadeTask.setView(imageView);
          // The zoom fade starts 1300 ms later, after the magnify animation has had time to run.
          handler.postDelayed(zoomFadeTask, 1300);
        }
      }
    } else {
      // The queue is a wrong-answer clip, the tapped name, a right-answer clip and the correct
      // name, with no finished callback.
      soundManager.playWrongAnswer(imageView.flagName, flagQuiz.answer);
      imageView.setAnimation(magnifyAnimation);
      imageView.startAnimation(magnifyAnimation);
      // The wrong option is hidden at once but drawn while its animations run; resetTask ends them
      // after 3000 ms.
      imageView.setVisibility(View.INVISIBLE);
      resetTask.setView(imageView);
      zoomFadeTask.setView(imageView);
      // The zoom fade runs at 1500 ms and the reset at 3000 ms, so the reset clears it.
      handler.postDelayed(zoomFadeTask, 1500);
      handler.postDelayed(resetTask, 3000);

      // livesLeft drops only on the first wrong tap since the last correct answer, so later wrong
      // taps hide the same view again. At -1 nothing is hidden, and FlagQuiz has already reported
      // game over.
      if (flagQuiz.livesLeft >= 0 && flagQuiz.livesLeft < lifeViews.length) {
        lifeViews[flagQuiz.livesLeft].setVisibility(View.INVISIBLE);
      }
    }
  }

  final void scheduleFinish() {
    // Reached from FlagQuiz's game-over, which can happen inside checkAnswer during onClick or
    // inside nextFlag during loadRound.
    handler.postDelayed(new FinishRunnable(this), 1500);
  }
}
