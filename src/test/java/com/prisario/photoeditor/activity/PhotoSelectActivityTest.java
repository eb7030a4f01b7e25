/*
 * Tests the photo picker against an in-memory images table that MediaStoreProvider serves under
 * the media authority, while RecordingCallback captures what the picker hands on. setUp
 * initialises the activity tracker and EditorManager, registers the provider and clears the
 * recorded picks, so each test starts empty; tearDown closes the database. putPhoto writes a PNG
 * file and its row, and holder lays a list out so that its view holders exist. The tests cover
 * picking across albums, the media loader's merging of saved photos, and the parcel round trip of
 * the picker params.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.adapter.PhotoAdapter;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.manager.IPhotoSelectCallback;
import com.prisario.photoeditor.manager.MediaLoader;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.widget.library.ActivityTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.download.LocalResourceServer;
import app.res.ResourceIdsGroupOne;
import app.res2.ResId;
import res.Ids;

@RunWith(RobolectricTestRunner.class)
public class PhotoSelectActivityTest {
    /** The media store's images table, served under the media provider's authority. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Public so that tests can close it in tearDown; it is opened in onCreate, which runs when
         * the provider is set up.
         */
        public SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) opens an in-memory database, so its rows last only as
            // long as this provider.
            db = SQLiteDatabase.create(null);
            // The columns use the media store's image column names, so putPhoto's ContentValues
            // and the picker's queries match them.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, datetaken INTEGER,"
                    + " date_modified INTEGER, bucket_id INTEGER, bucket_display_name TEXT, width INTEGER, height INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The uri is ignored: every query reads the images table with the caller's projection,
            // selection and sort order.
            return db.query("images", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the new row's uri, built from the id that db.insert gives back.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }
    }

    /** Records what the picker hands on. */
    public static class RecordingCallback implements IPhotoSelectCallback {
        /**
         * Static so that every instance, including one the CREATOR builds from a parcel, records
         * into the same list; params keeps only the params of the latest call.
         */
        static final List<List<Photo>> picks = new ArrayList<>();
        static PhotoSelectParams params;

        @Override
        public void onPhotosSelected(PhotoSelectActivity activity, List photos, PhotoSelectParams params) {
            // Each call appends its list, so an empty pick shows up as an empty entry.
            picks.add(photos);
            RecordingCallback.params = params;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Nothing is written because the recorded state is static; createFromParcel just builds a
         * new instance.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        public static final Creator<RecordingCallback> CREATOR = new Creator<RecordingCallback>() {
            @Override
            public RecordingCallback createFromParcel(Parcel source) {
                return new RecordingCallback();
            }

            @Override
            public RecordingCallback[] newArray(int size) {
                return new RecordingCallback[size];
            }
        };
    }

    private Application app;
    private MediaStoreProvider mediaStore;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ActivityTracker.getInstance().initialize(app);
        // EditorManager is initialised before any picker is built; the loader test reads its media
        // loader directly.
        EditorManager.init(app, new config.ShopDownloadGate());
        mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        RecordingCallback.picks.clear();
    }

    @After
    public void tearDown() {
        mediaStore.db.close();
    }

    /** Writes a small image file and its media store row. */
    private String putPhoto(String bucket, String name, long dateTaken) throws Exception {
        File dir = new File(app.getCacheDir(), bucket);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.Media.BUCKET_ID, dir.getPath().toLowerCase().hashCode());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getPath();
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // Lays the list out at 1080 × 1920 before each lookup, because holders exist only for rows
        // placed by a layout, and the list's contents change between lookups.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void picksTwoPhotosFromTwoAlbumsAndHandsThemToTheCallback() throws Exception {
        // Dates of 1000, 2000 and 3000 give the newest-first order newest, shot, older; Camera
        // holds two photos and Screenshots holds one.
        String older = putPhoto("Camera", "a.png", 1000);
        String shot = putPhoto("Screenshots", "s.png", 2000);
        String newest = putPhoto("Camera", "c.png", 3000);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the picker in mode 1 for up to 2 photos with request code 7; the value set by
        // setMode comes back from getAction in the callback.
        PhotoSelectActivity.openActivity(home, 7, new RecordingCallback(), new PhotoSelectParams().setMode(1).setMaxCount(2));
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        PhotoSelectActivity picker = Robolectric.buildActivity(PhotoSelectActivity.class, started.intent).setup().visible().get();

        // The picker asks for the photos first and reads them once allowed.
        ShadowActivity.PermissionsRequest request = shadowOf(picker).getLastRequestedPermission();
        // The picker asks for read permission first; the test grants it and passes the result on
        // itself, after which the photos load.
        assertEquals(PhotoSelectActivity.REQUEST_READ_PHOTOS, request.requestCode);
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        picker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        RecyclerView grid = picker.findViewById(ResourceIdsGroupOne.photo_recycler);
        PhotoAdapter photos = (PhotoAdapter) grid.getAdapter();
        // Loading is asynchronous, so the test waits until all three rows are in.
        LocalResourceServer.idleUntil(() -> photos.getItemCount() == 3);
        assertEquals(Arrays.asList(newest, shot, older), paths(photos.photos));
        TextView albumName = picker.findViewById(ResourceIdsGroupOne.album_name);
        assertEquals("All photos", albumName.getText().toString());

        // An empty pick leaves the picker open.
        picker.findViewById(Ids.btn_done).performClick();
        assertFalse(picker.isFinishing());

        // Switch to the screenshots album and pick its photo.
        picker.findViewById(ResourceIdsGroupOne.album_name_layout).performClick();
        RecyclerView albums = picker.findViewById(ResourceIdsGroupOne.album_recycler);
        assertEquals(View.VISIBLE, albums.getVisibility());
        // There are three albums, the all-photos album plus one per folder; the clicks below show
        // that position 1 is Camera and position 2 is Screenshots.
        assertEquals(3, albums.getAdapter().getItemCount());
        holder(albums, 2).itemView.performClick();
        LocalResourceServer.idleUntil(() -> photos.getItemCount() == 1);
        assertEquals("Screenshots", albumName.getText().toString());
        assertEquals(View.GONE, albums.getVisibility());
        // The only screenshot is picked first, so it leads the final list.
        holder(grid, 0).itemView.performClick();

        // Back to the camera album: preview its newest photo and add it from the preview.
        picker.findViewById(ResourceIdsGroupOne.album_name_layout).performClick();
        holder(albums, 1).itemView.performClick();
        LocalResourceServer.idleUntil(() -> photos.getItemCount() == 2);
        // A long click opens the preview at that photo; "1/2" means the first of the album's two
        // photos.
        holder(grid, 0).itemView.performLongClick();
        assertEquals(View.VISIBLE, picker.findViewById(ResourceIdsGroupOne.layout_preview).getVisibility());
        assertEquals("1/2", ((TextView) picker.findViewById(ResourceIdsGroupOne.tv_preview_title)).getText().toString());
        // Adding from the preview picks c.png; back then closes the preview rather than the
        // picker, leaving 2 of 2 picked.
        picker.findViewById(ResourceIdsGroupOne.btn_add).performClick();
        picker.onBackPressed();
        assertEquals(View.GONE, picker.findViewById(ResourceIdsGroupOne.layout_preview).getVisibility());
        assertEquals("2/2", ((TextView) picker.findViewById(Ids.tv_select_count)).getText().toString());

        // A third photo is past the count: refused with a note.
        holder(grid, 1).itemView.performClick();
        assertEquals("You can pick up to 2 photos", ShadowToast.getTextOfLatestToast());
        assertEquals("2/2", ((TextView) picker.findViewById(Ids.tv_select_count)).getText().toString());

        picker.findViewById(Ids.btn_done).performClick();
        assertEquals(2, RecordingCallback.picks.size());
        assertTrue(RecordingCallback.picks.get(0).isEmpty());
        // Photos are handed on in pick order, not list order: the screenshot first, then the
        // camera's newest.
        assertEquals(Arrays.asList(shot, newest), paths(RecordingCallback.picks.get(1)));
        assertEquals(1, RecordingCallback.params.getAction());
        // The back button finishes the picker once the pick has been handed on.
        picker.findViewById(ResId.btn_back).performClick();
        assertTrue(picker.isFinishing());
    }

    private static List<String> paths(List photos) {
        List<String> paths = new ArrayList<>();
        for (Object photo : photos) {
            paths.add(((Photo) photo).getData());
        }
        return paths;
    }

    @Test
    public void aSavedPhotoIsListedOnceInItsAlbum() throws Exception {
        String older = putPhoto("Camera", "a.png", 1000);
        MediaLoader loader = EditorManager.getInstance().getMediaLoader();
        // A save in the camera folder that the media store does not hold yet, and one it holds.
        Photo saved = new Photo(new File(new File(older).getParent(), "saved.png").getPath());
        saved.setDateTaken(5000);
        saved.setBucketId(new File(older).getParent().toLowerCase().hashCode());
        saved.setBucketName("Camera");
        loader.addPhoto(saved);
        // Adding a photo the loader already holds must not list it twice, so a.png stays a single
        // entry.
        loader.addPhoto(new Photo(older));

        // Newest first: saved at 5000 comes before a.png at 1000.
        assertEquals(Arrays.asList(saved.getData(), older), paths(loader.getAllPhotos()));
        List<Album> albums = loader.getAlbums();
        // The all-photos album comes first, then Camera with both photos; the album's path is that
        // of its newest photo.
        assertEquals(2, albums.size());
        assertEquals(Album.ALL_ALBUM_BUCKET_ID, albums.get(0).getBucketId());
        assertEquals(2, albums.get(1).getCount());
        assertEquals(saved.getData(), albums.get(1).getBucketPath());
        assertEquals(2, loader.getAlbumPhotos(albums.get(1)).size());
        assertEquals(Arrays.asList(saved.getData(), older), paths(loader.getAlbumPhotos(albums.get(0))));
    }

    @Test
    public void paramsKeepEveryValueThroughAParcel() {
        // setRequestType sets the value that getAction returns, here 6.
        PhotoSelectParams params = new PhotoSelectParams().setMaxCount(9).setRequestType(6).setAllowDuplicate(false)
                .setShowCamera(true).setGroupName("Cute");
        Parcel parcel = Parcel.obtain();
        params.writeToParcel(parcel, 0);
        // Rewinding to the start lets the CREATOR read from where the writing began.
        parcel.setDataPosition(0);
        PhotoSelectParams read = PhotoSelectParams.CREATOR.createFromParcel(parcel);
        assertEquals(6, read.getAction());
        assertEquals(9, read.getMaxCount());
        assertFalse(read.isAllowDuplicate());
        assertTrue(read.isShowCamera());
        assertEquals("Cute", read.groupName);
    }
}
