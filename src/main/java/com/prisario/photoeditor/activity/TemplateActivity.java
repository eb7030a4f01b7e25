/*
 * Starts with no template chosen; the template list is the way in, and every other navigation
 * action reopens that list until a template is set. The slot, add, filter and draw menus all go
 * through one MenuSwitcher, whose callback hides the bottom bar while a menu is open and clears
 * the chosen slot and its guide lines when the menu closes. Results from the crop screen, the
 * photo editor and the font picker come back through onActivityResult into the current slot or the
 * text menu. isChange records unsaved edits so that leaving asks first. Saving draws one bitmap,
 * queues it on SaveManager, and moves on to the share screen through the poster params' share
 * delegate.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.lantavel.common.SoftKeyBoardListener;
import com.prisario.backgrounderaser.R;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.entity.TemplatePhoto;
import com.prisario.photoeditor.fragment.pager.TemplatePagerFragment;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.BitmapProvider;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.BitmapSaveTask;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.prisario.photoeditor.ui.base.MenuCallback;
import com.prisario.photoeditor.ui.base.MenuSwitcher;
import com.prisario.photoeditor.ui.base.MenuView;
import com.prisario.photoeditor.ui.sticker.StickerMenuView;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.ui.template.TemplateAddMenu;
import com.prisario.photoeditor.ui.template.TemplateDrawMenu;
import com.prisario.photoeditor.ui.template.TemplateFilterMenu;
import com.prisario.photoeditor.ui.template.TemplateSingleEditMenu;
import com.prisario.photoeditor.ui.template.TemplateSingleRotateMenu;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.template.TemplateGuideLineView;
import com.prisario.photoeditor.view.template.TemplateView;
import com.prisario.photoeditor.view.template.TemplateViewGroup;
import com.welmerix.common.view.navigation.NavigationLayout;
import com.welmerix.common.view.viewpager.ViewPagerTabHelper;
import com.welmerix.crop.CropConfig;
import com.welmerix.draw.DrawView;
import com.widget.library.InputMethodUtil;
import com.widget.library.ThrottleGate;

import java.util.ArrayList;
import java.util.List;

import app.database.FontDao;
import app.editor.CategoryLabels;
import app.editor.EditorUtils;
import app.editor.ImageLoader;
import app.sticker.StickerItem;
import bus.EventSubscribe;
import callback.ExitListener;
import event.StickerEvent;
import event.TemplateSelectEvent;
import media.ImageTypes;
import navigation.NavigationClickListener;
import photo.text.LocalStickerLoader;
import photo.text.StickerOperationListener;
import photo.text.TextSticker;
import photoeditor.config.ConfigRegistry;
import photoeditor.event.TemplateUpdateEvent;
import tabs.TabLayoutHelper;
import template.TemplateHelper;

/**
 * The template editor: it lists the templates of the template config by category; a downloaded
 * template picked there (TemplateSelectEvent) takes the photos, one in each of its slots. A tapped
 * slot opens its menu (turn, flip, shift, crop, replace, filters) or, empty, the add menu. Text,
 * stickers and drawings lie over the template. Saving draws it all at the template's size through
 * the save pipeline.
 */
public class TemplateActivity extends BaseEditorActivity implements View.OnClickListener, NavigationClickListener,
        ColorPickerView.ColorPickerListener, TemplateViewGroup.OnTemplateListener {
    /**
     * Never null after bindView. It supplies the save listener and the share and home delegates
     * used by savePhoto.
     */
    private PosterParams posterParams;
    private TemplateViewGroup templateViewGroup;
    private TemplateGuideLineView guideLineView;
    private StickerView stickerView;
    private DrawView drawView;
    private ColorPickerView colorPickerView;
    private View templateList;
    private View bottomBar;
    private NavigationLayout navigationLayout;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private View editTextLayout;
    private EditText editText;
    /**
     * Every slot, add, filter and draw menu is shown through this switcher, so its callback keeps
     * the bottom bar and the slot selection in step with the open menu.
     */
    private MenuSwitcher menuManager;
    /**
     * This menu and the ones below are built on first use and then reused. Until then they are
     * null, which is why onActivityResult, onBackPressed and onColorPicker check them.
     */
    private TemplateAddMenu addMenu;
    private TemplateSingleEditMenu singleEditMenu;
    private TemplateSingleRotateMenu singleRotateMenu;
    private TemplateFilterMenu filterMenu;
    private TemplateDrawMenu drawMenu;
    private StickerMenuView stickerMenuView;
    private StickerTextMenuView stickerTextMenuView;

    public static void openActivity(Activity activity, int requestCode, PosterParams params) {
        Intent intent = new Intent(activity, TemplateActivity.class);
        intent.putExtra(PosterParams.TAG, params);
        activity.startActivityForResult(intent, requestCode);
        // Passing 0 for both animations opens the editor with no transition.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_template;
    }

    @Override
    public boolean isRegisterAppBus() {
        // Needed so that the @EventSubscribe methods below receive their events.
        return true;
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        posterParams = getIntent().getParcelableExtra(PosterParams.TAG);
        if (posterParams == null) {
            posterParams = new PosterParams();
        }
        findViewById(R.id.template_back).setOnClickListener(this);
        findViewById(R.id.template_save).setOnClickListener(this);
        templateViewGroup = findViewById(R.id.template_view_group);
        templateViewGroup.setOnTemplateListener(this);
        guideLineView = findViewById(R.id.template_guide_line);
        drawView = findViewById(R.id.draw_view);
        // Drawing starts disabled. Whatever the draw view holds in drawBitmap is still merged in
        // createSaveBitmap.
        drawView.setDrawEnable(false);
        colorPickerView = findViewById(R.id.template_color_picker);
        colorPickerView.setOnColorPickerChangeListener(this);
        templateList = findViewById(R.id.template_list);
        tabLayout = findViewById(R.id.template_tab_layout);
        viewPager = findViewById(R.id.template_view_pager);
        bottomBar = findViewById(R.id.template_bottom_bar);
        navigationLayout = findViewById(R.id.template_navigation);
        navigationLayout.setOnNavigationClickListener(this);
        // onNavigationClick later reads each item's action from the tag of the navigation child at
        // the clicked index.
        EditorUtils.initNavigationFit(this, navigationLayout, EditorManager.getInstance().getConfig().getTemplateNavigationItems());
        stickerView = findViewById(R.id.sticker_view);
        // Adding or focusing a text sticker opens the text menu, and any other sticker closes it.
        // A tap on a text sticker opens the text box, and a touch on the sticker view closes both
        // sticker menus.
        stickerView.setOnStickerOperationListener(new StickerOperationListener() {
            @Override
            public void onItemAdded(StickerItem sticker) {
                showTextStickerFunctionView(sticker instanceof TextSticker);
            }

            @Override
            public void onItemClicked(StickerItem sticker) {
                showTextStickerFunctionView(false);
            }

            @Override
            public void onItemTapped(StickerItem sticker) {
                if (sticker instanceof TextSticker) {
                    showEditLayout();
                }
            }

            @Override
            public void onItemFocused(StickerItem sticker) {
                showTextStickerFunctionView(sticker instanceof TextSticker);
            }

            @Override
            public void onTouchEvent(MotionEvent event) {
                showStickerFunctionView(false);
                showTextStickerFunctionView(false);
            }
        });
        editTextLayout = findViewById(R.id.ll_edit_layout);
        findViewById(R.id.iv_edit_ok).setOnClickListener(this);
        editText = findViewById(R.id.edt_text);
        SoftKeyBoardListener.register(this, new SoftKeyBoardListener.OnKeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                // The keyboard height becomes bottom padding, which lifts the text box above the
                // keyboard.
                editTextLayout.setPadding(0, 0, 0, height);
            }

            @Override
            public void onKeyboardHidden(int height) {
                // Hiding the keyboard commits the typed text the same way the OK button does.
                hideEditLayout();
            }
        });
        menuManager = new MenuSwitcher(this, new MenuCallback() {
            @Override
            public void onMenuShown(MenuView menu) {
                bottomBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onMenuHidden(MenuView menu) {
                bottomBar.setVisibility(View.VISIBLE);
                // The guide lines are unbound so that no slot stays marked after its menu closes.
                templateViewGroup.setCurrentViewNull();
                guideLineView.bindTemplateView(null);
            }
        });
        // Lists whatever template config is already cached right away; loadTemplateConfig then
        // loads the config, and each TemplateUpdateEvent rebuilds the list.
        onTemplateUpdate(null);
        ConfigRegistry.loadTemplateConfig();
    }

    /**
     * Lists the template config's templates, one page per category.
     */
    @EventSubscribe
    public void onTemplateUpdate(TemplateUpdateEvent event) {
        final TemplateBean bean = ConfigRegistry.getTemplateBean();
        // Without a config or its categories, the pager keeps its current pages.
        if (bean == null || bean.getTypes() == null) {
            return;
        }
        // A new adapter on every update replaces all the pages. The page at position n gets the
        // templates whose type matches the n-th category.
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                return TemplatePagerFragment.create((ArrayList<TemplateBean.Template>) TemplateHelper.getTemplatesByType(bean,
                        bean.getTypes().get(position).getType()));
            }

            @Override
            public int getItemCount() {
                return bean.getTypes().size();
            }
        });
        // Each tab shows its category type as a localized title.
        new ViewPagerTabHelper(tabLayout, viewPager, new ViewPagerTabHelper.TabConfigurator() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                View view = LayoutInflater.from(TemplateActivity.this).inflate(R.layout.item_poster_tab, tab.view, false);
                ((TextView) view.findViewById(R.id.tab_title)).setText(CategoryLabels.localize(TemplateActivity.this,
                        bean.getTypes().get(position).getType()));
                tab.setCustomView(view);
            }
        }).attach();
    }

    @EventSubscribe
    public void onTemplateSelect(TemplateSelectEvent event) {
        // If setTemplate throws, the list stays open and nothing counts as changed.
        try {
            templateViewGroup.setTemplate(event.getTemplate());
            templateList.setVisibility(View.GONE);
            // Marks the editor as changed, so back asks before leaving.
            isChange = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Photo> getSelectPhotos() {
        // These are the photos placed in the template's slots, read from the view group.
        return templateViewGroup.getPhotos();
    }

    @Override
    public void onSlotSelected(TemplateView view) {
        // The guide lines follow the slot that was just chosen.
        guideLineView.bindTemplateView(view);
        if (view.getPhoto() == null) {
            // An empty slot opens the add menu in mode 2, which fills empty slots.
            showAddMenu(2);
        } else {
            if (singleEditMenu == null) {
                singleEditMenu = new TemplateSingleEditMenu(this, templateViewGroup);
            }
            menuManager.switchMenu(singleEditMenu);
        }
    }

    @Override
    public void onSlotChanged(TemplateView view) {
        // The guide lines are redrawn as the slot is moved or changed.
        guideLineView.invalidate();
    }

    /**
     * The add menu; mode 2 adds photos into the empty slots, any other replaces the chosen slot's.
     */
    public void showAddMenu(int mode) {
        if (addMenu == null) {
            addMenu = new TemplateAddMenu(this, templateViewGroup);
        }
        // The mode is set before switching, so the menu opens in the right mode.
        addMenu.setOpenType(mode);
        menuManager.switchMenu(addMenu);
    }

    public void showSingleRotateMenu() {
        if (singleRotateMenu == null) {
            singleRotateMenu = new TemplateSingleRotateMenu(this, templateViewGroup);
        }
        menuManager.switchMenu(singleRotateMenu);
    }

    /** The filter menu on its tab: 100..102 filter, adjust and glitch, 103..105 one of them alone. */
    public void showFilterMenu(int tab) {
        if (filterMenu == null) {
            filterMenu = new TemplateFilterMenu(this, templateViewGroup);
        }
        // The tab is opened before the switch, so the menu appears on that tab.
        filterMenu.open(tab);
        menuManager.switchMenu(filterMenu);
    }

    public void hideMenu() {
        menuManager.hideCurrentMenu();
    }

    @Override
    public void onCameraResult(Photo photo) {
        // A camera photo only reaches the add menu; if that menu was never opened, the photo is
        // dropped.
        if (addMenu != null) {
            addMenu.onCameraResult(photo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo is null when no slot is chosen. The crop and editor results then change
        // nothing.
        TemplatePhoto photo = templateViewGroup.getCurrentPhoto();
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 65 && photo != null) {
            // the crop screen's result: the cropped file, and the crop to open it again on
            photo.setRealPath(data.getStringExtra("key_crop_path"));
            photo.setCropConfig((CropConfig) data.getParcelableExtra("key_crop_config"));
            // Reloads the slot's bitmap from the new path, so the edit appears in the template.
            templateViewGroup.loadBitmap(templateViewGroup.getCurrentTemplateView());
        } else if (requestCode == 66 && photo != null) {
            // the photo editor's result: the edited file
            photo.setRealPath(data.getStringExtra("MOSAIC_PATH"));
            templateViewGroup.loadBitmap(templateViewGroup.getCurrentTemplateView());
        } else if (requestCode == 35 && stickerTextMenuView != null) {
            // Request 35 hands the chosen font to the text menu, if that menu exists.
            stickerTextMenuView.useFontEntity(data.getParcelableExtra("key_use_font"));
        }
    }

    @Override
    public void onNavigationClick(int index) {
        // Taps that come too close together are ignored.
        if (!ThrottleGate.allow()) {
            return;
        }
        // Each item carries its action as its tag: 0 the templates, 1 add photos, 100 the filter
        // tabs, 5 sticker, 7 text, 6 draw.
        int type = (int) navigationLayout.getChildAt(index).getTag();
        // Type 0 toggles the list. Any other action without a template opens the list instead, so
        // no other action runs before a template is set.
        if (type == 0) {
            templateList.setVisibility(templateList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (!templateViewGroup.hasTemplate()) {
            templateList.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            // Clearing the chosen slot first makes the added photos fill empty slots rather than
            // replace one slot's photo.
            templateViewGroup.setCurrentViewNull();
            showAddMenu(2);
        } else if (type == 100) {
            // 100 opens the filter menu on its filter tab, as showFilterMenu describes.
            showFilterMenu(type);
        } else if (type == 5) {
            showStickerFunctionView(true);
        } else if (type == 7) {
            showEditLayout();
        } else if (type == 6) {
            if (drawMenu == null) {
                drawMenu = new TemplateDrawMenu(this);
            }
            menuManager.switchMenu(drawMenu);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes one layer at a time, in this order: the text box, an open menu, the text
        // sticker menu, the sticker menu. After that it asks about unsaved changes, and only then
        // leaves.
        if (editTextLayout.getVisibility() == View.VISIBLE) {
            hideEditLayout();
        } else if (menuManager.handleBackPressed()) {
            return;
        } else if (stickerTextMenuView != null && stickerTextMenuView.onBackPressed()) {
            return;
        } else if (stickerMenuView != null && stickerMenuView.onBackPressed()) {
            return;
        } else if (isChange) {
            showExitDialog(false, new ExitListener() {
                @Override
                public void onExit() {
                    finish();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.template_back) {
            onBackPressed();
        } else if (id == R.id.template_save) {
            // Saving is throttled and needs a template in place.
            if (ThrottleGate.allow() && templateViewGroup.hasTemplate()) {
                savePhoto();
            }
        } else if (id == R.id.iv_edit_ok) {
            InputMethodUtil.hideSoftInput(editText, this);
            hideEditLayout();
        }
    }

    /**
     * The template at its own size, with the stickers and the drawing scaled to it from the
     * template's place on screen.
     */
    public Bitmap createSaveBitmap() {
        // For example, with a 2000 x 1000 template bitmap shown at 1000 x 500 with its corner at
        // (40, 200), the scale is 2 and the shift is (-40, -200). A sticker point at (540, 450) on
        // screen then lands at ((540 - 40) * 2, (450 - 200) * 2) = (1000, 500).
        Bitmap bitmap = templateViewGroup.createBitmap();
        RectF rect = templateViewGroup.getTemplateRect();
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(bitmap.getWidth() / rect.width(), bitmap.getHeight() / rect.height());
        canvas.translate(-rect.left, -rect.top);
        if (drawView.drawBitmap != null) {
            // The drawing goes down before the stickers, so stickers lie on top of it in the saved
            // picture.
            canvas.drawBitmap(drawView.drawBitmap, 0, 0, null);
        }
        stickerView.drawStickers(canvas);
        return bitmap;
    }

    public void savePhoto() {
        // Menus are closed and no sticker is left being handled before the bitmap is drawn.
        hideMenu();
        stickerView.setHandlingSticker(null);
        // The bitmap is drawn once, here on the calling thread; the provider only returns it to
        // the save task.
        final Bitmap bitmap = createSaveBitmap();
        SaveTask saveTask = new BitmapSaveTask(new BitmapProvider() {
            @Override
            public Bitmap getBitmap() {
                return bitmap;
            }
        }, null, ImageTypes.FORMATS[0]);
        saveTask.setSaveListener(posterParams.getSaveListener());
        // The task runs inside SaveManager, which ShareActivity follows. isChange is reset right
        // away, so back does not ask again even while the save is still running.
        SaveManager.getInstance().start(saveTask);
        isChange = false;
        IGoShareDelegate shareDelegate = posterParams.getGoShareDelegate();
        // ShareActivity receives the home delegate. A share delegate runs goShare when it chooses
        // to; without one, the share screen opens at once.
        Runnable goShare = new Runnable() {
            @Override
            public void run() {
                ShareActivity.openActivity(TemplateActivity.this, new ShareParams().setShareData(posterParams.getGoHomeDelegate()));
            }
        };
        if (shareDelegate != null) {
            shareDelegate.goShare(this, goShare);
        } else {
            goShare.run();
        }
    }

    @Override
    public void hideOperationBar() {
        bottomBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showOperationBar() {
        bottomBar.setVisibility(View.VISIBLE);
        stickerView.setHandlingSticker(null);
    }

    public void showStickerFunctionView(boolean show) {
        if (show) {
            // Opening a sticker menu first closes any open slot, add, filter or draw menu.
            hideMenu();
            if (stickerMenuView == null) {
                stickerMenuView = new StickerMenuView(this);
                stickerMenuView.show(true, true);
            } else {
                stickerMenuView.show(true, false);
            }
        } else if (stickerMenuView != null) {
            stickerMenuView.hide(true);
        }
    }

    public void showTextStickerFunctionView(boolean show) {
        if (show) {
            hideMenu();
            if (stickerTextMenuView == null) {
                stickerTextMenuView = new StickerTextMenuView(this, stickerView);
                stickerTextMenuView.show(true, true);
            } else {
                stickerTextMenuView.show(true, false);
                // A reused text menu reloads its data each time it is shown.
                stickerTextMenuView.refreshData();
            }
        } else if (stickerTextMenuView != null) {
            stickerTextMenuView.hide(true);
        }
    }

    /**
     * Opens the text box on the chosen text sticker's text, or empty for a new one.
     */
    public void showEditLayout() {
        StickerItem sticker = stickerView.getCurrentSticker();
        String text = sticker instanceof TextSticker ? ((TextSticker) sticker).getTextString() : null;
        editText.setText(text == null ? "" : text);
        editText.setSelection(editText.getText().length());
        editTextLayout.setVisibility(View.VISIBLE);
        // The current text sticker is hidden while its text is in the box, and hideEditLayout
        // shows it again.
        stickerView.setHideCurrentTextSticker(sticker instanceof TextSticker);
        editText.requestFocus();
        InputMethodUtil.showSoftInput(editText, this);
    }

    private void hideEditLayout() {
        // This is reached from back, the OK button and the keyboard hiding, so it can run twice in
        // a row. The check makes sure the text is applied only once.
        if (editTextLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        editTextLayout.setVisibility(View.GONE);
        stickerView.setHideCurrentTextSticker(false);
        String text = editText.getText().toString();
        // Empty text only closes the box: an existing sticker keeps its old text, and no new
        // sticker is made.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        StickerItem sticker = stickerView.getCurrentSticker();
        if (sticker instanceof TextSticker) {
            ((TextSticker) sticker).setText(text).refresh();
            stickerView.invalidate();
        } else {
            // A new text sticker starts with the first font that FontDao lists.
            TextSticker textSticker = new TextSticker(this, 0);
            textSticker.setText(text);
            textSticker.setFont(FontDao.getInstance().getAllFonts().get(0));
            textSticker.refresh();
            stickerView.addSticker(textSticker);
        }
        isChange = true;
    }

    @EventSubscribe
    public void onSelectedSticker(StickerEvent event) {
        // At most 25 stickers are allowed; at that count a dialog shows instead of loading the
        // sticker.
        if (stickerView.getStickerCount() >= 25) {
            EditorUtils.showMaxCountDialog(this);
            return;
        }
        ImageLoader.loadSticker(this, stickerView, event.getPath());
        // Only events of type 1 go into the recent stickers, and an open sticker menu refreshes
        // its recent list.
        if (event.getType() == 1) {
            LocalStickerLoader.addRecentSticker(event.getPath());
            if (stickerMenuView != null) {
                stickerMenuView.refreshRecentSticker();
            }
        }
        isChange = true;
    }

    @Override
    public void onColorPicker(int color) {
        // A color of 0 is ignored. When the text menu is showing, it takes the color before the
        // draw menu does.
        if (color != 0 && stickerTextMenuView != null && stickerTextMenuView.isShow()) {
            stickerTextMenuView.setPickerColor(color);
        } else if (color != 0 && drawMenu != null && menuManager.isMenuShown(drawMenu)) {
            drawMenu.setPickerColor(color);
        }
    }

    @Override
    public void onColorPickerEnd() {
        colorPickerView.setVisibility(View.GONE);
        colorPickerView.setCurrentBitmap(null);
    }

    /** The picker samples a snapshot of the template as it is shown. */
    public void onColorPickerStart() {
        colorPickerView.setVisibility(View.VISIBLE);
        // The picker samples a captured image of the template view group as it looks on screen.
        colorPickerView.setCurrentBitmap(TabLayoutHelper.captureView(templateViewGroup));
        colorPickerView.reset();
    }

    @Override
    protected void onDestroy() {
        // Unregistering the keyboard listener that bindView registered.
        SoftKeyBoardListener.unregister(this);
        super.onDestroy();
    }
}
