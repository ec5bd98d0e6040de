// Stand-in for Google Mobile Ads' AdListener: the ad service is not rebuilt here, so no ad
// ever loads or closes.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
