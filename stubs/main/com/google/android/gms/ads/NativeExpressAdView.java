// Stand-in for Google Mobile Ads' native express view
// (com.google.android.gms.ads.NativeExpressAdView), which no registry serves here. Only used as a
// field type; nothing creates one.
package com.google.android.gms.ads;

public class NativeExpressAdView {
}
