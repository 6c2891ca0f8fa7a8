// Stand-in for com.adslibrary.utils.AdsLibrary, an ads/offers library that no registry serves.
// It shows no ad.
package com.adslibrary.utils;

import android.app.Activity;
import android.util.Log;

public class AdsLibrary {

    public AdsLibrary() {
    }

    public static void startADs(Activity activity) {
        Log.d("AdsLibrary", "startADs: no ads in this build");
    }
}
