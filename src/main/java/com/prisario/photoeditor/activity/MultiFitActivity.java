/*
 * Turns the intent's MultiFitParams photos into MultiFitPhoto pages, finishing at once when there
 * are none. One BackgroundConfig is shared by the adapter and all menus. The bottom navigation
 * opens menus that are created lazily and shown through MenuSwitcher, and the refresh methods
 * notify the adapter after a menu changes the config. Picker and shop results are routed to the
 * fit menu. Saving checks free storage, starts a PhotoSaveTask on a copy of the pages, and opens
 * the share screen directly or through the params' delegate.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.prisario.photoeditor.adapter.MultiFitAdapter;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.MultiFitPhoto;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.fragment.CollageFrameFragment;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.params.MultiFitParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.PhotoSaveTask;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.ui.base.MenuCallback;
import com.prisario.photoeditor.ui.base.MenuSwitcher;
import com.prisario.photoeditor.ui.base.MenuView;
import com.prisario.photoeditor.ui.multifit.MultiFitAddMenu;
import com.prisario.photoeditor.ui.multifit.MultiFitFilterMenu;
import com.prisario.photoeditor.ui.multifit.MultiFitFitMenu;
import com.welmerix.common.view.navigation.NavigationLayout;
import com.widget.library.ScreenUtil;
import com.widget.library.ThrottleGate;
import com.widget.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import app.filter.FilterTransformation;
import app.editor.EditorUtils;
import bus.AppBus;
import app.res2.ResId;
import callback.ExitListener;
import filter.AdjustFilter;
import media.Statistics;
import navigation.NavigationClickListener;
import photoeditor.background.BackgroundConfig;
import res.Layouts;
import res.Strings;
import res.ViewIds;
import util.StorageUtils;

/**
 * The multi-fit screen: each picked photo (up to 9) fitted in a square page on one shared
 * background, with border, shadow, size, frame, filters and glitch set for all pages at once;
 * saving writes every page as a picture of its own.
 */
public class MultiFitActivity extends BaseEditorActivity implements View.OnClickListener, NavigationClickListener {
    public MultiFitParams multiFitParams;
    /**
     * The single config that pages, save task and menus all read, so a change made through one
     * menu shows on every page.
     */
    public BackgroundConfig configure;
    public final List<MultiFitPhoto> photos = new ArrayList<>();
    /** Pictures picked for the blurred background, the latest first. */
    public final ArrayList<String> backgroundBlurPictures = new ArrayList<>();
    public RecyclerView recyclerView;
    /**
     * Null until the recycler view's first layout pass has run, since it is created in a posted
     * runnable.
     */
    public MultiFitAdapter adapter;
    public NavigationLayout navigationLayout;
    public MenuSwitcher menuManager;
    public MultiFitAddMenu addMenu;
    public MultiFitFitMenu fitMenu;
    public MultiFitFilterMenu filterMenu;

    public static void openActivity(Activity activity, int requestCode, MultiFitParams params) {
        Intent intent = new Intent(activity, MultiFitActivity.class);
        intent.putExtra(MultiFitParams.TAG, params);
        activity.startActivityForResult(intent, requestCode);
        // Both animation ids are 0, so the screen opens without a transition.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayoutId() {
        return Layouts.activity_multi_fit;
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        multiFitParams = getIntent().getParcelableExtra(MultiFitParams.TAG);
        // A missing or empty photo list ends the screen, and the return skips all view setup.
        if (multiFitParams == null || multiFitParams.getPhotos() == null || multiFitParams.getPhotos().isEmpty()) {
            finish();
            return;
        }
        // Each entry is cast to Photo and wrapped in a MultiFitPhoto, keeping the given order.
        for (Object photo : multiFitParams.getPhotos()) {
            photos.add(new MultiFitPhoto((Photo) photo));
        }
        // The background config is built with the screen width.
        configure = new BackgroundConfig(this, ScreenUtil.getScreenWidth(this));
        findViewById(ViewIds.fragmentBack).setOnClickListener(this);
        findViewById(ViewIds.textSave).setOnClickListener(this);
        navigationLayout = findViewById(ViewIds.bottomNavigationLayout);
        navigationLayout.setOnNavigationClickListener(this);
        // The bottom items come from the fit config's menu items; their tags are the ids
        // onNavigationClick reads.
        EditorUtils.initNavigationFit(this, navigationLayout, EditorManager.getInstance().getFitConfig().getMenuItems());
        menuManager = new MenuSwitcher(this, new MenuCallback() {
            @Override
            public void onMenuShown(MenuView menu) {
            }

            @Override
            public void onMenuHidden(MenuView menu) {
            }
        });
        recyclerView = findViewById(ViewIds.multiFitRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Snapping stops scrolling on one whole page at a time.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        // The pages are squares as large as the space allows, so they are made once it is laid out.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // The page side is the smaller of the list's two sides, for example 900 for a 1080
                // x 900 list, so every square fits.
                adapter = new MultiFitAdapter(MultiFitActivity.this, configure,
                        Math.min(recyclerView.getWidth(), recyclerView.getHeight()));
                adapter.setPhotos(photos);
                recyclerView.setAdapter(adapter);
            }
        });
    }

    /**
     * A new list in page order on each call; changing it does not change the pages.
     */
    public List<Photo> getSelectPhotos() {
        List<Photo> list = new ArrayList<>();
        for (MultiFitPhoto photo : photos) {
            list.add(photo.getPhoto());
        }
        return list;
    }

    /** A photo added from the add menu gets the filters that the others have. */
    public void addPhoto(Photo photo) {
        MultiFitPhoto multiFitPhoto = new MultiFitPhoto(photo);
        // The transformation is built from the current config at the time of adding.
        multiFitPhoto.transformation = createTransformation();
        photos.add(multiFitPhoto);
        // Inserted at the last index, then scrolled to, so the new page is the one in view.
        adapter.notifyItemInserted(photos.size() - 1);
        recyclerView.scrollToPosition(photos.size() - 1);
    }

    public void deletePhoto(Photo photo) {
        for (int i = 0; i < photos.size(); i++) {
            // Removes only the first page whose photo is equal; a photo not in the list changes
            // nothing.
            if (photos.get(i).getPhoto().equals(photo)) {
                photos.remove(i);
                adapter.notifyItemRemoved(i);
                return;
            }
        }
    }

    /**
     * The live list itself is returned, so callers see and can change the same entries.
     */
    public List<String> getBackgroundBlurPictures() {
        return backgroundBlurPictures;
    }

    public FrameBean.Frame getCurrentFrame() {
        return configure.getFrame();
    }

    public void setFrame(FrameBean.Frame frame) {
        // Stored on the shared config first, so the adapter reads the new frame when it is
        // notified.
        configure.setFrame(frame);
        adapter.notifyFrameChanged();
    }

    public void hideMenu() {
        menuManager.hideCurrentMenu();
    }

    public void refreshBackground() {
        adapter.notifyBackgroundChanged();
    }

    /** The filter, adjustments and glitch of the config go to every photo, then the pages reload. */
    public void refreshBitmap() {
        for (MultiFitPhoto photo : photos) {
            // Each photo gets its own transformation built from the current config.
            photo.transformation = createTransformation();
        }
        adapter.notifyBitmapChanged();
    }

    public void refreshBorder() {
        adapter.notifyBorderChanged();
    }

    public void refreshScale() {
        adapter.notifyScaleChanged();
    }

    public void refreshShadow() {
        adapter.notifyShadowChanged();
    }

    /**
     * The GPU filters of the config that change a photo, in the order filter, adjustments, glitch:
     * the "no filter" and first glitch entries and neutral adjustments are left out.
     */
    public BitmapTransformation createTransformation() {
        return new FilterTransformation(this, FilterTransformation.activeFilters(configure.getPendingItem(),
                (AdjustFilter) configure.getCallback(), configure.getLoadingCallback()), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These results are used only by the fit menu, so they are dropped when it has never been
        // opened or the activity is gone.
        if (isDestroyed() || fitMenu == null) {
            return;
        }
        // 34 the shop, 39 a background group's download; 51 and 52 a picture for the blurred
        // background (52, picked from the image tab, starts unblurred).
        if (requestCode == 34 || requestCode == 39) {
            fitMenu.refreshImageData();
            if (data != null && data.getStringExtra("key_use_group") != null) {
                fitMenu.openGroup(data.getStringExtra("key_use_group"));
            }
        } else if ((requestCode == 51 || requestCode == 52) && resultCode == Activity.RESULT_OK && data != null) {
            Photo photo = data.getParcelableExtra("key_selected_photo");
            if (photo != null) {
                // Remove then insert at the front moves a repeated pick to the top without a
                // duplicate: picking b in [a, b, c] gives [b, a, c].
                backgroundBlurPictures.remove(photo.getData());
                backgroundBlurPictures.add(0, photo.getData());
                fitMenu.onImageBlurPickBack(photo.getData(), requestCode == 52);
            }
        }
    }

    @Override
    public void onCameraResult(Photo photo) {
        // Camera results go to the add menu only if it has been opened.
        if (addMenu != null) {
            addMenu.onCameraResult(photo);
        }
    }

    @Override
    public void onDestroy() {
        if (addMenu != null) {
            // Pairs with the registration made when the add menu is created.
            Statistics.getInstance().unregister(addMenu);
        }
        AppBus.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The frame screen first, then an open menu (and the panel open in it), then the exit
        // question.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(ResId.fragment_container);
        if (fragment != null) {
            if (!fragment.onBack()) {
                removeFragment(fragment);
            }
            return;
        }
        if (menuManager != null && menuManager.handleBackPressed()) {
            return;
        }
        showExitDialog(false, new ExitListener() {
            @Override
            public void onExit() {
                // Calls the base class's handling directly, past this override, so the exit dialog
                // is not shown again.
                MultiFitActivity.super.onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Taps that ThrottleGate.allow() rejects are ignored, so repeated taps do not act twice.
        if (!ThrottleGate.allow()) return;
        int id = view.getId();
        if (id == ViewIds.fragmentBack) {
            onBackPressed();
        } else if (id == ViewIds.textSave) {
            savePhotos();
        }
    }

    @Override
    public void onNavigationClick(int index) {
        if (!ThrottleGate.allow()) return;
        // Each item's tag is its action: 0 fit (background, border, shadow, size), 1 frame, 2 add,
        // 100..105 the filter menu on its filter, adjust or glitch tab.
        int id = (int) navigationLayout.getChildAt(index).getTag();
        if (id == 0) {
            // Menus are created once and reused, so each keeps its state between openings.
            if (fitMenu == null) {
                fitMenu = new MultiFitFitMenu(this, configure);
            }
            menuManager.switchMenu(fitMenu);
        } else if (id == 1) {
            // Any open menu is hidden before the frame fragment covers the screen.
            menuManager.hideCurrentMenu();
            startFragment(new CollageFrameFragment());
        } else if (id == 2) {
            if (addMenu == null) {
                addMenu = new MultiFitAddMenu(this);
                // The photo list reloads when the device's photos change (a photo taken or saved).
                Statistics.getInstance().register(addMenu);
            }
            menuManager.switchMenu(addMenu);
        } else if (id >= 100 && id <= 105) {
            if (filterMenu == null) {
                filterMenu = new MultiFitFilterMenu(this, configure);
            }
            // The tab is chosen before the menu is switched in, so it opens on the tapped tab.
            filterMenu.open(id);
            menuManager.switchMenu(filterMenu);
        }
    }

    /** Every page is saved as a picture of its own by the save pipeline, then the share screen opens. */
    public void savePhotos() {
        // Saving is refused with a toast when the reported free storage is not above 50000000.
        if (StorageUtils.getAvailableSize() <= 50000000) {
            ToastUtil.showToast(this, Strings.insufficientStorage);
            return;
        }
        menuManager.hideCurrentMenu();
        // The save task gets its own copy of the page list, so adding or deleting pages afterwards
        // does not change what is saved.
        PhotoSaveTask saveTask = new PhotoSaveTask(new ArrayList<>(photos), null, configure);
        saveTask.setSaveListener(multiFitParams.getSaveListener());
        // The save runs in SaveManager, and the share screen opens without waiting for it to
        // finish.
        SaveManager.getInstance().start(saveTask);
        IGoShareDelegate shareDelegate = multiFitParams.getShareDelegate();
        Runnable goShare = new Runnable() {
            @Override
            public void run() {
                ShareActivity.openActivity(MultiFitActivity.this, new ShareParams().setGoHomeDelegate(multiFitParams.getHomeDelegate()));
            }
        };
        if (shareDelegate != null) {
            // With a delegate, it decides when goShare runs; without one, the share screen opens
            // at once.
            shareDelegate.goShare(this, goShare);
        } else {
            goShare.run();
        }
    }
}
