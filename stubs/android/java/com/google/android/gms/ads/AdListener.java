// Part of the local stand-in for Google Mobile Ads (com.google.android.gms.ads, the pre-v20
// InterstitialAd API), with only the callbacks the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
