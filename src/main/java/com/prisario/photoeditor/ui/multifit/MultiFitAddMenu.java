/*
 * Bottom panel that picks photos for the MultiFitActivity: a four-column grid of photos with a
 * sliding album list over it. The selection itself lives in the activity; add and delete enforce
 * at most 9 and at least 1 selected photo and then refresh the grid's marks. Photo and album lists
 * are loaded on the IO executor and applied on the UI thread, where a load counter and a check of
 * currentAlbum drop results that no longer match what is on screen. The album list opens and
 * closes by animating its bottom margin between 0 and the photo grid's height.
 */
package com.prisario.photoeditor.ui.multifit;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.AlbumAdapter;
import com.prisario.photoeditor.adapter.GalleryAdapter;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.ui.base.MenuView;
import com.widget.library.DensityUtil;
import com.widget.library.ScreenUtil;
import com.widget.library.SimpleAnimatorListener;
import com.welmerix.common.view.recycler.FastScrollView;

import java.util.List;

import app.concurrent.ExecutorPools;
import decoration.DividerDecoration;
import app.editor.AlbumNavigator;
import app.editor.AppSettings;
import app.editor.EditorUtils;
import media.ImageTypes;
import core.DataChangeListener;
import app.res.ResIdsH;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import app.image.ImageUtil;
import com.widget.library.ToastUtil;

public class MultiFitAddMenu extends MenuView implements DataChangeListener, View.OnClickListener {
    private MultiFitActivity mActivity;
    private FrameLayout.LayoutParams layoutParams;
    private RecyclerView rvAlbum;
    private AppCompatTextView tvAlbumName;
    private RecyclerView rvPhoto;
    private List<Album> allAlbums;
    private List<Photo> allPhotos;
    private List<Photo> albumPhotos;
    private Album currentAlbum;
    /**
     * Raised by each onDataChange; a finished load whose id no longer matches was overtaken by a
     * newer one and is discarded.
     */
    private int dataLoadId;
    private GalleryAdapter photoAdapter;
    private AlbumAdapter albumAdapter;
    private TextView tvLongPressTip;
    /**
     * Created with no values; hideAlbum and showAlbum set the range from the grid's current height
     * right before each start, so it follows layout changes.
     */
    private ValueAnimator showAlbumAnimator, hideAlbumAnimator;

    public MultiFitAddMenu(MultiFitActivity activity) {
        super(activity);
        this.mActivity = activity;
        initView();
    }

    @Override
    public int getLayoutId() {
        return ResourceIdsGroupTwo.multi_fit_add_menu;
    }

    public void initView() {
        view.findViewById(ResourceIdsGroupOne.album_name_layout).setOnClickListener(this);
        view.findViewById(ResourceIdsGroupOne.hide_button).setOnClickListener(this);
        tvAlbumName = view.findViewById(ResourceIdsGroupOne.album_name);
        rvAlbum = view.findViewById(ResourceIdsGroupOne.album_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        rvAlbum.setLayoutManager(layoutManager);
        rvAlbum.addItemDecoration(new DividerDecoration(DensityUtil.dp2px(mActivity, 1), 0x33CCCCCC, false));
        albumAdapter = new AlbumAdapter(mActivity, new AlbumAdapter.OnAlbumListener() {
            @Override
            public int getSelectedCount() {
                return allPhotos.size();
            }

            @Override
            public Photo getCurrentPhoto() {
                return allPhotos.get(0);
            }

            @Override
            public void onAlbumClick(int position, Album album) {
                // Bucket -101 opens Google Photos and -102 opens the camera, after which the list
                // is hidden; any other album goes to showAlbum(Album), which hides the list
                // itself, hence the early return.
                if (album.getBucketId() == -101L) {
                    AlbumNavigator.openGooglePhotos(mActivity);
                } else {
                    if (album.getBucketId() != -102L) {
                        showAlbum(album);
                        return;
                    }
                    AlbumNavigator.openCamera(mActivity);
                }
                hideAlbum();
            }
        });
        rvAlbum.setAdapter(albumAdapter);
        rvPhoto = view.findViewById(ResourceIdsGroupOne.photo_recycler);
        rvPhoto.setHasFixedSize(true);
        // With no item animator, refreshSelection redraws the checked tiles without change
        // animations.
        rvPhoto.setItemAnimator(null);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 4, RecyclerView.VERTICAL, false);
        rvPhoto.setLayoutManager(gridLayoutManager);
        photoAdapter = new GalleryAdapter(mActivity, false, new GalleryAdapter.GalleryActionListener() {
            @Override
            public void onPhotoClicked(int position, Photo photo) {
                if (photo != null) {
                    add(photo);
                }
            }

            @Override
            public int getSelectCount(Photo photo) {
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
        FastScrollView fastScrollView = view.findViewById(ResourceIdsGroupOne.fast_scroll_view);
        fastScrollView.setRecyclerView(rvPhoto);
        // The same params object is reused by AnimatorUpdateListener, which rewrites only
        // bottomMargin on each frame.
        layoutParams = (FrameLayout.LayoutParams) rvAlbum.getLayoutParams();
        AnimatorUpdateListener mAnimatorUpdateListener = new AnimatorUpdateListener();
        showAlbumAnimator = ValueAnimator.ofInt();
        showAlbumAnimator.setDuration(100);
        showAlbumAnimator.addUpdateListener(mAnimatorUpdateListener);
        // The list becomes visible when opening starts and gone only when closing ends, so it
        // stays on screen for the whole slide; the long-press tip is shown only while the list is
        // closed.
        showAlbumAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                rvAlbum.setVisibility(View.VISIBLE);
                showLongPressTip(false);
            }
        });
        hideAlbumAnimator = ValueAnimator.ofInt();
        hideAlbumAnimator.setDuration(100);
        hideAlbumAnimator.addUpdateListener(mAnimatorUpdateListener);
        hideAlbumAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rvAlbum.setVisibility(View.GONE);
                showLongPressTip(true);
            }
        });
        tvLongPressTip = view.findViewById(ResourceIdsGroupOne.long_press_tip);
        showLongPressTip(true);
        // The first load is started here; until it finishes, allPhotos and allAlbums are null.
        onImagePermissionChanged();
        onDataChange();
    }

    private void showLongPressTip(boolean visible) {
        // When the setting disables these tips, the tip stays hidden regardless of the requested
        // visibility.
        if (!AppSettings.getInstance().isShowLongPressPhotoTips()) {
            tvLongPressTip.setVisibility(View.GONE);
            return;
        }
        tvLongPressTip.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void add(Photo photo) {
        // Tapping a photo that is already selected toggles it off through delete, which still
        // keeps at least one photo.
        if (mActivity.getSelectPhotos().contains(photo)) {
            delete(photo);
            return;
        }
        // With 9 photos selected a tenth tap only shows the limit toast, with 9 formatted into the
        // message.
        if (mActivity.getSelectPhotos().size() >= 9) {
            ToastUtil.showToast(mActivity, String.format(mActivity.getString(ResIdsH.select_max_photos), 9));
            return;
        }
        // Photos failing EditorUtils.isValidPhoto are ignored without a message.
        if (EditorUtils.isValidPhoto(mActivity, photo)) {
            mActivity.addPhoto(photo);
            photoAdapter.refreshSelection();
        }
    }

    public void delete(Photo photo) {
        // The check is on the count alone: with a single selected photo, nothing can be removed.
        if (mActivity.getSelectPhotos().size() == 1) {
            ToastUtil.showToast(mActivity, ResIdsH.select_min_photos);
            return;
        }
        if (EditorUtils.isValidPhoto(mActivity, photo)) {
            mActivity.deletePhoto(photo);
            photoAdapter.refreshSelection();
        }
    }

    public void showAlbum(Album album) {
        // The list is hidden even when the same album is tapped again; only a different album
        // resets currentAlbum, starts its load and scrolls the grid to the top.
        hideAlbum();
        if (currentAlbum == album) {
            return;
        }
        currentAlbum = album;
        loadAlbumPhoto();
        rvPhoto.scrollToPosition(0);
    }

    private void hideAlbum() {
        hideAlbumAnimator.setIntValues(0, rvPhoto.getHeight());
        hideAlbumAnimator.start();
        tvAlbumName.setSelected(false);
    }

    /**
     * Opens the album list; unlike showAlbum(Album), it takes no album and loads nothing.
     * tvAlbumName's selected state records whether the list is open, which onClick uses to toggle.
     */
    private void showAlbum() {
        showAlbumAnimator.setIntValues(rvPhoto.getHeight(), 0);
        showAlbumAnimator.start();
        tvAlbumName.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIdsGroupOne.album_name_layout) {
            if (tvAlbumName.isSelected()) {
                hideAlbum();
            } else {
                showAlbum();
            }
        } else if (id == ResourceIdsGroupOne.hide_button) {
            mActivity.hideMenu();
        }
    }

    @Override
    public void onDataChange() {
        // Loads on the IO executor and hands the results back on the UI thread. The fields are
        // only written and read on the UI thread.
        final int loadId = ++dataLoadId;
        // startAlbum snapshots the album at request time so the UI step can tell whether the user
        // switched albums while loading.
        final Album startAlbum = currentAlbum;
        ExecutorPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<Photo> photos = EditorManager.getInstance().getMediaLoader().getAllPhotos();
                final List<Album> albums = EditorManager.getInstance().getMediaLoader().getAlbums();
                Album album = startAlbum;
                // An album that disappeared from the new list falls back to the first album; with
                // no albums at all it stays null and the grid is cleared.
                if (album != null && !albums.contains(album)) {
                    album = null;
                }
                if (album == null && albums.size() > 0) {
                    album = albums.get(0);
                }
                // -100 is the album holding all photos
                List<Photo> loaded = null;
                if (album != null && album.getBucketId() != -100L) {
                    loaded = EditorManager.getInstance().getMediaLoader().getAlbumPhotos(album);
                }
                final Album resultAlbum = album;
                final List<Photo> resultAlbumPhotos = loaded;

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A newer onDataChange has started since this one, so its lists would be
                        // older; drop them.
                        if (loadId != dataLoadId) {
                            return;
                        }
                        allPhotos = photos;
                        allAlbums = albums;
                        // Only replace the album if the user has not picked another one meanwhile;
                        // otherwise their choice stands and its own loadAlbumPhoto supplies the
                        // grid.
                        if (currentAlbum == startAlbum) {
                            currentAlbum = resultAlbum;
                            if (resultAlbum != null && resultAlbum.getBucketId() != -100L) {
                                albumPhotos = resultAlbumPhotos;
                            }
                        }
                        tvAlbumName.setText(currentAlbum == null ? "" : currentAlbum.getBucketDisplayName());
                        albumAdapter.setAlbums(allAlbums);
                        // The all-photos album shows allPhotos; any other album shows its
                        // separately loaded list.
                        photoAdapter.setPhotos(currentAlbum == null ? null :
                                currentAlbum.getBucketId() == -100L ? allPhotos : albumPhotos);
                    }
                });
            }
        });

    }

    private void loadAlbumPhoto() {
        // Captured so the result can be matched against currentAlbum when it comes back on the UI
        // thread.
        final Album album = currentAlbum;
        ExecutorPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<Photo> loaded = null;
                if (album != null && album.getBucketId() != -100L) {
                    loaded = EditorManager.getInstance().getMediaLoader().getAlbumPhotos(album);
                }
                final List<Photo> photos = loaded;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If another album was chosen while this one loaded, its result is
                        // discarded.
                        if (currentAlbum != album) {
                            return;
                        }
                        if (album.getBucketId() != -100L) {
                            albumPhotos = photos;
                        }
                        tvAlbumName.setText(album.getBucketDisplayName());
                        photoAdapter.setPhotos(album.getBucketId() == -100L ? allPhotos : albumPhotos);
                    }
                });
            }
        });
    }

    public void onImagePermissionChanged() {
        // The camera tile is shown only while ImageUtil.hasPermission(mActivity, 1) is true; call
        // again when that permission changes.
        photoAdapter.setShowCameraItem(ImageUtil.hasPermission(mActivity, 1));
    }

    @Override
    public void show() {
        // Re-syncs the grid's selection marks with the activity's list whenever the panel is
        // shown.
        photoAdapter.refreshSelection();
    }

    @Override
    public void hide() {

    }

    @Override
    public int getHeight() {
        // 40% of the screen height, e.g. 800 px on a 2000 px tall screen.
        return (int) ((ScreenUtil.getScreenHeight(mActivity) * 0.4f));
    }

    public void onCameraResult(Photo photo) {
        add(photo);
    }

    public void onGoogleGalleryResult(String filePath) {
        // The returned path is matched only against the already loaded allPhotos; a file not in
        // that list gets the not-found toast instead of being added.
        Photo photo = ImageTypes.findPhotoByPath(allPhotos, filePath);
        if (photo != null) {
            add(photo);
        } else {
            ToastUtil.showToast(mActivity, ResIdsH.photo_not_found);
        }
    }

    private int getPhotoSize(Photo photo) {
        // Counts the selection entries equal to photo; this is the value handed to the adapter as
        // the photo's select count, 0 meaning unselected.
        List<Photo> arrayList = mActivity.getSelectPhotos();
        int size = 0;
        for (Photo photo1 : arrayList) {
            if (photo1.equals(photo)) {
                size++;
            }
        }
        return size;
    }

    public class AnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public AnimatorUpdateListener() {
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // setLayoutParams must be called again for the new margin to take effect; with a 600
            // px grid, closing steps the margin from 0 to 600 over 100 ms.
            layoutParams.bottomMargin = (int) animation.getAnimatedValue();
            rvAlbum.setLayoutParams(layoutParams);
        }
    }
}
