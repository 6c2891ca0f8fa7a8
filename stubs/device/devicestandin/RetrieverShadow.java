// Stands in for the phone's MediaMetadataRetriever: Robolectric's ShadowMediaMetadataRetriever,
// answering duration, width and height read from the file it is pointed at (see VideoInfo).
package devicestandin;

import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@Implements(MediaMetadataRetriever.class)
public class RetrieverShadow extends ShadowMediaMetadataRetriever {

    @Override
    public void setDataSource(DataSource dataSource) {
        VideoInfo video = VideoInfo.read(dataSource);
        if (video != null) {
            addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(video.duration));
            addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(video.width));
            addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(video.height));
        }
        super.setDataSource(dataSource);
    }
}
