/*
 * Overlay menu for choosing photos in the freestyle collage: a four-column photo grid with an
 * album list that slides over it. Photos and albums are loaded on the IO executor and applied on
 * the UI thread. A stale result is dropped when the selected album changed in the meantime. Taps
 * in the grid add or replace a photo in the freestyle view, depending on the adapter's select
 * mode, with at most 9 photos and never fewer than 1. Camera and Google gallery results go through
 * the same add or replace path, and the album list opens and closes through two animators that
 * change its bottom margin.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.AlbumAdapter;
import com.prisario.photoeditor.adapter.GalleryAdapter;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.ui.base.MenuView;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestylePhoto;
import com.widget.library.DensityUtil;
import com.widget.library.ScreenUtil;
import com.widget.library.SimpleAnimatorListener;
import com.welmerix.common.view.recycler.FastScrollView;

import java.util.List;

import app.concurrent.ExecutorPools;
import app.editor.AlbumNavigator;
import app.editor.AppSettings;
import app.editor.EditorUtils;

import media.ImageTypes;
import core.DataChangeListener;

import decoration.DividerDecoration;

import res.R;

import app.image.ImageUtil;
import com.widget.library.ToastUtil;

public class FreestyleAddMenu extends MenuView implements DataChangeListener, View.OnClickListener {

    private FreestyleActivity mActivity;
    private FreeStyleView freeStyleView;
    private AppCompatTextView tvAlbumName;
    private ValueAnimator showAlbumAnimator;
    private ValueAnimator hideAlbumAnimator;
    private GalleryAdapter photoAdapter;
    private List<Photo> allPhotos;
    private List<Album> allAlbums;
    private List<Photo> albumPhotos;
    private AlbumAdapter albumAdapter;
    private FrameLayout.LayoutParams layoutParams;
    private RecyclerView rvAlbum;
    private RecyclerView rvPhoto;
    private Album currentAlbum;
    private TextView tvLongPressTip;

    public FreestyleAddMenu(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.mActivity = activity;
        this.freeStyleView = freeStyleView;
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_freestyle_add;
    }

    @Override
    public int getHeight() {
        // Takes 40% of the screen height; for example, a 2000px screen gives 800px.
        return (int) (ScreenUtil.getScreenHeight(mActivity) * 0.4f);
    }

    @Override
    public boolean isOverlay() {
        return true;
    }

    /**
     * Both adapters must exist before the last two calls, because onImagePermissionChanged and
     * onDataChange use photoAdapter.
     */
    public void initView() {
        view.findViewById(R.id.btn_bar_confirm).setOnClickListener(this);
        view.findViewById(R.id.btn_bar_cancel).setOnClickListener(this);
        tvAlbumName = view.findViewById(R.id.tv_album_name);
        rvAlbum = view.findViewById(R.id.rv_album);
        rvAlbum.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        // Places a 1dp divider between album rows.
        rvAlbum.addItemDecoration(new DividerDecoration(DensityUtil.dp2px(mActivity, 1f), 0x33CCCCCC, false));
        albumAdapter = new AlbumAdapter(mActivity, new AlbumAdapter.OnAlbumListener() {
            @Override
            public int getSelectedCount() {
                // Reports the size of the full photo list, not of any one album.
                return allPhotos.size();
            }

            @Override
            public void onAlbumClick(int position, final Album album) {
                // -101: camera entry, -102: Google gallery entry
                if (album.getBucketId() == -101L) {
                    AlbumNavigator.openCamera(mActivity);
                } else if (album.getBucketId() == -102L) {
                    AlbumNavigator.openGoogleGallery(mActivity);
                } else {
                    showAlbum(album);
                    return;
                }
                hideAlbum();
            }

            @Override
            public Photo getCurrentPhoto() {
                // Gives the first photo of the full list.
                return allPhotos.get(0);
            }
        });
        rvAlbum.setAdapter(albumAdapter);
        rvPhoto = view.findViewById(R.id.rv_photo);
        rvPhoto.setHasFixedSize(true);
        rvPhoto.setItemAnimator(null);
        rvPhoto.setLayoutManager(new GridLayoutManager(mActivity, 4, RecyclerView.VERTICAL, false));
        photoAdapter = new GalleryAdapter(mActivity, new GalleryAdapter.GalleryActionListener() {
            @Override
            public void onPhotoClicked(int position, Photo photo) {
                if (photo != null) {
                    // Select mode 0 adds the tapped photo, and any other mode replaces one.
                    if (photoAdapter.getSelectMode() == 0) {
                        add(photo);
                    } else {
                        replace(photo);
                    }
                }
            }

            @Override
            public int getSelectCount(Photo photo) {
                // The badge count is how many times the photo appears in the activity's selection,
                // so a photo chosen twice shows 2.
                return getPhotoSize(photo);
            }

            @Override
            public void onPhotoRemoved(int position, Photo photo) {
                delete(photo);
            }

            @Override
            public void onPhotoLongClicked(Photo photo) {
                mActivity.showPhotoPreview(photo);
                showLongPressTip(false);
            }
        });
        rvPhoto.setAdapter(photoAdapter);
        FastScrollView fastScrollView = view.findViewById(R.id.fast_scroll_view);
        fastScrollView.setRecyclerView(rvPhoto);

        // This object is cached and changed in place by AlbumAnimatorUpdater on every frame.
        layoutParams = (FrameLayout.LayoutParams) rvAlbum.getLayoutParams();
        AlbumAnimatorUpdater animatorUpdater = new AlbumAnimatorUpdater();

        // Created without values; showAlbum and hideAlbum set the range from the current grid
        // height just before each start.
        showAlbumAnimator = ValueAnimator.ofInt();
        showAlbumAnimator.setDuration(100);
        showAlbumAnimator.addUpdateListener(animatorUpdater);
        showAlbumAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The list becomes visible at the start of the show animation, and the hide
                // animation makes it GONE only at its end, so it stays visible during both
                // animations.
                rvAlbum.setVisibility(View.VISIBLE);
                showLongPressTip(false);
            }
        });

        hideAlbumAnimator = ValueAnimator.ofInt();
        hideAlbumAnimator.setDuration(100);
        hideAlbumAnimator.addUpdateListener(animatorUpdater);
        hideAlbumAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rvAlbum.setVisibility(View.GONE);
                showLongPressTip(true);
            }
        });

        tvLongPressTip = view.findViewById(R.id.tv_long_press_tip);
        // The long-press tip starts visible, unless the setting turns it off.
        showLongPressTip(true);

        onImagePermissionChanged();

        onDataChange();
    }

    @Override
    public void show() {
        // Selection badges are refreshed whenever the menu is shown, because the selection can
        // change while it is hidden.
        photoAdapter.refreshSelection();
    }

    @Override
    public void hide() {

    }

    private void showAlbum() {
        // Animates the album list's bottom margin from the grid height down to 0 over 100 ms; for
        // example, a 600px grid runs from 600 to 0. The selected flag on the album name records
        // that the list is open.
        showAlbumAnimator.setIntValues(rvPhoto.getHeight(), 0);
        showAlbumAnimator.start();
        tvAlbumName.setSelected(true);
    }

    private void hideAlbum() {
        // The reverse of showAlbum: the margin runs from 0 back up to the grid height, and the
        // selected flag is cleared.
        hideAlbumAnimator.setIntValues(0, rvPhoto.getHeight());
        hideAlbumAnimator.start();
        tvAlbumName.setSelected(false);
    }

    /**
     * The list is always closed, but photos are reloaded and the grid scrolled to the top only
     * when a different album was chosen.
     */
    public void showAlbum(final Album album) {
        hideAlbum();
        if (currentAlbum == album) {
            return;
        }
        currentAlbum = album;
        loadAlbumPhoto();
        rvPhoto.scrollToPosition(0);
    }

    private void loadAlbumPhoto() {
        // The album is captured so the UI-thread callback can tell whether it is still the
        // selected one.
        final Album album = currentAlbum;
        ExecutorPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // bucket -100 stands for all photos
                final List<Photo> photos = album != null && album.getBucketId() != -100L
                        ? EditorManager.getInstance().getPhotoSource().getAlbumPhotos(album) : null;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The result is skipped when the selection changed since the load started.
                        if (album == null || currentAlbum != album) {
                            return;
                        }
                        albumPhotos = photos;
                        tvAlbumName.setText(album.getBucketDisplayName());
                        photoAdapter.setPhotos(album.getBucketId() == -100L ? allPhotos : albumPhotos);
                    }
                });
            }
        });
    }

    /**
     * Uses equals, so duplicate entries in the selection are each counted.
     */
    private int getPhotoSize(Photo photo) {
        int size = 0;
        for (Photo temp : mActivity.getSelectPhotos()) {
            if (temp.equals(photo)) {
                size++;
            }
        }
        return size;
    }

    private void showLongPressTip(boolean showLongPressTip) {
        // When the setting is off, the tip stays hidden whatever the caller asks.
        if (!AppSettings.getInstance().isShowLongPressPhotoTips()) {
            tvLongPressTip.setVisibility(View.GONE);
            return;
        }
        tvLongPressTip.setVisibility(showLongPressTip ? View.VISIBLE : View.GONE);
    }

    public void add(Photo photo) {
        // Taps are ignored while the freestyle view is still loading a photo.
        if (freeStyleView.isLoadingPhoto()) {
            return;
        }
        // Nine is both the limit and the number put into the warning text.
        if (mActivity.getSelectPhotos().size() >= 9) {
            ToastUtil.showToast(mActivity, String.format(mActivity.getString(R.string.collage_most_photo_tip), 9));
            return;
        }
        // A photo that fails the validity check is skipped without a message.
        if (EditorUtils.isValidPhoto(mActivity, photo)) {
            freeStyleView.addPhoto(new FreestylePhoto(mActivity, photo));
            photoAdapter.refreshSelection();
        }
    }

    public void delete(Photo photo) {
        if (freeStyleView.isLoadingPhoto()) {
            return;
        }
        // The last remaining photo cannot be removed; a toast explains this instead.
        if (mActivity.getSelectPhotos().size() == 1) {
            ToastUtil.showToast(mActivity, R.string.one_photo_tip);
            return;
        }
        freeStyleView.deletePhoto(new FreestylePhoto(mActivity, photo));
        photoAdapter.refreshSelection();
    }

    public void replace(Photo photo) {
        if (freeStyleView.isLoadingPhoto()) {
            return;
        }
        // Replace has no count limit, because the number of photos does not change.
        if (EditorUtils.isValidPhoto(mActivity, photo)) {
            freeStyleView.replacePhoto(new FreestylePhoto(mActivity, photo));
            photoAdapter.refreshSelection();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_bar_confirm) {
            // The confirm button toggles the album list, using the album name's selected flag as
            // its open or closed state.
            if (tvAlbumName.isSelected()) {
                hideAlbum();
            } else {
                showAlbum();
            }
        } else if (id == R.id.btn_bar_cancel) {
            mActivity.hideMenu();
        }
    }

    @Override
    public void onDataChange() {
        // Captures the album selected at call time so the result can be checked against it after
        // the background load.
        final Album selected = currentAlbum;
        ExecutorPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                allPhotos = EditorManager.getInstance().getPhotoSource().getAllPhotos();
                allAlbums = EditorManager.getInstance().getPhotoSource().getAllAlbums();
                Album album = selected;
                // Falls back to the first album when the previous selection no longer exists, or
                // when none was selected.
                if (album != null && !allAlbums.contains(album)) {
                    album = null;
                }
                if (album == null && allAlbums.size() > 0) {
                    album = allAlbums.get(0);
                }
                final List<Photo> photos = album != null && album.getBucketId() != -100L
                        ? EditorManager.getInstance().getPhotoSource().getAlbumPhotos(album) : null;
                final Album newAlbum = album;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The album list is refreshed in every case, even when the selection
                        // result below is discarded.
                        albumAdapter.setAlbums(allAlbums);
                        // An album picked while this load ran keeps its own pending load.
                        if (currentAlbum != selected) {
                            return;
                        }
                        currentAlbum = newAlbum;
                        albumPhotos = photos;
                        // With no albums at all, the name is cleared and the grid is given null.
                        tvAlbumName.setText(newAlbum == null ? "" : newAlbum.getBucketDisplayName());
                        photoAdapter.setPhotos(newAlbum == null ? null : (newAlbum.getBucketId() == -100L ? allPhotos : albumPhotos));
                    }
                });
            }
        });
    }

    public void onImagePermissionChanged() {
        // Whether the grid shows a camera item is decided by ImageUtil.canShowCameraItem.
        photoAdapter.setShowCameraItem(ImageUtil.canShowCameraItem(mActivity, 1));
    }

    /**
     * A camera shot is treated like a tapped photo in the current select mode.
     */
    public void onCameraResult(Photo photo) {
        if (photoAdapter.getSelectMode() == 0) {
            add(photo);
        } else {
            replace(photo);
        }
    }

    public void onGoogleGalleryResult(String imagePath) {
        // The chosen path is looked up in the full photo list; an image not in that list only
        // produces the invalid-image toast.
        Photo result = ImageTypes.findPhotoByPath(allPhotos, imagePath);
        if (result != null) {
            if (photoAdapter.getSelectMode() == 0) {
                add(result);
            } else {
                replace(result);
            }
        } else {
            ToastUtil.showToast(mActivity, R.string.selected_image_invalid);
        }
    }

    /**
     * The type becomes the adapter's select mode, which decides between add and replace on later
     * taps and results.
     */
    public void setOpenType(int type) {
        photoAdapter.setSelectMode(type);
    }

    public class AlbumAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Writes the animated margin into the cached params; setLayoutParams is needed so the
            // list is laid out again on each frame.
            layoutParams.bottomMargin = (Integer) animation.getAnimatedValue();
            rvAlbum.setLayoutParams(layoutParams);
        }
    }
}
