/*
 * Checks once, at init, whether any app accepts a text send. It then builds a send intent from a
 * title, a description, a link and an optional image file, opens the chooser expecting a result,
 * and passes the result code back to native code on the GL thread. The share type is kept in
 * mShareType until the activity forwards its result to handleActivityResult. Only one share is
 * tracked at a time, so a second share before the first returns takes over the type. Images leave
 * the app as content URIs under AUTHORITY whose path is the file's absolute path, which the nested
 * ImageProvider opens directly.
 */
package com.belvirex.cakelegend;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;

/**
 * Shares through Android's own share sheet and reports the outcome to the game through
 * LDJniShareKitHelper's natives on the GL thread. Called on the UI thread.
 */
public class ShareKitManager {

    /**
     * handleActivityResult matches this request code to pick the chooser's result out of every
     * result the activity receives.
     */
    private static final int REQUEST_CODE_SHARE = 0x5348;
    private static final String AUTHORITY = "com.belvirex.cakelegend.share";

    private static ShareKitManager sInstance = null;

    private boolean mCanShare = false;
    private int mShareType = 0;

    public static ShareKitManager getInstance() {
        if (sInstance == null) {
            sInstance = new ShareKitManager();
        }
        return sInstance;
    }

    /**
     * Must run before share: until it does, mCanShare stays false and every share fails at once.
     */
    public void init() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        mCanShare = !CakeLegend.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public void share(final int nType, String title, String description, String uri, String image) {
        // Even this immediate failure is reported on the GL thread, so native code hears every
        // outcome the same way.
        if (!mCanShare) {
            CakeLegend.getInstance().runOnGLThread(new Runnable() {
                public void run() {
                    LDJniShareKitHelper.didShareFailed(nType, "no app to share with");
                }
            });
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        // Example: description "Try it" with uri "u" gives "Try it\nu". With no description the
        // text is just "u", and with neither no EXTRA_TEXT is added.
        String text = TextUtils.isEmpty(description) ? "" : description;
        if (!TextUtils.isEmpty(uri)) {
            text = text.length() == 0 ? uri : text + "\n" + uri;
        }
        if (text.length() > 0) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        // The image is attached only when the file exists and this process can read it; otherwise
        // the share stays plain text.
        if (image != null && new File(image).canRead()) {
            // other apps get the file through ImageProvider, for this one URI only
            intent.setType("image/*");
            // The URI path is the file's absolute path, which ImageProvider.openFile turns back
            // into the same file.
            intent.putExtra(Intent.EXTRA_STREAM, new Uri.Builder().scheme("content")
                    .authority(AUTHORITY).path(new File(image).getAbsolutePath()).build());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }

        // Written before the chooser starts, so handleActivityResult reports under this type.
        mShareType = nType;
        // The chooser has no title. didShowShareUI is queued right after the chooser is requested,
        // not when it appears on screen.
        CakeLegend.getInstance().startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_SHARE);
        CakeLegend.getInstance().runOnGLThread(new Runnable() {
            public void run() {
                LDJniShareKitHelper.didShowShareUI();
            }
        });
    }

    /**
     * Receives every activity result and ignores any request code other than the share one.
     */
    public static void handleActivityResult(int requestCode, final int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SHARE) {
            return;
        }
        final int nType = getInstance().mShareType;
        CakeLegend.getInstance().runOnGLThread(new Runnable() {
            public void run() {
                // Only RESULT_OK counts as shared; any other code, including a closed chooser, is
                // reported as a failure with the code in its message.
                if (resultCode == Activity.RESULT_OK) {
                    LDJniShareKitHelper.didShare(nType);
                } else {
                    LDJniShareKitHelper.didShareFailed(nType, "share not completed, result " + resultCode);
                }
            }
        });
    }

    /** Serves the shared image file, read only, to the apps granted its URI. */
    public static class ImageProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The mode argument is ignored and the file always opens read only. A path that cannot
            // be opened throws FileNotFoundException.
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Guessed from the file name's extension; null when the extension is not recognised.
            return URLConnection.guessContentTypeFromName(uri.getPath());
        }

        /**
         * Only file reads are served: query and insert return null, and delete and update change
         * nothing and return 0.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
