// Stand-in for Google Mobile Ads' banner view (com.google.android.gms.ads.AdView), which no
// registry serves here. Only used as a field type; nothing creates one.
package com.google.android.gms.ads;

public class AdView {
}
