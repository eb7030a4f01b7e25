package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.adapter.AlbumAdapter;
import com.prisario.photoeditor.adapter.PhotoAdapter;
import com.prisario.photoeditor.adapter.PhotoSelectAdapter;
import com.prisario.photoeditor.adapter.PhotoSelection;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.manager.IPhotoSelectCallback;
import com.prisario.photoeditor.manager.MediaLoader;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.ui.PreviewPager;
import com.widget.library.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.res.ResIdsH;
import app.res.ResourceIdsGroupOne;
import app.res2.ResId;
import drag.DragCallback;
import drag.DragSwapListener;
import helper.PermissionHelper;
import res.Ids;
import res.Layouts;

/**
 * The photo picker: the device's photos by album in a grid, the picked ones in a strip below, a
 * full-screen preview; it takes up to the params' count and on done hands the picked photos with
 * the params to the callback that came with the intent, which decides where they go.
 */
public class PhotoSelectActivity extends BaseActivity implements View.OnClickListener, PhotoAdapter.PhotoActionListener,
        AlbumAdapter.OnAlbumListener, PhotoSelection.SelectSizeListener {
    /**
     * Both extras are read back in bindView; params and callback are used there and in onDone
     * without a null check, so the intent must carry them.
     */
    public static final String KEY_CALLBACK = "key_photo_select_callback";
    public static final String KEY_PARAMS = "key_photo_select_params";
    /** Request code of the permission to read the photos (also asked again by the grid's first cell). */
    public static final int REQUEST_READ_PHOTOS = 144;

    private IPhotoSelectCallback callback;
    private PhotoSelectParams params;
    /**
     * Shared with the strip's adapter, which shows this same list; the field is final, so the list
     * is only changed, never replaced.
     */
    private final PhotoSelection selection = new PhotoSelection();
    private PhotoAdapter photoAdapter;
    private AlbumAdapter albumAdapter;
    private PhotoSelectAdapter selectAdapter;
    private PreviewPager previewPager;
    private RecyclerView rvAlbum;
    private TextView tvAlbumName;
    private TextView tvSelectCount;
    /**
     * Null until the first load ends; getSelectedCount reads it as 0 until then.
     */
    private List<Photo> allPhotos;
    /**
     * Kept across reloads: onDataLoaded shows it again while the device still has it.
     */
    private Album currentAlbum;

    public static void openActivity(Activity activity, int requestCode, Parcelable callback, PhotoSelectParams params) {
        activity.startActivityForResult(createIntent(activity, callback, params), requestCode);
    }

    /** The result comes to the fragment's onActivityResult. */
    public static void openActivity(Fragment fragment, int requestCode, Parcelable callback, PhotoSelectParams params) {
        fragment.startActivityForResult(createIntent(fragment.requireContext(), callback, params), requestCode);
    }

    private static Intent createIntent(Context context, Parcelable callback, PhotoSelectParams params) {
        Intent intent = new Intent(context, PhotoSelectActivity.class);
        intent.putExtra(KEY_CALLBACK, callback);
        intent.putExtra(KEY_PARAMS, params);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return Layouts.activity_photo_select;
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        callback = getIntent().getParcelableExtra(KEY_CALLBACK);
        params = getIntent().getParcelableExtra(KEY_PARAMS);
        findViewById(ResId.btn_back).setOnClickListener(this);
        findViewById(Ids.btn_done).setOnClickListener(this);
        findViewById(ResourceIdsGroupOne.album_name_layout).setOnClickListener(this);
        tvAlbumName = findViewById(ResourceIdsGroupOne.album_name);
        tvSelectCount = findViewById(Ids.tv_select_count);

        RecyclerView rvPhoto = findViewById(ResourceIdsGroupOne.photo_recycler);
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 4));
        // With more than one photo to pick, a picked cell shows how often it is picked.
        photoAdapter = new PhotoAdapter(this, params.getMaxCount() > 1, this);
        rvPhoto.setAdapter(photoAdapter);
        rvAlbum = findViewById(ResourceIdsGroupOne.album_recycler);
        rvAlbum.setLayoutManager(new LinearLayoutManager(this));
        albumAdapter = new AlbumAdapter(this, this);
        rvAlbum.setAdapter(albumAdapter);
        RecyclerView rvSelect = findViewById(Ids.select_recycler);
        rvSelect.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        selectAdapter = new PhotoSelectAdapter(this, selection);
        rvSelect.setAdapter(selectAdapter);
        // A long press lifts a picked photo, to move it in the strip.
        new ItemTouchHelper(new DragCallback(new DragSwapListener() {
            @Override
            public boolean onItemSwap(int fromPosition, int toPosition) {
                // The swap changes the pick order, which is the order handed on in onDone.
                selection.movePhoto(fromPosition, toPosition);
                return true;
            }

            @Override
            public boolean canDrag(int position) {
                // Every picked photo may be moved.
                return true;
            }
        })).attachToRecyclerView(rvSelect);
        selection.setSelectSizeListener(this);
        previewPager = new PreviewPager(this);
        previewPager.setMaxPhotoCount(params.getMaxCount());
        // Fills in "0/max" and refreshes the adapters before any pick, so it needs the adapters
        // and tvSelectCount set above.
        onSelectSizeChanged(0);

        // Without read access, the answer to the request comes to onRequestPermissionsResult,
        // which loads then.
        if (MediaLoader.canRead(this)) {
            loadData();
        } else {
            PermissionHelper.fromActivity(this).requestPermissions(REQUEST_READ_PHOTOS, MediaLoader.READ_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grid's first cell asks with the same code, so a refusal there also closes the
        // picker.
        if (requestCode == REQUEST_READ_PHOTOS) {
            if (MediaLoader.canRead(this)) {
                loadData();
            } else {
                finish();
            }
        }
    }

    /** Without an album: all photos and the albums; with one: that album's photos. */
    @Override
    public Object loadDataInBackgroundThread(Object album) {
        MediaLoader loader = EditorManager.getInstance().getMediaLoader();
        if (album == null) {
            // onDataLoaded unpacks this array by index: photos first, albums second.
            return new Object[]{loader.getAllPhotos(), loader.getAlbums()};
        }
        return loader.getAlbumPhotos((Album) album);
    }

    @Override
    public void onDataLoaded(Object album, Object result) {
        if (album == null) {
            Object[] data = (Object[]) result;
            allPhotos = (List<Photo>) data[0];
            List<Album> albums = (List<Album>) data[1];
            albumAdapter.setAlbums(albums);
            // Picked photos that are gone from the device are dropped.
            selection.intersectPhotos(allPhotos);
            // The first cell asks for more photos while only some may be read.
            photoAdapter.setShowHeader(ContextCompat.checkSelfPermission(this, MediaLoader.READ_PERMISSIONS[0])
                    != PackageManager.PERMISSION_GRANTED);
            // albums.get(0) needs at least one album.
            showAlbum(currentAlbum != null && albums.contains(currentAlbum) ? currentAlbum : albums.get(0));
        } else if (album == currentAlbum) {
            // Only the album still shown takes the result; one left while it loaded is dropped, by
            // identity.
            photoAdapter.setPhotos((List) result, false);
        }
    }

    private void showAlbum(Album album) {
        currentAlbum = album;
        tvAlbumName.setText(album.getBucketDisplayName());
        rvAlbum.setVisibility(View.GONE);
        // The album of all photos reuses allPhotos with no further load.
        if (album.getBucketId() == Album.ALL_ALBUM_BUCKET_ID) {
            // A collage may start from the app's sample photos too.
            photoAdapter.setPhotos(allPhotos, params.getAction() == 1);
        } else {
            loadData(album);
        }
    }

    /**
     * Picks the photo, unless the count is reached. With one photo to pick, the photo is handed
     * on at once; where duplicates aren't allowed, picking a picked photo again unpicks it.
     */
    public void addPhoto(Photo photo) {
        if (params.getMaxCount() == 1) {
            // A mutable copy, as Collections.singletonList can't be changed.
            selection.setPhotos(new ArrayList(Collections.singletonList(photo)));
            onDone();
        } else if (!params.isAllowDuplicate() && selection.isSelected(photo)) {
            // indexOf finds the photo, as isSelected held; it removes the first occurrence.
            selection.removePhotoAt(selection.getPhotos().indexOf(photo));
        } else if (selection.getPhotos().size() >= params.getMaxCount()) {
            // Reached only after the unpick check, so a full selection still lets a picked photo
            // be unpicked.
            ToastUtil.showToast(this, String.format(getString(ResIdsH.select_max_photos), params.getMaxCount()));
        } else {
            selection.addPhoto(photo);
        }
    }

    private void onDone() {
        // A copy, so later changes to the selection don't reach the callback's list.
        callback.onPhotosSelected(this, new ArrayList(selection.getPhotos()), params);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResId.btn_back) {
            onBackPressed();
        } else if (id == Ids.btn_done) {
            onDone();
        } else if (id == ResourceIdsGroupOne.album_name_layout) {
            rvAlbum.setVisibility(rvAlbum.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the preview first, then the album list, and only then the screen.
        if (previewPager.isPreviewPagerShown()) {
            previewPager.hide();
        } else if (rvAlbum.getVisibility() == View.VISIBLE) {
            rvAlbum.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSelectSizeChanged(int size) {
        selectAdapter.notifyDataSetChanged();
        photoAdapter.refreshSelection();
        // For example "3/9" with three picked of nine.
        tvSelectCount.setText(size + "/" + params.getMaxCount());
    }

    @Override
    public void onPhotoClicked(int position, Photo photo) {
        addPhoto(photo);
    }

    @Override
    public void onPhotoLongClicked(int position, List photos) {
        previewPager.show(photos, position);
    }

    @Override
    public int getSelectCount(Photo photo) {
        return selection.getCount(photo);
    }

    @Override
    public void onAlbumClick(int position, Album album) {
        showAlbum(album);
    }

    /** The album of all photos shows how many there are and the newest as its cover. */
    @Override
    public int getSelectedCount() {
        return allPhotos == null ? 0 : allPhotos.size();
    }

    @Override
    public Photo getCurrentPhoto() {
        // Needs allPhotos loaded and not empty.
        return allPhotos.get(0);
    }
}
