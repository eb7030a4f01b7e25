/*
 * A collage menu that shows the device's albums and a four-column photo grid, through which photos
 * are added to, removed from or swapped into the collage view. Albums and photos are loaded on the
 * IO executor by onDataChange and loadAlbumPhoto, and the results are applied on the UI thread.
 * There, currentAlbum is the shared selection that each result is checked against, so results that
 * are out of date are dropped. The album list is opened and closed by animating its bottom margin
 * between the grid's height and zero. Grid taps, camera results and gallery results go to add when
 * the adapter's select mode is 0 and to replace otherwise.
 */
package com.prisario.photoeditor.ui.collage;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.AlbumAdapter;
import com.prisario.photoeditor.adapter.GalleryAdapter;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.ui.base.MenuView;
import com.prisario.photoeditor.view.collage.CollageView;
import com.widget.library.DensityUtil;
import com.widget.library.ScreenUtil;
import com.widget.library.SimpleAnimatorListener;
import com.welmerix.common.view.recycler.FastScrollView;

import app.editor.AlbumNavigator;
import app.editor.AppSettings;
import app.editor.EditorUtils;
import app.res.ResIdsH;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import app.concurrent.ExecutorPools;
import decoration.DividerDecoration;
import media.ImageTypes;
import core.DataChangeListener;
import app.image.ImageUtil;

import java.util.List;
import com.widget.library.ToastUtil;

public class CollageAddMenu extends MenuView implements DataChangeListener, View.OnClickListener {

    private TextView tvLongPressTip;
    private AppCompatTextView tvAlbumName;
    private RecyclerView rvPhoto;
    private RecyclerView rvAlbum;
    private AlbumAdapter albumAdapter;
    private GalleryAdapter photoAdapter;
    private FrameLayout.LayoutParams layoutParams;
    private ValueAnimator showAlbumAnimator;
    private ValueAnimator hideAlbumAnimator;
    private CollageActivity mActivity;
    private CollageView collageView;
    /**
     * allAlbums and allPhotos are assigned on the IO thread by onDataChange and then read on the
     * UI thread.
     */
    private List<Album> allAlbums;
    private List<Photo> allPhotos;
    /**
     * Holds the photos of currentAlbum, or null when currentAlbum has bucket id -100; in that case
     * the grid shows allPhotos instead.
     */
    private List<Photo> albumPhotos;
    /**
     * This is the album the grid shows. Background loads compare it by reference with the album
     * they captured, to tell whether their result is still wanted.
     */
    private Album currentAlbum;

    public CollageAddMenu(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.mActivity = activity;
        this.collageView = collageView;
        initView();
    }

    /**
     * Both album animators share this listener. It writes the animated value into the cached
     * layoutParams and reassigns them, because changing the margin field alone does not make the
     * list lay out again.
     */
    public class MarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            layoutParams.bottomMargin = (Integer) animation.getAnimatedValue();
            rvAlbum.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getHeight() {
        // The menu takes 40% of the screen height, so an 1800 px screen gives 720 px.
        return (int) (ScreenUtil.getScreenHeight(mActivity) * 0.4f);
    }

    @Override
    public int getLayoutId() {
        return ResourceIdsGroupTwo.collage_add_menu;
    }

    @Override
    public void hide() {
        // Turns swapping back on after show turned it off, and redraws the collage so the change
        // is visible.
        collageView.setSwapEnabled(true);
        collageView.invalidate();
    }

    public void initView() {
        view.findViewById(ResourceIdsGroupOne.album_layout).setOnClickListener(this);
        view.findViewById(ResourceIdsGroupOne.menu_close).setOnClickListener(this);
        tvAlbumName = view.findViewById(ResourceIdsGroupOne.album_name);

        rvAlbum = view.findViewById(ResourceIdsGroupOne.album_recycler_view);
        rvAlbum.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        rvAlbum.addItemDecoration(new DividerDecoration(DensityUtil.dp2px(mActivity, 1.0f), 0x33CCCCCC, false));
        rvAlbum.setAdapter(albumAdapter = new AlbumAdapter(mActivity, new AlbumAdapter.OnAlbumListener() {
            @Override
            public int getSelectedCount() {
                // Reports the number of photos in allPhotos, which onDataChange fills.
                return allPhotos.size();
            }

            @Override
            public Photo getCurrentPhoto() {
                return allPhotos.get(0);
            }

            @Override
            public void onAlbumClick(int position, Album album) {
                // The entry with bucket id -101 opens the camera and the one with -102 opens the
                // Google gallery, and both then close the list. A real album returns early because
                // showAlbum(album) already calls hideAlbum.
                if (album.getBucketId() == -101) {
                    AlbumNavigator.openCamera(mActivity);
                } else if (album.getBucketId() == -102) {
                    AlbumNavigator.openGoogleGallery(mActivity);
                } else {
                    showAlbum(album);
                    return;
                }
                hideAlbum();
            }
        }));

        rvPhoto = view.findViewById(ResourceIdsGroupOne.photo_recycler_view);
        rvPhoto.setHasFixedSize(true);
        // With no item animator, the rows that refreshSelection rebinds change at once, without
        // animating.
        rvPhoto.setItemAnimator(null);
        rvPhoto.setLayoutManager(new GridLayoutManager(mActivity, 4, RecyclerView.VERTICAL, false));
        rvPhoto.setAdapter(photoAdapter = new GalleryAdapter(mActivity, new GalleryAdapter.GalleryActionListener() {
            @Override
            public int getSelectCount(Photo photo) {
                // The grid badge shows how many times this photo appears in the activity's
                // selection.
                return getPhotoSize(photo);
            }

            @Override
            public void onPhotoClicked(int position, Photo photo) {
                if (photo != null) {
                    // Select mode 0 appends the photo; any other mode puts it into the collage's
                    // current area.
                    if (photoAdapter.getSelectMode() == 0) {
                        add(photo);
                    } else {
                        replace(photo);
                    }
                }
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
        }));


        FastScrollView fastScrollView = view.findViewById(ResourceIdsGroupOne.fast_scroll_view);
        fastScrollView.setRecyclerView(rvPhoto);

        // The list's layout params are cached once so the margin listener can change the same
        // instance on every frame. They have to be read after rvAlbum has been looked up.
        layoutParams = (FrameLayout.LayoutParams) rvAlbum.getLayoutParams();
        MarginUpdateListener updateListener = new MarginUpdateListener();
        // The animator is created with no values; showAlbum and hideAlbum set the start and end
        // values before each start, because the grid's height is only known after layout.
        showAlbumAnimator = ValueAnimator.ofInt();
        showAlbumAnimator.setDuration(100);
        showAlbumAnimator.addUpdateListener(updateListener);
        showAlbumAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The list is made visible before it slides in, and the long-press tip is hidden
                // while the list covers the grid.
                rvAlbum.setVisibility(View.VISIBLE);
                showLongPressTip(false);
            }
        });
        hideAlbumAnimator = ValueAnimator.ofInt();
        hideAlbumAnimator.setDuration(100);
        hideAlbumAnimator.addUpdateListener(updateListener);
        hideAlbumAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The list is only set to GONE after the slide-out finishes, so the motion stays
                // visible. After that the tip may show again.
                rvAlbum.setVisibility(View.GONE);
                showLongPressTip(true);
            }
        });

        // The tip view has to be assigned before showLongPressTip runs here. The first data load
        // starts last, once both adapters exist.
        tvLongPressTip = view.findViewById(ResourceIdsGroupOne.long_press_tip);
        showLongPressTip(true);
        onImagePermissionChanged();
        onDataChange();
    }

    public void onImagePermissionChanged() {
        // The camera tile in the grid is shown only when ImageUtil reports the permission.
        photoAdapter.setShowCameraItem(ImageUtil.hasPermission(mActivity, 1));
    }

    public void onCameraResult(Photo photo) {
        if (photoAdapter.getSelectMode() == 0) {
            add(photo);
        } else {
            replace(photo);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIdsGroupOne.album_layout) {
            // tvAlbumName's selected state records whether the album list is open; showAlbum and
            // hideAlbum keep it up to date.
            if (tvAlbumName.isSelected()) {
                hideAlbum();
            } else {
                showAlbum();
            }
        } else if (id == ResourceIdsGroupOne.menu_close) {
            mActivity.hideMenu();
        }
    }

    @Override
    public void onDataChange() {
        // Takes a snapshot of the selection at the moment the load starts. The UI-thread step
        // compares it with currentAlbum to find out whether the user chose an album in the
        // meantime.
        final Album selected = currentAlbum;
        ExecutorPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                allPhotos = EditorManager.getInstance().getMediaLoader().getAllPhotos();
                allAlbums = EditorManager.getInstance().getMediaLoader().getAlbums();
                Album album = selected;
                // If the previous album is no longer listed (checked with contains), it is
                // dropped, and the first album becomes the fallback.
                if (album != null && !allAlbums.contains(album)) {
                    album = null;
                }
                if (album == null && allAlbums.size() > 0) {
                    album = allAlbums.get(0);
                }
                // Bucket id -100 needs no extra query, because its grid uses allPhotos.
                final List<Photo> photos = album != null && album.getBucketId() != -100
                        ? EditorManager.getInstance().getMediaLoader().getAlbumPhotos(album) : null;
                final Album newAlbum = album;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The album list is refreshed even when the photo result is thrown away,
                        // since the list does not depend on the selection.
                        albumAdapter.setAlbums(allAlbums);
                        // An album picked while this load ran keeps its own pending load.
                        if (currentAlbum != selected) {
                            return;
                        }
                        currentAlbum = newAlbum;
                        albumPhotos = photos;
                        tvAlbumName.setText(newAlbum == null ? "" : newAlbum.getBucketDisplayName());
                        // With no album at all, the grid gets null. Bucket -100 shows every photo;
                        // any other album shows its own photos.
                        photoAdapter.setPhotos(newAlbum == null ? null : newAlbum.getBucketId() == -100 ? allPhotos : albumPhotos);
                    }
                });
            }
        });

    }

    public void onGoogleGalleryResult(String path) {
        // The gallery returns a path, which is looked up among the photos loaded so far. A path
        // with no match shows a not-found toast instead of being added.
        Photo photo = ImageTypes.findPhoto(allPhotos, path);
        if (photo != null) {
            if (photoAdapter.getSelectMode() == 0) {
                add(photo);
            } else {
                replace(photo);
            }
        } else {
            ToastUtil.showToast(mActivity, ResIdsH.photo_not_found);
        }
    }

    private void showAlbum() {
        // Opening animates the list's bottom margin from the grid's height down to 0; for a 600 px
        // grid it goes 600 → 0 over 100 ms. Closing runs the same range in reverse.
        showAlbumAnimator.setIntValues(rvPhoto.getHeight(), 0);
        showAlbumAnimator.start();
        tvAlbumName.setSelected(true);
    }

    private void hideAlbum() {
        hideAlbumAnimator.setIntValues(0, rvPhoto.getHeight());
        hideAlbumAnimator.start();
        tvAlbumName.setSelected(false);
    }

    public void showAlbum(Album album) {
        // The list is closed every time. Tapping the album that is already shown closes the list
        // without loading it again.
        hideAlbum();
        if (currentAlbum == album) {
            return;
        }
        currentAlbum = album;
        loadAlbumPhoto();
        // The grid scrolls back to the top so the new album starts at its first photo.
        rvPhoto.scrollToPosition(0);
    }

    private void loadAlbumPhoto() {
        // The album is captured now so the UI-thread step can find out whether the user moved to
        // another album while the query ran.
        final Album album = currentAlbum;
        ExecutorPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // bucket id -100 stands for the album of all photos, which is already loaded
                final List<Photo> photos = album != null && album.getBucketId() != -100
                        ? EditorManager.getInstance().getMediaLoader().getAlbumPhotos(album) : null;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The result is skipped when the selection changed since the load started.
                        if (album == null || currentAlbum != album) {
                            return;
                        }
                        albumPhotos = photos;
                        tvAlbumName.setText(album.getBucketDisplayName());
                        photoAdapter.setPhotos(album.getBucketId() == -100 ? allPhotos : albumPhotos);
                    }
                });
            }
        });
    }

    private void showLongPressTip(boolean show) {
        // The global setting comes first: when long-press tips are turned off, the tip stays
        // hidden even if show is true.
        boolean showTip = AppSettings.getInstance().isShowLongPressPhotoTips();
        if (!showTip) {
            tvLongPressTip.setVisibility(View.GONE);
        } else {
            tvLongPressTip.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void add(Photo photo) {
        // Taps are ignored while the collage is still loading a photo. delete and replace use the
        // same check.
        if (collageView.isLoadingPhoto()) {
            return;
        }
        // The selection is capped at 18. When 18 photos are already selected, a toast with the
        // limit is shown and nothing is added.
        if (mActivity.getSelectPhotos().size() >= 18) {
            ToastUtil.showToast(mActivity, String.format(mActivity.getString(ResIdsH.select_max_count), 18));
            return;
        }
        if (EditorUtils.isValidPhoto(mActivity, photo)) {
            collageView.addPhoto(new CollagePhoto(mActivity, photo));
            photoAdapter.refreshSelection();
        }
    }

    public void delete(Photo photo) {
        if (collageView.isLoadingPhoto()) {
            return;
        }
        // The collage keeps at least one photo, so removing the last one is refused with a toast.
        if (mActivity.getSelectPhotos().size() == 1) {
            ToastUtil.showToast(mActivity, mActivity.getString(ResIdsH.select_min_count));
            return;
        }
        if (EditorUtils.isValidPhoto(mActivity, photo)) {
            collageView.deletePhoto(new CollagePhoto(mActivity, photo));
            photoAdapter.refreshSelection();
        }
    }

    /**
     * Counts matches using equals, so a selection of [A, B, A] gives 2 for A. The same photo can
     * be in the collage more than once.
     */
    private int getPhotoSize(Photo photo) {
        List<Photo> photos = mActivity.getSelectPhotos();
        int size = 0;
        for (Photo selectPhoto : photos) {
            if (selectPhoto.equals(photo)) {
                size++;
            }
        }
        return size;
    }

    public void replace(Photo photo) {
        if (collageView.isLoadingPhoto()) {
            return;
        }
        // With no area selected, the toast is shown and nothing is replaced.
        if (collageView.getCurrentArea() == null) {
            ToastUtil.showToast(mActivity, ResIdsH.select_area_first);
            return;
        }
        if (EditorUtils.isValidPhoto(mActivity, photo)) {
            collageView.replacePhoto(new CollagePhoto(mActivity, photo));
            photoAdapter.refreshSelection();
        }
    }

    @Override
    public void show() {
        // Swapping cells in the collage is turned off while this menu is open. Badges are
        // refreshed because the selection may have changed elsewhere.
        collageView.setSwapEnabled(false);
        collageView.invalidate();
        photoAdapter.refreshSelection();
        if (photoAdapter.getSelectMode() == 0) {
            // Only add mode asks the collage view to switch to its layout for adding photos.
            collageView.setAddCurrentLayout();
        }
    }

    public void setOpenType(int openType) {
        // The open type is stored as the adapter's select mode, and that mode decides between add
        // and replace everywhere in this class.
        photoAdapter.setSelectMode(openType);
    }
}
