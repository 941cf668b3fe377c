/*
 * Shows the end screen with repeat, home and market buttons, and shows an interstitial ad on some
 * of the clicks. A persisted counter decides when the ad shows. When the ad shows, the clicked
 * action is stored in pendingActionId and carried out later by AdClosedListener.
 */
package org.obtanix.abcs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * <p>
 * Shown at the end of a game. Offers to repeat the game, go home or browse more games, and shows
 * interstitial advertisments.
 * </p>
 * 
 */
public class FinishActivity extends Activity implements View.OnClickListener {

  private static final String TAG = FinishActivity.class.getSimpleName();
  private InterstitialAd interstitialAd;
  /**
   * Mirrors the "activity_count" preference; it cycles through 0 to 3 across screens and clicks.
   */
  private int clickCount;
  /**
   * View id of the button whose action waits for the ad to close.
   */
  int pendingActionId;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.finish);

    // Create the interstitial.
    interstitialAd = new InterstitialAd(this);
    interstitialAd.setAdUnitId(getString(R.string.admobId));
    // Loading at creation gives the ad time to be ready before the first click.
    loadAd();

    // we persist the activity count in order to know when to display ads:
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
    // Each time the screen opens, the count goes up by one; for example, a stored 2 becomes 3.
    clickCount = sp.getInt("activity_count", 0);
    clickCount += 1;
    sp.edit().putInt("activity_count", clickCount).apply();

    interstitialAd.setAdListener(new AdClosedListener(this));
    findViewById(R.id.repeatImageView).setOnClickListener(this);
    findViewById(R.id.homeImageView).setOnClickListener(this);
    findViewById(R.id.moreImageView).setOnClickListener(this);
  }

  final void loadAd() {
    AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
    interstitialAd.loadAd(adRequest);
  }

  @Override
  public void onClick(View v) {
    int previousCount = clickCount;
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
    // Counts past 2 wrap to 0. For example, a previous count of 3 stores 0, and a previous count
    // of 1 stores 2.
    if (clickCount > 2) {
      clickCount = 0;
    } else {
      clickCount++;
    }
    sp.edit().putInt("activity_count", clickCount).apply();
    // The ad is tied to the count before the update. If the ad is not loaded, the count is still
    // reset and the action runs at once.
    if (previousCount > 2 && interstitialAd.isLoaded()) {
      interstitialAd.show();
      // AdClosedListener reads this when the ad closes, so it must hold the clicked id.
      pendingActionId = v.getId();
    } else {
      switch (v.getId()) {
      case R.id.moreImageView:
        openMarket();
        break;
      case R.id.homeImageView:
        finish();
        break;
      case R.id.repeatImageView:
        startGuessFlag();
        break;
      }
    }
  }

  final void openMarket() {
    Intent i = new Intent(Intent.ACTION_VIEW);
    i.setData(Uri.parse("market://search?q=pub:Example/Studio"));
    startActivity(i);
  }

  /**
   * Finishing before starting the quiz keeps this screen off the back stack.
   */
  final void startGuessFlag() {
    Intent i = new Intent(this, GuessFlag.class);
    finish();
    startActivity(i);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }
}
