package com.prisario.backgrounderaser.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import app.concurrent.ExecutorPools;
import app.editor.StoragePaths;
import app.res2.ResId;
import app.res2.ResString;
import app.support.CutoutGuidePrefs;
import app.support.SyncExecutor;

import com.bumptech.glide.Glide;
import com.fenvaro.media.grapher.ImageSegment;
import com.prisario.backgrounderaser.base.BaseEraserActivity;
import com.prisario.backgrounderaser.entity.CutoutRecord;
import com.prisario.backgrounderaser.fragment.CutoutGuideFragment;
import com.prisario.backgrounderaser.fragment.CutoutMaskGuideFragment;
import com.prisario.backgrounderaser.fragment.CutoutPreviewFragment;
import com.prisario.backgrounderaser.fragment.CutoutShapeFragment;
import com.prisario.backgrounderaser.ui.cutout.AutoPenMenu;
import com.prisario.backgrounderaser.ui.cutout.EraserRepairMenu;
import com.prisario.backgrounderaser.ui.cutout.MagicPenMenu;
import com.prisario.backgrounderaser.ui.cutout.MenuContainer;
import com.prisario.backgrounderaser.ui.cutout.SmoothMenu;
import com.prisario.backgrounderaser.view.AlphaFrameLayout;
import com.prisario.backgrounderaser.view.cutout.CutoutCacheManager;
import com.prisario.backgrounderaser.view.cutout.CutoutView;
import com.prisario.backgrounderaser.view.cutout.shape.ShapeEntity;
import com.prisario.photoeditor.base.BaseFragment;
import com.widget.library.BooleanFlag;
import com.widget.library.FileUtil;
import com.widget.library.UiHandler;
import com.welmerix.common.view.navigation.NavigationLayout;

import graphics.BitmapUtil;

import navigation.NavigationClickListener;

import java.io.File;
import java.util.Objects;

import m1.b_2;

import o1.j_2;

import callback.ExitListener;

/**
 * Screen for cutting a subject out of a photo. It loads the image at up to 1080x1080, runs AI
 * segmentation once, and then lets the user refine the mask with several pens. On save it either
 * opens the editor or returns a result, depending on how it was launched.
 */
public class CutoutActivity extends BaseEraserActivity implements
        View.OnClickListener, NavigationClickListener, CutoutCacheManager.CutoutHistoryListener {

    /**
     * Launch mode read in bindView. A missing extra reads as TYPE_CUTOUT (0), so openActivity
     * needs no extra. CutoutSaveTask and CutoutSaveResult compare openType with these raw numbers,
     * so the values must stay as they are.
     */
    private static final String KEY_OPEN_TYPE = "open_type";
    private static final int TYPE_CUTOUT = 0;
    private static final int TYPE_CUTOUT_IMAGE_PARAMS = 1;
    private static final int TYPE_CUTOUT_EDITOR_IMAGE = 2;
    private static final int TYPE_CUTOUT_STICKER = 3;

    private CutoutView cutoutView;
    private CutoutRecord cutoutRecord;
    String originalPath;
    int openType;
    private AutoPenMenu autoMenu;
    private MagicPenMenu magicMenu;
    private SmoothMenu smoothMenu;
    private EraserRepairMenu eraserRepairMenu;
    private MenuContainer menuContainer;
    private Bitmap originalBitmap;
    private Bitmap segmentBitmap;

    private ImageView btnOk;
    private Group groupUndoRedo;
    private ImageView btnUndo;
    private ImageView btnRedo;
    private ImageView btnGuide;
    private TextView tvUndoSize;
    private TextView tvRedoSize;
    private AlphaFrameLayout alphaFrameLayout;
    private LinearLayout layoutRightTopButton;
    private ImageView btnAlphaSwitch;
    private ImageView btnPreview;
    private NavigationLayout navigationLayout;

    private String segmentCachePath;
    private boolean segmenting;
    private boolean segmentationFailed;
    /**
     * A single shared instance. Because equals/hashCode treat every AiCutoutTask as equal,
     * SyncExecutor can see a resubmission as the same task, and onDestroy can cancel the one run
     * in flight.
     */
    private AiCutoutTask aiCutoutTask = new AiCutoutTask();

    public static void cutoutImageParams(Activity activity, CutoutRecord cutoutRecord, int requestCode) {
        Intent intent = new Intent(activity, CutoutActivity.class);
        intent.putExtra("cutout_record", cutoutRecord);
        intent.putExtra(KEY_OPEN_TYPE, TYPE_CUTOUT_IMAGE_PARAMS);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void cutoutEditorImage(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, CutoutActivity.class);
        intent.putExtra("key_selected_photo", path);
        intent.putExtra(KEY_OPEN_TYPE, TYPE_CUTOUT_EDITOR_IMAGE);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void cutoutSticker(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, CutoutActivity.class);
        intent.putExtra("key_selected_photo", path);
        intent.putExtra(KEY_OPEN_TYPE, TYPE_CUTOUT_STICKER);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openActivity(Activity activity, String path) {
        Intent intent = new Intent(activity, CutoutActivity.class);
        intent.putExtra("key_selected_photo", path);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return ResString.layoutCutout;
    }

    @Override
    public void bindView(final View view, Bundle savedInstanceState) {
        // The intent must be read before anything else, because originalPath comes from the record
        // when one is given and otherwise from key_selected_photo.
        openType = getIntent().getIntExtra(KEY_OPEN_TYPE, 0);
        cutoutRecord = getIntent().getParcelableExtra("cutout_record");
        originalPath = cutoutRecord != null ? cutoutRecord.getOriginalPath() : getIntent().getStringExtra("key_selected_photo");
        findViewById(ResId.btnBack).setOnClickListener(this);
        btnOk = findViewById(ResId.btnOk);
        btnOk.setOnClickListener(this);

        groupUndoRedo = findViewById(ResId.groupUndoRedo);
        btnUndo = findViewById(ResId.btnUndo);
        btnRedo = findViewById(ResId.btnRedo);
        btnUndo.setOnClickListener(this);
        btnRedo.setOnClickListener(this);
        // Undo and redo start disabled and dimmed to the same 0.4 alpha that onStackChanged uses
        // for an empty stack.
        btnUndo.setEnabled(false);
        btnUndo.setAlpha(0.4f);
        btnRedo.setEnabled(false);
        btnRedo.setAlpha(0.4f);

        btnGuide = findViewById(ResId.btnGuide);
        btnGuide.setOnClickListener(this);
        tvUndoSize = findViewById(ResId.tvUndoSize);
        tvRedoSize = findViewById(ResId.tvRedoSize);

        alphaFrameLayout = findViewById(ResId.alphaFrameLayout);
        layoutRightTopButton = findViewById(ResId.layoutRightTopButton);
        btnAlphaSwitch = findViewById(ResId.btnAlphaSwitch);
        btnPreview = findViewById(ResId.btnPreview);
        btnAlphaSwitch.setOnClickListener(this);
        btnPreview.setOnClickListener(this);
        cutoutView = findViewById(ResId.cutoutView);
        cutoutView.setOnCutoutViewListener(new CutoutView.OnCutoutViewListener() {
            @Override
            public void onTouchDown() {
                // While segmentation runs, touches must not change the corner buttons, because
                // onSegmenting owns their visibility then.
                if (segmenting) return;
                // The corner buttons hide during a stroke on every tab except 0 and 5.
                if (navigationLayout.getSelectedIndex() != 0 && navigationLayout.getSelectedIndex() != 5) {
                    layoutRightTopButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTouchUp() {
                if (segmenting) return;
                layoutRightTopButton.setVisibility(View.VISIBLE);
            }
        });
        CutoutCacheManager.getInstance().addHistoryListener(this);

        navigationLayout = view.findViewById(ResId.navigationLayout);
        navigationLayout.setOnNavigationClickListener(this);
        menuContainer = new MenuContainer(this);
        // Lock the UI before the background load starts, so no tool can run on a view that has no
        // bitmap yet.
        onSegmenting(true);
        showLoadingView(true);
        ExecutorPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    originalBitmap = Glide.with(CutoutActivity.this).d().load(originalPath)
                            .e(j_2.b).e0(true)
                            .i(b_2.PREFER_ARGB_8888)
                            .override(1080, 1080).F0().get();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The decode can finish after the screen is closed, so skip the UI
                            // work once the activity is destroyed.
                            if (isDestroyed()) return;
                            cutoutView.setOriginalBitmap(originalBitmap);
                            // A record with a shape or an existing cutout file restores that state
                            // and skips AI segmentation altogether.
                            if (cutoutRecord != null) {
                                if (cutoutRecord.isShapeCutout()) {
                                    onSegmenting(false);
                                    showLoadingView(false);
                                    // onNavigationClick runs only after onSegmenting(false),
                                    // because while segmenting the navigation items are not
                                    // clickable.
                                    onNavigationClick(1);
                                    startFragment(CutoutShapeFragment.create(cutoutRecord.getShapeEntity(), cutoutRecord.getShapeMatrixValues()));
                                    return;
                                } else if (cutoutRecord.getCutoutPath() != null) {
                                    onSegmenting(false);
                                    showLoadingView(false);
                                    cutoutView.setCutoutBitmap(BitmapFactory.decodeFile(cutoutRecord.getCutoutPath()));
                                    onNavigationClick(1);
                                    return;
                                }
                            }
                            // Segmentation is started only after setOriginalBitmap, since the task
                            // reads originalBitmap.
                            SyncExecutor.getExecutor().execute(aiCutoutTask);
                        }
                    });
                } catch (Exception e) {
                    // Any load failure, such as an unreadable path, just closes the screen with no
                    // result set.
                    finish();
                }
            }
        });
    }

    public Bitmap getCurrentBitmap() {
        return cutoutView.getCurrentBitmap();
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    /**
     * A null bitmap is ignored, so the processing state is never entered without a matching save
     * result to clear it.
     */
    public void saveBitmap(Bitmap bitmap, ShapeEntity entity, float[] matrix) {
        if (bitmap == null) return;
        processing(true);
        ExecutorPools.getIoExecutor().execute(new CutoutSaveTask(this, bitmap, entity, matrix));
    }

    @Override
    public void showLoadingView(boolean show) {
        super.showLoadingView(show);
        // The base loading view can block touches. Clearing the flag after it keeps the window
        // touchable, and onSegmenting decides what stays locked.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private void onSegmentSuccess(final Bitmap bitmap) {
        // Checked both before and after posting, because the activity may be destroyed in between.
        if (isDestroyed()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) return;
                segmentBitmap = bitmap;
                // setSegmentBitmap returns the cache path of that state. Tab 0 later compares it
                // with the current cache file to see whether edits replaced the AI result.
                segmentCachePath = cutoutView.setSegmentBitmap(segmentBitmap);
                cutoutView.setShowAiMask(true);
                showLoadingView(false);
                // The AI mask overlay stays visible for 1500 ms. Only after that does the UI
                // unlock.
                UiHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) return;
                        cutoutView.setShowAiMask(false);
                        onSegmenting(false);
                        // The first mask guide is shown once: the flag is true until it has been
                        // shown, then it is cleared.
                        if (CutoutGuidePrefs.getInstance().isMaskGuide1Shown()) {
                            startFragment(CutoutMaskGuideFragment.create(1));
                            CutoutGuidePrefs.getInstance().setMaskGuide1Shown(false);
                        }
                    }
                }, 1500);
            }
        });
    }

    /**
     * This is the one place that locks or unlocks editing: touch, OK, undo/redo, the corner
     * buttons and every navigation item.
     */
    private void onSegmenting(boolean segmenting) {
        this.segmenting = segmenting;
        cutoutView.setTouchable(!segmenting);
        btnOk.setEnabled(!segmenting);
        groupUndoRedo.setVisibility(segmenting ? View.GONE : View.VISIBLE);
        layoutRightTopButton.setVisibility(segmenting ? View.GONE : View.VISIBLE);
        for (int i = 0; i < navigationLayout.getChildCount(); i++) {
            navigationLayout.getChildAt(i).setClickable(!segmenting);
        }
    }

    private void onSegmentError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) return;
                // This stops tab 0 from retrying segmentation after it has failed once.
                segmentationFailed = true;
                onSegmenting(false);
                showLoadingView(false);
                if (CutoutGuidePrefs.getInstance().isMaskGuide1Shown()) {
                    startFragment(CutoutMaskGuideFragment.create(1));
                    CutoutGuidePrefs.getInstance().setMaskGuide1Shown(false);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(ResId.fragmentContainer);
        if (fragment != null) {
            // The fragment gets the back press first. It is removed only if it did not handle the
            // press itself.
            if (!fragment.onBack()) {
                removeFragment(fragment);
            }
        } else {
            showExitDialog(false, new ExitListener() {
                @Override
                public void onExit() {
                    CutoutActivity.super.onBackPressed();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ResId.btnBack) {
            onBackPressed();
        } else if (viewId == ResId.btnGuide) {
            // The guide page index is the tab index minus one. The button is hidden on tab 0, so
            // the index is never -1 from here.
            startFragment(CutoutGuideFragment.create(navigationLayout.getSelectedIndex() - 1));
        } else if (viewId == ResId.btnOk) {
            saveBitmap(cutoutView.getCurrentBitmap(), null, null);
        } else if (viewId == ResId.btnAlphaSwitch) {
            alphaFrameLayout.switchBackground();
            btnAlphaSwitch.setSelected(isBlackStyle());
        } else if (viewId == ResId.btnPreview) {
            startFragment(new CutoutPreviewFragment());
        } else if (viewId == ResId.btnUndo) {
            cutoutView.setCacheFilePath(CutoutCacheManager.getInstance().getUndoFilePath());
        } else if (viewId == ResId.btnRedo) {
            cutoutView.setCacheFilePath(CutoutCacheManager.getInstance().getRedoFilePath());
        }
    }

    public boolean isBlackStyle() {
        return alphaFrameLayout.isBlackStyle();
    }

    @Override
    public void onDestroy() {
        // Clear the shared cache and cancel segmentation before teardown, so a running task
        // returns early instead of touching a dead UI.
        CutoutCacheManager.getInstance().clear();
        aiCutoutTask.cancel();
        super.onDestroy();
    }

    @Override
    public void onNavigationClick(int position) {
        // Item 7 opens the shape fragment without changing the selected tab.
        if (position == 7) {
            startFragment(CutoutShapeFragment.create(null, null));
            return;
        }
        if (navigationLayout.getSelectedIndex() == position) {
            return;
        }
        navigationLayout.selectItem(position);
        switch (position) {
            case 0:
                // The first visit runs segmentation. After a failure, nothing more is tried. If
                // the cache moved on through edits, the stored AI bitmap is applied again as a new
                // state.
                if (segmentCachePath == null && !segmentationFailed) {
                    onSegmenting(true);
                    showLoadingView(true);
                    SyncExecutor.getExecutor().execute(aiCutoutTask);
                } else if (segmentCachePath != null && !segmentCachePath.equals(CutoutCacheManager.getInstance().getCurrentFilePath())) {
                    segmentCachePath = cutoutView.setSegmentBitmap(segmentBitmap);
                }
                cutoutView.setAction(0);
                menuContainer.setMenu(null);
                break;
            case 1:
                cutoutView.setAction(1);
                if (eraserRepairMenu == null) {
                    eraserRepairMenu = new EraserRepairMenu(this, cutoutView);
                }
                menuContainer.setMenu(eraserRepairMenu);
                if (CutoutGuidePrefs.getInstance().isMaskGuide2Shown()) {
                    startFragment(CutoutMaskGuideFragment.create(2));
                    CutoutGuidePrefs.getInstance().setMaskGuide2Shown(false);
                }
                break;
            case 2:
                cutoutView.setAction(2);
                if (eraserRepairMenu == null) {
                    eraserRepairMenu = new EraserRepairMenu(this, cutoutView);
                }
                menuContainer.setMenu(eraserRepairMenu);
                if (CutoutGuidePrefs.getInstance().isMaskGuide2Shown()) {
                    startFragment(CutoutMaskGuideFragment.create(2));
                    CutoutGuidePrefs.getInstance().setMaskGuide2Shown(false);
                }
                break;
            case 3:
                cutoutView.setAction(3);
                if (autoMenu == null) {
                    autoMenu = new AutoPenMenu(this, cutoutView);
                }
                menuContainer.setMenu(autoMenu);
                if (CutoutGuidePrefs.getInstance().isMaskGuide3Shown()) {
                    startFragment(CutoutMaskGuideFragment.create(3));
                    CutoutGuidePrefs.getInstance().setMaskGuide3Shown(false);
                }
                break;
            case 4:
                cutoutView.setAction(4);
                if (magicMenu == null) {
                    magicMenu = new MagicPenMenu(this, cutoutView);
                }
                menuContainer.setMenu(magicMenu);
                if (CutoutGuidePrefs.getInstance().isMaskGuide4Shown()) {
                    startFragment(CutoutMaskGuideFragment.create(4));
                    CutoutGuidePrefs.getInstance().setMaskGuide4Shown(false);
                }
                break;
            case 5:
                cutoutView.setAction(5);
                if (smoothMenu == null) {
                    smoothMenu = new SmoothMenu(this, cutoutView);
                }
                menuContainer.setMenu(smoothMenu);
                break;
            case 6:
                // The view is reset before action 6 is set.
                cutoutView.reset();
                cutoutView.setAction(6);
                menuContainer.setMenu(null);
                if (CutoutGuidePrefs.getInstance().isMaskGuide5Shown()) {
                    startFragment(CutoutMaskGuideFragment.create(5));
                    CutoutGuidePrefs.getInstance().setMaskGuide5Shown(false);
                }
                break;
        }

        // Tab 5 hides undo/redo, and tab 0 hides the guide button.
        groupUndoRedo.setVisibility(position == 5 ? View.GONE : View.VISIBLE);
        btnGuide.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * This can be called off the UI thread, so it posts. With a count of 0 the number label
     * becomes fully transparent.
     */
    @Override
    public void onStackChanged(final int undoSize, final int redoSize) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnUndo.setEnabled(undoSize > 0);
                btnUndo.setAlpha(undoSize > 0 ? 1 : 0.4f);
                tvUndoSize.setText(String.valueOf(undoSize));
                tvUndoSize.setAlpha(undoSize > 0 ? 1 : 0);
                btnRedo.setEnabled(redoSize > 0);
                btnRedo.setAlpha(redoSize > 0 ? 1 : 0.4f);
                tvRedoSize.setText(String.valueOf(redoSize));
                tvRedoSize.setAlpha(redoSize > 0 ? 1 : 0);
            }
        });
    }

    /**
     * Segments originalBitmap on a worker thread, caching the PNG result by the hash of the path
     * so the same image is not segmented twice.
     */
    public class AiCutoutTask implements Runnable {

        public final String taskName = "AiCutoutTask";
        public BooleanFlag canceller = new BooleanFlag();
        public ImageSegment imageSegment = new ImageSegment();

        @Override
        public void run() {
            if (canceller.getFlag()) return;
            // Different paths with the same hashCode share one cache file.
            String segmentFileName = originalPath.hashCode() + ".tmp";
            String segmentFilePath = StoragePaths.getPath("Cutout_Edit").concat(File.separator).concat(segmentFileName);

            Bitmap segmentBitmap;
            if (FileUtil.fileExists(segmentFilePath)) {
                segmentBitmap = BitmapFactory.decodeFile(segmentFilePath);
            } else {
                imageSegment.init();
                // The segmenter works on a mutable ARGB_8888 copy, which leaves originalBitmap
                // untouched.
                segmentBitmap = imageSegment.segment(originalBitmap.copy(Bitmap.Config.ARGB_8888, true));
                imageSegment.release();
                // If cancelled during segmentation, the task returns without writing the cache
                // file.
                if (canceller.getFlag()) return;
                BitmapUtil.saveBitmap(segmentBitmap, segmentFilePath, Bitmap.CompressFormat.PNG, false);
            }
            if (canceller.getFlag()) return;
            // 结果文件小于100k视为分割失败
            if (segmentBitmap == null || new File(segmentFilePath).length() < 100 * 1000) {
                onSegmentError();
            } else {
                onSegmentSuccess(segmentBitmap);
            }
        }

        public void cancel() {
            canceller.setFlag();
        }

        // 所有AiCutoutTask实例视为同一任务
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AiCutoutTask that = (AiCutoutTask) o;
            return taskName.equals(that.taskName);
        }

        @Override
        public int hashCode() {
            return Objects.hash(taskName);
        }
    }
}
