/*
 * Runs the freestyle collage editor screen. bindView reads FreestyleParams from the intent and
 * wraps each photo in a FreestylePhoto. After the first layout pass it sizes the collage area to a
 * ratio and applies a default template chosen by photo count. Navigation items open menus through
 * a MenuSwitcher, whose callbacks slide the action bar by animating its top margin. Text stickers
 * are edited through an EditText overlay driven by soft-keyboard events, and results from other
 * screens come back through onActivityResult by request code. Saving renders every layer into a
 * bitmap at export width, queues it with SaveManager, then opens the share screen.
 */
package com.prisario.photoeditor.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentManager;

import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.fragment.CollageFrameFragment;
import com.prisario.photoeditor.manager.BitmapProvider;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.BitmapSaveTask;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.prisario.photoeditor.ui.base.MenuCallback;
import com.prisario.photoeditor.ui.base.MenuSwitcher;
import com.prisario.photoeditor.ui.base.MenuView;
import com.prisario.photoeditor.ui.freestyle.FreestyleAddMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleBgMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleBorderMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleDrawMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleFilterMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleLayoutMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleSingleEditMenu;
import com.prisario.photoeditor.ui.sticker.StickerFunctionView;
import com.prisario.photoeditor.ui.sticker.StickerMenuView;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.view.BannerAdsViewGroup;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestyleBgView;
import com.prisario.photoeditor.view.freestyle.FreestyleFrameView;
import com.prisario.photoeditor.view.freestyle.FreestyleGuideLineView;
import com.prisario.photoeditor.view.freestyle.FreestyleLayout;
import com.prisario.photoeditor.view.freestyle.FreestyleParentView;
import com.prisario.photoeditor.view.freestyle.FreestylePhoto;
import com.prisario.photoeditor.view.freestyle.FreestyleSpaceView;
import com.prisario.photoeditor.view.freestyle.OperateListener;
import com.prisario.photoeditor.view.freestyle.template.Template;
import com.prisario.photoeditor.view.freestyle.template.TemplateHelper;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.widget.library.ScreenUtil;
import com.widget.library.InputMethodUtil;
import com.widget.library.ThrottleGate;
import com.widget.library.ToastUtil;
import com.lantavel.common.SoftKeyBoardListener;
import com.welmerix.common.view.CustomHorizontalScrollView;
import com.welmerix.common.view.navigation.NavigationLayout;
import com.welmerix.crop.CropConfig;
import com.welmerix.draw.DrawStackManager;
import com.welmerix.draw.DrawView;

import res.Ids;
import res.Layouts;
import res.Strings;

import app.concurrent.ExecutorPools;

import app.database.FontDao;

import app.editor.AlbumNavigator;
import app.editor.AppSettings;
import app.editor.EditorUtils;
import app.editor.ImageLoader;

import app.sticker.StickerItem;

import core.DataChangeListener;
import media.ImageTypes;
import media.Statistics;

import event.CreateNewEvent;
import app.event.FontUpdateEvent;
import event.ImagePermissionEvent;
import event.StickerEvent;
import photoeditor.event.StickerUpdateEvent;

import util.StorageUtils;
import tabs.TabLayoutHelper;

import java.util.ArrayList;
import java.util.List;

import bus.EventSubscribe;

import photo.text.LocalStickerLoader;
import photo.text.StickerOperationListener;
import photo.text.TextSticker;

import bus.AppBus;
import api.DownloadListener;

import bus.EventBus;

import listener.ViewSizeChangeListener;

import callback.ExitListener;

import navigation.NavigationClickListener;

/**
 * The activity is itself the listener for clicks, root touches, navigation clicks, picked colors,
 * animator frames, media data changes and download callbacks, so these handlers all share the
 * fields below.
 */
public class FreestyleActivity extends BaseEditorActivity implements DataChangeListener, View.OnClickListener, View.OnTouchListener, NavigationClickListener, ColorPickerView.ColorPickerListener, ValueAnimator.AnimatorUpdateListener, DownloadListener {
    private View rootView;
    private BannerAdsViewGroup adBannerView;
    private FrameLayout mActionBar;
    private LinearLayout.LayoutParams mActionBarLayoutParams;
    private CustomHorizontalScrollView navigationBar;
    private NavigationLayout navigationLayout;
    private FrameLayout mBottomBar;
    private ColorPickerView colorPickerView;
    private FreestyleGuideLineView freestyleGuideLineView;
    public FreestyleFrameView freestyleFrameView;
    private FreestyleBgView freestyleBgView;
    public FreeStyleView mFreeStyleView;
    private FreestyleSpaceView freestyleSpaceView;
    private FreestyleParentView freestyleParentView;
    private DrawView drawView;
    /**
     * Comes from the intent extra; bindView finishes the activity when it is null. It supplies the
     * photos, the save path and listener, the share delegate and the share data.
     */
    private FreestyleParams freestyleParams;

    // edit
    private MenuSwitcher menuManager;
    /**
     * Each menu is created lazily on first use and stays null until then, so isMenuShown is called
     * with menus that may still be null.
     */
    private FreestyleLayoutMenu freestyleLayoutMenu;
    private FreestyleAddMenu freestyleAddMenu;
    private FreestyleBgMenu freestyleBgMenu;
    private FreestyleBorderMenu freestyleBorderMenu;
    private FreestyleDrawMenu freestyleDrawMenu;
    private FreestyleFilterMenu freestyleFilterMenu;
    private FreestyleSingleEditMenu freestyleSingleEditMenu;
    /**
     * Both start with an empty 0 to 0 range. showActionBar and hideActionBar set the real range
     * from the action bar height before each start, and both report to onAnimationUpdate.
     */
    private ValueAnimator showAnimator, hideAnimator;

    // sticker
    private StickerView mStickerView;
    private StickerMenuView stickerMenuView;
    /**
     * Points at whichever of stickerMenuView or stickerTextMenuView was shown last. The show
     * methods hide a panel only when it is this current one.
     */
    private StickerFunctionView stickerFunctionView;

    // text sticker
    private StickerTextMenuView stickerTextMenuView;

    private View mEditTextLayout;
    private ImageView mEditOkBtn;
    /**
     * Serves both new text stickers and edits to the current one; its text is read back in
     * onKeyboardHidden.
     */
    private AppCompatEditText mEditText;

    /**
     * Last ratio passed to setRatio, reapplied when the banner changes size because that changes
     * the height left for the collage.
     */
    private RatioEntity currentRatio;
    /**
     * Paths picked for blur backgrounds, each inserted at the front and only once.
     */
    private ArrayList<String> mBackgroundBlurPictures;

    /**
     * Closes this editor whenever a CreateNewEvent arrives on the bus.
     */
    @EventSubscribe
    public void onCreateNew(CreateNewEvent event) {
        finish();
    }

    @EventSubscribe
    public void onEventImagePermissionChanged(ImagePermissionEvent event) {
        if (freestyleAddMenu != null) {
            freestyleAddMenu.onImagePermissionChanged();
        }
    }

    /**
     * Refuses a new sticker at 25 or more. Only type 1 paths go into the recent list;
     * onActivityResult calls this directly with type 0, which skips the recent list.
     */
    @EventSubscribe
    public void onSelectedSticker(StickerEvent event) {
        if (mStickerView.getStickerCount() >= 25) {
            EditorUtils.showMaxCountDialog(this);
        } else {
            ImageLoader.loadSticker(this, mStickerView, event.getPath());
            if (event.getType() == 1) {
                LocalStickerLoader.addRecentSticker(event.getPath());
                if (stickerMenuView != null) {
                    stickerMenuView.refreshRecentSticker();
                }
            }
        }
    }

    @EventSubscribe
    public void onStickerUpdate(StickerUpdateEvent event) {
        if (stickerMenuView != null) {
            stickerMenuView.refreshData();
        }
    }

    /**
     * Started for a result with transitions disabled. The result is later filled by setBackData
     * with the photos in their current order.
     */
    public static void openActivity(Activity activity, int code, FreestyleParams params) {
        Intent intent = new Intent(activity, FreestyleActivity.class);
        intent.putExtra(FreestyleParams.EXTRA_KEY, params);
        activity.startActivityForResult(intent, code);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return Layouts.f;
    }


    /**
     * Puts the current photos under "key_selected_photo" with RESULT_OK; it is reached only from
     * the exit dialog in onBackPressed.
     */
    private void setBackData() {
        ArrayList<Photo> photoList = getSelectPhotos();
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("key_selected_photo", photoList);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        freestyleParams = getIntent().getParcelableExtra(FreestyleParams.EXTRA_KEY);
        if (freestyleParams == null) {
            finish();
            return;
        }
        // Taps on the root go to onTouch, which closes an open menu or sticker panel.
        view.setOnTouchListener(this);

        rootView = findViewById(Ids.Y4);
        mActionBar = findViewById(Ids.a);
        findViewById(Ids.j).setOnClickListener(this);
        findViewById(Ids.v5).setOnClickListener(this);
        findViewById(Ids.D0).setOnClickListener(this);
        // The cast needs the action bar's parent to give LinearLayout params. This same object is
        // mutated by the animators and by hideActionBar.
        mActionBarLayoutParams = (LinearLayout.LayoutParams) mActionBar.getLayoutParams();

        showAnimator = ValueAnimator.ofInt(0, 0);
        hideAnimator = ValueAnimator.ofInt(0, 0);
        showAnimator.addUpdateListener(this);
        hideAnimator.addUpdateListener(this);
        adBannerView = findViewById(Ids.o);
        adBannerView.setOnViewSizeChangeListener(new ViewSizeChangeListener() {
            @Override
            public void onViewSizeChanged(int w, int h) {
                // Posted so the ratio is recomputed after the new banner size has gone through
                // layout and getCollageSpaceHeight reads updated heights.
                freestyleSpaceView.post(new Runnable() {

                    @Override
                    public void run() {
                        if (currentRatio != null) {
                            setRatio(currentRatio);
                        }
                    }
                });
            }
        });
        mBottomBar = findViewById(Ids.w);
        navigationBar = findViewById(Ids.B4);
        navigationLayout = findViewById(Ids.y4);
        navigationLayout.setOnNavigationClickListener(this);
        EditorUtils.initNavigationFit(this, navigationLayout, EditorManager.getInstance().getConfig().getNavigationItems());

        freestyleSpaceView = findViewById(Ids.X1);
        freestyleParentView = findViewById(Ids.W1);
        freestyleBgView = findViewById(Ids.U1);
        drawView = findViewById(Ids.m1);

        freestyleSpaceView.bindView(freestyleParentView);

        mFreeStyleView = findViewById(Ids.Y1);
        // These callbacks keep the open menu in step with the selection in the collage view. The
        // filter menu is checked before border, and border before single edit, so only the first
        // one showing is switched to.
        mFreeStyleView.setOperateListener(new OperateListener() {

            @Override
            public void onCurrentLayoutChanged(FreestyleLayout freestyleLayout) {
                if (menuManager.isMenuShown(freestyleFilterMenu)) {
                    menuManager.switchMenu(freestyleFilterMenu);
                } else if (menuManager.isMenuShown(freestyleBorderMenu)) {
                    menuManager.switchMenu(freestyleBorderMenu);
                } else if (menuManager.isMenuShown(freestyleSingleEditMenu)) {
                    menuManager.switchMenu(freestyleSingleEditMenu);
                }
            }

            @Override
            public void onPhotoRemoved() {
                if (menuManager.isMenuShown(freestyleSingleEditMenu)) {
                    hideMenu();
                }
                if (menuManager.isMenuShown(freestyleAddMenu)) {
                    menuManager.switchMenu(freestyleAddMenu);
                }
                if (freestyleLayoutMenu != null) {
                    freestyleLayoutMenu.refreshLayoutPager();
                }
            }

            @Override
            public void onLayoutsChanged() {
                if (freestyleLayoutMenu != null) {
                    freestyleLayoutMenu.refreshLayoutPager();
                }
            }

            @Override
            public void onSelectionCleared() {
                if (menuManager.isMenuShown(freestyleFilterMenu)) {
                    menuManager.switchMenu(freestyleFilterMenu);
                } else if (menuManager.isMenuShown(freestyleBorderMenu)) {
                    menuManager.switchMenu(freestyleBorderMenu);
                } else if (menuManager.isMenuShown(freestyleSingleEditMenu)) {
                    hideMenu();
                }
            }

            @Override
            public void onLayoutSelected(FreestyleLayout freestyleLayout) {
                if (freestyleSingleEditMenu == null) {
                    freestyleSingleEditMenu = new FreestyleSingleEditMenu(FreestyleActivity.this, mFreeStyleView);
                }
                if (menuManager.isMenuShown(freestyleFilterMenu)) {
                    menuManager.switchMenu(freestyleFilterMenu);
                } else if (menuManager.isMenuShown(freestyleBorderMenu)) {
                    menuManager.switchMenu(freestyleBorderMenu);
                } else {
                    menuManager.switchMenu(freestyleSingleEditMenu);
                }
            }
        });

        freestyleFrameView = findViewById(Ids.V1);
        freestyleGuideLineView = findViewById(Ids.m2);
        freestyleGuideLineView.bindFreestyleView(mFreeStyleView);

        colorPickerView = findViewById(Ids.X0);
        colorPickerView.setOnColorPickerChangeListener(this);

        mStickerView = (StickerView) findViewById(Ids.i6);
        // Text stickers bring up the text panel, and a tap on one also opens the edit overlay with
        // its text. A focus on a non-text sticker or a touch event hides the text panel; a touch
        // event also hides the sticker panel.
        mStickerView.setOnStickerOperationListener(new StickerOperationListener() {
            @Override
            public void onItemAdded(StickerItem currentSticker) {
                if (currentSticker instanceof TextSticker) {
                    showTextStickerFunctionView(true);
                }
            }

            @Override
            public void onItemTapped(StickerItem currentSticker) {
                if (currentSticker instanceof TextSticker) {
                    showTextStickerFunctionView(true);
                    showEditLayout();
                }
            }

            @Override
            public void onItemFocused(StickerItem currentSticker) {
                showTextStickerFunctionView(currentSticker instanceof TextSticker);
            }

            @Override
            public void onItemClicked(StickerItem currentSticker) {
                showTextStickerFunctionView(false);
            }

            @Override
            public void onTouchEvent(MotionEvent event) {
                showStickerFunctionView(false);
                showTextStickerFunctionView(false);
            }
        });

        mEditTextLayout = findViewById(Ids.u1);
        // swallow touches so they do not reach the views below the edit layout
        mEditTextLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mEditOkBtn = findViewById(Ids.s1);
        findViewById(Ids.q1).setOnClickListener(this);
        findViewById(Ids.s1).setOnClickListener(this);
        mEditText = findViewById(Ids.t1);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The confirm button is hidden while the field is empty, so an empty text cannot
                // be confirmed.
                mEditOkBtn.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The keyboard drives the edit overlay: shown opens it, hidden applies the text. Both
        // callbacks do nothing while the layout menu is shown.
        SoftKeyBoardListener.register(this, new SoftKeyBoardListener.OnKeyboardListener() {
            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                if (menuManager.isMenuShown(freestyleLayoutMenu)) {
                    return;
                }
                mStickerView.setHideCurrentTextSticker(false);
                mEditTextLayout.setVisibility(View.GONE);
                mActionBar.setVisibility(View.VISIBLE);

                // Empty text changes nothing. Text equal to the current text sticker's returns
                // early, and different text replaces it and refreshes the sticker. With no current
                // text sticker, a new one is added and the font pager is shown.
                if (!TextUtils.isEmpty(mEditText.getText())) {
                    StickerItem sticker = mStickerView.getCurrentSticker();
                    if (sticker instanceof TextSticker) {
                        if (mEditText.getText().toString().equals(((TextSticker) sticker).getTextString())) {
                            return;
                        }
                        ((TextSticker) sticker).setText(mEditText.getText().toString()).refresh();
                        mStickerView.invalidate();
                    } else {
                        mStickerView.addSticker(createTextStickerWithColor(mEditText.getText().toString()));
                        stickerTextMenuView.showFontPager();
                    }
                }
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                if (menuManager.isMenuShown(freestyleLayoutMenu)) {
                    return;
                }
                // The current text sticker is hidden while its text is in the field. The bottom
                // padding equals the keyboard height, which lifts the overlay above the keyboard.
                mStickerView.setHideCurrentTextSticker(true);
                mEditTextLayout.setPadding(0, 0, 0, keyboardHeight);
                mEditTextLayout.setVisibility(View.VISIBLE);
                mActionBar.setVisibility(View.INVISIBLE);
            }
        });

        // Menus decide whether the action bar hides and whether it overlays. Hiding any menu also
        // clears the current layout selection in the collage view.
        menuManager = new MenuSwitcher(this, new MenuCallback() {

            @Override
            public void onMenuShown(MenuView currentMenu) {
                if (currentMenu.isHideActionBar()) {
                    hideActionBar(currentMenu.isOverlay());
                } else {
                    showActionBar();
                }
            }

            @Override
            public void onMenuHidden(MenuView currentMenu) {
                if (currentMenu.isHideActionBar()) {
                    showActionBar();
                }
                mFreeStyleView.setCurrentLayoutNull();
            }
        });


        List<Photo> photoList = freestyleParams.getPhotos();
        List<FreestylePhoto> freestylePhotoList = new ArrayList<>();
        for (Photo photo : photoList) {
            freestylePhotoList.add(new FreestylePhoto(this, photo));
        }
        mFreeStyleView.setFreestylePhotos(freestylePhotoList);
        // The template is picked from the count of photos passed in, so its slots match the photos
        // set just above.
        final Template template = TemplateHelper.get().getDefaultTemplate(photoList.size());
        // Posted so the views are measured before getCollageSpaceHeight reads heights. The ratio
        // is applied before the template.
        mFreeStyleView.post(new Runnable() {
            @Override
            public void run() {
                RatioEntity ratioEntity = RatioEntity.getRatioEntity(FreestyleActivity.this, 2);
                setRatio(ratioEntity);
                mFreeStyleView.setTemplate(template);
            }
        });
        navigationBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the scroll to the end and back to the start over
                // 1000 ms runs only after the first layout.
                navigationBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                navigationBar.scrollToEnd();
                navigationBar.scrollToStart(1000L);
            }
        });
        mBackgroundBlurPictures = new ArrayList<>();
        // Both registrations are undone in onDestroy.
        Statistics.getInstance().addListener(this);
        AppBus.register(this);
    }

    /**
     * Merges picked blur paths with the paths of the current collage photos, dropping duplicates
     * and keeping first-seen order. For example, picked [b, a] and photos [a, c] give [b, a, c].
     */
    public ArrayList<String> getBackgroundBlurPictures() {
        ArrayList<String> blurPhotoList = new ArrayList<>();
        for (String data : mBackgroundBlurPictures) {
            if (!blurPhotoList.contains(data)) {
                blurPhotoList.add(data);
            }
        }
        List<FreestylePhoto> freestylePhotoList = mFreeStyleView.getFreestylePhotos();
        for (FreestylePhoto freestylePhoto : freestylePhotoList) {
            if (!blurPhotoList.contains(freestylePhoto.getPath())) {
                blurPhotoList.add(freestylePhoto.getPath());
            }
        }
        return blurPhotoList;
    }

    public RatioEntity getCurrentRatio() {
        return currentRatio;
    }

    /**
     * Height left for the collage between the action bar and the navigation bar. Before layout
     * these heights are 0, which is why callers post their work.
     */
    public int getCollageSpaceHeight() {
        return rootView.getHeight() - mActionBar.getHeight() - navigationBar.getHeight();
    }

    /**
     * This and the next three show methods create their menu on first call, configure it, then
     * switch to it. The filter menu is opened with its operateView before the switch.
     */
    public void showBorderMenu() {
        if (freestyleBorderMenu == null) {
            freestyleBorderMenu = new FreestyleBorderMenu(this, mFreeStyleView);
        }
        menuManager.switchMenu(freestyleBorderMenu);
    }

    public void showAddMenu(int operateView) {
        if (freestyleAddMenu == null) {
            freestyleAddMenu = new FreestyleAddMenu(this, mFreeStyleView);
        }
        freestyleAddMenu.setOpenType(operateView);
        menuManager.switchMenu(freestyleAddMenu);
    }

    public void showLayoutMenu(int templateType) {
        if (freestyleLayoutMenu == null) {
            freestyleLayoutMenu = new FreestyleLayoutMenu(this, mFreeStyleView);
        }
        freestyleLayoutMenu.setCurrentPage(templateType);
        menuManager.switchMenu(freestyleLayoutMenu);
    }

    public void showFilterMenu(int operateView) {
        if (freestyleFilterMenu == null) {
            freestyleFilterMenu = new FreestyleFilterMenu(this, mFreeStyleView);
        }
        freestyleFilterMenu.open(operateView);
        menuManager.switchMenu(freestyleFilterMenu);
    }

    /**
     * The onMenuHidden callback also clears the collage's layout selection.
     */
    public void hideMenu() {
        menuManager.hideCurrentMenu();
    }

    public int getPhotoSize() {
        return mFreeStyleView.getFreestylePhotos().size();
    }

    /**
     * Returns the photos in the collage view's current order, which is also the order handed back
     * as the result.
     */
    public ArrayList<Photo> getSelectPhotos() {
        List<FreestylePhoto> freestylePhotoList = mFreeStyleView.getFreestylePhotos();
        ArrayList<Photo> result = new ArrayList<>();
        for (FreestylePhoto freestylePhoto : freestylePhotoList) {
            result.add(freestylePhoto.getPhoto());
        }
        return result;
    }

    public FrameBean.Frame getCurrentFrame() {
        return freestyleFrameView.getFrame();
    }

    public void setFrame(FrameBean.Frame frame) {
        freestyleFrameView.setFrame(frame);
    }

    /**
     * The slide runs only when the bar is off its resting position, animating topMargin from minus
     * its height to 0. Banner visibility is recomputed either way.
     */
    public void showActionBar() {
        mActionBar.setVisibility(View.VISIBLE);
        setBannerViewVisible();
        if (mActionBarLayoutParams.topMargin != 0) {
            showAnimator.setIntValues(-mActionBar.getHeight(), 0);
            showAnimator.start();
        }
    }

    /**
     * Overlay mode snaps the margin back to 0 and makes the bar invisible so it keeps its space.
     * Otherwise the margin slides to minus the bar height, unless it is already there.
     */
    public void hideActionBar(boolean overlay) {
        if (overlay) {
            if (mActionBarLayoutParams.topMargin != 0) {
                mActionBarLayoutParams.topMargin = 0;
                mActionBar.setLayoutParams(mActionBarLayoutParams);
            }
            mActionBar.setVisibility(View.INVISIBLE);
            setBannerViewVisible();
        } else {
            setBannerViewVisible();
            if (mActionBarLayoutParams.topMargin != -mActionBar.getHeight()) {
                hideAnimator.setIntValues(0, -mActionBar.getHeight());
                hideAnimator.start();
            }
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Shared by both animators: each frame's value is written as the top margin and the params
        // are reapplied so layout picks it up.
        mActionBarLayoutParams.topMargin = (int) animation.getAnimatedValue();
        mActionBar.setLayoutParams(mActionBarLayoutParams);
    }

    public void hideOperationBar() {
        mBottomBar.setVisibility(View.INVISIBLE);
        setBannerViewVisible();
    }

    public void showOperationBar() {
        mBottomBar.setVisibility(View.VISIBLE);
        setBannerViewVisible();
        mStickerView.setHandlingSticker(null);
    }

    /**
     * The banner follows the bottom bar; INVISIBLE keeps the banner's space in layout.
     */
    public void setBannerViewVisible() {
        adBannerView.setVisibility(mBottomBar.getVisibility() == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A ratio width of 0 or less fills the whole space. Otherwise a ratio wider than the space
     * fills the width, and a narrower one fills the height. With a space of 1080x1600 (0.675), a
     * scale of 1 gives 1080x1080, and a scale of 0.5625 gives height 1600 and width 900; the +0.5f
     * rounds.
     */
    public void setRatio(RatioEntity ratioEntity) {
        currentRatio = ratioEntity;
        int width;
        int height;
        if (ratioEntity.getWidth() <= 0) {
            width = ScreenUtil.getScreenWidth(this);
            height = getCollageSpaceHeight();
        } else {
            float scale = ratioEntity.getWidth() / ratioEntity.getHeight();
            if (scale > (float) ScreenUtil.getScreenWidth(this) / (float) getCollageSpaceHeight()) {
                width = ScreenUtil.getScreenWidth(this);
                height = (int) ((ScreenUtil.getScreenWidth(this) / scale) + 0.5f);
            } else {
                height = getCollageSpaceHeight();
                width = (int) ((getCollageSpaceHeight() * scale) + 0.5f);
            }
        }
        setCollageViewSize(width, height, false);
    }

    /**
     * Sets the collage parent's size. Unless immediately is true, it then scales the parent down
     * to fit the space view's height, so height 2000 in a 1600 space gives scale 0.8. With
     * immediately true, the existing scale is left as it was.
     */
    public void setCollageViewSize(int width, int height, boolean immediately) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) freestyleParentView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        freestyleParentView.setLayoutParams(layoutParams);
        if (!immediately) {
            float scale = 1f;
            if (height > freestyleSpaceView.getHeight()) {
                scale = freestyleSpaceView.getHeight() / (float) height;
            }
            freestyleParentView.setScaleY(scale);
            freestyleParentView.setScaleX(scale);
        }
    }

    /**
     * Called on media data changes: the collage view checks its photos, and the add menu, if
     * created, refreshes.
     */
    @Override
    public void onDataChange() {
        mFreeStyleView.checkPhotoExists();
        if (freestyleAddMenu != null) {
            freestyleAddMenu.onDataChange();
        }


    }

    @Override
    public void onCameraResult(Photo photo) {
        if (freestyleAddMenu != null) {
            freestyleAddMenu.onCameraResult(photo);
        }
    }

    /**
     * Only the crop and mosaic branches, which replace the current photo's path, reach loadBitmaps
     * at the bottom. Every other branch returns early, as does the final else.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isDestroyed()) {
            return;
        }
        // The crop screen returns the new path and its crop config for the current photo. With no
        // current photo, it returns before reloading.
        if (requestCode == 65 && Activity.RESULT_OK == resultCode) {
            String mOutputPath = data.getStringExtra("key_crop_path");
            CropConfig mCropConfig = data.getParcelableExtra("key_crop_config");
            FreestylePhoto currentPhoto = mFreeStyleView.getCurrentPhoto();
            if (currentPhoto == null) {
                return;
            }
            currentPhoto.setPath(mOutputPath);
            currentPhoto.setCropConfig(mCropConfig);
        } else if (requestCode == 66 && Activity.RESULT_OK == resultCode) {
            String mosaicPath = data.getStringExtra("MOSAIC_PATH");
            FreestylePhoto currentPhoto1 = mFreeStyleView.getCurrentPhoto();
            if (currentPhoto1 == null) {
                return;
            }
            currentPhoto1.setPath(mosaicPath);
        } else if (requestCode == 34 || requestCode == 39) {
            if (freestyleBgMenu != null) {
                freestyleBgMenu.refreshImageData();
                if (data != null) {
                    String code = data.getStringExtra("key_use_group");
                    if (code != null) {
                        freestyleBgMenu.openGroup(code);
                    }
                }
            }
            return;
        } else if (requestCode == 33 && Activity.RESULT_OK == resultCode) {
            if (stickerMenuView != null) {
                stickerMenuView.refreshData();
                String code = data.getStringExtra("key_use_group");
                if (code != null) {
                    stickerMenuView.setSelectPager(code);
                }
            }
            return;
        } else if (requestCode == 38) {
            if (stickerMenuView != null) {
                stickerMenuView.refreshData();
            }
            return;
        } else if (requestCode == 35) {
            if (stickerTextMenuView != null && data != null) {
                FontEntity fontEntity = data.getParcelableExtra("key_use_font");
                stickerTextMenuView.useFontEntity(fontEntity);
            }
            return;
        } else if (requestCode == 81 && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                Photo photo = data.getParcelableExtra("key_selected_photo");
                if (photo != null) {
                    AlbumNavigator.openEditor(this, photo.getData(), 1, 82);
                }
            }
            return;
        } else if (requestCode == 82 && Activity.RESULT_OK == resultCode) {
            if (stickerMenuView != null) {
                stickerMenuView.refreshCustomSticker();
            }
            // The edited image becomes a type 0 sticker only while fewer than 25 exist, so it
            // stays out of the recent list.
            if (mStickerView.getStickerCount() < 25) {
                String path = data.getStringExtra("key_result_photo");
                this.onSelectedSticker(new StickerEvent(0, path));
            }
            return;
        } else if (requestCode == 51 && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                Photo photo = data.getParcelableExtra("key_selected_photo");
                if (photo != null) {
                    if (!mBackgroundBlurPictures.contains(photo.getData())) {
                        mBackgroundBlurPictures.add(0, photo.getData());
                    }
                    freestyleBgMenu.onImageBlurPickBack(photo.getData(), false);
                }
            }
            return;
        } else if (requestCode == 52 && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                Photo photo = data.getParcelableExtra("key_selected_photo");
                if (photo != null) {
                    if (!mBackgroundBlurPictures.contains(photo.getData())) {
                        mBackgroundBlurPictures.add(0, photo.getData());
                    }
                    freestyleBgMenu.onImageBlurPickBack(photo.getData(), true);
                }
            }
            return;
        } else if (requestCode == 53 && Activity.RESULT_OK == resultCode) {
            // When several items come back, only the first ClipData item is used, falling back to
            // getData. With neither, nothing happens.
            if (data == null || freestyleAddMenu == null) {
                return;
            }
            Uri uri;
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                ClipData.Item item = clipData.getItemAt(0);
                uri = item.getUri();
            } else if (data.getData() != null) {
                uri = data.getData();
            } else {
                return;
            }
            String path = ImageTypes.getPathFromUri(this, uri);
            freestyleAddMenu.onGoogleGalleryResult(path);
            return;
        } else {
            return;
        }
        mFreeStyleView.loadBitmaps();

    }

    /**
     * Fills the field with the current text sticker's text and puts the cursor at the end, or
     * clears it so confirming creates a new sticker. Showing the keyboard then triggers
     * onKeyboardShown, which reveals the overlay.
     */
    public void showEditLayout() {
        StickerItem stickerItem = mStickerView.getCurrentSticker();
        if (stickerItem instanceof TextSticker) {
            String text = ((TextSticker) stickerItem).getTextString();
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

    @Override
    public void onClick(View view) {
        // This click handler and onNavigationClick both pass through the same ThrottleGate.allow
        // check, so fast repeated taps are dropped.
        if (!ThrottleGate.allow()) return;
        int id = view.getId();
        if (id == Ids.j) {
            onBackPressed();
        } else if (id == Ids.v5) {
            // An open sticker panel is hidden before the save starts.
            if (stickerFunctionView != null && stickerFunctionView.isShow()) {
                stickerFunctionView.hide(false);
            }
            savePic();
        } else if (id == Ids.D0) {
            // 打乱
            mFreeStyleView.shuffleLayout();
        } else {
            // Cancel (q1) restores the sticker's current text before the keyboard closes, so
            // onKeyboardHidden sees unchanged text and keeps the sticker as it is. Confirm (s1) just
            // closes the keyboard, which applies the edit. Other ids do nothing.
            if (id == Ids.q1) {
                StickerItem item = mStickerView.getCurrentSticker();
                if (item instanceof TextSticker) {
                    String text = ((TextSticker) item).getTextString();
                    if (!TextUtils.isEmpty(text)) {
                        mEditText.setText(text);
                        mEditText.setSelection(text.length());
                    }
                } else {
                    mEditText.setText("");
                }
            } else if (id != Ids.s1) {
                return;
            }
            InputMethodUtil.hideSoftInput(mEditText, this);
        }
    }

    /**
     * Needs available storage above 50000000 or only a toast is shown. Both selections are
     * cleared, then the render is queued and the share flow starts at once, without waiting for
     * the save.
     */
    private void savePic() {
        if (StorageUtils.getAvailableSize() <= 50000000L) {
            ToastUtil.showToast(this, Strings.g6);
            return;
        }
        mFreeStyleView.setCurrentLayoutNull();
        mStickerView.setHandlingSticker(null);

        BitmapProvider bitmapProvider = new BitmapProvider() {
            @Override
            public Bitmap provideBitmap() {
                // Runs when the save task asks for the image. A fresh FreeStyleView gets the
                // on-screen layouts, and the canvas is scaled so every on-screen layer draws at
                // export width. For example, export size 2048 with a 1024x1536 parent gives scale
                // 2 and a 2048x3072 bitmap.
                int size = AppSettings.getInstance().getMaxExportSize();
                float scale = (float) size / (float) freestyleParentView.getWidth();
                int imageHeight = (int) (scale * freestyleParentView.getHeight());
                FreeStyleView freeStyleView = new FreeStyleView(FreestyleActivity.this);
                freeStyleView.setLayoutParams(new ViewGroup.LayoutParams(size, imageHeight));
                freeStyleView.setFreestyleLayouts(mFreeStyleView.getFreestyleLayouts());
                Bitmap bitmap = Bitmap.createBitmap(size, imageHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.save();
                canvas.scale(scale, scale);
                // Drawn back to front: background, photos, frame, stickers, then freehand drawing
                // on top.
                freestyleBgView.draw(canvas);
                freeStyleView.draw(canvas);
                freestyleFrameView.draw(canvas);
                mStickerView.draw(canvas);
                drawView.draw(canvas);
                canvas.restore();
                return bitmap;
            }
        };
        SaveTask saveTask = new BitmapSaveTask(bitmapProvider, freestyleParams.getSavePath(), ImageTypes.FORMATS[0]);
        saveTask.setSaveListener(freestyleParams.getSaveListener());
        SaveManager.getInstance().addTask(saveTask);

        // With a share delegate, the delegate is given the runnable and decides when to run it;
        // otherwise the share screen opens directly.
        final IGoShareDelegate shareDelegate = freestyleParams.getShareDelegate();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                ShareActivity.openActivity(FreestyleActivity.this,
                        new ShareParams().setShareData(freestyleParams.getShareData()));
            }
        };
        if (shareDelegate != null) {
            shareDelegate.goShare(this, run);
        } else {
            run.run();
        }
    }

    /**
     * Back is handled in order. First the fragment in Ids.Q1, then the one in Ids.P1, which also
     * restores the action bar hidden when the frame fragment opened. Next the color picker is
     * closed without consuming the press, then the sticker panel, then the open menu. Only when
     * none of these consume it does the exit dialog set the result and finish.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        BaseFragment collageFragment = (BaseFragment) fragmentManager.findFragmentById(Ids.Q1);
        if (collageFragment != null) {
            if (collageFragment.onBack()) {
                return;
            }
            removeFragment(collageFragment);
            return;
        }
        BaseFragment collageAddFrameFragment = (BaseFragment) fragmentManager.findFragmentById(Ids.P1);
        if (collageAddFrameFragment != null) {
            if (collageAddFrameFragment.onBack()) {
                return;
            }
            removeFragment(collageAddFrameFragment);
            mActionBar.setVisibility(View.VISIBLE);
            return;
        }
        if (colorPickerView.isShown()) {
            onColorPickerEnd();
        }
        if (stickerFunctionView != null && stickerFunctionView.onBackPressed()) {
            return;
        }
        if (menuManager.handleBackPressed()) {
            return;
        }
        showExitDialog(true, new ExitListener() {
            @Override
            public void onExit() {
                setBackData();
                FreestyleActivity.super.onBackPressed();
            }
        });
    }

    @Override
    public void onNavigationClick(int clickPosition) {
        if (!ThrottleGate.allow()) return;
        // The action comes from the child's Integer tag, not its position. Tags with no case here,
        // such as 2, do nothing.
        int id = (Integer) navigationLayout.getChildAt(clickPosition).getTag();
        switch (id) {
            case 0:// 布局
                showLayoutMenu(0);
                break;
            case 1:
                showLayoutMenu(1);
                break;
            case 3:// 边界
                showBorderMenu();
                break;
            case 4:// 背景
                if (freestyleBgMenu == null) {
                    freestyleBgMenu = new FreestyleBgMenu(this, freestyleBgView);
                }
                menuManager.switchMenu(freestyleBgMenu);
                break;
            case 5:// 贴纸
                showStickerFunctionView(true);
                break;
            case 6:// 涂鸦
                if (freestyleDrawMenu == null) {
                    freestyleDrawMenu = new FreestyleDrawMenu(this, drawView);
                }
                menuManager.switchMenu(freestyleDrawMenu);
                break;
            case 7:// 文字
                if (mStickerView.getStickerCount() >= 25) {
                    EditorUtils.showMaxCountDialog(this);
                } else {
                    showEditLayout();
                }
                break;
            case 8:// 相框
                // The action bar is hidden while the frame fragment is open; onBackPressed makes
                // it visible again when that fragment is removed.
                mActionBar.setVisibility(View.INVISIBLE);
                startFragment(new CollageFrameFragment());
                break;
            case 9:// 图片
                showAddMenu(0);
                break;
            case 10:
                EditorUtils.openOrInstallApp(this, "photo.editor.photofilter.photocollage");
                break;
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
                // Tags 100 to 105 all open the filter menu, passing the tag through as its
                // operateView.
                showFilterMenu(id);
                break;
        }
    }

    /**
     * The second show argument is true only when the panel is created. Hiding happens only when
     * the sticker menu is the current panel, so a visible text panel is left alone.
     */
    public void showStickerFunctionView(boolean isShow) {
        if (isShow) {
            if (stickerMenuView == null) {
                stickerMenuView = new StickerMenuView(FreestyleActivity.this);
                stickerMenuView.show(false, true);
            } else {
                stickerMenuView.show(false, false);
            }
            stickerFunctionView = stickerMenuView;
        } else if (stickerMenuView != null && stickerFunctionView instanceof StickerMenuView) {
            stickerMenuView.hide(true);
        }
    }

    /**
     * Any open menu is hidden before the text panel shows. Reusing the panel refreshes its data,
     * and hiding follows the same current-panel rule as the sticker panel.
     */
    public void showTextStickerFunctionView(boolean isShow) {
        if (isShow) {
            hideMenu();
            if (stickerTextMenuView == null) {
                stickerTextMenuView = new StickerTextMenuView(FreestyleActivity.this, mStickerView);
                stickerTextMenuView.show(true, true);
            } else {
                stickerTextMenuView.show(true, false);
                stickerTextMenuView.refreshData();
            }
            stickerFunctionView = stickerTextMenuView;
        } else if (stickerTextMenuView != null && stickerFunctionView instanceof StickerTextMenuView) {
            stickerTextMenuView.hide(true);
        }
    }

    /**
     * Acts only on ACTION_DOWN. With the frame fragment present it returns false and lets the
     * touch through. Otherwise it closes the color picker and consumes the touch if a menu or
     * sticker panel handled it, checking the menu first, unlike onBackPressed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            BaseFragment collageFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(Ids.P1);
            if (collageFragment != null) {
                return false;
            }
            if (colorPickerView.isShown()) {
                onColorPickerEnd();
            }

            if (menuManager.handleBackPressed()) {
                return true;
            }

            if (stickerFunctionView != null && stickerFunctionView.onBackPressed()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds the sticker with the first stored font, so get(0) needs at least one font in FontDao.
     */
    public TextSticker createTextStickerWithColor(String text) {
        TextSticker textSticker = new TextSticker(this, 0);
        textSticker.setText(text);
        textSticker.setFont((FontEntity) FontDao.getInstance().getAllFonts().get(0));
        textSticker.refresh();
        return textSticker;
    }


    /**
     * The shuffle button comes back unless the draw menu is shown, and the captured bitmap is
     * released from the picker.
     */
    @Override
    public void onColorPickerEnd() {
        if (!menuManager.isMenuShown(freestyleDrawMenu)) {
            findViewById(Ids.D0).setVisibility(View.VISIBLE);
        }
        colorPickerView.setVisibility(View.GONE);
        colorPickerView.setCurrentBitmap(null);
    }

    /**
     * The picker samples colors from a snapshot of the collage parent taken now, so later edits do
     * not appear in it until it is restarted.
     */
    public void onColorPickerStart() {
        findViewById(Ids.D0).setVisibility(View.GONE);
        colorPickerView.setVisibility(View.VISIBLE);
        colorPickerView.setCurrentBitmap(TabLayoutHelper.captureView(freestyleParentView));
        colorPickerView.reset();
    }

    /**
     * A color of 0 is ignored. Otherwise the first showing target in the order border, background,
     * draw, then text panel receives the color.
     */
    @Override
    public void onColorPicker(int color) {
        if (color != 0) {
            if (menuManager.isMenuShown(freestyleBorderMenu)) {
                freestyleBorderMenu.setPickerColor(color);
            } else if (menuManager.isMenuShown(freestyleBgMenu)) {
                freestyleBgMenu.setPickerColor(color);
            } else if (menuManager.isMenuShown(freestyleDrawMenu)) {
                freestyleDrawMenu.setPickerColor(color);
            } else if (stickerTextMenuView != null && stickerTextMenuView.isShow()) {
                stickerTextMenuView.setPickerColor(color);
            }
        }
    }

    /**
     * Undoes the bus, statistics and keyboard registrations from bindView and clears the draw
     * history. Editor directories are deleted on the IO executor, off the main thread.
     */
    @Override
    public void onDestroy() {
        Statistics.getInstance().removeListener(this);
        AppBus.unregister(this);
        AppBus.release();
        SoftKeyBoardListener.unregister(this);
        DrawStackManager.getInstance().clear();
        ExecutorPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                EditorUtils.deleteEditorDirs();
            }
        });
        super.onDestroy();
    }

    @Override
    public void onDownloadStart(String path) {

    }

    @Override
    public void onDownloadProgress(String path, long now, long total) {

    }

    /**
     * Only a result of 0 does anything. A sticker path refreshes the sticker menu and selects its
     * pager; otherwise a path containing "font" is marked in FontDao on the IO thread, and then a
     * FontUpdateEvent is posted.
     */
    @Override
    public void onDownloadEnd(final String path, int result) {
        if (result == 0) {
            if (stickerMenuView != null && stickerMenuView.isSticker(path)) {
                stickerMenuView.refreshData();
                stickerMenuView.setSelectPager(path);
            } else if (path.contains("font")) {
                ExecutorPools.getIoExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        FontDao.getInstance().touchFont(path);
                        EventBus.getDefault().post(new FontUpdateEvent());
                    }
                });
            }
        }
    }
}
