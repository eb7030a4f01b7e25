/*
 * Lets the user arrange the photos passed in through StitchParams into one stitched image, edit
 * single photos, and save and share the result. bindView reads the parameters, wraps each Photo in
 * a StitchPhoto for the StitchView and wires the listeners. Photo selection and the bottom
 * navigation pick which menu the MenuSwitcher shows. Its callback slides the action bar in or out
 * by animating its top margin. onActivityResult writes picker, crop and mosaic results back into
 * the view. savePhoto draws the view into a scaled bitmap, queues it with SaveManager and then
 * moves on to the share screen.
 */
package com.prisario.photoeditor.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.StitchPhoto;
import com.prisario.photoeditor.manager.BitmapProvider;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.params.StitchParams;
import com.prisario.photoeditor.manager.save.BitmapSaveTask;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.prisario.photoeditor.ui.base.MenuCallback;
import com.prisario.photoeditor.ui.base.MenuSwitcher;
import com.prisario.photoeditor.ui.base.MenuView;
import com.prisario.photoeditor.ui.stitch.StitchAddMenu;
import com.prisario.photoeditor.ui.stitch.StitchBorderMenu;
import com.prisario.photoeditor.ui.stitch.StitchFilterMenu;
import com.prisario.photoeditor.ui.stitch.StitchSingleEditMenu;
import com.prisario.photoeditor.view.stitch.PhotoSelectListener;
import com.prisario.photoeditor.view.stitch.StitchPreview;
import com.prisario.photoeditor.view.stitch.StitchView;
import com.widget.library.ThrottleGate;
import com.welmerix.common.view.navigation.NavigationLayout;
import com.welmerix.crop.CropConfig;

import bus.AppBus;
import bus.EventSubscribe;
import app.concurrent.ExecutorPools;
import core.DataChangeListener;
import media.ImageTypes;
import media.Statistics;
import callback.ExitListener;
import app.editor.AppSettings;
import app.editor.EditorUtils;
import event.CreateNewEvent;
import navigation.NavigationClickListener;
import res.Layouts;
import res.Strings;
import res.ViewIds;
import util.StorageUtils;

import java.util.ArrayList;
import java.util.List;
import com.widget.library.ListUtils;
import com.widget.library.ToastUtil;

/**
 * The activity is itself the root touch listener, the click listener for the bar buttons, the
 * navigation listener and the update listener for both action bar animators.
 */
public class StitchActivity extends BaseEditorActivity implements DataChangeListener, View.OnTouchListener, View.OnClickListener,
        NavigationClickListener, ValueAnimator.AnimatorUpdateListener {
    private FrameLayout mActionBar;
    private MenuSwitcher menuManager;
    private StitchAddMenu stitchAddMenu;
    private StitchFilterMenu stitchFilterMenu;
    private StitchBorderMenu stitchBorderMenu;
    private StitchSingleEditMenu stitchSingleEditMenu;
    /**
     * The one LayoutParams instance that onAnimationUpdate changes and reapplies, so its topMargin
     * always holds the bar's current offset.
     */
    private ConstraintLayout.LayoutParams mActionBarLayoutParams;
    /**
     * Both animators start with the values (0, 0) and get real values only right before each
     * start, from the bar's height at that moment.
     */
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    private View bottomBar;
    private NavigationLayout navigationLayout;

    /**
     * Read from the intent in bindView and used again in savePhoto for the save listener, the
     * share delegate and the home delegate.
     */
    private StitchParams stitchParams;

    private StitchView stitchView;
    private StitchPreview stitchPreview;
    private ImageView btnFullscreen;

    /**
     * isRegisterAppBus returns true, so this subscriber gets CreateNewEvent and closes the editor.
     */
    @EventSubscribe
    public void onCreateNew(CreateNewEvent event) {
        finish();
    }

    /**
     * Passing 0, 0 to overridePendingTransition turns off the enter and exit animations; the
     * result comes back to the caller under the given request code.
     */
    public static void openActivity(Activity activity, int code, StitchParams stitchParams) {
        Intent intent = new Intent(activity, StitchActivity.class);
        intent.putExtra(StitchParams.TAG, stitchParams);
        activity.startActivityForResult(intent, code);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * -1 is the value of Activity.RESULT_OK. The list follows the view's current order, with any
     * added or replaced photos included.
     */
    private void setBackData() {
        ArrayList<Photo> photos = getSelectPhotos();
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("key_selected_photo", photos);
        setResult(-1, intent);
    }

    @Override
    public void bindView(final View view, Bundle bundle) {
        // With no parameters or an empty photo list the activity finishes, and the return keeps
        // the rest of setup from running on a null list.
        stitchParams = getIntent().getParcelableExtra(StitchParams.TAG);
        if (stitchParams == null || ListUtils.isEmpty(stitchParams.getPhotos())) {
            finish();
            return;
        }

        final List<Photo> photos = stitchParams.getPhotos();

        // Routes touches on the root view to onTouch, where tapping outside a menu can close it.
        view.setOnTouchListener(this);

        mActionBar = findViewById(ViewIds.navigationBarLayout);
        findViewById(ViewIds.fragmentBack).setOnClickListener(this);
        findViewById(ViewIds.textSave).setOnClickListener(this);

        mActionBarLayoutParams = (ConstraintLayout.LayoutParams) mActionBar.getLayoutParams();
        showAnimator = ValueAnimator.ofInt(0, 0);
        hideAnimator = ValueAnimator.ofInt(0, 0);
        showAnimator.addUpdateListener(this);
        hideAnimator.addUpdateListener(this);
        bottomBar = findViewById(ViewIds.editorBottomBarLayout);


        navigationLayout = (NavigationLayout) findViewById(ViewIds.bottomNavigationLayout);
        navigationLayout.setOnNavigationClickListener(this);
        EditorUtils.initNavigationFit(this, navigationLayout, EditorManager.getInstance().getConfig().getNavigationConfig());

        stitchView = findViewById(ViewIds.stitchView);
        stitchPreview = findViewById(ViewIds.stitchPreview);
        btnFullscreen = findViewById(ViewIds.btnFullscreen);
        btnFullscreen.setOnClickListener(this);

        // Queued with post, so it runs after bindView returns; the orientation is set to 1 before
        // the photos are handed over.
        stitchView.post(new Runnable() {
            @Override
            public void run() {
                stitchView.setOrientation(1);
                List<StitchPhoto> list = new ArrayList<>();
                for (Photo photo : photos) {
                    StitchPhoto stitchPhoto = new StitchPhoto(StitchActivity.this, photo);
                    list.add(stitchPhoto);
                }
                stitchView.setPhotos(list);
            }
        });

        // A null selection closes the menu. While the filter menu is showing it stays up for the
        // new photo in place of the single edit menu, which is created the first time it is
        // needed.
        stitchView.setOperateListener(new PhotoSelectListener() {
            @Override
            public void onPhotoSelected(StitchPhoto stitchPhoto) {
                if (stitchPhoto == null) {
                    hideMenu();
                } else {
                    if (stitchSingleEditMenu == null) {
                        stitchSingleEditMenu = new StitchSingleEditMenu(StitchActivity.this, stitchView);
                    }
                    if (menuManager.isMenuShown(stitchFilterMenu)) {
                        menuManager.switchMenu(stitchFilterMenu);
                        return;
                    }
                    menuManager.switchMenu(stitchSingleEditMenu);
                }
            }
        });

        // Menus that hide the action bar bring it back when they close. Closing any menu also
        // clears the view's current photo.
        menuManager = new MenuSwitcher(this, new MenuCallback() {
            @Override
            public void onMenuShown(MenuView menu) {
                if (menu.isHideActionBar()) {
                    hideActionBar();
                } else {
                    showActionBar();
                }
            }

            @Override
            public void onMenuHidden(MenuView menu) {
                if (menu.isHideActionBar()) {
                    showActionBar();
                }
                stitchView.setCurrentPhotoNull();
            }
        });

        // Undone by unregister in onDestroy.
        Statistics.getInstance().register(this);
    }

    @Override
    public int getLayoutId() {
        return Layouts.activityStitch;
    }

    public ArrayList<Photo> getSelectPhotos() {
        ArrayList<Photo> list = new ArrayList<>();
        for (StitchPhoto stitchPhoto : stitchView.getPhotos()) {
            list.add(stitchPhoto.getPhoto());
        }
        return list;
    }

    public void hideActionBar() {
        // Skips the animation when the margin already equals minus the bar's height, which means
        // the bar is fully off the top edge.
        if (mActionBarLayoutParams.topMargin != -mActionBar.getHeight()) {
            hideAnimator.setIntValues(0, -mActionBar.getHeight());
            hideAnimator.start();
        }
    }

    public void hideMenu() {
        menuManager.hideCurrentMenu();
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    /**
     * Request codes: 49 adds a picked photo and shows the add menu again; 50 replaces the current
     * photo; 65 applies a crop path and config to the current photo; 66 applies a mosaic output
     * path. Crop results reload with (true, true), mosaic results with (false, false).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result can arrive after the activity is destroyed, and then the views must not be
        // touched.
        if (isDestroyed()) return;
        if (requestCode == 49 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Photo photo = data.getParcelableExtra("key_selected_photo");
                StitchPhoto stitchPhoto = new StitchPhoto(this, photo);
                stitchView.addPhoto(stitchPhoto);
                stitchAddMenu.show();
            }
        } else if (requestCode == 50 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Photo photo = data.getParcelableExtra("key_selected_photo");
                StitchPhoto stitchPhoto = new StitchPhoto(this, photo);
                stitchView.replacePhoto(stitchPhoto);
            }
        } else if (requestCode == 65 && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                String outputPath = data.getStringExtra("key_crop_path");
                CropConfig cropConfig = data.getParcelableExtra("key_crop_config");
                StitchPhoto stitchPhoto = stitchView.getCurrentPhoto();
                stitchPhoto.setRealPath(outputPath);
                stitchPhoto.setCropConfig(cropConfig);
                stitchView.loadPhoto(stitchPhoto, true, true);
            }
        } else if (requestCode == 66 && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                String path = data.getStringExtra("MOSAIC_PATH");
                StitchPhoto stitchPhoto = stitchView.getCurrentPhoto();
                stitchPhoto.setRealPath(path);
                stitchView.loadPhoto(stitchPhoto, false, false);
            }
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Each frame's value becomes the top margin; hiding a 120px bar runs it from 0 down to
        // -120.
        mActionBarLayoutParams.topMargin = (int) valueAnimator.getAnimatedValue();
        mActionBar.setLayoutParams(mActionBarLayoutParams);
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: first the fullscreen preview closes, then an open menu, and
        // only then the exit dialog.
        if (stitchPreview.getVisibility() == View.VISIBLE) {
            stitchPreview.setVisibility(View.GONE);
            btnFullscreen.setSelected(false);
            return;
        }

        if (menuManager.handleBackPressed()) {
            return;
        }

        showExitDialog(false, new ExitListener() {
            @Override
            public void onExit() {
                setBackData();
                // Calls the superclass's onBackPressed so this override is not entered again once
                // the exit is confirmed.
                StitchActivity.super.onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Calls that come too soon after an earlier one are dropped by ThrottleGate.
        if (!ThrottleGate.allow()) return;
        int id = view.getId();
        if (id == ViewIds.fragmentBack) {
            onBackPressed();
        } else if (id == ViewIds.textSave) {
            savePhoto();
        } else if (id == ViewIds.btnFullscreen) {
            // Switches the preview on and off. When shown it gets the current photos, orientation,
            // border color and border width, so it matches the editor.
            if (stitchPreview.getVisibility() == View.VISIBLE) {
                stitchPreview.setVisibility(View.GONE);
                btnFullscreen.setSelected(false);
            } else {
                stitchPreview.setVisibility(View.VISIBLE);
                btnFullscreen.setSelected(true);
                stitchPreview.show(stitchView.getPhotos(), stitchView.getOrientation(), stitchView.getBorderColor(), stitchView.getBorderWidth());
            }
        }
    }

    @Override
    public void onDataChange() {

    }

    @Override
    public void onDestroy() {
        Statistics.getInstance().unregister(this);
        AppBus.release();

        // Deleting the editor directories runs on the IO executor so the file work stays off the
        // main thread during destroy.
        ExecutorPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                EditorUtils.deleteEditorDirs();
            }
        });

        super.onDestroy();
    }

    @Override
    public void onNavigationClick(int index) {
        if (!ThrottleGate.allow()) return;

        // The navigation child's tag holds the action id; the cast needs an Integer tag.
        int id = (int) navigationLayout.getChildAt(index).getTag();

        // Ids 100 to 105 open the filter menu for that id; 0 swaps the orientation between 1 and
        // 0; 2 and 1 open the add menu and the border menu, each created on first use; 3 opens or
        // installs an external package.
        switch (id) {
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
                showFilterMenu(id);
                break;
            case 0:
                stitchView.setOrientation(stitchView.getOrientation() == 1 ? 0 : 1);
                break;
            case 2:
                if (stitchAddMenu == null) {
                    stitchAddMenu = new StitchAddMenu(this, stitchView);
                }
                menuManager.switchMenu(stitchAddMenu);
                break;
            case 1:
                if (stitchBorderMenu == null) {
                    stitchBorderMenu = new StitchBorderMenu(this, stitchView);
                }
                menuManager.switchMenu(stitchBorderMenu);
                break;
            case 3:
                EditorUtils.openOrInstallApp(this, "photo.editor.photofilter.photocollage");
                break;
        }
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Consumes only an ACTION_DOWN that closed a menu; every other touch passes through.
        return motionEvent.getAction() == MotionEvent.ACTION_DOWN && menuManager.handleBackPressed();
    }

    public void savePhoto() {
        // Saving needs more than 50000000 of available space as reported by StorageUtils;
        // otherwise a toast is shown and nothing is saved.
        if (StorageUtils.getAvailableSize() <= 50000000) {
            ToastUtil.showToast(this, Strings.insufficientStorage);
            return;
        }
        // Clears the selected photo before the view is drawn into the bitmap.
        stitchView.setCurrentPhotoNull();
        BitmapProvider bitmapProvider = new BitmapProvider() {
            @Override
            public Bitmap getBitmap() {
                // One side is fixed to the preview size and the other follows from the total photo
                // extent. Example with orientation 1, saveSize 1080, view width 540 and all photo
                // height 1500: scale 2.0, bitmap 1080x3000.
                int saveSize = AppSettings.getInstance().getPreviewSize();
                float scale;
                int bitmapW, bitmapH;
                if (stitchView.getOrientation() == 1) {
                    scale = (float) saveSize / stitchView.getWidth();
                    bitmapW = saveSize;
                    bitmapH = (int) (stitchView.getAllPhotoHeight() * scale);
                } else {
                    scale = (float) saveSize / stitchView.getHeight();
                    bitmapW = (int) (stitchView.getAllPhotoWidth() * scale);
                    bitmapH = saveSize;
                }
                Bitmap bitmap = Bitmap.createBitmap(bitmapW, bitmapH, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // White fills any area the photos don't cover. Scaling the canvas lets the view
                // draw in its own coordinates and still fill the larger bitmap.
                canvas.drawColor(Color.WHITE);
                canvas.scale(scale, scale);
                stitchView.draw(canvas);
                return bitmap;
            }
        };
        // Saves in the first format in ImageTypes.FORMATS; the listener from the parameters gets
        // the save callbacks.
        SaveTask saveTask = new BitmapSaveTask(bitmapProvider, null, ImageTypes.FORMATS[0]);
        saveTask.setSaveListener(stitchParams.getSaveListener());
        SaveManager.getInstance().start(saveTask);

        // The share screen opens right after the save task is queued, without waiting for it to
        // finish. A share delegate, if present, decides when goShareRunnable runs; without one it
        // runs at once.
        IGoShareDelegate shareDelegate = stitchParams.getShareDelegate();
        Runnable goShareRunnable = new Runnable() {
            @Override
            public void run() {
                ShareActivity.openActivity(StitchActivity.this, new ShareParams().setShareData(stitchParams.getHomeDelegate()));
            }
        };
        if (shareDelegate != null) {
            shareDelegate.goShare(this, goShareRunnable);
        } else {
            goShareRunnable.run();
        }
    }

    /**
     * The bar is made visible before it slides in, and the animation from minus its height to 0
     * runs only when the margin is not already 0.
     */
    public void showActionBar() {
        mActionBar.setVisibility(View.VISIBLE);
        if (mActionBarLayoutParams.topMargin != 0) {
            showAnimator.setIntValues(-mActionBar.getHeight(), 0);
            showAnimator.start();
        }
    }

    /**
     * The filter menu is told which filter id to show before it is switched in, and it is created
     * on first use.
     */
    public void showFilterMenu(int id) {
        if (stitchFilterMenu == null) {
            stitchFilterMenu = new StitchFilterMenu(this, stitchView);
        }
        stitchFilterMenu.open(id);
        menuManager.switchMenu(stitchFilterMenu);
    }

}
