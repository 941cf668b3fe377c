// Stand-in for the ads library's interstitial (the real ad service is not rebuilt here): loading
// makes an ad ready at once, and showing plays a user who closes the ad straight away.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
  private AdListener adListener;
  private boolean loaded;

  public InterstitialAd(Context context) {
  }

  /**
   * No ad unit is asked for here.
   */
  public void setAdUnitId(String adUnitId) {
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public void loadAd(AdRequest request) {
    loaded = true;
  }

  public boolean isLoaded() {
    return loaded;
  }

  /**
   * The ad is used up; its close reaches the listener later, on the main thread.
   */
  public void show() {
    loaded = false;
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      public void run() {
        if (adListener != null) {
          adListener.onAdClosed();
        }
      }
    });
  }
}
