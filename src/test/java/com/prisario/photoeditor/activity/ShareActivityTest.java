/*
 * Robolectric tests that run the save-then-share flow end to end. Each test sets up storage,
 * either as legacy file access or as a media store replaced by the in-test provider, then starts a
 * save task on SaveManager. It then opens ShareActivity the way an editor would and waits until
 * the save finishes and the screen shows either a path or the failure text. The assertions read
 * the written file's header bytes and size, the paths reported to the static listener, the media
 * scanner and the photo list, and the state of the share and home buttons. setUp resets the shared
 * savedPaths list and builds a plain Activity to stand in for the editor before every test.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.MediaStore;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.BitmapProvider;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditor.manager.IPhotoSaveListener;
import com.prisario.photoeditor.manager.PhotoSaveListener;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.BitmapSaveTask;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.widget.library.ActivityTracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import app.download.LocalResourceServer;
import app.editor.AppSettings;
import config.ShopDownloadGate;
import media.ImageTypes;
import photoeditor.save.SaveBitmapTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {
    /**
     * Static because AppListener is a static nested class. Each onSaveFinished call adds one
     * entry, so its size counts finished saves. setUp clears it, so counts never carry over
     * between tests.
     */
    private static final List<List> savedPaths = new ArrayList<>();
    private Application app;
    /**
     * The activity ShareActivity.openActivity is launched from; its shadow records the intent that
     * the share screen is then built with.
     */
    private Activity editor;

    /** The app's save listener, as App hands it to EditorManager.init. */
    public static class AppListener implements IPhotoSaveListener {
        @Override
        public void onSaveFinished(List paths) {
            // Copying means the recorded entry no longer depends on what the caller later does
            // with the list it passed.
            savedPaths.add(new ArrayList(paths));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes nothing because the listener holds no state; unlike HomeDelegate, this class
         * declares no CREATOR.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    public static class HomeDelegate implements IGoHomeDelegate {
        /**
         * Static so the test can read, after the click, which activity asked to go home. setUp
         * never resets it, so it keeps its value from an earlier test.
         */
        static Activity from;

        @Override
        public void goHome(Activity activity, Runnable runnable) {
            from = activity;
            // Running the continuation at once means whatever ShareActivity passes finishes inside
            // the click, which lets the test check isFinishing right after performClick.
            runnable.run();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        /**
         * A recreated delegate is a new, stateless object, so the caller is read through the
         * static from rather than an instance field.
         */
        public static final Creator<HomeDelegate> CREATOR = new Creator<HomeDelegate>() {
            @Override
            public HomeDelegate createFromParcel(Parcel in) {
                return new HomeDelegate();
            }

            @Override
            public HomeDelegate[] newArray(int size) {
                return new HomeDelegate[size];
            }
        };
    }

    /**
     * Android's media store as far as the savers use it: a row's file goes to its RELATIVE_PATH
     * and DISPLAY_NAME on the primary volume.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Row ids are positions plus one: insert returns an id equal to the new size, and openFile
         * subtracts one to index back.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The first insert gets id 1 and lands at rows.get(0); the second gets id 2 at
            // rows.get(1), which is what the second test reads for the PNG save.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // An id with no row, such as 3 when two rows exist, throws IndexOutOfBoundsException
            // rather than FileNotFoundException.
            ContentValues row = rows.get((int) ContentUris.parseId(uri) - 1);
            // For example, RELATIVE_PATH "Pictures/Adjusted" and DISPLAY_NAME "x.jpg" map to
            // external storage/Pictures/Adjusted/x.jpg, which is why the second test finds the
            // file in folder("Adjusted").
            File file = new File(Environment.getExternalStorageDirectory(),
                    row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) + "/" + row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            // ParcelFileDescriptor.open does not create missing directories, so without this a
            // first save into a new folder would fail to open.
            file.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The remaining operations are inert: query and getType return null, and delete and update
         * report zero rows.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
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

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ActivityTracker.getInstance().initialize(app);
        EditorManager.init(app, new ShopDownloadGate().setSaveListener(new AppListener()));
        // Cleared after init, so each test starts counting listener calls from zero.
        savedPaths.clear();
        // The saves and the test's own file checks need external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        editor = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String folder(String name) {
        // Only records the path in AppSettings and does not create the directory; the first test
        // relies on the save creating it before listing it.
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/" + name);
        AppSettings.getInstance().setStoragePath(folder.getAbsolutePath());
        return folder.getAbsolutePath();
    }

    /** A red picture with a transparent corner, drawn at the export size as the cutout editor does. */
    private static BitmapProvider cutoutPicture() {
        return new BitmapProvider() {
            @Override
            public Bitmap provideBitmap() {
                // The width is read when the bitmap is drawn, so the export size set beforehand
                // decides it. With export size 0 the first test expects 960, giving 960 by 480.
                int width = AppSettings.getInstance().getMaxExportSize();
                Bitmap bitmap = Bitmap.createBitmap(width, width / 2, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.RED);
                // One transparent pixel is enough for the tests to check that transparency
                // survives and to force PNG output.
                bitmap.setPixel(0, 0, Color.TRANSPARENT);
                return bitmap;
            }
        };
    }

    /** Opens the share screen as an editor does after it started its save, and waits for the save. */
    private ShareActivity openShare(ShareParams params) throws Exception {
        ShareActivity.openActivity(editor, params);
        // The activity is built from the intent openActivity actually started, so the ShareParams
        // arrive the same way they would on a device.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        // Two waits: first for the save itself, then for the share screen to show its outcome,
        // either a saved path or the share_failed text. Assertions made before both would race the
        // result.
        LocalResourceServer.idleUntil(() -> SaveManager.getInstance().isFinished());
        LocalResourceServer.idleUntil(() -> share.savedPath != null || share.stateText.getText().toString().equals(share.getString(R.string.share_failed)));
        return share;
    }

    private static byte[] head(InputStream in, int count) throws Exception {
        try (InputStream stream = in) {
            byte[] bytes = new byte[count];
            // A short read fails here instead of comparing a partly filled header.
            assertEquals(count, stream.read(bytes));
            return bytes;
        }
    }

    /**
     * PNG files start with 0x89 followed by the letters PNG, and JPEG files start with the FF D8
     * start-of-image marker; head compares against these.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G'};
    private static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8};

    @Test
    public void savesIntoTheSettingsFolderThenSharesAndGoesHome() throws Exception {
        // Android 10's plain folder: legacy storage saves through a FileOutputStream.
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        String folder = folder("Saved");
        // Format 0 and export size 0 are expected to yield a .png that is 960 wide.
        AppSettings.getInstance().setOutputFormat(0);
        AppSettings.getInstance().setExportSize(0);
        BitmapSaveTask task = new BitmapSaveTask(cutoutPicture(), null, ImageTypes.FORMATS[0]);
        task.setSaveListener(new PhotoSaveListener());
        SaveManager.getInstance().start(task);
        ShareActivity share = openShare(new ShareParams().setGoHomeDelegate(new HomeDelegate()));

        // One save must write exactly one file into the settings folder.
        File[] files = new File(folder).listFiles();
        assertEquals(1, files.length);
        File saved = files[0];
        assertEquals(saved.getAbsolutePath(), share.savedPath);
        assertTrue(saved.getName().endsWith(".png"));
        assertArrayEquals(PNG, head(new FileInputStream(saved), 4));
        Bitmap picture = BitmapFactory.decodeFile(saved.getAbsolutePath());
        assertEquals(960, picture.getWidth());
        // An alpha of 0 at the corner shows the saved PNG kept the cutout's transparency.
        assertEquals(0, Color.alpha(picture.getPixel(0, 0)));
        // The app's listener heard of it, the media scanner got it (Android 11 refuses a media
        // store row naming its file) and the photo list holds it.
        assertEquals(1, savedPaths.size());
        assertEquals(saved.getAbsolutePath(), savedPaths.get(0).get(0));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        assertEquals(saved.getAbsolutePath(), EditorManager.getInstance().getPhotoManager().getAllPhotos().get(0).getData());
        assertTrue(share.shareButton.isEnabled());

        // Sharing must wrap an ACTION_SEND in a chooser and pass a content URI with a read grant,
        // so the receiving app can open the file without storage permission of its own.
        share.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.prisario.backgrounderaser.fileprovider", uri.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Opening the URI through the app's resolver confirms it resolves to the same PNG bytes.
        assertArrayEquals(PNG, head(app.getContentResolver().openInputStream(uri), 4));

        share.findViewById(R.id.share_home).performClick();
        assertSame(share, HomeDelegate.from);
        assertTrue(share.isFinishing());
    }

    @Test
    public void savesJpegThroughTheMediaStoreAtTheExportSize() throws Exception {
        // Android 11 and later without legacy storage: the media store writes the file.
        ShadowEnvironment.setIsExternalStorageLegacy(false);
        // This block sets up non-legacy storage: a primary volume, the all-files access op set to
        // errored, and MediaStoreProvider registered under the media store authority. Saving is
        // therefore expected to go through inserts, which the rows assertions confirm.
        ShadowEnvironment.addExternalDir("primary");
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:manage_external_storage",
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ERRORED);
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary",
                Environment.getExternalStorageDirectory(), "primary", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsPrimary(true).build());
        MediaStoreProvider mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        String folder = folder("Adjusted");
        // Format 1 and export size 1 are expected to give a .jpg that is 1080 wide.
        AppSettings.getInstance().setOutputFormat(1);
        AppSettings.getInstance().setExportSize(1);
        // The adjust screen hands its result to SaveBitmapTask, which scales it to the export size.
        Bitmap result = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        result.eraseColor(Color.BLUE);
        SaveManager.getInstance().start(new SaveBitmapTask(editor, result));
        ShareActivity share = openShare(new ShareParams());

        File saved = new File(share.savedPath);
        assertEquals(folder, saved.getParent());
        assertTrue(saved.getName().endsWith(".jpg"));
        assertArrayEquals(JPEG, head(new FileInputStream(saved), 2));
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Decoding bounds only reads the dimensions without allocating the full picture.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getAbsolutePath(), size);
        assertEquals(1080, size.outWidth);
        assertEquals(720, size.outHeight);
        ContentValues row = mediaStore.rows.get(0);
        assertEquals("Pictures/Adjusted", row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals(saved.getName(), row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("image/jpg", row.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        List<Photo> photos = EditorManager.getInstance().getPhotoManager().getAllPhotos();
        assertEquals(saved.getAbsolutePath(), photos.get(0).getData());

        // A picture that keeps transparent parts stays PNG whatever the settings say.
        SaveManager.getInstance().start(new BitmapSaveTask(cutoutPicture(), null, ImageTypes.FORMATS[2]));
        share = openShare(new ShareParams());
        assertTrue(share.savedPath.endsWith(".png"));
        assertEquals("image/png", mediaStore.rows.get(1).getAsString(MediaStore.MediaColumns.MIME_TYPE));
        // Home without a delegate just closes the share screen.
        share.findViewById(R.id.share_home).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void aFolderThatCannotBeWrittenIsReportedOnTheShareScreen() throws Exception {
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        // A plain file named taken sits where a folder would have to be, so taken/Saved can never
        // be created. Its parent is made first so createNewFile succeeds.
        File notAFolder = new File(Environment.getExternalStorageDirectory(), "taken");
        notAFolder.getParentFile().mkdirs();
        assertTrue(notAFolder.createNewFile());
        AppSettings.getInstance().setStoragePath(notAFolder.getAbsolutePath() + "/Saved");
        BitmapSaveTask task = new BitmapSaveTask(cutoutPicture(), null, ImageTypes.FORMATS[0]);
        task.setSaveListener(new PhotoSaveListener());
        SaveManager.getInstance().start(task);
        ShareActivity share = openShare(new ShareParams());

        // A failed save must leave no path on the screen, in SaveManager or with the listener.
        assertNull(share.savedPath);
        assertTrue(SaveManager.getInstance().getSavedPaths().isEmpty());
        assertTrue(savedPaths.isEmpty());
        assertEquals("The picture could not be saved", share.stateText.getText().toString());
        assertEquals("The picture could not be saved", ShadowToast.getTextOfLatestToast());
        assertFalse(share.shareButton.isEnabled());
        // The failure text appears both on screen and as a toast, and the toast is shown exactly
        // once.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
