// Stand-in for Google Mobile Ads' InterstitialAd: the ad service is not rebuilt here, so no ad
// ever loads, isLoaded() stays false and the callers take their no-ad paths.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * The listener is dropped, so neither callback ever runs.
     */
    public void setAdListener(AdListener listener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
