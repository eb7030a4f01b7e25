/*
 * Loads the photo named by the launch intent on an I/O thread, downsampled to the export size
 * limit, and shows it in a frame view with a sticker view laid over it at exactly the same size.
 * Tools and outside screens read the current bitmap, crop source and frame through the getters and
 * report back through the onBitmapChanged overloads, which swap the bitmap and refit both views
 * after the next layout. Text and image stickers are managed by two lazily built menus that hide
 * each other, plus a text box raised above the soft keyboard that commits its text when it closes.
 * The isChange flag marks unsaved edits and is cleared once a save starts.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lantavel.common.SoftKeyBoardListener;
import com.prisario.backgrounderaser.R;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.fragment.BlurFragment;
import com.prisario.photoeditor.fragment.CropFragment;
import com.prisario.photoeditor.fragment.CutoutFragment;
import com.prisario.photoeditor.fragment.DecorateFragment;
import com.prisario.photoeditor.fragment.DrawFragment;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.fragment.FrameFragment;
import com.prisario.photoeditor.fragment.GpuFilterFragment;
import com.prisario.photoeditor.fragment.HDRFragment;
import com.prisario.photoeditor.fragment.MirrorFragment;
import com.prisario.photoeditor.fragment.MosaicFragment;
import com.prisario.photoeditor.fragment.OverlayFragment;
import com.prisario.photoeditor.fragment.PosterFragment;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.manager.IGoCutoutDelegate;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.save.BitmapSaveTask;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.prisario.photoeditor.manager.BitmapProvider;
import com.prisario.photoeditor.ui.sticker.StickerMenuView;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.editor.frame.FrameView;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.welmerix.common.view.navigation.NavigationLayout;
import com.welmerix.crop.CropConfig;
import com.widget.library.InputMethodUtil;
import com.widget.library.ThrottleGate;

import java.io.File;

import app.concurrent.ExecutorPools;
import app.database.FontDao;
import app.editor.AppSettings;
import app.editor.EditorUtils;
import app.editor.ImageLoader;
import app.editor.StoragePaths;
import app.sticker.StickerItem;
import bus.EventSubscribe;
import callback.ExitListener;
import event.StickerEvent;
import media.ImageTypes;
import navigation.NavigationClickListener;
import photo.text.BitmapSticker;
import photo.text.LocalStickerLoader;
import photo.text.StickerOperationListener;
import photo.text.TextSticker;
import tabs.TabLayoutHelper;
import util.BitmapUtil;

/**
 * The photo editor: it holds the photo being edited as the current bitmap, shows it under its
 * frame and its text and sticker layer, and opens each tool of its bottom bar as a fragment over
 * the screen. A tool hands its result back through onBitmapChanged (or onFrameChanged), which
 * becomes the current bitmap. Saving draws the current bitmap, the frame and the stickers at the
 * bitmap's size and goes through the save pipeline; opened for a result, the edited file goes
 * back to the caller instead.
 */
public class PhotoEditorActivity extends BaseEditorActivity implements View.OnClickListener, NavigationClickListener,
        ColorPickerView.ColorPickerListener {
    /** Request codes of the overlay photo's picker and of the app's background eraser. */
    private static final int REQUEST_OVERLAY_PHOTO = 50;
    private static final int REQUEST_CUTOUT = 83;

    /**
     * Set only when launched through openActivity. When it is null, bindView continues only with a
     * photo extra, which also sets forResult, so savePhoto's non-result branch always has
     * editorParams.
     */
    private EditorParams editorParams;
    /** Opened by AlbumNavigator.openEditor for a result: saving hands the file back. */
    private boolean forResult;
    /**
     * Path of the picture being edited; a background eraser result replaces it with the returned
     * file's path.
     */
    private String currentPath;
    /**
     * Null until the background load finishes; onNavigationClick and the save button do nothing
     * while it is null.
     */
    private Bitmap currentBitmap;
    /** The bitmap the last crop was taken from, with that crop, to crop it again. */
    private Bitmap cropBitmap;
    /**
     * Passed to CropFragment.create so the next crop reopens with the last crop's settings; null
     * once the kept crop is dropped.
     */
    private CropConfig cropConfig;
    /**
     * Set by onFrameChanged and read back by tools through getCurrentFrame.
     */
    private FrameBean.Frame currentFrame;

    /**
     * Hidden with INVISIBLE rather than GONE, so it keeps its space and the content area does not
     * grow when a tool opens.
     */
    private View bottomBar;
    private NavigationLayout navigationLayout;
    private FrameLayout contentLayout;
    private FrameView frameView;
    private StickerView stickerView;
    private ColorPickerView colorPickerView;
    /**
     * Text entry box laid over the screen; the keyboard listener pads its bottom by the keyboard's
     * height.
     */
    private View editTextLayout;
    private EditText editText;
    /**
     * Sticker menus are built on first use and reused afterwards, so each may be null.
     */
    private StickerMenuView stickerMenuView;
    private StickerTextMenuView stickerTextMenuView;

    /**
     * Starts the editor for a result, with the params under EditorParams.TAG where bindView reads
     * them; passing 0 and 0 turns off the transition animations.
     */
    public static void openActivity(Activity activity, int requestCode, EditorParams params) {
        Intent intent = new Intent(activity, PhotoEditorActivity.class);
        intent.putExtra(EditorParams.TAG, params);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * A new PNG file in the editor's cache folder, for an image handed back to the editor.
     */
    public static File getOutputFile() {
        // The name is the current time in milliseconds, and the folder comes from
        // StoragePaths.cachePath().
        return new File(StoragePaths.cachePath(), System.currentTimeMillis() + ".png");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_editor;
    }

    @Override
    public boolean isRegisterAppBus() {
        // Opts into the app event bus, which the @EventSubscribe sticker handler below depends on.
        return true;
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        // Two launch modes: EditorParams from openActivity, or a Photo under "key_selected_photo",
        // which means the caller wants the edited file back.
        editorParams = getIntent().getParcelableExtra(EditorParams.TAG);
        if (editorParams != null) {
            currentPath = editorParams.getPhotoPath();
        } else {
            Photo photo = getIntent().getParcelableExtra("key_selected_photo");
            forResult = photo != null;
            currentPath = photo == null ? null : photo.getData();
        }
        // Without a path there is nothing to edit: finish, and return before any view is bound.
        if (currentPath == null) {
            finish();
            return;
        }
        findViewById(R.id.editor_back).setOnClickListener(this);
        findViewById(R.id.editor_save).setOnClickListener(this);
        bottomBar = findViewById(R.id.editor_bottom_bar);
        navigationLayout = findViewById(R.id.editor_navigation);
        navigationLayout.setOnNavigationClickListener(this);
        // Bottom bar items come from the editor config; their tags select the tool in
        // onNavigationClick.
        EditorUtils.initNavigation(this, navigationLayout, EditorManager.getInstance().getConfig().getEditorNavigationItems());
        contentLayout = findViewById(R.id.editor_content);
        // frameView is assigned further down, which is fine because this callback only runs after
        // layout. Example: the area shrinks to 1000x1200 while the canvas is 1000x1500, so scale =
        // min(1, 1000/1000, 1200/1500) = 0.8. The outer min(1, …) means the canvas is never
        // enlarged.
        contentLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A sticker or text panel below takes part of the area: the canvas keeps its size,
                // and so its stickers' places, and shows smaller, whole between the bars.
                float scale = Math.min(1f, Math.min((right - left) / (float) frameView.getWidth(),
                        (bottom - top) / (float) frameView.getHeight()));
                for (View view : new View[]{frameView, stickerView}) {
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                }
            }
        });
        frameView = findViewById(R.id.editor_frame_view);
        stickerView = findViewById(R.id.sticker_view);
        // Adding a sticker opens the text menu only for text stickers; clicking closes it; tapping
        // a text sticker also opens the text box; touches on the canvas close both menus.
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
                    showTextStickerFunctionView(true);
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
        colorPickerView = findViewById(R.id.editor_color_picker);
        colorPickerView.setOnColorPickerChangeListener(this);

        editTextLayout = findViewById(R.id.ll_edit_layout);
        // Consumes every touch so that, while the text box is open, nothing reaches the canvas
        // underneath.
        editTextLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        final View editOk = findViewById(R.id.iv_edit_ok);
        editOk.setOnClickListener(this);
        editText = findViewById(R.id.edt_text);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The confirm button appears only while the box holds text.
                editOk.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The keyboard's height becomes bottom padding, which keeps the box above it. Hiding the
        // keyboard commits the text through hideEditLayout, the same as pressing confirm.
        SoftKeyBoardListener.register(this, new SoftKeyBoardListener.OnKeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                editTextLayout.setPadding(0, 0, 0, height);
            }

            @Override
            public void onKeyboardHidden(int height) {
                hideEditLayout();
            }
        });

        // processing(false) is called on the UI thread before either outcome, so the busy state
        // always ends.
        processing(true);
        ExecutorPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Decoding runs off the UI thread and is limited to the configured export size.
                final Bitmap bitmap = loadBitmap(currentPath, AppSettings.getInstance().getMaxExportSize());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        processing(false);
                        // An unreadable file closes the editor rather than leaving it with no
                        // bitmap.
                        if (bitmap == null) {
                            finish();
                            return;
                        }
                        setCurrentBitmap(bitmap);
                    }
                });
            }
        });
    }

    /**
     * The picture at the path, scaled down so its long edge is at most maxSize.
     */
    public static Bitmap loadBitmap(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only pass reads the image size without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longEdge = Math.max(options.outWidth, options.outHeight);
        // A failed bounds decode leaves the sizes non-positive, so unreadable files return null
        // here.
        if (longEdge <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while the halved edge still reaches maxSize. Example: a 5000
        // edge with maxSize 1080 tests 2500 (sample 2), then 1250 (sample 4), then stops at 625,
        // so decoding starts around 1250.
        while (longEdge / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A power-of-two sample may still exceed maxSize; exact sizing happens below only in that
        // case.
        if (bitmap == null || Math.max(bitmap.getWidth(), bitmap.getHeight()) <= maxSize) {
            return bitmap;
        }
        // Example: 1250x400 gives scale 0.864 and an output of 1080x346. Math.max(1, …) keeps the
        // short edge at least one pixel for extreme ratios.
        float scale = (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    /**
     * The bitmap a crop starts from: the one the last crop was taken from, so that cropping again
     * can widen the box; otherwise the current bitmap.
     */
    public Bitmap getCropBitmap() {
        return cropBitmap != null ? cropBitmap : currentBitmap;
    }

    public FrameBean.Frame getCurrentFrame() {
        return currentFrame;
    }

    /**
     * The frame goes to the view at once and marks an unsaved change; currentFrame lets tools
     * reopen with it.
     */
    public void onFrameChanged(FrameBean.Frame frame) {
        currentFrame = frame;
        frameView.setFrame(frame);
        isChange = true;
    }

    /**
     * A tool's result becomes the current bitmap; any crop kept from before no longer fits it.
     */
    public void onBitmapChanged(Bitmap bitmap) {
        onBitmapChanged(bitmap, true, false, null);
    }

    /**
     * @param resetCrop  whether the crop kept from before is dropped, as it is for any result
     *                   that is no crop of it
     * @param isCrop     whether the bitmap was cropped from getCropBitmap(): with the crop's
     *                   config, that source and config stay for the next crop; without one (a
     *                   crop after a transform) the crop starts again from the new bitmap
     */
    public void onBitmapChanged(Bitmap bitmap, boolean resetCrop, boolean isCrop, CropConfig cropConfig) {
        // A null result is ignored, leaving the bitmap and crop state untouched.
        if (bitmap == null) {
            return;
        }
        // Only the first crop in a chain records its source, so repeated crops keep the original.
        // Example: A cropped to B stores A; cropping again from A to C keeps A.
        if (isCrop && cropConfig != null) {
            if (cropBitmap == null) {
                cropBitmap = currentBitmap;
            }
            this.cropConfig = cropConfig;
        } else if (resetCrop || isCrop) {
            cropBitmap = null;
            this.cropConfig = null;
        }
        setCurrentBitmap(bitmap);
        isChange = true;
    }

    private void setCurrentBitmap(final Bitmap bitmap) {
        currentBitmap = bitmap;
        frameView.setImageBitmap(bitmap);
        // Posted so fitCanvas runs after pending layout, when the content area has its size.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                fitCanvas();
            }
        });
    }

    /**
     * Sizes the picture, its frame and its stickers to the bitmap's ratio inside the content
     * area; a 2:1 bitmap in a 1000x1500 area takes 1000x500.
     */
    private void fitCanvas() {
        // Before the first layout the area measures 0, so fitting waits for the next call.
        if (currentBitmap == null || contentLayout.getWidth() == 0 || contentLayout.getHeight() == 0) {
            return;
        }
        float viewRatio = (float) contentLayout.getWidth() / contentLayout.getHeight();
        float bitmapRatio = (float) currentBitmap.getWidth() / currentBitmap.getHeight();
        int width, height;
        // A wider area than the bitmap fills the height instead. Example: a 1:2 bitmap in
        // 1000x1500 has viewRatio 0.667 > 0.5, so it takes 750x1500.
        if (viewRatio > bitmapRatio) {
            height = contentLayout.getHeight();
            width = Math.round(height * bitmapRatio);
        } else {
            width = contentLayout.getWidth();
            height = Math.round(width / bitmapRatio);
        }
        // Both views get the same size so that sticker coordinates line up with the picture;
        // createSaveBitmap relies on this when it scales from the sticker view's width.
        for (View view : new View[]{frameView, stickerView}) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    /**
     * Removes every tool fragment, back to the editor's own screen.
     */
    public void clearFragment() {
        // Only BaseFragment tools are removed; other fragments in the manager stay.
        for (androidx.fragment.app.Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment) {
                removeFragment((BaseFragment) fragment);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled by the first match in this order: the open tool (unless its onBack
        // consumes it), the text box, the text menu, the sticker menu, the unsaved-changes dialog,
        // and finally a plain exit.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment != null) {
            if (!fragment.onBack()) {
                removeFragment(fragment);
            }
        } else if (editTextLayout.getVisibility() == View.VISIBLE) {
            hideEditLayout();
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
        if (id == R.id.editor_back) {
            onBackPressed();
        } else if (id == R.id.editor_save) {
            // A save needs a loaded bitmap and a pass through ThrottleGate.allow().
            if (ThrottleGate.allow() && currentBitmap != null) {
                savePhoto();
            }
        } else if (id == R.id.iv_edit_ok) {
            // Hides the keyboard, then commits the text in the box.
            InputMethodUtil.hideSoftInput(editText, this);
            hideEditLayout();
        }
    }

    /**
     * Each item of the bottom bar carries its tool as its tag: 0 crop, 1 fit, 2 mirror, 3 draw,
     * 4 text, 5 sticker, 6 decorate, 7 frame, 8 blur, 9 mosaic, 10 HDR, 11 overlay, 12 cutout,
     * 13 poster, 14 background eraser, 100 to 102 the filter, adjust and glitch tabs.
     */
    @Override
    public void onNavigationClick(int index) {
        // Nothing opens before the picture has loaded.
        if (currentBitmap == null || !ThrottleGate.allow()) {
            return;
        }
        // The item's tag, not its position, picks the tool, so the bar can list tools in any
        // order.
        int type = (int) navigationLayout.getChildAt(index).getTag();
        // Clears the sticker selection before any tool opens.
        stickerView.setHandlingSticker(null);
        switch (type) {
            case 0:
                // Reopens the crop tool with the last crop's settings, or with null if there are
                // none.
                startFragment(CropFragment.create(cropConfig));
                break;
            case 1:
                startFragment(new FitFragment());
                break;
            case 2:
                startFragment(new MirrorFragment());
                break;
            case 3:
                startFragment(new DrawFragment());
                break;
            case 4:
                showTextStickerFunctionView(true);
                showEditLayout();
                break;
            case 5:
                showStickerFunctionView(true);
                break;
            case 6:
                startFragment(DecorateFragment.create(null));
                break;
            case 7:
                startFragment(new FrameFragment());
                break;
            case 8:
                startFragment(new BlurFragment());
                break;
            case 9:
                startFragment(new MosaicFragment());
                break;
            case 10:
                startFragment(new HDRFragment());
                break;
            case 11:
                // Picks one photo; the result arrives in onActivityResult under
                // REQUEST_OVERLAY_PHOTO and opens the overlay tool.
                PhotoSelectActivity.openActivity(this, REQUEST_OVERLAY_PHOTO, new PhotoSelectCallback(),
                        new PhotoSelectParams().setMaxCount(1).setSelectType(6));
                break;
            case 12:
                startFragment(new CutoutFragment());
                break;
            case 13:
                startFragment(new PosterFragment());
                break;
            case 14:
                IGoCutoutDelegate cutoutDelegate = EditorManager.getInstance().getConfig().getGoCutoutDelegate();
                if (cutoutDelegate != null) {
                    // The bitmap is written to a file on the UI thread before the eraser starts;
                    // nothing happens without a configured delegate.
                    cutoutDelegate.startCutout(this, writeCurrentBitmap(), REQUEST_CUTOUT);
                }
                break;
            case 100:
            case 101:
            case 102:
                // The filter, adjust and glitch tabs share one fragment, which is told the tab by
                // its code.
                startFragment(GpuFilterFragment.create(type));
                break;
        }
    }

    /**
     * The current bitmap as a file of the editor's cache, for the screens that take a path.
     */
    private String writeCurrentBitmap() {
        // PNG keeps any transparency the picture already has.
        String path = getOutputFile().getAbsolutePath();
        BitmapUtil.saveBitmap(currentBitmap, path, Bitmap.CompressFormat.PNG, false);
        return path;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results change nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_OVERLAY_PHOTO) {
            Photo photo = data.getParcelableExtra("key_selected_photo");
            if (photo != null) {
                startFragment(OverlayFragment.create(photo));
            }
        } else if (requestCode == REQUEST_CUTOUT) {
            // The background eraser hands back the cut-out, written to getOutputFile() at the size
            // its screen loaded the picture at (1080 on the short side): it takes the picture's size.
            String path = data.getStringExtra("key_result_photo");
            Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                // After a cut-out, getCurrentPath reports the returned file, and onBitmapChanged
                // drops any kept crop.
                currentPath = path;
                onBitmapChanged(Bitmap.createScaledBitmap(bitmap, currentBitmap.getWidth(), currentBitmap.getHeight(), true));
            }
        } else if (requestCode == 35 && stickerTextMenuView != null) {
            // A font chosen on another screen is handed to the text menu, but only if that menu
            // has been built.
            stickerTextMenuView.useFontEntity(data.getParcelableExtra("key_use_font"));
        }
    }

    /**
     * The picture as it is shown: the current bitmap at its own size, the frame and the stickers
     * scaled up from the view to it.
     */
    public Bitmap createSaveBitmap() {
        // A mutable copy, so drawing the frame and stickers leaves currentBitmap unchanged.
        Bitmap bitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        // If the sticker view has never been laid out, only the bare picture is returned.
        if (stickerView.getWidth() > 0) {
            // Example: a 2000-pixel-wide bitmap under a 1000-pixel-wide view gives scale 2, so
            // overlays drawn in view units land at the bitmap's size.
            float scale = (float) bitmap.getWidth() / stickerView.getWidth();
            canvas.scale(scale, scale);
            frameView.drawFrame(canvas);
            stickerView.drawStickers(canvas);
        }
        return bitmap;
    }

    /** Whether any pixel is less than opaque, as a cut-out is: such a picture is kept as PNG. */
    private static boolean hasTransparency(Bitmap bitmap) {
        // Reading one row at a time needs memory for a single row, not the whole image, and the
        // check stops at the first non-opaque pixel.
        int[] row = new int[bitmap.getWidth()];
        for (int y = 0; y < bitmap.getHeight(); y++) {
            bitmap.getPixels(row, 0, row.length, 0, y, row.length, 1);
            for (int pixel : row) {
                // The unsigned shift isolates the top byte, the alpha channel; anything below 0xFF
                // counts as transparent.
                if (pixel >>> 24 != 0xFF) {
                    return true;
                }
            }
        }
        return false;
    }

    public void savePhoto() {
        // Clears the selected sticker before drawing, as showOperationBar does.
        stickerView.setHandlingSticker(null);
        final Bitmap bitmap = createSaveBitmap();
        if (forResult) {
            // The caller gets the edited file back, as PNG in the editor's cache.
            processing(true);
            ExecutorPools.getIoExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Encoding runs on the I/O thread; the path goes back under "MOSAIC_PATH" and
                    // the editor closes.
                    final String path = getOutputFile().getAbsolutePath();
                    BitmapUtil.saveBitmap(bitmap, path, Bitmap.CompressFormat.PNG, false);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            processing(false);
                            setResult(RESULT_OK, new Intent().putExtra("MOSAIC_PATH", path));
                            finish();
                        }
                    });
                }
            });
            return;
        }
        SaveTask saveTask = new BitmapSaveTask(new BitmapProvider() {
            @Override
            public Bitmap getBitmap() {
                return bitmap;
            }
        }, null, hasTransparency(bitmap) ? ImageTypes.TYPES[2] : ImageTypes.FORMATS[0]);
        saveTask.setSaveListener(editorParams.getSaveListener());
        SaveManager.getInstance().start(saveTask);
        // Cleared right after the save task starts, so leaving afterwards shows no unsaved-changes
        // dialog.
        isChange = false;
        IGoShareDelegate shareDelegate = editorParams.getShareDelegate();
        Runnable goShare = new Runnable() {
            @Override
            public void run() {
                ShareActivity.openActivity(PhotoEditorActivity.this, new ShareParams().setShareData(editorParams.getHomeDelegate()));
            }
        };
        // A configured share delegate receives the runnable that opens the share screen; without
        // one, that screen opens at once.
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
        // Also clears the sticker selection when a tool closes.
        stickerView.setHandlingSticker(null);
    }

    public void showStickerFunctionView(boolean show) {
        if (show) {
            // The two menus never show together: opening this one hides the text menu.
            showTextStickerFunctionView(false);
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
            // Opening the text menu hides the sticker menu if it is showing; a reused menu
            // refreshes its data.
            if (stickerMenuView != null && stickerMenuView.isShow()) {
                stickerMenuView.hide(false);
            }
            if (stickerTextMenuView == null) {
                stickerTextMenuView = new StickerTextMenuView(this, stickerView);
                stickerTextMenuView.show(true, true);
            } else {
                stickerTextMenuView.show(true, false);
                stickerTextMenuView.refreshData();
            }
        } else if (stickerTextMenuView != null) {
            stickerTextMenuView.hide(true);
        }
    }

    /**
     * Opens the text box over the screen, on the selected text sticker's text or empty for a new
     * one.
     */
    public void showEditLayout() {
        StickerItem sticker = stickerView.getCurrentSticker();
        String text = sticker instanceof TextSticker ? ((TextSticker) sticker).getTextString() : null;
        editText.setText(text == null ? "" : text);
        editText.setSelection(editText.getText().length());
        editTextLayout.setVisibility(View.VISIBLE);
        stickerView.setHideCurrentTextSticker(sticker instanceof TextSticker);
        editText.requestFocus();
        InputMethodUtil.showSoftInput(editText, this);
    }

    /**
     * Closes the text box: its text goes to the selected text sticker, or into a new one.
     */
    private void hideEditLayout() {
        // Both the confirm button and the keyboard closing call this, so a second call does
        // nothing.
        if (editTextLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        editTextLayout.setVisibility(View.GONE);
        stickerView.setHideCurrentTextSticker(false);
        String text = editText.getText().toString();
        // Empty text closes the box without changing the selected sticker or adding a new one.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        StickerItem sticker = stickerView.getCurrentSticker();
        if (sticker instanceof TextSticker) {
            ((TextSticker) sticker).setText(text).refresh();
            stickerView.invalidate();
        } else {
            // A new text sticker starts with the first font that FontDao returns.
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
        // At 25 stickers a dialog is shown and nothing is added.
        if (stickerView.getStickerCount() >= 25) {
            EditorUtils.showMaxCountDialog(this);
            return;
        }
        ImageLoader.loadSticker(this, stickerView, event.getPath());
        // Only events of type 1 are recorded as recent, and an open sticker menu refreshes its
        // recent list.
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
        // Color 0 is ignored, and a picked color only applies while the text menu is showing.
        if (color != 0 && stickerTextMenuView != null && stickerTextMenuView.isShow()) {
            stickerTextMenuView.setPickerColor(color);
        }
    }

    @Override
    public void onColorPickerEnd() {
        colorPickerView.setVisibility(View.GONE);
        // Drops the snapshot taken in onColorPickerStart.
        colorPickerView.setCurrentBitmap(null);
    }

    /**
     * The picker samples a snapshot of the picture as it is shown.
     */
    public void onColorPickerStart() {
        colorPickerView.setVisibility(View.VISIBLE);
        // A snapshot of the content area, so the picker samples the picture with its frame and
        // stickers as shown.
        colorPickerView.setCurrentBitmap(TabLayoutHelper.captureView(contentLayout));
        colorPickerView.reset();
    }

    @Override
    protected void onDestroy() {
        // Removes the keyboard listener registered in bindView.
        SoftKeyBoardListener.unregister(this);
        super.onDestroy();
    }
}
