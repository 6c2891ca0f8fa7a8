/*
 * Stand-in for life.knowledge4.videotrimmer.K4LVideoTrimmer of the K4L video trimmer library, which
 * no registry serves. Only what TrimmerActivity calls. A view built in code: the video's name and
 * length, a start bar and an end bar with their times, Cancel and Save. Save cuts that range of the
 * MP4 for real with isoparser into <external storage>/Video_Cutter/, off the UI thread.
 */
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Locale;

import life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

/**
 * Plays nothing: the library's trimmer shows the video in a VideoView with a timeline to trim on,
 * while this view has only texts, two seek bars and two buttons.
 */
public class K4LVideoTrimmer extends FrameLayout {

    private TextView mInfo, mRange;
    private SeekBar mStartBar, mEndBar;
    private File mSrc;
    // in milliseconds
    private int mMaxDuration;
    private OnTrimVideoListener mOnTrimVideoListener;
    private OnK4LVideoListener mOnK4LVideoListener;
    private volatile boolean mDestroyed;

    public K4LVideoTrimmer(Context context) {
        this(context, null);
    }

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInfo = new TextView(context);
        mRange = new TextView(context);
        mStartBar = new SeekBar(context);
        mEndBar = new SeekBar(context);
        Button cancel = new Button(context);
        cancel.setText("Cancel");
        Button save = new Button(context);
        save.setText("Save");

        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(cancel);
        buttons.addView(save);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(mInfo);
        column.addView(mRange);
        column.addView(mStartBar);
        column.addView(mEndBar);
        column.addView(buttons);
        addView(column);

        SeekBar.OnSeekBarChangeListener keepRange = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The start stays before the end, and the range no longer than the max duration.
                int other = (bar == mStartBar ? mEndBar : mStartBar).getProgress();
                int kept = bar == mStartBar
                        ? Math.max(other - mMaxDuration, Math.min(progress, other - 1))
                        : Math.min(other + mMaxDuration, Math.max(progress, other + 1));
                if (kept != progress) {
                    bar.setProgress(kept);
                    return;
                }
                mRange.setText("Start " + time(mStartBar.getProgress()) + "   End " + time(mEndBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        mStartBar.setOnSeekBarChangeListener(keepRange);
        mEndBar.setOnSeekBarChangeListener(keepRange);

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnTrimVideoListener.cancelAction();
            }
        });
        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    public void setMaxDuration(int maxDuration) {
        mMaxDuration = maxDuration * 1000;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener onTrimVideoListener) {
        mOnTrimVideoListener = onTrimVideoListener;
    }

    public void setOnK4LVideoListener(OnK4LVideoListener onK4LVideoListener) {
        mOnK4LVideoListener = onK4LVideoListener;
    }

    /**
     * Reads the video's length; the range starts as the whole video, or its first max duration.
     */
    public void setVideoURI(final Uri videoURI) {
        mSrc = new File(videoURI.getPath());
        int duration;
        try {
            duration = (int) readDuration(mSrc);
        } catch (Exception e) {
            mOnTrimVideoListener.onError(e.toString());
            return;
        }
        mInfo.setText(mSrc.getName() + "   " + time(duration));
        mStartBar.setMax(duration);
        mEndBar.setMax(duration);
        mEndBar.setProgress(Math.min(duration, mMaxDuration));
        // The listener is told the video is prepared at once and without a null check, where the
        // library's trimmer waits for its video view to prepare the video and skips a missing
        // listener.
        mOnK4LVideoListener.onVideoPrepared();
    }

    public void setVideoInformationVisibility(boolean visible) {
        mInfo.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A cut still running hands nothing back.
     */
    public void destroy() {
        // The cut itself runs on and still writes its file; only the callback is dropped, where
        // the library's trimmer cancels its pending background and UI tasks.
        mDestroyed = true;
    }

    private void save() {
        // Always cuts a new file, even when the range is the whole video, where the library's
        // trimmer hands back the source URI untouched in that case.
        mOnTrimVideoListener.onTrimStarted();
        final long start = mStartBar.getProgress();
        final long end = mEndBar.getProgress();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String error = null;
                File folder = new File(Environment.getExternalStorageDirectory(), "Video_Cutter");
                String name = mSrc.getName().replaceFirst("\\.[^.]*$", "");
                final File dst = new File(folder, name + "_" + System.currentTimeMillis() + ".mp4");
                try {
                    folder.mkdirs();
                    cut(mSrc, dst, start, end);
                } catch (Exception e) {
                    dst.delete();
                    error = e.toString();
                }
                final String message = error;
                // handed back on the UI thread, unless destroy() came first
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mDestroyed) {
                            return;
                        }
                        if (message == null) {
                            mOnTrimVideoListener.getResult(Uri.parse(dst.getPath()));
                        } else {
                            mOnTrimVideoListener.onError(message);
                        }
                    }
                });
            }
        });
    }

    /**
     * The length of an MP4 in milliseconds: its longest track.
     */
    static long readDuration(File file) throws IOException {
        FileDataSourceImpl source = new FileDataSourceImpl(file);
        try {
            long millis = 0;
            for (Track track : open(source, file).getTracks()) {
                millis = Math.max(millis, track.getDuration() * 1000 / track.getTrackMetaData().getTimescale());
            }
            return millis;
        } finally {
            source.close();
        }
    }

    /**
     * Writes the samples of src from start to end (milliseconds) into dst. A video can only start on
     * a sync sample, so the start moves back to the sync sample at or before it.
     */
    static void cut(File src, File dst, long start, long end) throws IOException {
        FileDataSourceImpl source = new FileDataSourceImpl(src);
        try {
            Movie movie = open(source, src);
            // the start in seconds is startNum / startDen, kept exact in each track's time scale
            long startNum = start;
            long startDen = 1000;
            for (Track track : movie.getTracks()) {
                long[] sync = track.getSyncSamples();
                if (sync != null && sync.length > 0) {
                    long scale = track.getTrackMetaData().getTimescale();
                    long[] durations = track.getSampleDurations();
                    long time = 0;
                    long syncTime = 0;
                    for (int i = 0, s = 0; i < durations.length && time * startDen <= startNum * scale; i++) {
                        // sync sample numbers count from 1
                        if (s < sync.length && sync[s] == i + 1) {
                            syncTime = time;
                            s++;
                        }
                        time += durations[i];
                    }
                    startNum = syncTime;
                    startDen = scale;
                }
            }
            Movie cut = new Movie();
            for (Track track : movie.getTracks()) {
                long scale = track.getTrackMetaData().getTimescale();
                long time = 0;
                long from = 0, to = 0;
                for (long duration : track.getSampleDurations()) {
                    if (time * startDen < startNum * scale) from++;
                    if (time * 1000 < end * scale) to++;
                    time += duration;
                }
                cut.addTrack(new CroppedTrack(track, from, to));
            }
            Container out = new DefaultMp4Builder().build(cut);
            FileOutputStream fos = new FileOutputStream(dst);
            try {
                out.writeContainer(fos.getChannel());
            } finally {
                fos.close();
            }
        } finally {
            source.close();
        }
    }

    /**
     * isoparser loops forever on a file that is not an MP4, so the first box must be "ftyp".
     */
    private static Movie open(FileDataSourceImpl source, File file) throws IOException {
        ByteBuffer head = ByteBuffer.allocate(8);
        source.read(head);
        if (head.position() < 8 || head.getInt(4) != 0x66747970) {
            throw new IOException("Not an MP4 file: " + file.getName());
        }
        source.position(0);
        return MovieCreator.build(source);
    }

    private static String time(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
