// Stand-in for the ads library's request (the real ad service is not rebuilt here): the stand-in
// ad asks for nothing, so a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
  public static final String DEVICE_ID_EMULATOR = "emulator";

  public static class Builder {
    /**
     * Ignores the id; the real builder records it as a test device.
     */
    public Builder addTestDevice(String deviceId) {
      return this;
    }

    public AdRequest build() {
      return new AdRequest();
    }
  }
}
