package com.dradeno.popupplayer.Extra;

import android.content.Context;

import com.dradeno.popupplayer.AppController;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Full-screen ads. An ad is shown only once one has loaded.
 */
public class AdManager {
    /**
     * When true, no ad is shown.
     */
    public static boolean isAddFree = false;
    private static AdManager instance;
    private static InterstitialAd interstitialAd;

    public AdManager() {
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void LoadFullScreenAdd(int i) {
        load(AppController.getInstance());
    }

    /**
     * Shows the loaded ad. When none has loaded yet, starts a load for the next call instead.
     */
    public void DisplayAd(Context context) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            load(context);
        }
    }

    private void load(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
