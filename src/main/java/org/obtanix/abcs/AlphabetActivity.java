/*
 * Shows one letter image at a time from the asset folder and plays its sound from Sounds/Letters.
 * loadLetter swaps the image, detaches both click listeners and registers ActivityRestoreCallback,
 * so taps are ignored until the mixer thread reports that the sound ended. LetterClickListener
 * replays the current letter, and NextLetterClickListener advances through letterFiles.
 */
package org.obtanix.abcs;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <p>
 * Displays the alphabet, letter by letter, as images. Each letter is pronounced by tapping on its
 * image. A special "next" control is used to cycle through the alphabet.
 * </p>
 * 
 * <p>
 * The images of the letters and the sound files are included in the application's assets.
 * </p>
 * 
 */
public class AlphabetActivity extends Activity {

  ImageView letterImageView;
  ImageView nextImageView;
  String[] letterFiles;
  String currentLetter;
  private AssetManager assets;
  /**
   * Static, so the folder is shared by all instances and set only the first time it is null.
   */
  private static String assetFolder;
  private Animation slideAnimation;
  Animation bounceAnimation;
  SoundManager soundManager;
  View.OnClickListener letterClickListener;
  View.OnClickListener nextClickListener;

  @Override
  protected void onCreate(Bundle icicle) {
    super.onCreate(icicle);

    setContentView(R.layout.alphabet);
    letterImageView = (ImageView) findViewById(R.id.letterImageView);
    nextImageView = (ImageView) findViewById(R.id.nextImageView);
    soundManager = new SoundManager(getApplicationContext());
    // Stays empty if listing the assets fails, since loadLetter(0) is then never reached.
    currentLetter = "";

    // preload animations:
    slideAnimation = AnimationUtils.loadAnimation(this, R.anim.alphabet_from_left);
    slideAnimation.reset();
    slideAnimation.setFillAfter(true);
    slideAnimation.setFillEnabled(true);
    bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.alphabet_bounce);
    // Both listeners are created once and reattached by the restore callbacks after every sound.
    nextClickListener = new NextLetterClickListener(this);
    letterClickListener = new LetterClickListener(this);

    try {
      if (assetFolder == null)
        assetFolder = "Alphabet";
      assets = getAssets();
      // Every entry in the folder becomes a letter, in the order the asset list returns them.
      letterFiles = assets.list(assetFolder);
      // Shows entry 0; NextLetterClickListener therefore starts counting at 1.
      currentLetter = loadLetter(0);
    } catch (IOException e) {
      e.printStackTrace();
    }

    setVolumeControlStream(AudioManager.STREAM_MUSIC);
  }

  /**
   * Returns the entry name before ".png", for example "B" for "B.png", which playLetter turns into
   * Sounds/Letters/B.wav.
   */
  String loadLetter(final int letterIndex) {
    String letterName = letterFiles[letterIndex].split(".png")[0];
    // Taps are blocked here and restored only when the mixer calls the finished callback.
    letterImageView.setOnClickListener(null);
    nextImageView.setOnClickListener(null);
    try {
      InputStream stream = assets.open(assetFolder + "/" + letterFiles[letterIndex]);
      Bitmap bm = BitmapFactory.decodeStream(new BufferedInputStream(stream, 8192));
      stream.close();
      letterImageView.startAnimation(slideAnimation);
      letterImageView.setImageBitmap(bm);
      letterImageView.startAnimation(slideAnimation);
      // Must be set before playLetter, because the mixer reads the callback when its queue ends
      // and then clears it.
      soundManager.setOnFinished(new ActivityRestoreCallback(this));
      soundManager.playLetter(letterName);

    } catch (IOException e) {
      e.printStackTrace();
    }
    // Returned even when opening the image failed, so currentLetter still advances.
    return letterName;
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    soundManager.release();
  }
}
