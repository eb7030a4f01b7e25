/*
 * Shows device albums and a four-column photo grid, and puts a tapped photo into the template view
 * group, adding it in select mode 2 and replacing with it in any other mode. Album and photo lists
 * load on the IO executor and are applied on the UI thread, where a result is dropped if
 * currentAlbum has changed since the load began. The album list slides in and out by animating its
 * bottom margin, and the album name view's selected state records whether the list is open.
 * initView wires everything and starts the first load through onDataChange; camera, gallery and
 * long-press preview results come back through public methods.
 */
package com.prisario.photoeditor.ui.template;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import media.ImageTypes;
import core.DataChangeListener;

import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.adapter.AlbumAdapter;
import com.prisario.photoeditor.adapter.GalleryAdapter;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.TemplatePhoto;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.ui.base.MenuView;
import com.prisario.photoeditor.view.template.TemplateViewGroup;
import com.widget.library.ScreenUtil;
import com.widget.library.SimpleAnimatorListener;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.recycler.FastScrollView;

import decoration.DividerDecoration;

import java.util.List;

import app.editor.AlbumNavigator;
import app.editor.AppSettings;
import app.editor.EditorUtils;
import app.concurrent.ExecutorPools;

import res.StringIds;
import res.ViewIds;
import res.LayoutIds;

import app.image.ImageUtil;
import com.widget.library.ToastUtil;

public class TemplateAddMenu extends MenuView implements DataChangeListener, View.OnClickListener {

    private TemplateActivity mActivity;
    private TemplateViewGroup mTemplateViewGroup;

    private AppCompatTextView tvAlbumName;
    private RecyclerView rvAlbum;
    private RecyclerView rvPhoto;
    private TextView tvLongPressTip;

    /**
     * Assigned only by the background loads below; before the first load finishes they are null.
     */
    private List<Album> allAlbums;
    private List<Photo> allPhotos;
    private List<Photo> albumPhotos;

    /**
     * Album whose photos the grid shows; the load callbacks compare against it to discard stale
     * results.
     */
    private Album currentAlbum;
    private AlbumAdapter albumAdapter;
    private GalleryAdapter photoAdapter;

    private ValueAnimator showAlbumAnimator;
    private ValueAnimator hideAlbumAnimator;
    private FrameLayout.LayoutParams layoutParams;

    public TemplateAddMenu(TemplateActivity activity, TemplateViewGroup mTemplateViewGroup) {
        super(activity);
        this.mActivity = activity;
        this.mTemplateViewGroup = mTemplateViewGroup;
        initView();
    }

    private void showAlbum() {
        // Animates the album list's bottom margin from the photo grid's current height down to 0.
        showAlbumAnimator.setIntValues(rvPhoto.getHeight(), 0);
        showAlbumAnimator.start();
        // The selected state marks the album list as open; onClick reads it to decide which way to
        // toggle.
        tvAlbumName.setSelected(true);
    }

    public void showAlbum(Album album) {
        // The list is closed even when the same album is picked again, which then returns without
        // reloading.
        hideAlbum();
        if (currentAlbum == album) {
            return;
        }
        currentAlbum = album;
        loadAlbumPhoto();
        // A newly picked album starts at the top of the grid.
        rvPhoto.scrollToPosition(0);
    }

    /**
     * Counts how many times p appears in the activity's selected photos, matched by equals; a
     * photo picked twice gives 2, an unpicked one 0.
     */
    private int getPhotoSize(Photo p) {
        int count = 0;
        List<Photo> selectPhotos = mActivity.getSelectPhotos();
        for (Photo selectPhoto : selectPhotos) {
            if (selectPhoto.equals(p)) {
                ++count;
            }
        }
        return count;
    }

    private void hideAlbum() {
        hideAlbumAnimator.setIntValues(0, rvPhoto.getHeight());
        hideAlbumAnimator.start();
        tvAlbumName.setSelected(false);
    }

    private void loadAlbumPhoto() {
        // Captured so the background load and the stale check both use the album that was current
        // when the load started.
        final Album album = currentAlbum;
        ExecutorPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Bucket -100 is not queried; its grid shows allPhotos instead.
                final List<Photo> photos = album != null && album.getBucketId() != -100L
                        ? EditorManager.getInstance().getPhotoManager().getAlbumPhotos(album) : null;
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

    private void showLongPressTip(boolean show) {
        // The app setting overrides the request, keeping the tip gone whenever the setting is off.
        if (!AppSettings.getInstance().isShowLongPressPhotoTips()) {
            tvLongPressTip.setVisibility(View.GONE);
            return;
        }
        tvLongPressTip.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void add(Photo photo) {
        // Only photos that pass isValidPhoto are wrapped and added; the grid's selection is
        // refreshed afterwards.
        if (EditorUtils.isValidPhoto(mActivity, photo)) {
            mTemplateViewGroup.addPhoto(new TemplatePhoto(mActivity, photo));
            photoAdapter.refreshSelection();
        }
    }

    @Override
    public int getHeight() {
        // Forty percent of the screen height, e.g. a 2000 px screen gives 800.
        return (int) (ScreenUtil.getScreenHeight(mActivity) * 0.4f);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.menu_template_add;
    }

    @Override
    public void hide() {

    }

    public void initView() {
        view.findViewById(ViewIds.album_toggle).setOnClickListener(this);
        view.findViewById(ViewIds.back).setOnClickListener(this);
        tvAlbumName = (AppCompatTextView) view.findViewById(ViewIds.album_name);
        rvAlbum = (RecyclerView) view.findViewById(ViewIds.album_recycler);
        LinearLayoutManager albumManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        rvAlbum.setLayoutManager(albumManager);
        rvAlbum.addItemDecoration(new DividerDecoration(DensityUtil.dp2px(mActivity, 1.0f), 0x33CCCCCC, false));
        albumAdapter = new AlbumAdapter(mActivity, new AlbumAdapter.OnAlbumListener() {
            @Override
            public int getSelectedCount() {
                // Reports the total number of loaded photos.
                return allPhotos.size();
            }

            @Override
            public void onAlbumClick(int pos, Album album) {
                // Bucket -101 opens the camera and -102 the gallery, after which the list closes;
                // any other album goes through showAlbum, which closes the list itself, hence the
                // early return.
                if (album.getBucketId() == -101L) {
                    AlbumNavigator.openCamera(mActivity);
                } else if (album.getBucketId() == -102L) {
                    AlbumNavigator.openGallery(mActivity);
                } else {
                    showAlbum(album);
                    return;
                }
                hideAlbum();
            }

            @Override
            public Photo getCurrentPhoto() {
                return allPhotos.get(0);
            }
        });
        rvAlbum.setAdapter(albumAdapter);

        rvPhoto = (RecyclerView) view.findViewById(ViewIds.photo_recycler);
        rvPhoto.setHasFixedSize(true);
        // A fixed size and no item animator keep the grid from resizing to content or animating
        // changes when its photos are swapped.
        rvPhoto.setItemAnimator(null);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 4, RecyclerView.VERTICAL, false);
        rvPhoto.setLayoutManager(gridLayoutManager);
        photoAdapter = new GalleryAdapter(mActivity, new GalleryAdapter.GalleryActionListener() {
            @Override
            public void onPhotoClicked(int pos, Photo selectedPhoto) {
                if (selectedPhoto != null) {
                    // Null taps are ignored; mode 2 adds the photo, any other mode replaces with
                    // it.
                    if (photoAdapter.getSelectMode() == 2) {
                        TemplateAddMenu.this.add(selectedPhoto);
                    } else {
                        TemplateAddMenu.this.replace(selectedPhoto);
                    }
                }
            }

            @Override
            public int getSelectCount(Photo p) {
                return getPhotoSize(p);
            }

            @Override
            public void onPhotoRemoved(int pos, Photo removedPhoto) {

            }

            @Override
            public void onPhotoLongClicked(Photo longClickPhoto) {
                mActivity.showPhotoPreview(longClickPhoto);
                showLongPressTip(false);
            }
        });
        rvPhoto.setAdapter(photoAdapter);
        FastScrollView fastScrollView = (FastScrollView) view.findViewById(ViewIds.fast_scroll_view);
        fastScrollView.setRecyclerView(rvPhoto);
        // The same params object is changed by AlbumSlideListener on every animation frame.
        layoutParams = (FrameLayout.LayoutParams) rvAlbum.getLayoutParams();
        AlbumSlideListener listener = new AlbumSlideListener();
        // Created without values; showAlbum and hideAlbum set them from the grid's current height
        // before each start, and both animators share one update listener.
        showAlbumAnimator = ValueAnimator.ofInt();
        showAlbumAnimator.setDuration(100);
        showAlbumAnimator.addUpdateListener(listener);
        showAlbumAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The list becomes visible when the show animation starts and is removed only when
                // the hide animation ends, so it stays on screen while sliding.
                rvAlbum.setVisibility(View.VISIBLE);
                showLongPressTip(false);
            }
        });
        hideAlbumAnimator = ValueAnimator.ofInt();
        hideAlbumAnimator.setDuration(100);
        hideAlbumAnimator.addUpdateListener(listener);
        hideAlbumAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rvAlbum.setVisibility(View.GONE);
                showLongPressTip(true);
            }
        });
        // Must be assigned before the showLongPressTip call below.
        tvLongPressTip = (TextView) view.findViewById(ViewIds.long_press_tip);
        showLongPressTip(true);
        // The camera entry is set before the first load fills the grid.
        onImagePermissionChanged();
        onDataChange();
    }

    public void onCameraResult(Photo photo) {
        // Same dispatch by select mode as a tap in the grid.
        if (photoAdapter.getSelectMode() == 2) {
            add(photo);
        } else {
            replace(photo);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.album_toggle) {
            if (tvAlbumName.isSelected()) {
                hideAlbum();
            } else {
                showAlbum();
            }
        } else if (id == ViewIds.back) {
            mActivity.onBackPressed();
        }
    }

    @Override
    public void onDataChange() {
        // The album picked when the load starts; it is kept only if it still exists, otherwise the
        // first album is used, or none when there are no albums.
        final Album selected = currentAlbum;
        ExecutorPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                allPhotos = EditorManager.getInstance().getPhotoManager().getAllPhotos();
                allAlbums = EditorManager.getInstance().getPhotoManager().getAlbums();
                Album album = selected;
                if (album != null && !allAlbums.contains(album)) {
                    album = null;
                }
                if (album == null && allAlbums.size() > 0) {
                    album = allAlbums.get(0);
                }
                final List<Photo> photos = album != null && album.getBucketId() != -100L
                        ? EditorManager.getInstance().getPhotoManager().getAlbumPhotos(album) : null;
                final Album newAlbum = album;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The album list is refreshed even when the rest of the result is dropped.
                        albumAdapter.setAlbums(allAlbums);
                        // An album picked while this load ran keeps its own pending load.
                        if (currentAlbum != selected) {
                            return;
                        }
                        currentAlbum = newAlbum;
                        albumPhotos = photos;
                        // With no album the name is blank and the grid gets null.
                        tvAlbumName.setText(newAlbum == null ? "" : newAlbum.getBucketDisplayName());
                        photoAdapter.setPhotos(newAlbum == null ? null : (newAlbum.getBucketId() == -100L ? allPhotos : albumPhotos));
                    }
                });

            }
        });
    }

    public void onGoogleGalleryResult(final String originUri) {
        // The returned uri is matched against all loaded photos; no match shows a not-found toast
        // instead.
        Photo photo = ImageTypes.findPhotoByUri(allPhotos, originUri);
        if (null != photo) {
            if (photoAdapter.getSelectMode() == 2) {
                add(photo);
            } else {
                replace(photo);
            }
        } else {
            ToastUtil.showToast(mActivity, StringIds.photo_not_found);
        }
    }

    public void onImagePermissionChanged() {
        photoAdapter.setShowCameraItem(ImageUtil.canShowCameraItem(mActivity, 1));
    }

    public void replace(Photo photo) {
        if (EditorUtils.isValidPhoto(mActivity, photo)) {
            // Same as add, but the new photo replaces one in the group.
            mTemplateViewGroup.replacePhoto(new TemplatePhoto(mActivity, photo));
            photoAdapter.refreshSelection();
        }
    }

    public void setOpenType(int openType) {
        // The open type is used directly as the grid's select mode, so 2 means add.
        photoAdapter.setSelectMode(openType);
    }

    @Override
    public void show() {
        photoAdapter.refreshSelection();
        if (photoAdapter.getSelectMode() == 2) {
            mTemplateViewGroup.setAddCurrentTemplateView();
        }
    }

    /**
     * Applies each animated value as the album list's bottom margin; setLayoutParams makes the
     * changed margin take effect in layout.
     */
    public class AlbumSlideListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            layoutParams.bottomMargin = (int) animation.getAnimatedValue();
            rvAlbum.setLayoutParams(layoutParams);
        }
    }

}
