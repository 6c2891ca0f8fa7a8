// Stands in for the phone's media player decoding: Robolectric's ShadowMediaPlayer, given the
// real length and picture size of each file it is pointed at (see VideoInfo).
package devicestandin;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@Implements(MediaPlayer.class)
public class MediaPlayerShadow extends ShadowMediaPlayer {

    private VideoInfo video;

    @Override
    public void doSetDataSource(DataSource dataSource) {
        video = VideoInfo.read(dataSource);
        if (video != null) {
            addMediaInfo(dataSource, new MediaInfo(video.duration, 0));
        }
        super.doSetDataSource(dataSource);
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
