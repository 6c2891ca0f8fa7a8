// Stand-in for Fabric (io.fabric.sdk.android), the crash-reporting SDK loader, which no registry
// serves. Crash reporting is not part of this build: with() does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
