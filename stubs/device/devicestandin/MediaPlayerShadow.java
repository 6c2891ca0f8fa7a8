// Stands in for the phone's media player decoding: Robolectric's ShadowMediaPlayer, given the
// real length and picture size of each file it is pointed at (see VideoInfo). As on a phone, a
// missing local file throws IOException from setDataSource, and a source no decoder can read
// (a stream that can't be fetched, a file that is no MP4) reports an error after prepareAsync.
package devicestandin;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

@Implements(MediaPlayer.class)
public class MediaPlayerShadow extends ShadowMediaPlayer {

    private VideoInfo video;

    @Override
    public void setDataSource(DataSource dataSource) throws IOException {
        String source = ReflectionHelpers.getField(dataSource, "dataSource");
        if (!source.contains("://") && !new File(source).exists()) {
            throw new FileNotFoundException(source);
        }
        super.setDataSource(dataSource);
    }

    @Override
    public void doSetDataSource(DataSource dataSource) {
        video = VideoInfo.read(dataSource);
        // a preparation delay below 0 leaves the preparing to prepareAsync below
        addMediaInfo(dataSource, video == null ? new MediaInfo(0, -1) : new MediaInfo(video.duration, 0));
        super.doSetDataSource(dataSource);
    }

    @Implementation
    protected void prepareAsync() {
        super.prepareAsync();
        if (video == null) {
            new Handler(Looper.myLooper()).post(new Runnable() {
                @Override
                public void run() {
                    invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                }
            });
        }
    }

    @Implementation
    protected int getVideoWidth() {
        return video == null ? 0 : video.width;
    }

    @Implementation
    protected int getVideoHeight() {
        return video == null ? 0 : video.height;
    }
}
