// Part of the local stand-in for Google Mobile Ads (com.google.android.gms.ads, the pre-v20
// InterstitialAd API), with only the members the app calls.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
