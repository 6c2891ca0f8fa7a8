// Stands in for the phone's media store (the ContentProvider of authority "media") and for its
// media scanner: video rows in SQLite, each filled from its file as the scanner would.
package devicestandin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;

public class MediaProvider extends ContentProvider {

    private static final int VIDEO = 1, FILE = 2, THUMBNAILS = 3;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(MediaStore.AUTHORITY, "external/video/media", VIDEO);
        MATCHER.addURI(MediaStore.AUTHORITY, "external/file", FILE);
        MATCHER.addURI(MediaStore.AUTHORITY, "external/video/thumbnails", THUMBNAILS);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // An in-memory database: the rows last only as long as this provider object, where a
        // phone's media store keeps them across runs.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                + " title TEXT, _display_name TEXT, bucket_id INTEGER, bucket_display_name TEXT,"
                + " _size INTEGER, duration INTEGER, width INTEGER, height INTEGER, resolution TEXT,"
                + " mime_type TEXT, datetaken INTEGER, date_added INTEGER, date_modified INTEGER)");
        // Nothing makes thumbnails here, so their queries answer no rows.
        db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, _data TEXT, video_id INTEGER,"
                + " kind INTEGER, width INTEGER, height INTEGER)");
        return true;
    }

    /**
     * Only the three collection URIs match; an item URI with an id appended, such as the one
     * insert returns, throws here, where the phone's media store serves it.
     */
    private String table(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return match == THUMBNAILS ? "thumbnails" : "files";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /** What the scanner reads from a video file; values the caller gives take their place. */
    @Override
    public Uri insert(Uri uri, ContentValues given) {
        File file = new File(given.getAsString(MediaStore.MediaColumns.DATA));
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        ContentValues values = new ContentValues();
        values.put("title", dot > 0 ? name.substring(0, dot) : name);
        values.put("_display_name", name);
        values.put("bucket_id", String.valueOf(file.getParent().toLowerCase().hashCode()));
        values.put("bucket_display_name", file.getParentFile().getName());
        values.put("_size", file.length());
        values.put("mime_type", mimeType(name));
        values.put("datetaken", file.lastModified());
        values.put("date_modified", file.lastModified() / 1000);
        values.put("date_added", System.currentTimeMillis() / 1000);
        VideoInfo video = VideoInfo.read(file);
        if (video != null) {
            values.put("duration", video.duration);
            values.put("width", video.width);
            values.put("height", video.height);
            values.put("resolution", video.width + "x" + video.height);
        }
        values.putAll(given);
        long id = db.insert(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
    }

    /** From the file name's extension, as the scanner does; null when it has none it knows. */
    static String mimeType(String name) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
    }

    /** Like a phone, deleting a media row deletes its file. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Cursor rows = db.query(table(uri), new String[]{"_data"}, selection, selectionArgs, null, null, null);
        while (rows.moveToNext()) {
            if (rows.getString(0) != null) {
                new File(rows.getString(0)).delete();
            }
        }
        rows.close();
        int count = db.delete(table(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Gives no MIME type for any URI, where the phone's media store names one for its
        // collections and items.
        return null;
    }
}
