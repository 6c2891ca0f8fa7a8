// Stands in for the phone the app runs on: external storage at /storage/emulated/0 (a real folder
// here), its media store and scanner (MediaProvider), media decoders (MediaPlayerShadow,
// RetrieverShadow), the home screen's launch and the user's answer to a permission request.
// The shadows are named in src/test/resources/robolectric.properties.
package devicestandin;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

public final class Device {

    public static final File STORAGE = new File("/storage/emulated/0");
    private static FileLock lock;

    private Device() {
    }

    /**
     * A phone the app was just installed on: empty storage, an empty media store, and the app may
     * not change system settings (WRITE_SETTINGS app op at its default, permission not granted).
     * Call at the start of each test.
     */
    public static void install() throws IOException {
        if (lock == null) {
            // One phone for the whole machine: a second test JVM waits here until the first ends.
            STORAGE.getParentFile().mkdirs();
            try {
                lock = FileChannel.open(new File(STORAGE.getParentFile(), ".lock").toPath(),
                        StandardOpenOption.CREATE, StandardOpenOption.WRITE).lock();
            } catch (OverlappingFileLockException heldByThisJvm) {
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        if (STORAGE.exists()) {
            try (Stream<Path> paths = Files.walk(STORAGE.toPath())) {
                paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        STORAGE.mkdirs();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /** Copies a folder of videos to /storage/emulated/0/<its name>/ and scans it. */
    public static File putFolder(File source) throws IOException {
        Path from = source.toPath().toAbsolutePath();
        File folder = new File(STORAGE, source.getAbsoluteFile().getName());
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path to = folder.toPath().resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to);
                }
            }
        }
        scan(folder);
        return folder;
    }

    /** The media scanner: a row for every video file under the folder. */
    public static void scan(File folder) throws IOException {
        try (Stream<Path> paths = Files.walk(folder.toPath())) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                String type = MediaProvider.mimeType(p.toFile().getName());
                if (Files.isRegularFile(p) && type != null && type.startsWith("video/")) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, p.toString());
                    RuntimeEnvironment.getApplication().getContentResolver()
                            .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                }
            }
        }
    }

    /** Starts the app's MAIN/LAUNCHER activity from its manifest, as the home screen does. */
    public static Activity launch() throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0).get(0).activityInfo;
        intent.setClassName(info.packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
    }

    /** The user taps "Allow" on the activity's last permission request; returns what it asked for. */
    public static String[] grantPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return new String[0];
        }
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return request.requestedPermissions;
    }

    /** Runs the main thread until the app's background work is done and has posted its results. */
    public static void settle() throws Exception {
        long start = System.currentTimeMillis();
        long quietSince = start;
        while (System.currentTimeMillis() - quietSince < 300 && System.currentTimeMillis() - start < 20000) {
            boolean working = !shadowOf(Looper.getMainLooper()).isIdle() || busy(AsyncTask.THREAD_POOL_EXECUTOR)
                    || busy(ReflectionHelpers.getStaticField(Class.forName("android.support.v4.content.ModernAsyncTask"), "THREAD_POOL_EXECUTOR"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            if (working) {
                quietSince = System.currentTimeMillis();
            }
        }
    }

    private static boolean busy(Object executor) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    }
}
