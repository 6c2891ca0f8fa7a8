// Stands in for the phone's media decoders: the length and picture size of a video file (or of
// an http stream), read from its MP4 header with isoparser (MovieHeaderBox, TrackHeaderBox).
package devicestandin;

import android.net.Uri;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieBox;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.coremedia.iso.boxes.TrackBox;

import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

class VideoInfo {

    final int duration; // milliseconds
    int width;
    int height;

    private VideoInfo(int duration) {
        this.duration = duration;
    }

    /** null when the file is missing or is no MP4 a decoder could read. */
    static VideoInfo read(File file) {
        if (!file.isFile()) {
            return null;
        }
        // isoparser loops forever on a file that is not an MP4, so the first box must be "ftyp".
        try (DataInputStream head = new DataInputStream(new FileInputStream(file))) {
            head.readInt();
            if (head.readInt() != 0x66747970) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        try (IsoFile isoFile = new IsoFile(file.getPath())) {
            MovieBox moov = isoFile.getMovieBox();
            MovieHeaderBox mvhd = moov.getMovieHeaderBox();
            VideoInfo info = new VideoInfo((int) (mvhd.getDuration() * 1000 / mvhd.getTimescale()));
            for (TrackBox track : moov.getBoxes(TrackBox.class)) {
                if (track.getTrackHeaderBox().getWidth() > 0) {
                    info.width = (int) track.getTrackHeaderBox().getWidth();
                    info.height = (int) track.getTrackHeaderBox().getHeight();
                    break;
                }
            }
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The video a MediaPlayer or MediaMetadataRetriever source names: a path, a file:// Uri, or an
     * http(s) stream, which is fetched as a phone would.
     */
    static VideoInfo read(DataSource dataSource) {
        String source = ReflectionHelpers.getField(dataSource, "dataSource");
        if (source.startsWith("http://") || source.startsWith("https://")) {
            try (InputStream in = new URL(source).openStream()) {
                File file = File.createTempFile("stream", ".mp4");
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                VideoInfo info = read(file);
                file.delete();
                return info;
            } catch (IOException e) {
                return null;
            }
        }
        if (source.startsWith("file://")) {
            source = Uri.parse(source).getPath();
        }
        return read(new File(source));
    }
}
