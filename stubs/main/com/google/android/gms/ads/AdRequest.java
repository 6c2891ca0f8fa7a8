// Stand-in for Google Mobile Ads' ad request (com.google.android.gms.ads.AdRequest), which no
// registry serves here.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
