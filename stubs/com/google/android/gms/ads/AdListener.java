// Stand-in for the ads library's listener (the real library is not served here): only the
// member this app overrides.
package com.google.android.gms.ads;

public class AdListener {
  /**
   * Called when the user closes a shown ad.
   */
  public void onAdClosed() {
  }
}
