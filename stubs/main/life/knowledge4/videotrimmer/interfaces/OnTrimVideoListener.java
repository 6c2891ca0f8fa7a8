/*
 * Stand-in for life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener of the K4L video
 * trimmer library, which no registry serves. Only the members TrimmerActivity implements.
 */
package life.knowledge4.videotrimmer.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {

    void onTrimStarted();

    /** The uri's toString() is the path of the new file. */
    void getResult(final Uri uri);

    void cancelAction();

    void onError(final String message);
}
