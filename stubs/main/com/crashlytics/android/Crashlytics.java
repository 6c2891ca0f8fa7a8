// Stand-in for the Crashlytics kit (com.crashlytics.android), which no registry serves. It is
// only handed to Fabric.with and does nothing.
package com.crashlytics.android;

public class Crashlytics {
}
