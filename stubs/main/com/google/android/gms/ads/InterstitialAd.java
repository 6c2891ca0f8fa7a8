// Stand-in for Google Mobile Ads' full-screen ad (com.google.android.gms.ads.InterstitialAd),
// which no registry serves here. It never fills: a load never completes, so isLoaded() stays
// false and there is nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
