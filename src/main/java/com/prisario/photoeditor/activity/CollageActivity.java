package com.prisario.photoeditor.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.fragment.CollageFrameFragment;
import com.prisario.photoeditor.manager.BitmapProvider;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.BitmapSaveTask;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.prisario.photoeditor.ui.base.MenuCallback;
import com.prisario.photoeditor.ui.base.MenuSwitcher;
import com.prisario.photoeditor.ui.base.MenuView;
import com.prisario.photoeditor.ui.collage.CollageAddMenu;
import com.prisario.photoeditor.ui.collage.CollageBgMenu;
import com.prisario.photoeditor.ui.collage.CollageDrawMenu;
import com.prisario.photoeditor.ui.collage.CollageFilterMenu;
import com.prisario.photoeditor.ui.collage.CollageGuideView;
import com.prisario.photoeditor.ui.collage.CollageLayoutMenu;
import com.prisario.photoeditor.ui.collage.CollageOverlayMenu;
import com.prisario.photoeditor.ui.collage.CollageSingleEditMenu;
import com.prisario.photoeditor.ui.collage.CollageSingleRotateMenu;
import com.prisario.photoeditor.ui.sticker.StickerFunctionView;
import com.prisario.photoeditor.ui.sticker.StickerMenuView;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.collage.CollageBgView;
import com.prisario.photoeditor.view.collage.CollageFrameView;
import com.prisario.photoeditor.view.collage.CollageGuideLineView;
import com.prisario.photoeditor.view.collage.CollageParentView;
import com.prisario.photoeditor.view.collage.CollageScale;
import com.prisario.photoeditor.view.collage.CollageSpaceView;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.photoeditor.view.collage.template.Template;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.widget.library.InputMethodUtil;
import com.widget.library.ScreenUtil;
import com.widget.library.ThrottleGate;
import com.lantavel.common.SoftKeyBoardListener;
import com.welmerix.common.view.navigation.NavigationLayout;
import com.welmerix.crop.CropConfig;
import com.welmerix.draw.DrawStackManager;
import com.welmerix.draw.DrawView;

import res.R;

import media.ImageTypes;
import media.MediaDataListener;
import media.Statistics;

import event.CreateNewEvent;
import app.event.FontUpdateEvent;
import event.ImagePermissionEvent;
import event.StickerEvent;
import photoeditor.event.StickerUpdateEvent;

import util.StorageUtils;
import util.TabLayoutHelper;

import bus.EventSubscribe;

import bus.AppBus;
import api.DownloadListener;

import bus.EventBus;

import app.editor.AlbumNavigator;
import app.editor.AppSettings;
import app.editor.EditorUtils;
import app.editor.ImageLoader;

import app.database.FontDao;
import app.concurrent.ExecutorPools;
import app.sticker.StickerItem;

import photo.text.BitmapSticker;
import photo.text.LocalStickerLoader;
import photo.text.StickerOperationListener;
import photo.text.TextSticker;

import callback.ExitListener;

import navigation.NavigationClickListener;

import cache.CacheStrategy;
import transition.Transition;

import java.util.ArrayList;
import java.util.List;
import com.widget.library.ToastUtil;

public class CollageActivity extends BaseEditorActivity
        implements MediaDataListener, View.OnTouchListener, View.OnClickListener, NavigationClickListener,
        ColorPickerView.ColorPickerListener, ValueAnimator.AnimatorUpdateListener, DownloadListener {
    private ArrayList<String> mBackgroundBlurPictures;
    private CollageParams collageParams;
    private CollageView collageView;
    private View rootView;
    private CollageBgMenu collageBgMenu;
    private CollageBgView collageBgView;
    public com.prisario.photoeditor.view.collage.CollageFrameView collageFrameView;
    private HorizontalScrollView navigationBar;

    private View adBannerView;
    private View bottomBar;
    private CollageParentView collageParentView;

    private NavigationLayout navigationLayout;
    private CollageLayoutMenu collageLayoutMenu;
    private CollageGuideLineView collageGuideLineView;

    private ColorPickerView colorPickerView;

    private StickerView mStickerView;

    private View mEditTextLayout;
    private AppCompatEditText mEditText;
    private ImageView mEditOkBtn;

    private CollageSingleEditMenu collageSingleEditMenu;
    private com.prisario.photoeditor.view.collage.CollageSpaceView collageSpace;

    private LinearLayout mActionBar;
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    private LinearLayout.LayoutParams mActionBarLayoutParams;

    private MenuSwitcher menuManager;

    private RatioEntity currentRatio;
    private CollageAddMenu collageAddMenu;

    private FontEntity fontEntity;
    private CollageGuideView collageGuideView;
    private FrameBean.Frame frame;
    private StickerFunctionView stickerFunctionView;
    private StickerTextMenuView stickerTextMenuView;
    private StickerMenuView stickerMenuView;
    private String mUseGroupName;
    private int mResourceType;
    private DrawView drawView;
    private CollageDrawMenu collageDrawMenu;
    private CollageSingleRotateMenu collageSingleRotateMenu;
    private CollageFilterMenu collageFilterMenu;
    private CollageOverlayMenu overlayMenu;

    public static void openActivity(Activity activity, int requestCode, CollageParams params) {
        Intent intent = new Intent(activity, CollageActivity.class);
        intent.putExtra(CollageParams.PARAMS_KEY, params);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    private void setBackData() {
        ArrayList<Photo> selectList = getSelectPhotos();
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("key_selected_photo", selectList);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_edit;
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        collageParams = getIntent().getParcelableExtra(CollageParams.PARAMS_KEY);
        if (collageParams == null) {
            finish();
            return;
        }
        fontEntity = collageParams.getFontEntity();
        mResourceType = collageParams.getResourceType();
        mUseGroupName = collageParams.getUseGroupName();
        frame = collageParams.getFrame();
        view.setOnTouchListener(this);
        rootView = findViewById(R.id.layout_root);
        mActionBar = (LinearLayout) findViewById(R.id.layout_action_bar);
        findViewById(R.id.iv_action_back).setOnClickListener(this);
        findViewById(R.id.iv_action_guide).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        mActionBarLayoutParams = (LinearLayout.LayoutParams) mActionBar.getLayoutParams();
        // Both animators start with placeholder values. Their real ranges come from the bar's
        // measured height each time they start.
        showAnimator = ValueAnimator.ofInt(0, 0);
        hideAnimator = ValueAnimator.ofInt(0, 0);
        showAnimator.addUpdateListener(this);
        hideAnimator.addUpdateListener(this);
        adBannerView = findViewById(R.id.view_banner_ad);
        bottomBar = findViewById(R.id.layout_bottom_bar);
        navigationBar = (HorizontalScrollView) findViewById(R.id.layout_navigation_bar);
        navigationLayout = (NavigationLayout) findViewById(R.id.layout_navigation);
        navigationLayout.setOnNavigationClickListener(this);
        EditorUtils.initNavigationFit(this, navigationLayout,
                EditorManager.getInstance().getSession().getNavigationItems());
        collageSpace = (com.prisario.photoeditor.view.collage.CollageSpaceView) findViewById(R.id.collageSpace);
        collageParentView = (CollageParentView) findViewById(R.id.collage_parent);
        collageBgView = (CollageBgView) findViewById(R.id.collage_bg);
        collageFrameView = (com.prisario.photoeditor.view.collage.CollageFrameView) findViewById(R.id.collage_frame);
        drawView = findViewById(R.id.drawView);
        collageSpace.bindView(collageParentView);
        // These are static CollageScale settings, so every later user of CollageScale in the
        // process sees the values set here.
        CollageScale.fixedAspect = false;
        CollageScale.defaultScale = 50;
        collageView = (CollageView) findViewById(R.id.collageView);
        collageView.setOperateListener(new com.prisario.photoeditor.view.collage.CollageListener() {

            @Override
            public void onStart() {
                if (menuManager.isMenuShown(collageFilterMenu)) {
                    hideMenu();
                } else if (menuManager.isMenuShown(collageSingleEditMenu)) {
                    hideMenu();
                }
            }

            @Override
            public void onMove() {
                // After each move or end of a drag, the template is reset to the default template
                // for the current photo count, and the bitmaps are reloaded.
                collageView.setTemplate(
                        TemplateHelper.get().getDefaultTemplate(collageView.getCollagePhotos().size()));
                collageView.loadBitmaps(true);
            }

            @Override
            public void onEnd() {
                collageView.setTemplate(
                        TemplateHelper.get().getDefaultTemplate(collageView.getCollagePhotos().size()));
                collageView.loadBitmaps(true);
            }

            @Override
            public void onCancel() {
                if (collageLayoutMenu != null) {
                    collageLayoutMenu.refreshPages();
                }
            }

            @Override
            public void onAreaSelected(com.prisario.photoeditor.view.collage.CollagePiece clickedPiece) {
                if (menuManager.isMenuShown(collageSingleRotateMenu)) {
                    menuManager.switchMenu(collageSingleRotateMenu);
                } else if (menuManager.isMenuShown(collageFilterMenu)) {
                    menuManager.switchMenu(collageFilterMenu);
                }
            }

            @Override
            public void onAreaReleased(com.prisario.photoeditor.view.collage.CollagePiece clickedPiece) {
                // A negative index marks an empty slot. Tapping it opens the add menu instead of
                // the single-photo editing menus.
                if (clickedPiece.getIndex() >= 0) {
                    if (collageSingleEditMenu == null) {
                        collageSingleEditMenu = new CollageSingleEditMenu(CollageActivity.this, collageView);
                    }
                    // If the rotate or filter menu is already open, it stays active for the newly
                    // chosen photo. Only otherwise does the single-edit menu open.
                    if (menuManager.isMenuShown(collageSingleRotateMenu)) {
                        menuManager.switchMenu(collageSingleRotateMenu);
                    } else if (menuManager.isMenuShown(collageFilterMenu)) {
                        menuManager.switchMenu(collageFilterMenu);
                    } else {
                        menuManager.switchMenu(collageSingleEditMenu);
                    }
                } else {
                    showAddMenu(0);
                }
            }

        });
        collageGuideLineView = (CollageGuideLineView) findViewById(R.id.collageGuideLineView);
        collageGuideLineView.bindCollageView(collageView);

        colorPickerView = (ColorPickerView) findViewById(R.id.colorPickerView);
        colorPickerView.setOnColorPickerChangeListener(this);

        mStickerView = (StickerView) findViewById(R.id.sticker_view);
        mStickerView.setOnStickerOperationListener(new StickerOperationListener() {
            @Override
            public void onItemAdded(StickerItem sticker) {
                if (sticker instanceof TextSticker) {
                    showTextStickerFunctionView(true);
                }
                if (sticker instanceof BitmapSticker) {
                    showOverlayMenu(true);
                }
            }

            @Override
            public void onItemClicked(StickerItem sticker) {
                showTextStickerFunctionView(false);
                if (sticker instanceof BitmapSticker) {
                    showOverlayMenu(false);
                }
            }

            @Override
            public void onItemTapped(StickerItem sticker) {
                if (sticker instanceof TextSticker) {
                    showTextStickerFunctionView(true);
                    showEditLayout();
                }
            }

            @Override
            public void onItemFocused(StickerItem sticker) {
                // When a non-text sticker takes focus while the text menu is showing, the method
                // only closes the text menu and returns. The overlay menu is left unchanged in
                // that case.
                if (sticker instanceof TextSticker) {
                    showTextStickerFunctionView(true);
                } else {
                    if (stickerTextMenuView != null && stickerTextMenuView.isShow()) {
                        showTextStickerFunctionView(false);
                        return;
                    }
                }
                if (sticker instanceof BitmapSticker) {
                    showOverlayMenu(true);
                } else {
                    showOverlayMenu(false);
                }
            }

            @Override
            public void onTouchEvent(MotionEvent event) {
                showStickerFunctionView(false);
                showTextStickerFunctionView(false);
                showOverlayMenu(false);
            }

        });

        mEditTextLayout = findViewById(R.id.ll_edit_layout);
        // The edit layout consumes every touch, so touches on it never reach the collage or
        // stickers underneath.
        mEditTextLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mEditOkBtn = (ImageView) findViewById(R.id.iv_edit_ok);
        findViewById(R.id.iv_edit_text_clear_all).setOnClickListener(this);
        findViewById(R.id.iv_edit_ok).setOnClickListener(this);
        mEditText = (AppCompatEditText) findViewById(R.id.edt_text);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The confirm button is hidden while the text is empty.
                mEditOkBtn.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        SoftKeyBoardListener.register(this, new SoftKeyBoardListener.OnKeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                // While the layout menu is shown, keyboard changes are ignored, so the text edit
                // overlay is not shown or applied.
                if (menuManager.isMenuShown(collageLayoutMenu)) {
                    return;
                }
                // The current text sticker is hidden while typing because the same text is shown
                // in the edit box.
                mStickerView.setHideCurrentTextSticker(true);
                mEditTextLayout.setPadding(0, 0, 0, height);
                mEditTextLayout.setVisibility(View.VISIBLE);
                mActionBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onKeyboardHidden(int height) {
                if (menuManager.isMenuShown(collageLayoutMenu)) {
                    return;
                }
                mStickerView.setHideCurrentTextSticker(false);
                mEditTextLayout.setVisibility(View.GONE);
                mActionBar.setVisibility(View.VISIBLE);
                // Apply the typed text to the current text sticker, or add a new one
                if (!TextUtils.isEmpty(mEditText.getText())) {
                    StickerItem sticker = mStickerView.getCurrentSticker();
                    if (sticker instanceof TextSticker) {
                        // Unchanged text leaves the sticker untouched and skips the redraw.
                        if (mEditText.getText().toString().equals(((TextSticker) sticker).getTextString())) {
                            return;
                        }
                        ((TextSticker) sticker).setText(mEditText.getText().toString()).refresh();
                        mStickerView.invalidate();
                    } else {
                        mStickerView.addSticker(createTextStickerWithColor(mEditText.getText().toString()));
                        // stickerTextMenuView is used without a null check here. This relies on
                        // the text menu having been created when the new sticker was added through
                        // onStickerSelected or onStickerFocusChanged.
                        stickerTextMenuView.showFontPager();
                    }
                }
            }
        });

        menuManager = new MenuSwitcher(this, new MenuCallback() {
            @Override
            public void onMenuShown(MenuView menu) {
                if (menu.isHideActionBar()) {
                    hideActionBar(menu.isOverlay());
                } else {
                    showActionBar();
                }
            }

            @Override
            public void onMenuHidden(MenuView menu) {
                if (menu.isHideActionBar()) {
                    showActionBar();
                }
                // Action 7 is the swap mode. A menu closing during a swap keeps the current area
                // so the swap can continue.
                if (collageView.getAction() != 7) {
                    collageView.setCurrentAreaNull();
                }
            }
        });

        // The collage starts as a square of the screen width, with forceMatrix true, so no fit
        // scaling is applied yet.
        int collageSize = ScreenUtil.getScreenWidth(this);
        setCollageViewSize(collageSize, collageSize, true);
        currentRatio = RatioEntity.getRatioEntity(this, 6);

        List<Photo> photos = collageParams.getPhotos();
        List<CollagePhoto> collagePhotos = new ArrayList<>();
        for (Photo photo : photos) {
            collagePhotos.add(new CollagePhoto(this, photo));
        }
        collageView.setCollagePhotos(collagePhotos, true);

        // A template from the params takes priority. Otherwise the default template for the photo
        // count is used.
        final Template template = collageParams.getTemplate() == null ? TemplateHelper.get()
                .getDefaultTemplate(photos.size()) : collageParams.getTemplate();
        // The template is applied after the view has been laid out.
        collageView.post(new Runnable() {

            @Override
            public void run() {
                collageView.setTemplate(template);
                collageView.loadBitmaps(true);
            }
        });
        // Only one startup menu opens, checked in this order: background group, sticker group,
        // font text edit, frame, then the layout menu. Each waits 500 ms after binding.
        if (mResourceType == 0 && !TextUtils.isEmpty(mUseGroupName)) {
            collageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    collageBgMenu = new CollageBgMenu(CollageActivity.this, collageBgView);
                    collageBgMenu.openGroup(mUseGroupName);
                    menuManager.switchMenu(collageBgMenu);
                }
            }, 500);
        } else if (mResourceType == 1 && !TextUtils.isEmpty(mUseGroupName)) {
            collageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showStickerFunctionView(true);
                    stickerMenuView.setSelectPager(mUseGroupName);
                }
            }, 500);
        } else if (fontEntity != null) {
            collageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showEditLayout();
                }
            }, 500);
        } else if (frame != null) {
            collageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    collageFrameView.setFrame(frame);
                    showFrameMenu();
                }
            }, 500);
        } else {
            collageView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    showLayoutMenu(1);
                }
            }, 500L);
        }

        mBackgroundBlurPictures = new ArrayList<>();
        Statistics.getInstance().register(this);
        AppBus.register(this);
    }

    /**
     * This returns the picked blur backgrounds first, then the collage photo paths, with
     * duplicates removed and first occurrence order kept.
     */
    public ArrayList<String> getBackgroundBlurPictures() {
        ArrayList<String> backgrounds = new ArrayList<>();
        for (String s : mBackgroundBlurPictures) {
            if (backgrounds.contains(s)) {
                continue;
            }
            backgrounds.add(s);
        }
        for (CollagePhoto collagePhoto : collageView.getCollagePhotos()) {
            if (backgrounds.contains(collagePhoto.getRealPath())) {
                continue;
            }
            backgrounds.add(collagePhoto.getRealPath());
        }
        return backgrounds;
    }

    /**
     * This is the height left for the collage after removing the action bar, banner and navigation
     * bar. It reads measured heights, so it is only meaningful after layout.
     */
    public int getCollageSpaceHeight() {
        return rootView.getHeight() - mActionBar.getHeight() - adBannerView.getHeight() - navigationBar.getHeight();
    }

    public FrameBean.Frame getCurrentFrame() {
        return collageFrameView.getFrame();
    }

    public RatioEntity getCurrentRatio() {
        return currentRatio;
    }

    public int getPhotoSize() {
        return collageView.getCollagePhotos().size();
    }

    public ArrayList<Photo> getSelectPhotos() {
        ArrayList<Photo> photos = new ArrayList<>();
        for (CollagePhoto photo : collageView.getCollagePhotos()) {
            photos.add(photo.getPhoto());
        }
        return photos;
    }

    /**
     * When immediately is true, the bar becomes invisible and its margin resets to 0, so it still
     * takes its space. When false, it slides up by its own height through hideAnimator, which
     * onAnimationUpdate applies as a negative top margin.
     */
    public void hideActionBar(boolean immediately) {
        if (immediately) {
            if (mActionBarLayoutParams.topMargin != 0) {
                mActionBarLayoutParams.topMargin = 0;
                mActionBar.setLayoutParams(mActionBarLayoutParams);
            }
            mActionBar.setVisibility(View.INVISIBLE);
            setBannerViewVisible();
        } else {
            setBannerViewVisible();
            // The animation is skipped when the bar is already fully slid out.
            if (mActionBarLayoutParams.topMargin != -mActionBar.getHeight()) {
                hideAnimator.setIntValues(0, -mActionBar.getHeight());
                hideAnimator.start();
            }
        }
    }

    public void hideMenu() {
        menuManager.hideCurrentMenu();
    }

    public void hideOperationBar() {
        bottomBar.setVisibility(View.INVISIBLE);
        setBannerViewVisible();
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arriving after destruction are ignored because the views may already be
        // released.
        if (isDestroyed()) {
            return;
        }
        if (requestCode == 65 && RESULT_OK == resultCode) {
            String cropPath = data.getStringExtra("key_crop_path");
            CropConfig cropConfig = data.getParcelableExtra("key_crop_config");

            // Crop and mosaic results replace the path of the photo that is currently selected. If
            // none is selected, the result is discarded.
            CollagePhoto currentPhoto = collageView.getCurrentPhoto();
            if (currentPhoto == null) {
                return;
            }
            currentPhoto.setRealPath(cropPath);
            currentPhoto.setCropConfig(cropConfig);
            collageView.loadBitmaps(true);
        } else if (requestCode == 66 && RESULT_OK == resultCode) {
            String mosaicPath = data.getStringExtra("MOSAIC_PATH");
            CollagePhoto currentPhoto = collageView.getCurrentPhoto();
            if (currentPhoto == null) {
                return;
            }
            currentPhoto.setRealPath(mosaicPath);
            collageView.loadBitmaps(true);
        } else if ((requestCode == 34 || requestCode == 39)) {
            if (collageBgMenu != null) {
                collageBgMenu.refreshImageData();
                if (data != null) {
                    String type = data.getStringExtra("key_use_group");
                    if (type != null) {
                        collageBgMenu.openGroup(type);
                    }
                }
            }
        } else if (requestCode == 33 && -1 == resultCode) {
            if (stickerMenuView != null) {
                stickerMenuView.refreshData();
                // This branch reads data without a null check, so a successful result must carry
                // an intent.
                String useGroupName = data.getStringExtra("key_use_group");
                if (useGroupName != null) {
                    stickerMenuView.setSelectPager(useGroupName);
                }
            }
        } else if (requestCode == 38) {
            if (stickerMenuView != null) {
                stickerMenuView.refreshData();
            }
        } else if (requestCode == 35) {
            if (stickerTextMenuView != null && data != null) {
                FontEntity fontEntity = (FontEntity) data.getParcelableExtra("key_use_font");
                stickerTextMenuView.useFontEntity(fontEntity);
            }
        } else if (requestCode == 81 && -1 == resultCode) {
            if (data == null) {
                return;
            }
            // A photo picked for a custom sticker goes through a second screen with request 82.
            // Its result becomes a sticker only while fewer than 25 stickers exist.
            Photo photo = (Photo) data.getParcelableExtra("key_selected_photo");
            if (photo != null) {
                AlbumNavigator.openPhotoForResult(this, photo.getData(), 1, 82);
            }
        } else if (requestCode == 82 && -1 == resultCode) {
            if (stickerMenuView != null) {
                stickerMenuView.refreshCustomSticker();
            }

            if (mStickerView.getStickerCount() < 25) {
                String imagePath = data.getStringExtra("key_result_photo");
                onSelectedSticker(new StickerEvent(0, imagePath));
            }
        } else if (requestCode == 51 && -1 == resultCode) {
            if (data == null) {
                return;
            }
            Photo photo = (Photo) data.getParcelableExtra("key_selected_photo");
            if (photo != null) {
                // Newly picked blur backgrounds go to the front, and a path already in the list is
                // not added again.
                if (!mBackgroundBlurPictures.contains(photo.getData())) {
                    mBackgroundBlurPictures.add(0, photo.getData());
                }
                // collageBgMenu is used without a null check here. This relies on the pick having
                // been started from the background menu.
                collageBgMenu.onImageBlurPickBack(photo.getData(), false);
            }
        } else if (requestCode == 52 && -1 == resultCode) {
            if (data == null) {
                return;
            }
            Photo photo = (Photo) data.getParcelableExtra("key_selected_photo");
            if (photo != null) {
                if (!mBackgroundBlurPictures.contains(photo.getData())) {
                    mBackgroundBlurPictures.add(0, photo.getData());
                }
                collageBgMenu.onImageBlurPickBack(photo.getData(), true);
            }
        } else if (requestCode == 49 && -1 == resultCode) {
            if (data == null) {
                return;
            }
            Photo photo = (Photo) data.getParcelableExtra("key_selected_photo");
            if (photo != null) {
                Glide.with(this).asBitmap().load(photo.getData())
                        .diskCacheStrategy(CacheStrategy.ALL).override(640, 640).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        mStickerView.addSticker(new BitmapSticker(CollageActivity.this, bitmap, photo.getData(), 0));
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
            }
        } else if (requestCode == 97 && RESULT_OK == resultCode) {
            if (data == null || mStickerView.getCurrentBitmapSticker() == null) {
                return;
            }
            String cropPath = data.getStringExtra("key_crop_path");
            CropConfig cropConfig = data.getParcelableExtra("key_crop_config");
            BitmapSticker bitmapSticker = mStickerView.getCurrentBitmapSticker();
            bitmapSticker.setName(cropPath);
            bitmapSticker.setCropConfig(cropConfig);
            mStickerView.refreshSticker(this, bitmapSticker);
        } else if (requestCode == 53 && resultCode == RESULT_OK) {
            if (data == null || collageAddMenu == null) {
                return;
            }
            Uri uri;
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                // When several items come back, only the first one is used.
                uri = clipData.getItemAt(0).getUri();
            } else if (data.getData() != null) {
                uri = data.getData();
            } else {
                return;
            }
            String realPath = ImageTypes.getPathFromUri(this, uri);
            collageAddMenu.onGoogleGalleryResult(realPath);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // This shared listener serves both showAnimator and hideAnimator. Each animated int
        // becomes the action bar's top margin.
        mActionBarLayoutParams.topMargin = (Integer) animation.getAnimatedValue();
        mActionBar.setLayoutParams(mActionBarLayoutParams);
    }

    @Override
    public void onBackPressed() {
        // A full-screen fragment handles back first. If it does not consume back, it is removed
        // and the action bar is restored.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.full_screen_fragment);
        if (fragment != null) {
            if (fragment.onBack()) {
                return;
            }
            removeFragment(fragment);
            mActionBar.setVisibility(View.VISIBLE);
            return;
        }

        if (collageGuideView != null && collageGuideView.isShow()) {
            collageGuideView.hide();
            return;
        }

        // Closing the color picker does not consume back, so the checks below still run in the
        // same press.
        if (colorPickerView.isShown()) {
            onColorPickerEnd();
        }

        if (stickerFunctionView != null && stickerFunctionView.onBackPressed()) {
            return;
        }

        if (overlayMenu != null && overlayMenu.onBackPressed()) {
            return;
        }

        if (menuManager.handleBackPressed()) {
            return;
        }
        // The selected photos are returned as the result only when the user confirms exit.
        showExitDialog(true, new ExitListener() {
            @Override
            public void onExit() {
                setBackData();
                CollageActivity.super.onBackPressed();
            }
        });

    }

    @Override
    public void onCameraResult(Photo photo) {
        if (collageAddMenu != null) {
            collageAddMenu.onCameraResult(photo);
        }
    }

    @Override
    public void onClick(View view) {
        // Any click cancels a pending swap before the throttle check, so the cancel happens even
        // for throttled clicks.
        if (collageView.getAction() == 7) {
            collageView.cancelSwap();
        }
        if (!ThrottleGate.allow()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_action_back) {
            onBackPressed();
        } else if (id == R.id.iv_action_guide) {
            if (collageGuideView == null) {
                collageGuideView = new CollageGuideView(this);
            }
            collageGuideView.show();
        } else if (id == R.id.tv_save) {
            if (stickerFunctionView != null && stickerFunctionView.isShow()) {
                stickerFunctionView.hide(false);
            }
            showOverlayMenu(false);
            savePhoto();
        } else if (id == R.id.iv_edit_text_clear_all) {
            // This clear button restores the current sticker's text instead of clearing it. It
            // empties the field only when no text sticker is selected.
            StickerItem sticker = mStickerView.getCurrentSticker();
            if (sticker instanceof TextSticker) {
                String text = ((TextSticker) sticker).getTextString();
                if (!TextUtils.isEmpty(text)) {
                    mEditText.setText(text);
                    mEditText.setSelection(text.length());
                }
            } else {
                mEditText.setText("");
            }
            InputMethodUtil.hideSoftInput(mEditText, this);
        } else if (id == R.id.iv_edit_ok) {
            InputMethodUtil.hideSoftInput(mEditText, this);
        }
    }

    @Override
    public void onColorPicker(int color) {
        // A color value of 0 is ignored. The color goes to the first matching target: layout menu,
        // background menu, draw menu, then text menu.
        if (color != 0) {
            if (menuManager.isMenuShown(collageLayoutMenu)) {
                collageLayoutMenu.setPickerColor(color);
            } else if (menuManager.isMenuShown(collageBgMenu)) {
                collageBgMenu.setPickerColor(color);
            } else if (menuManager.isMenuShown(collageDrawMenu)) {
                collageDrawMenu.setPickerColor(color);
            } else if (stickerTextMenuView != null && stickerTextMenuView.isShow()) {
                stickerTextMenuView.setPickerColor(color);
            }
        }
    }

    @Override
    public void onColorPickerEnd() {
        colorPickerView.setVisibility(View.GONE);
        colorPickerView.setCurrentBitmap(null);
    }

    public void onColorPickerStart() {
        colorPickerView.setVisibility(View.VISIBLE);
        // The picker samples from a snapshot of the collage taken when it opens.
        colorPickerView.setCurrentBitmap(TabLayoutHelper.captureView(collageParentView));
        colorPickerView.reset();
    }

    @Override
    public void onDataChange() {
        collageView.checkPhotoExists();
        if (collageAddMenu != null) {
            collageAddMenu.onDataChange();
        }
    }

    @Override
    public void onDestroy() {
        Statistics.getInstance().unregister(this);
        AppBus.unregister(this);
        AppBus.release();
        SoftKeyBoardListener.unregister(this);
        DrawStackManager.getInstance().release();
        // Editor working directories are deleted on the IO executor, so the file deletion does not
        // run on the main thread.
        ExecutorPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                EditorUtils.deleteEditorDirs();
            }
        });
        super.onDestroy();
    }

    @Override
    public void onDownloadEnd(final String groupName, int state) {
        // Only state 0 is handled. A group is treated as a sticker first, and as a font when its
        // name contains "font".
        if (state == 0) {
            if (stickerMenuView != null && stickerMenuView.isSticker(groupName)) {
                stickerMenuView.refreshData();
                stickerMenuView.setSelectPager(groupName);
            } else if (groupName.contains("font")) {
                ExecutorPools.getIoExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        FontDao.getInstance().touchFont(groupName);
                        EventBus.getDefault().post(new FontUpdateEvent());
                    }
                });
            }
        }
    }

    @Override
    public void onDownloadProgress(String groupName, long total, long speed) {

    }

    @Override
    public void onDownloadStart(String groupName) {
    }

    @Override
    public void onNavigationClick(int position) {
        if (!ThrottleGate.allow()) {
            return;
        }
        // Each navigation child's tag must be an Integer menu id, or the cast fails.
        int navigationId = (int) navigationLayout.getChildAt(position).getTag();
        switch (navigationId) {
            case 0:
                showLayoutMenu(0);
                break;
            case 1:
                showLayoutMenu(1);
                break;
            case 2:
                showLayoutMenu(2);
                break;
            case 3:
                showLayoutMenu(3);
                break;
            case 4:
                if (collageBgMenu == null) {
                    collageBgMenu = new CollageBgMenu(CollageActivity.this, collageBgView);
                }
                menuManager.switchMenu(collageBgMenu);
                break;
            case 5:
                showStickerFunctionView(true);
                break;
            case 8:
                showFrameMenu();
                break;
            case 9:
                showAddMenu(0);
                break;
            case 10:
                // At most 4 overlay (bitmap) stickers are allowed. The picker is opened in mode 1
                // with a maximum of 6.
                if (mStickerView.getBitmapStickerCount() >= 4) {
                    ToastUtil.showToast(this, String.format(getString(R.string.overlay_max), 4));
                    return;
                }
                PhotoSelectCallback callback = new PhotoSelectCallback();
                PhotoSelectParams params = new PhotoSelectParams().setSelectMode(1).
                        setMaxCount(6);
                PhotoSelectActivity.openActivity(CollageActivity.this, 49,
                        callback, params);
                break;
            case 6:
                if (null == collageDrawMenu) {
                    collageDrawMenu = new CollageDrawMenu(this, drawView);
                }
                menuManager.switchMenu(collageDrawMenu);
                break;
            case 7:
                // Text stickers share the overall limit of 25 stickers.
                if (mStickerView.getStickerCount() >= 25) {
                    EditorUtils.showMaxCountDialog(CollageActivity.this);
                    return;
                }
                showEditLayout();
                break;
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
                showFilterMenu(navigationId);
                break;
            case 11:
                EditorUtils.openOrInstallApp(this, "photo.editor.photofilter.photocollage");
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On touch down, this handler closes the picker, cancels a swap and clears the current
        // area. It then consumes the event only if a menu or sticker panel closes.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (colorPickerView.isShown()) {
                onColorPickerEnd();
            }
            if (collageView.getAction() == 7) {
                collageView.cancelSwap();
            }
            if (collageView.getCurrentArea() != null) {
                collageView.setCurrentAreaNull();
            }

            if (menuManager.handleBackPressed()) {
                return true;
            }

            if (stickerFunctionView != null && stickerFunctionView.onBackPressed()) {
                return true;
            }

            // The 50,000,000-byte check runs before any state is cleared, so a refused save leaves
            // the selected sticker and the current collage area as they were.
            if (overlayMenu != null && overlayMenu.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    public void savePhoto() {
        // Refuse to save when free storage is at or below 50,000,000 bytes
        if (StorageUtils.getAvailableStorage() <= 50000000L) {
            ToastUtil.showToast(this, R.string.storage_insufficient);
            return;
        }
        // Clearing the handling sticker and the current area first keeps selection borders and
        // handles out of the exported bitmap.
        mStickerView.setHandlingSticker(null);
        collageView.setCurrentAreaNull();
        // Posting delays the export until after the next layout and draw pass, so the cleared
        // selection state is applied before the views are drawn into the bitmap.
        collageView.post(new Runnable() {

            public void run() {
                BitmapProvider bitmapProvider = new BitmapProvider() {
                    public Bitmap getBitmap() {
                        int maxExportSize = AppSettings.getInstance().getMaxExportSize();
                        // The export width is always maxExportSize, and the height keeps the
                        // on-screen aspect. For example, a 1080x1350 parent with a maximum of 2160
                        // gives a scale of 2.0 and an export of 2160x2700. A parent width of zero
                        // would make the scale infinite.
                        float scale = maxExportSize / (float) collageParentView.getWidth();
                        int height = (int) (collageParentView.getHeight() * scale);
                        com.prisario.photoeditor.view.collage.CollageView exportView = new com.prisario.photoeditor.view.collage.CollageView(CollageActivity.this);
                        exportView.setOutput(true);
                        exportView.setLayoutParams(new ViewGroup.LayoutParams(maxExportSize, height));
                        // With a fixed aspect the export view receives a scratch bitmap the size
                        // of the on-screen collage view, not the export size.
                        if (CollageScale.fixedAspect) {
                            exportView.setTempBitmap(Bitmap.createBitmap(collageView.getWidth(),
                                    collageView.getHeight(), Bitmap.Config.ARGB_8888));
                        }
                        exportView.setCollageLayout(collageView.getCollageLayout());
                        // The photo list is passed with false, whereas the on-screen setup passes
                        // true.
                        exportView.setCollagePhotos(collageView.getCollagePhotos(), false);

                        // The export allocates a full ARGB_8888 bitmap at export size, 4 bytes per
                        // pixel, so 2160x2700 needs about 23 MB.
                        Bitmap bitmap = Bitmap.createBitmap(maxExportSize, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        // The layers are drawn back to front: background, photos, frame, stickers,
                        // then drawing. Changing this order changes what covers what in the saved
                        // image.
                        canvas.save();
                        canvas.scale(scale, scale);
                        collageBgView.draw(canvas);
                        exportView.draw(canvas);
                        collageFrameView.draw(canvas);
                        mStickerView.draw(canvas);
                        drawView.draw(canvas);
                        canvas.restore();
                        return bitmap;
                    }
                };

                SaveTask saveTask = new BitmapSaveTask(bitmapProvider, collageParams.getSavePath(),
                        ImageTypes.EXTENSIONS[0]);
                saveTask.setSaveListener(collageParams.getSaveListener());
                // Saving is started and sharing is opened in the same run without waiting for the
                // save to finish, so the share screen may appear while the save task is still
                // running.
                SaveManager.getInstance().start(saveTask);

                IGoShareDelegate delegate = collageParams.getShareDelegate();
                Runnable shareCallback = new Runnable() {
                    @Override
                    public void run() {
                        ShareActivity.openActivity(CollageActivity.this,
                                new ShareParams().setShareData(collageParams.getShareData()));
                    }
                };
                // A share delegate decides whether and when the share screen opens. Without one,
                // it opens at once.
                if (delegate != null) {
                    delegate.interceptShare(CollageActivity.this, shareCallback);
                } else {
                    shareCallback.run();
                }
            }
        });
    }

    /**
     * The banner follows the bottom bar. It is visible only while the bottom bar is visible, and
     * invisible (but keeps its space) otherwise.
     */
    public void setBannerViewVisible() {
        adBannerView.setVisibility(bottomBar.getVisibility() == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The size is applied through the parent's FrameLayout params, so the collage parent must stay
     * a direct child of a FrameLayout.
     */
    public void setCollageViewSize(int width, int height, boolean forceMatrix) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) collageParentView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        collageParentView.setLayoutParams(layoutParams);
        // When forceMatrix is false, a collage taller than the collage space is scaled down
        // uniformly to fit. For example, a height of 2000 in a space 1500 tall gives a scale of
        // 0.75 on both axes. The layout size itself is not changed.
        if (!forceMatrix) {
            collageParentView.setScaleX(height > collageSpace.getHeight() ? collageSpace.getHeight() / (float) height : 1.0f);
            collageParentView.setScaleY(height > collageSpace.getHeight() ? collageSpace.getHeight() / (float) height : 1.0f);
        }
    }

    public void setFrame(FrameBean.Frame frame) {
        collageFrameView.setFrame(frame);
    }

    public void setRatio(RatioEntity ratio) {
        currentRatio = ratio;
        // The ratio must not have zero height.
        float r2 = ratio.getWidth() / ratio.getHeight();
        int width;
        int height;
        // A ratio wider than the available space fills the screen width. Otherwise it fills the
        // collage-space height. The other side is rounded to the nearest pixel.
        if (r2 > (ScreenUtil.getScreenWidth(this) / (float) getCollageSpaceHeight())) {
            width = ScreenUtil.getScreenWidth(this);
            // For example, on a 1080-wide screen a 16:9 ratio gives a height of 1080 / 1.777… +
            // 0.5, which is 608.
            height = (int) ((ScreenUtil.getScreenWidth(this) / r2) + 0.5f);
        } else {
            width = (int) ((getCollageSpaceHeight() * r2) + 0.5f);
            height = getCollageSpaceHeight();
        }
        setCollageViewSize(width, height, false);
    }

    public void showActionBar() {
        mActionBar.setVisibility(View.VISIBLE);
        setBannerViewVisible();
        // The show animation runs only when the bar has been slid away from a zero margin.
        // Otherwise the bar is just made visible.
        if (mActionBarLayoutParams.topMargin != 0) {
            showAnimator.setIntValues(-mActionBar.getHeight(), 0);
            showAnimator.start();
        }
    }

    public void showAddMenu(int position) {
        if (collageAddMenu == null) {
            collageAddMenu = new CollageAddMenu(CollageActivity.this, collageView);
        }
        collageAddMenu.setOpenType(position);
        menuManager.switchMenu(collageAddMenu);
    }

    public void showEditLayout() {
        StickerItem sticker = mStickerView.getCurrentSticker();
        if (sticker instanceof TextSticker) {
            String text = ((TextSticker) sticker).getTextString();
            if (!TextUtils.isEmpty(text)) {
                mEditText.setText(text);
                mEditText.setSelection(text.length());
            }
        } else {
            mEditText.setText("");
        }
        mEditText.requestFocus();
        InputMethodUtil.showSoftInput(mEditText, this);
    }

    public void showFilterMenu(int group) {
        if (collageFilterMenu == null) {
            collageFilterMenu = new CollageFilterMenu(this, collageView);
        }
        collageFilterMenu.open(group);
        menuManager.switchMenu(collageFilterMenu);
    }

    public void showFrameMenu() {
        mActionBar.setVisibility(View.INVISIBLE);
        startFragment(new CollageFrameFragment());
    }

    public void showLayoutMenu(int position) {
        if (collageLayoutMenu == null) {
            collageLayoutMenu = new CollageLayoutMenu(CollageActivity.this, collageView);
        }
        collageLayoutMenu.setPage(position);
        menuManager.switchMenu(collageLayoutMenu);
    }

    public void showOperationBar() {
        bottomBar.setVisibility(View.VISIBLE);
        setBannerViewVisible();
        mStickerView.setHandlingSticker(null);
    }

    public void showOverlayMenu(boolean show) {
        if (show) {
            hideMenu();
        }
        if (overlayMenu == null) {
            overlayMenu = new CollageOverlayMenu(CollageActivity.this, mStickerView);
        }
        overlayMenu.show(show);
    }

    public void showSingleRotateMenu() {
        if (collageSingleRotateMenu == null) {
            collageSingleRotateMenu = new CollageSingleRotateMenu(CollageActivity.this, collageView);
        }
        menuManager.switchMenu(collageSingleRotateMenu);
    }

    /**
     * The sticker panel is created on first use, and the boolean passed on that first show differs
     * from later shows. Hiding affects it only while it is the active function view.
     */
    public void showStickerFunctionView(boolean show) {
        if (show) {
            if (stickerMenuView == null) {
                stickerMenuView = new StickerMenuView(CollageActivity.this);
                stickerMenuView.show(false, true);
            } else {
                stickerMenuView.show(false, false);
            }
            stickerFunctionView = stickerMenuView;
        } else {
            if (stickerMenuView != null && stickerFunctionView instanceof StickerMenuView) {
                stickerMenuView.hide(true);
            }
        }
    }

    /**
     * Showing the text panel first hides the current menu, then sets it as the active function
     * view, refreshing its data when it is shown again.
     */
    public void showTextStickerFunctionView(boolean show) {
        if (show) {
            hideMenu();
            if (stickerTextMenuView == null) {
                stickerTextMenuView = new StickerTextMenuView(CollageActivity.this, mStickerView);
                stickerTextMenuView.show(true, true);
            } else {
                stickerTextMenuView.show(true, false);
                stickerTextMenuView.refreshData();
            }
            stickerFunctionView = stickerTextMenuView;
        } else {
            if (stickerTextMenuView != null && stickerFunctionView instanceof StickerTextMenuView) {
                stickerTextMenuView.hide(true);
            }
        }
    }

    public TextSticker createTextStickerWithColor(String text) {
        TextSticker textSticker = new TextSticker(this, 0);
        textSticker.setText(text);
        // Without a font from the params, the first stored font is used, which requires at least
        // one font in FontDao.
        textSticker.setFont(fontEntity == null ? FontDao.getInstance().getAllFonts().get(0) : fontEntity);
        textSticker.refresh();
        return textSticker;
    }

    @EventSubscribe
    public void onCreateNew(CreateNewEvent event) {
        finish();
    }

    @EventSubscribe
    public void onEventImagePermissionChanged(ImagePermissionEvent event) {
        if (collageAddMenu != null) {
            collageAddMenu.onImagePermissionChanged();
        }
    }

    @EventSubscribe
    public void onSelectedSticker(StickerEvent event) {
        // Event-driven sticker adds respect the same limit of 25 stickers.
        if (mStickerView.getStickerCount() >= 25) {
            EditorUtils.showMaxCountDialog(CollageActivity.this);
            return;
        }
        ImageLoader.loadSticker(this, mStickerView, event.getPath());
        // Only type 1 stickers are recorded as recent. Custom stickers added with type 0 are not.
        if (event.getType() == 1) {
            LocalStickerLoader.addRecentSticker(event.getPath());
            if (stickerMenuView != null) {
                stickerMenuView.refreshRecentSticker();
            }
        }
    }

    @EventSubscribe
    public void onStickerUpdate(StickerUpdateEvent event) {
        if (stickerMenuView != null) {
            stickerMenuView.refreshData();
        }
    }


}
