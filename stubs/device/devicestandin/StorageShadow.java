// Stands in for the phone's external storage: Environment.getExternalStorageDirectory() is
// /storage/emulated/0, a real folder on this machine (Device.STORAGE).
package devicestandin;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@Implements(Environment.class)
public class StorageShadow extends ShadowEnvironment {

    @Implementation
    protected static File getExternalStorageDirectory() {
        return Device.STORAGE;
    }
}
