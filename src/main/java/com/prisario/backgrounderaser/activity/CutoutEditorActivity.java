/*
 * Runs the cutout editor screen, which loads a template or a saved cutout record from the
 * launching intent, sizes the canvas to an aspect ratio and sends taps from two bottom navigation
 * bars to menus that all work on one shared CutoutEditView. The menus are mostly created on first
 * use. Each edit that the view's listener, the keyboard handler or an activity result reports is
 * pushed as a typed state onto the UndoManager singleton, and the undo and redo buttons replay
 * those states onto the view by type. Pickers and the cutout screen are opened with request codes,
 * and their results come back through onActivityResult. Saving draws the view into an offscreen
 * bitmap, passes it to SaveManager and then opens the share screen.
 */
package com.prisario.backgrounderaser.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.prisario.backgrounderaser.adapter.CutoutRatioAdapter;
import com.prisario.backgrounderaser.app.AppGoHomeDelegate;
import com.prisario.backgrounderaser.base.BaseEraserActivity;
import com.prisario.backgrounderaser.dialog.DialogCutoutAnimation;
import com.prisario.backgrounderaser.entity.CutoutRecord;
import com.prisario.backgrounderaser.entity.CutoutTemplateBean;
import com.prisario.backgrounderaser.popup.ExportSizePopup;
import com.prisario.backgrounderaser.ui.cutout.editor.CutoutBgMenu;
import com.prisario.backgrounderaser.ui.cutout.editor.CutoutLayerMenu;
import com.prisario.backgrounderaser.ui.cutout.editor.CutoutOpacityMenu;
import com.prisario.backgrounderaser.ui.cutout.editor.CutoutOutlineMenu;
import com.prisario.backgrounderaser.ui.cutout.editor.CutoutRatioMenu;
import com.prisario.backgrounderaser.ui.cutout.editor.CutoutShadowMenu;
import com.prisario.backgrounderaser.ui.cutout.editor.CutoutSortMenu;
import com.prisario.backgrounderaser.ui.cutout.editor.CutoutStickerMenu;
import com.prisario.backgrounderaser.ui.cutout.editor.CutoutTextMenu;
import com.prisario.backgrounderaser.view.cutout.editor.CutoutEditView;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.ShareActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.manager.BitmapProvider;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.BitmapSaveTask;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.ui.base.MenuCallback;
import com.prisario.photoeditor.ui.base.MenuSwitcher;
import com.prisario.photoeditor.ui.base.MenuView;
import com.prisario.photoeditor.view.ColorPickerView;
import com.widget.library.BooleanFlag;
import com.widget.library.FileUtil;
import com.widget.library.InputMethodUtil;
import com.widget.library.ScreenUtil;
import com.lantavel.common.SoftKeyBoardListener;
import com.welmerix.common.view.navigation.NavigationLayout;

import app.support.AdHelper;

import bus.EventSubscribe;

import bus.EventBus;

import callback.ExitListener;

import app.concurrent.ExecutorPools;

import app.database.FontDao;

import bus.AppBus;
import api.DownloadListener;

import app.event.FontUpdateEvent;
import event.StickerEvent;
import photoeditor.event.StickerUpdateEvent;

import media.ImageTypes;

import util.StorageUtils;
import tabs.TabLayoutHelper;

import app.editor.base.CutoutItem;

import navigation.NavigationClickListener;

import app.editor.params.CutoutEdgeParams;
import app.editor.params.CutoutItemListener;
import app.editor.params.CutoutStrokeItem;
import app.editor.params.TextSticker;

import app.res2.ResId;
import app.res2.ResString;
import app.res2.ResStyle;

import app.editor.state.ColorAdjustState;
import app.editor.state.CropState;
import app.editor.state.CutoutState;
import app.editor.state.LayerState;
import app.editor.state.MatrixState;
import app.editor.state.RangeState;
import app.editor.state.RatioState;
import app.editor.state.Releasable;
import app.editor.state.SourceState;
import app.editor.state.TargetState;
import app.editor.state.TextEditState;
import app.editor.state.UndoManager;
import app.editor.state.ValueState;

import photo.text.LocalStickerLoader;

import app.editor.AppSettings;
import app.editor.EditorUtils;
import app.editor.StoragePaths;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;
import com.widget.library.ToastUtil;

public class CutoutEditorActivity extends BaseEraserActivity implements View.OnClickListener,
        View.OnTouchListener, ValueAnimator.AnimatorUpdateListener, UndoManager.StackListener,
        ColorPickerView.ColorPickerListener, DownloadListener {
    /**
     * Intent extra key for a template. openActivity(template) writes it, and bindView reads it
     * before anything else, falling back to the "cutout_record" extra only when no template is
     * present.
     */
    private static final String KEY_TEMPLATE = "key_template";
    public CutoutEditView cutoutEditView;
    /**
     * Ratio last applied by setRatio and returned by getCurrentRatio. It stays null until the
     * runnable that bindView posts has run.
     */
    private RatioEntity currentRatio;
    private FrameLayout cutoutParentView;
    public FrameLayout cutoutSpaceView;
    /**
     * Pixel size of the source, taken from the template or from the decoded bounds of the cutout
     * file. setRatio reads it when the ratio width is -2, so bindView assigns it before posting
     * the first setRatio call.
     */
    public int originalWidth;
    public int originalHeight;
    private ColorPickerView colorPickerView;
    private ImageView btnUndo;
    private ImageView btnRedo;
    private ImageView btnMore;
    private TextView tvUndoSize;
    private TextView tvRedoSize;
    private ViewFlipper viewFlipper;
    private NavigationLayout navigationLayout1;
    private NavigationLayout navigationLayout2;
    private View mEditTextLayout;
    private AppCompatEditText mEditText;
    private ImageView mEditOkBtn;
    private MenuSwitcher menuManager;
    public CutoutBgMenu cutoutBgMenu;
    private CutoutOutlineMenu cutoutOutlineMenu;
    private CutoutShadowMenu cutoutShadowMenu;
    private CutoutStickerMenu cutoutStickerMenu;
    private CutoutOpacityMenu cutoutOpacityMenu;
    private CutoutSortMenu cutoutSortMenu;
    private CutoutRatioMenu cutoutRatioMenu;
    private ExportSizePopup exportSizePopup;
    /**
     * Undo state for a drag in progress. It is created at drag start, completed and pushed at drag
     * end, then cleared, so it is non-null only between those two callbacks.
     */
    private MatrixState paramsMatrixOperation;
    private CutoutLayerMenu cutoutLayerMenu;
    private CutoutTextMenu cutoutTextMenu;
    private ConstraintLayout mActionBar;
    /**
     * Shared layout params of the action bar. hideActionBar and both animators write its
     * topMargin, and a negative margin slides the bar up out of view.
     */
    private LinearLayout.LayoutParams mActionBarLayoutParams;
    /**
     * Animators that drive the action bar's top margin through onAnimationUpdate. Their start and
     * end values are set again before every start.
     */
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;

    /**
     * Opens the editor on a saved cutout. bindView reads the record back under "cutout_record" and
     * finishes at once if the record is null or its cutout file does not exist.
     */
    public static void openActivity(Activity activity, CutoutRecord record) {
        Intent intent = new Intent(activity, CutoutEditorActivity.class);
        intent.putExtra("cutout_record", record);
        activity.startActivity(intent);
    }

    /**
     * Adds a picked sticker unless the view already holds 25, in which case the max-count dialog
     * is shown instead. Only type 1 events are saved as recent stickers and refresh the menu's
     * recent list. onActivityResult also calls this directly with type 0 for a newly cut custom
     * sticker, so that path skips the recent list.
     */
    @EventSubscribe
    public void onSelectedSticker(StickerEvent event) {
        if (cutoutEditView.getStickerCount() >= 25) {
            EditorUtils.showMaxCountDialog(this);
        } else {
            cutoutEditView.addSticker(event.getPath());
            if (event.getType() == 1) {
                LocalStickerLoader.addRecentSticker(event.getPath());
                if (cutoutStickerMenu != null) {
                    cutoutStickerMenu.refreshRecentSticker();
                }
            }
        }
    }

    /**
     * Reloads the sticker menu when a sticker update arrives. Nothing happens if the menu has
     * never been opened, because it is only created on the first tap.
     */
    @EventSubscribe
    public void onStickerUpdate(StickerUpdateEvent event) {
        if (cutoutStickerMenu != null) {
            cutoutStickerMenu.refreshData();
        }
    }

    /**
     * Opens the editor from a template with zero transition resources, so no open animation plays.
     */
    public static void openActivity(Activity activity, CutoutTemplateBean.Template template) {
        Intent intent = new Intent(activity, CutoutEditorActivity.class);
        intent.putExtra(KEY_TEMPLATE, template);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Makes the second navigation bar show exactly the listed child indices and hide the rest. For
     * each child, the inner loop sets it gone on every non-matching index until it reaches a
     * match, which sets it visible and stops. With indices (5, 6, 8), child 6 is set gone when
     * compared with 5 and then visible when it matches 6. With no indices, the inner loop never
     * runs and visibility stays as it was.
     */
    private void setNavigationLayoutChildShow(int... showIndexs) {
        int childCount = navigationLayout2.getChildCount();
        for (int i = 0; i < childCount; i++) {
            for (int index : showIndexs) {
                if (i == index) {
                    navigationLayout2.getChildAt(i).setVisibility(View.VISIBLE);
                    break;
                } else {
                    navigationLayout2.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Changes the flipper only when the requested child differs. Going back to child 0 always
     * clears the view's current selection, so returning to the first bar also deselects the item.
     */
    private void setViewFlipperDisplayedChild(int displayedChild) {
        if (viewFlipper.getDisplayedChild() != displayedChild) {
            viewFlipper.setDisplayedChild(displayedChild);
        }
        if (displayedChild == 0) {
            cutoutEditView.setCurrentParamsNone();
        }
    }

    /**
     * Wires every view and listener, so it must run before any other member that uses the views.
     * The canvas size and the first item depend on measured heights, so those steps are deferred
     * with post at the end.
     */
    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        // Touches on the root reach onTouch, which closes overlays and clears the selection when
        // the tap falls outside anything that consumes it.
        view.setOnTouchListener(this);

        mActionBar = (ConstraintLayout) findViewById(ResId.action_bar);
        mActionBarLayoutParams = (LinearLayout.LayoutParams) mActionBar.getLayoutParams();
        // The animators start with placeholder values. showActionBar and hideActionBar set the
        // real values from the bar's measured height before each start.
        showAnimator = ValueAnimator.ofInt(0, 0);
        hideAnimator = ValueAnimator.ofInt(0, 0);
        showAnimator.addUpdateListener(this);
        hideAnimator.addUpdateListener(this);
        findViewById(ResId.btn_back).setOnClickListener(this);
        findViewById(ResId.btn_save).setOnClickListener(this);

        btnMore = (ImageView) findViewById(ResId.btn_more);
        btnMore.setOnClickListener(this);

        btnUndo = (ImageView) findViewById(ResId.btn_undo);
        btnRedo = (ImageView) findViewById(ResId.btn_redo);
        btnUndo.setOnClickListener(this);
        btnRedo.setOnClickListener(this);
        // Undo and redo start disabled and dimmed to 0.4 alpha. onStackChanged enables them once
        // the stack has entries.
        btnUndo.setEnabled(false);
        btnUndo.setAlpha(0.4f);
        btnRedo.setEnabled(false);
        btnRedo.setAlpha(0.4f);
        tvUndoSize = (TextView) findViewById(ResId.tv_undo_size);
        tvRedoSize = (TextView) findViewById(ResId.tv_redo_size);
        // Makes this activity the listener of the shared UndoManager. onDestroy resets that
        // manager.
        UndoManager.getInstance().setListener(this);
        cutoutSpaceView = view.findViewById(ResId.cutout_space_view);
        cutoutParentView = view.findViewById(ResId.cutout_parent_view);
        cutoutEditView = view.findViewById(ResId.cutout_edit_view);
        cutoutEditView.setListener(new CutoutItemListener() {
            @Override
            public void onItemSelected(CutoutItem item, boolean dynamically) {
                // Chooses which second-bar tools appear for the selected item type. For a stroke
                // item, child 8 (delete in the switch below) appears only while more than one
                // image is on the canvas. With a single image the list is 0 to 7 without 5, so the
                // last image cannot be deleted from this bar.
                if (item instanceof CutoutStrokeItem) {
                    if (cutoutEditView.getImageCount() > 1) {
                        setNavigationLayoutChildShow(0, 1, 2, 3, 4, 6, 7, 8);
                    } else {
                        setNavigationLayoutChildShow(0, 1, 2, 3, 4, 6, 7);
                    }
                    // If a styling menu is already open, it is shown again for the newly selected
                    // item. Outline is checked first, then shadow, then opacity. An open text menu
                    // is closed instead, because text tools are not offered for image items.
                    if (!menuManager.isMenuShown(cutoutOutlineMenu)) {
                        if (menuManager.isMenuShown(cutoutShadowMenu)) {
                            cutoutShadowMenu.show();
                        } else if (menuManager.isMenuShown(cutoutOpacityMenu)) {
                            cutoutOpacityMenu.show();
                        } else if (menuManager.isMenuShown(cutoutTextMenu)) {
                            menuManager.hideCurrentMenu();
                        }
                    } else {
                        cutoutOutlineMenu.show();
                    }
                } else if (item instanceof CutoutEdgeParams) {
                    // Edge items get outline, shadow, opacity, copy, flip and delete (1, 2, 3, 6,
                    // 7, 8). They do not get replace (0), re-cut (4) or text (5), which act only
                    // on stroke items or text.
                    setNavigationLayoutChildShow(1, 2, 3, 6, 7, 8);
                    if (!menuManager.isMenuShown(cutoutOutlineMenu)) {
                        if (menuManager.isMenuShown(cutoutShadowMenu)) {
                            cutoutShadowMenu.show();
                        } else if (menuManager.isMenuShown(cutoutOpacityMenu)) {
                            cutoutOpacityMenu.show();
                        } else if (menuManager.isMenuShown(cutoutTextMenu)) {
                            menuManager.hideCurrentMenu();
                        }
                    } else {
                        cutoutOutlineMenu.show();
                    }
                } else {
                    // Any other item type, such as text, gets text editing (5), copy (6) and
                    // delete (8). An open text menu is shown again; otherwise the current menu is
                    // hidden.
                    setNavigationLayoutChildShow(5, 6, 8);
                    if (menuManager.isMenuShown(cutoutTextMenu)) {
                        cutoutTextMenu.show();
                    } else {
                        hideMenu();
                    }
                }
                // Every selection switches to the item tools bar and swaps the layer menu for the
                // sort menu. onItemAdded and onEditFinished reverse this swap.
                setViewFlipperDisplayedChild(1);
                cutoutSortMenu.show();
                cutoutLayerMenu.hide();
            }

            @Override
            public void onItemAdded(CutoutItem item) {
                // Each added item is recorded as a TargetState. Undo restores it with restore mode
                // 0 and redo with mode 1.
                UndoManager.getInstance().push(new TargetState(item));
                setViewFlipperDisplayedChild(0);
                cutoutSortMenu.hide();
                cutoutLayerMenu.show();
                hideMenu();
            }

            @Override
            public void onItemRemoved(CutoutItem item) {
                if (menuManager.isMenuShown(cutoutShadowMenu)) {
                    cutoutShadowMenu.onOperationEnd();
                }
            }

            @Override
            public void onItemMoved(CutoutItem item) {
                // Moving an item opens the single-photo picker with code 98, the same code as the
                // replace tool. onActivityResult uses that code to replace the current stroke
                // item's source.
                PhotoSelectActivity.openActivity(CutoutEditorActivity.this, 98,
                        new PhotoSelectCallback(), new PhotoSelectParams().setMaxCount(1).setFunctionType(6)
                                .setShowCamera(true));
            }

            @Override
            public void onItemEdited(CutoutItem item) {
                // Source edits are recorded for undo only while the params list holds more than
                // one item.
                if (cutoutEditView.getParamsList().size() > 1) {
                    UndoManager.getInstance().push(new SourceState(item));
                }
            }

            @Override
            public void onEditFinished() {
                setViewFlipperDisplayedChild(0);
                cutoutSortMenu.hide();
                cutoutLayerMenu.show();
                hideMenu();
            }

            @Override
            public void onItemDragStart(CutoutItem item) {
                // Only the first drag-start creates the state, so the base matrix is the one from
                // before the gesture. The matrix is copied because item.matrix keeps changing
                // while the drag goes on.
                if (paramsMatrixOperation == null) {
                    paramsMatrixOperation = new MatrixState(item);
                    paramsMatrixOperation.setBaseMatrix(new Matrix(item.matrix));
                }
            }

            @Override
            public void onItemDragEnd(CutoutItem item) {
                // Closes the pending state with a copy of the final matrix and pushes it. Clearing
                // the field lets the next drag start a new state, and a drag end without a
                // matching start is ignored.
                if (paramsMatrixOperation != null) {
                    paramsMatrixOperation.setCurrentMatrix(new Matrix(item.matrix));
                    UndoManager.getInstance().push(paramsMatrixOperation);
                    paramsMatrixOperation = null;
                }
            }

            @Override
            public void onItemClicked(CutoutItem paramsState) {
                // A click while the shadow menu is open calls its onOperationStart. onItemRemoved
                // makes the matching onOperationEnd call.
                if (menuManager.isMenuShown(cutoutShadowMenu)) {
                    cutoutShadowMenu.onOperationStart();
                }
            }
        });

        // The picker reports colours to onColorPicker. onColorPickerStart and onColorPickerEnd
        // open and close it.
        colorPickerView = (ColorPickerView) findViewById(ResId.color_picker_view);
        colorPickerView.setOnColorPickerChangeListener(this);

        viewFlipper = view.findViewById(ResId.view_flipper);

        navigationLayout1 = view.findViewById(ResId.navigation_layout1);
        // First bar. Positions 0 to 2 create the ratio, background and sticker menus on first tap
        // and reuse them afterwards. Position 3 opens text entry unless 25 stickers already exist,
        // and position 4 picks a new image under code 49.
        navigationLayout1.setOnNavigationClickListener(new NavigationClickListener() {
            @Override
            public void onNavigationClick(int position) {
                switch (position) {
                    case 0:
                        if (cutoutRatioMenu == null) {
                            cutoutRatioMenu = new CutoutRatioMenu(CutoutEditorActivity.this);
                        }
                        menuManager.switchMenu(cutoutRatioMenu);
                        break;
                    case 1:
                        if (cutoutBgMenu == null) {
                            cutoutBgMenu = new CutoutBgMenu(CutoutEditorActivity.this, cutoutEditView);
                        }
                        menuManager.switchMenu(cutoutBgMenu);
                        break;
                    case 2:
                        if (cutoutStickerMenu == null) {
                            cutoutStickerMenu = new CutoutStickerMenu(CutoutEditorActivity.this);
                        }
                        menuManager.switchMenu(cutoutStickerMenu);
                        break;
                    case 3:
                        if (cutoutEditView.getStickerCount() >= 25) {
                            EditorUtils.showMaxCountDialog(CutoutEditorActivity.this);
                        } else {
                            showEditLayout();
                        }
                        break;
                    case 4:
                        PhotoSelectActivity.openActivity(CutoutEditorActivity.this, 49,
                                new PhotoSelectCallback(), new PhotoSelectParams().setMaxCount(1).setFunctionType(6)
                                        .setShowCamera(true));
                        break;
                    default:
                        break;
                }
            }
        });

        view.findViewById(ResId.btn_flipper_back).setOnClickListener(this);

        navigationLayout2 = view.findViewById(ResId.navigation_layout2);
        navigationLayout2.setOnNavigationClickListener(new NavigationClickListener() {
            @Override
            public void onNavigationClick(int position) {
                // Every tool on this bar acts on the selected item, so taps do nothing while no
                // item is selected.
                if (cutoutEditView.getCurrentParams() == null) {
                    return;
                }
                switch (position) {
                    case 0:
                        // Replace (0) and re-cut (4) apply only to stroke items. Re-cut opens the
                        // cutout screen with the item's record under code 83.
                        if (cutoutEditView.getCurrentParams() instanceof CutoutStrokeItem) {
                            PhotoSelectActivity.openActivity(CutoutEditorActivity.this, 98,
                                    new PhotoSelectCallback(), new PhotoSelectParams().setMaxCount(1).setFunctionType(6)
                                            .setShowCamera(true));
                        }
                        break;
                    case 1:
                        if (cutoutOutlineMenu == null) {
                            cutoutOutlineMenu = new CutoutOutlineMenu(CutoutEditorActivity.this, cutoutEditView);
                        }
                        menuManager.switchMenu(cutoutOutlineMenu);
                        break;
                    case 2:
                        if (cutoutShadowMenu == null) {
                            cutoutShadowMenu = new CutoutShadowMenu(CutoutEditorActivity.this, cutoutEditView);
                        }
                        menuManager.switchMenu(cutoutShadowMenu);
                        break;
                    case 3:
                        if (cutoutOpacityMenu == null) {
                            cutoutOpacityMenu = new CutoutOpacityMenu(CutoutEditorActivity.this, cutoutEditView);
                        }
                        menuManager.switchMenu(cutoutOpacityMenu);
                        break;
                    case 4:
                        if (cutoutEditView.getCurrentParams() instanceof CutoutStrokeItem) {
                            CutoutActivity.cutoutImageParams(CutoutEditorActivity.this, ((CutoutStrokeItem) cutoutEditView.getCurrentParams()).getRecord(),
                                    83);
                        }
                        break;
                    case 5:
                        showTextMenu();
                        break;
                    case 6:
                        cutoutEditView.copyCurrentParams();
                        break;
                    case 7:
                        // The flip is applied first and then recorded as an inverted MatrixState.
                        // Undo and redo replay it by calling flipParams again instead of restoring
                        // a matrix.
                        cutoutEditView.flipParams(cutoutEditView.getCurrentParams());
                        MatrixState matrixState = new MatrixState(cutoutEditView.getCurrentParams());
                        matrixState.setInverted(true);
                        UndoManager.getInstance().push(matrixState);
                        break;
                    case 8:
                        cutoutEditView.deleteCurrentParams();
                        break;
                    default:
                        break;
                }
            }
        });

        mEditTextLayout = findViewById(ResId.edit_text_layout);
        // Consumes every touch on the text entry overlay, so touches never reach the root's
        // onTouch, which would otherwise clear the selection.
        mEditTextLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mEditOkBtn = findViewById(ResId.edit_ok);
        findViewById(ResId.edit_cancel).setOnClickListener(this);
        findViewById(ResId.edit_ok).setOnClickListener(this);

        mEditText = findViewById(ResId.edit_text);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The OK button is hidden while the field is empty and shown as soon as it holds
                // any character.
                if (s.length() == 0) mEditOkBtn.setVisibility(View.GONE);
                else mEditOkBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Text entry is driven by the keyboard. Showing the keyboard reveals the entry panel,
        // padded by the keyboard height, and hides the action bar. Hiding the keyboard reverses
        // this and commits the text. Both steps are skipped while the ratio or background menu is
        // shown.
        SoftKeyBoardListener.register(this, new SoftKeyBoardListener.OnKeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                if (!menuManager.isMenuShown(cutoutRatioMenu) && !menuManager.isMenuShown(cutoutBgMenu)) {
                    mEditTextLayout.setPadding(0, 0, 0, keyboardHeight);
                    mEditTextLayout.setVisibility(View.VISIBLE);
                    mActionBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                if (!menuManager.isMenuShown(cutoutRatioMenu) && !menuManager.isMenuShown(cutoutBgMenu)) {
                    mEditTextLayout.setVisibility(View.GONE);
                    mActionBar.setVisibility(View.VISIBLE);
                    // Empty text commits nothing. For a selected text sticker, unchanged text
                    // returns without an undo entry. Otherwise the previous state is captured
                    // before setText and the current state after the redraw, and the pair is
                    // pushed. With no text sticker selected, a new text item is added.
                    if (!TextUtils.isEmpty(mEditText.getText())) {
                        CutoutItem item = cutoutEditView.getCurrentParams();
                        if (item instanceof TextSticker) {
                            String newText = mEditText.getText().toString();
                            TextSticker sticker = (TextSticker) item;
                            if (newText.equals(sticker.getText())) {
                                return;
                            }
                            TextEditState state = new TextEditState(sticker);
                            state.capturePrevious();
                            sticker.setText(mEditText.getText().toString())
                                    .refreshLayout();
                            cutoutEditView.invalidate();
                            state.captureCurrent();
                            UndoManager.getInstance().push(state);
                        } else {
                            cutoutEditView.addText(mEditText.getText().toString());
                        }
                    }
                }
            }
        });


        // The sort and layer menus are created here rather than on first use, because the
        // selection callbacks show and hide them without a null check.
        cutoutSortMenu = new CutoutSortMenu(this, cutoutEditView);
        cutoutLayerMenu = new CutoutLayerMenu(this, cutoutEditView);
        // A menu that hides the action bar hides it when shown and brings it back when hidden. Any
        // other menu makes sure the bar is visible when it opens.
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
            }
        });

        // A template takes priority over a record. Both paths store the original size first and
        // post the rest, because setRatio reads cutoutSpaceView's height, which is only known
        // after layout.
        CutoutTemplateBean.Template template = getIntent().getParcelableExtra(KEY_TEMPLATE);
        if (template != null) {
            originalWidth = template.getWidth();
            originalHeight = template.getHeight();
            cutoutEditView.post(new Runnable() {
                @Override
                public void run() {
                    setRatio(CutoutRatioAdapter.findRatio(CutoutEditorActivity.this, -1));
                    cutoutEditView.setTemplate(template);
                }
            });
        } else {
            CutoutRecord record = getIntent().getParcelableExtra("cutout_record");
            if (record == null || !FileUtil.fileExists(record.getCutoutPath())) {
                finish();
                return;
            }
            // inJustDecodeBounds reads only the image size, without loading pixels. A width or
            // height of zero or less means the file could not be decoded, so an error toast is
            // shown and the editor closes.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(record.getCutoutPath(), options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                ToastUtil.showToast(CutoutEditorActivity.this, ResStyle.image_error);
                finish();
                return;
            }
            originalWidth = options.outWidth;
            originalHeight = options.outHeight;
            cutoutEditView.post(new Runnable() {
                @Override
                public void run() {
                    setRatio(CutoutRatioAdapter.findRatio(CutoutEditorActivity.this, -1));
                    cutoutEditView.addImage(record, false);
                }
            });
        }
        AppBus.register(this);
    }

    public RatioEntity getCurrentRatio() {
        return currentRatio;
    }

    @Override
    public int getLayoutId() {
        return ResString.activity_cutout_editor;
    }

    /**
     * For overlay menus, the bar snaps to margin 0 and becomes invisible but keeps its space.
     * Otherwise the bar slides up by animating its top margin from 0 to minus its height, for
     * example 0 to -120 for a 120 px bar. No animation starts if the margin already has that
     * value.
     */
    public void hideActionBar(boolean overlay) {
        if (overlay) {
            if (mActionBarLayoutParams.topMargin != 0) {
                mActionBarLayoutParams.topMargin = 0;
                mActionBar.setLayoutParams(mActionBarLayoutParams);
            }
            mActionBar.setVisibility(View.INVISIBLE);
        } else {
            if (mActionBarLayoutParams.topMargin != -mActionBar.getHeight()) {
                hideAnimator.setIntValues(0, -mActionBar.getHeight());
                hideAnimator.start();
            }
        }
    }

    /**
     * Hides the current menu only when one is showing, so calling it with no menu open does
     * nothing.
     */
    public void hideMenu() {
        if (menuManager.isCurrentMenuShown()) {
            menuManager.hideCurrentMenu();
        }
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    /**
     * Each request code matches one picker or screen opened from this activity. Most branches act
     * only on RESULT_OK; codes 38 and 35 also run when the result is cancelled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 49: a photo picked from the first bar is added as a new image, using a record that
        // holds only the original path.
        if (49 == requestCode && RESULT_OK == resultCode) {
            if (data != null) {
                Photo photo = data.getParcelableExtra("key_selected_photo");
                if (photo != null && cutoutEditView != null) {
                    CutoutRecord record = new CutoutRecord();
                    record.setOriginalPath(photo.getData());
                    cutoutEditView.addImage(record, true);
                }
            }
        } else if (54 == requestCode && RESULT_OK == resultCode) {
            // Code 54: a photo picked as a custom background is passed to the background menu, if
            // that menu has been created.
            if (data != null) {
                Photo photo = data.getParcelableExtra("key_selected_photo");
                if (photo != null && cutoutBgMenu != null) {
                    cutoutBgMenu.setCustomImagePath(photo.getData());
                }
            }
        } else if (83 == requestCode && RESULT_OK == resultCode) {
            // Code 83: a re-cut of the selected stroke item. The undo state takes the item's old
            // record before replaceImage swaps in the new one, so undo can put the old record
            // back.
            if (data != null) {
                CutoutRecord record = data.getParcelableExtra("cutout_record");
                if (record != null) {
                    CutoutState state = new CutoutState((CutoutStrokeItem) cutoutEditView.getCurrentParams());
                    state.setPrevious(((CutoutStrokeItem) cutoutEditView.getCurrentParams()).getRecord());
                    state.setCurrent(record);
                    UndoManager.getInstance().push(state);
                    cutoutEditView.replaceImage((CutoutStrokeItem) cutoutEditView.getCurrentParams(), record);
                }
            }
        } else if (33 == requestCode && RESULT_OK == resultCode) {
            // Code 33: refreshes the sticker data and, when "key_use_group" is present, switches
            // the sticker menu to that group's page.
            if (cutoutStickerMenu != null) {
                cutoutStickerMenu.refreshData();
                String group = data.getStringExtra("key_use_group");
                if (group != null) {
                    cutoutStickerMenu.setSelectPager(group);
                }
            }
        } else if (38 == requestCode) {
            // Code 38 reloads the sticker menu whatever the result, so changes made on that screen
            // show up even after a cancel.
            if (cutoutStickerMenu != null) {
                cutoutStickerMenu.refreshData();
            }
        } else if (35 == requestCode) {
            // Code 35: passes the font returned under "key_use_font" to the text menu, if the text
            // menu exists and data came back.
            if (cutoutTextMenu != null && data != null) {
                FontEntity font = data.getParcelableExtra("key_use_font");
                cutoutTextMenu.useFontEntity(font);
            }
        } else if (81 == requestCode && RESULT_OK == resultCode) {
            // Code 81: a photo picked for a custom sticker is sent to the cutout screen, and its
            // result comes back as code 82.
            if (data != null) {
                Photo photo = data.getParcelableExtra("key_selected_photo");
                if (photo != null) {
                    CutoutActivity.cutoutSticker(this, photo.getData(), 82);
                }
            }
        } else if (82 == requestCode && RESULT_OK == resultCode) {
            // Code 82: refreshes the custom sticker list, then adds the cut image through
            // onSelectedSticker as a type 0 event, but only while fewer than 25 stickers exist.
            if (cutoutStickerMenu != null) {
                cutoutStickerMenu.refreshCustomSticker();
            }
            if (cutoutEditView.getStickerCount() < 25) {
                String path = data.getStringExtra("key_result_photo");
                onSelectedSticker(new StickerEvent(0, path));
            }
        } else if (98 == requestCode && RESULT_OK == resultCode) {
            // Code 98: replaces the selected stroke item's source with a picked photo. Glide's
            // future blocks until the image loads, so it runs on the IO executor while the loading
            // view is shown. The image is limited to 720 by 720 pixels.
            if (data != null && cutoutEditView.getCurrentParams() instanceof CutoutStrokeItem) {
                Photo photo = data.getParcelableExtra("key_selected_photo");
                if (photo != null) {
                    processing(true);
                    ExecutorPools.getIoExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Bitmap bitmap = Glide.with(CutoutEditorActivity.this)
                                        .asBitmap()
                                        .load(photo.getData())
                                        .override(720, 720)
                                        .submit()
                                        .get();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The animation dialog either keeps the picture as it is
                                        // or returns a cut version. The loading view is cleared
                                        // once the dialog is shown, and also in the catch below,
                                        // so a failed load does not leave it on screen.
                                        DialogCutoutAnimation dialog = new DialogCutoutAnimation(new BooleanFlag(), bitmap);
                                        dialog.setListener(new DialogCutoutAnimation.CutoutListener() {
                                            @Override
                                            public void onNoCutout() {
                                                // Both outcomes push a CutoutState before setSource,
                                                // so the previous record is still the item's own.
                                                // The kept-as-is path records only the original
                                                // path; the cut path also records the cutout file.
                                                CutoutState state = new CutoutState((CutoutStrokeItem) cutoutEditView.getCurrentParams());
                                                state.setPrevious(((CutoutStrokeItem) cutoutEditView.getCurrentParams()).getRecord());
                                                CutoutRecord record = new CutoutRecord();
                                                record.setOriginalPath(photo.getData());
                                                state.setCurrent(record);
                                                UndoManager.getInstance().push(state);
                                                ((CutoutStrokeItem) cutoutEditView.getCurrentParams()).setSource(bitmap,
                                                        record);
                                            }

                                            @Override
                                            public void onCutoutSuccess(Bitmap bitmap, String path) {
                                                // Same as onNoCutout, except the new record also
                                                // stores the path of the cut file returned by the
                                                // dialog.
                                                CutoutState state = new CutoutState((CutoutStrokeItem) cutoutEditView.getCurrentParams());
                                                state.setPrevious(((CutoutStrokeItem) cutoutEditView.getCurrentParams()).getRecord());
                                                CutoutRecord record = new CutoutRecord();
                                                record.setOriginalPath(photo.getData());
                                                record.setCutoutPath(path);
                                                state.setCurrent(record);
                                                UndoManager.getInstance().push(state);
                                                ((CutoutStrokeItem) cutoutEditView.getCurrentParams()).setSource(bitmap,
                                                        record);
                                            }
                                        });
                                        dialog.show(getSupportFragmentManager(), DialogCutoutAnimation.class.getSimpleName());
                                        processing(false);
                                    }
                                });
                            } catch (ExecutionException | InterruptedException e) {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        processing(false);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Writes each animated frame's value into the action bar's top margin and reapplies the
     * params. Both the show and the hide animator use this.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        mActionBarLayoutParams.topMargin = (int) animation.getAnimatedValue();
        mActionBar.setLayoutParams(mActionBarLayoutParams);
    }

    /**
     * Back is handled in layers, stopping at the first layer that consumes it. The order is: a
     * fragment in the container (removed unless its own onBack handles it), the loading view, an
     * open menu, the item tools bar, the current selection, and finally the exit dialog. An open
     * colour picker is closed along the way without stopping the chain.
     */
    @Override
    public void onBackPressed() {
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(ResId.fragment_container);
        if (fragment != null) {
            if (fragment.onBack()) {
                return;
            }
            removeFragment(fragment);
            return;
        }

        if (isShowLoadingView()) {
            return;
        }

        if (colorPickerView.isShown()) {
            onColorPickerEnd();
        }
        if (menuManager.handleBackPressed()) {
            return;
        }
        if (viewFlipper.getDisplayedChild() != 0) {
            setViewFlipperDisplayedChild(0);
            return;
        }

        if (cutoutEditView.getCurrentParams() != null) {
            cutoutEditView.setCurrentParamsNone();
        } else {
            showExitDialog(false, new ExitListener() {
                @Override
                public void onExit() {
                    CutoutEditorActivity.super.onBackPressed();
                }
            });
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResId.btn_back) {
            onBackPressed();
        } else if (id == ResId.btn_save) {
            saveCurrentBitmap();
        } else if (id == ResId.btn_more) {
            if (exportSizePopup == null) {
                exportSizePopup = new ExportSizePopup(this);
            }
            if (!exportSizePopup.isShowing()) exportSizePopup.show(v);
        } else if (id == ResId.btn_undo) {
            // Undoes the list of states returned by the manager. Branches that end with continue
            // redraw through their own calls; the other branches fall through to the single
            // invalidate at the end of the loop.
            List<Releasable> states = UndoManager.getInstance().undo();
            // Revert from the newest operation to the oldest; only some operations need a redraw
            for (int i = states.size() - 1; i >= 0; i--) {
                Releasable state = states.get(i);
                if (state instanceof SourceState) {
                    // Undo restores a SourceState with mode 1 and a TargetState with mode 0. Redo
                    // below uses the opposite modes.
                    cutoutEditView.restore(((SourceState) state).getSource(), 1, null);
                    continue;
                } else if (state instanceof TargetState) {
                    cutoutEditView.restore(((TargetState) state).getTarget(), 0, null);
                    continue;
                } else if (state instanceof MatrixState) {
                    // An inverted state replays the flip. Any other matrix state is restored with
                    // mode 2 and the matrix saved before the drag.
                    if (((MatrixState) state).isInverted()) {
                        cutoutEditView.flipParams(((MatrixState) state).getSource());
                    } else {
                        cutoutEditView.restore(((MatrixState) state).getSource(), 2, ((MatrixState) state).getBaseMatrix());
                    }
                    continue;
                } else if (state instanceof TextEditState) {
                    ((TextEditState) state).getSource().applyState(((TextEditState) state).getPrevious());
                } else if (state instanceof RatioState) {
                    setRatio(((RatioState) state).getPrevious());
                    continue;
                } else if (state instanceof CropState) {
                    // The snapshot is checked in a fixed order: no background, then a colour
                    // index, then an unpacked server image read from its "/picture" file, then a
                    // file path. Images loaded from a path are fetched on the IO executor and
                    // applied later on the UI thread, so they arrive after this loop has finished.
                    // A failed load is only logged.
                    CropState.CropSnapshot snapshot = ((CropState) state).getBackup();
                    if (snapshot.enabled) {
                        cutoutEditView.setNoneBg();
                        continue;
                    }
                    if (snapshot.index != 0) {
                        cutoutEditView.setColorBg(snapshot.index, snapshot.flipped);
                        continue;
                    }
                    if (snapshot.image != null) {
                        Bitmap bitmap = BitmapFactory.decodeFile(snapshot.image.getUnzipPath()
                                .concat("/picture"));
                        cutoutEditView.setServerImageBg(bitmap, snapshot.image);
                        cutoutEditView.setCropInfo(snapshot.cropInfo);
                        continue;
                    }
                    // A mirrored snapshot loads the path as a custom image of at most 720 by 720
                    // pixels and restores its crop info. Otherwise the path is set as a template
                    // image at Glide's default size.
                    if (snapshot.mirrored) {
                        ExecutorPools.getIoExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Bitmap bitmap = Glide.with(CutoutEditorActivity.this).asBitmap().load(snapshot.path)
                                            .override(720, 720)
                                            .submit()
                                            .get();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            cutoutEditView.setCustomImageBg(bitmap, snapshot.path);
                                            cutoutEditView.setCropInfo(snapshot.cropInfo);
                                        }
                                    });
                                } catch (ExecutionException | InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        ExecutorPools.getIoExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Bitmap bitmap = Glide.with(CutoutEditorActivity.this)
                                            .asBitmap()
                                            .load(snapshot.path)
                                            .submit()
                                            .get();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            cutoutEditView.setTemplatesImageBg(bitmap, snapshot.path);
                                            cutoutEditView.invalidate();
                                        }
                                    });
                                } catch (ExecutionException | InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    continue;
                } else if (state instanceof RangeState) {
                    ((RangeState) state).getSource().setAngle(((RangeState) state).getStart());
                } else if (state instanceof CutoutState) {
                    cutoutEditView.replaceImage(((CutoutState) state).getSource(), ((CutoutState) state).getPrevious());
                    continue;
                } else if (state instanceof ColorAdjustState) {
                    // Undo reads one group of getters from the colour state, and redo below reads
                    // the other group. The same three setters are applied to stroke and edge
                    // items. Other item types are left unchanged but are still redrawn.
                    ColorAdjustState s = (ColorAdjustState) state;
                    CutoutItem item = s.getSource();
                    if (item instanceof CutoutStrokeItem) {
                        ((CutoutStrokeItem) item).setCutoutMode(s.getPrimary());
                        ((CutoutStrokeItem) item).setStrokeColor(s.getMode(), s.isVisible());
                        ((CutoutStrokeItem) item).setBrushSize(s.getOrder());
                    } else if (item instanceof CutoutEdgeParams) {
                        ((CutoutEdgeParams) item).setCutoutMode(s.getPrimary());
                        ((CutoutEdgeParams) item).setStrokeColor(s.getMode(), s.isVisible());
                        ((CutoutEdgeParams) item).setBrushSize(s.getOrder());
                    }
                } else if (state instanceof LayerState) {
                    // As with colour states, undo and redo read separate getter groups for fill
                    // colour, fill opacity, blur and content matrix, and apply them to stroke and
                    // edge items in the same way.
                    LayerState s = (LayerState) state;
                    CutoutItem item = s.getSource();
                    if (item instanceof CutoutStrokeItem) {
                        ((CutoutStrokeItem) item).setFillColor(s.getLeft(), s.isFlipped());
                        ((CutoutStrokeItem) item).setFillOpacity(s.getWidth());
                        ((CutoutStrokeItem) item).setBlurPercent(s.getAngle());
                        ((CutoutStrokeItem) item).setContentMatrix(s.getMatrix());
                    } else if (item instanceof CutoutEdgeParams) {
                        ((CutoutEdgeParams) item).setFillColor(s.getLeft(), s.isFlipped());
                        ((CutoutEdgeParams) item).setFillOpacity(s.getWidth());
                        ((CutoutEdgeParams) item).setBlurPercent(s.getAngle());
                        ((CutoutEdgeParams) item).setContentMatrix(s.getMatrix());
                    }
                } else if (state instanceof ValueState) {
                    // Undo passes current first and previous second to swapParams; redo passes
                    // them the other way round.
                    cutoutEditView.swapParams(((ValueState) state).getCurrent(), ((ValueState) state).getPrevious());
                } else {
                    continue;
                }
                cutoutEditView.invalidate();
            }
            // After replaying, an open text menu is shown again so it reflects the restored item,
            // and both the sort and layer menus are shown.
            if (menuManager.isMenuShown(cutoutTextMenu)) {
                cutoutTextMenu.show();
            }
            cutoutSortMenu.show();
            cutoutLayerMenu.show();
        } else if (id == ResId.btn_redo) {
            // Redo replays its list from the first state to the last, using the counterpart of
            // each argument undo uses.
            List<Releasable> states = UndoManager.getInstance().redo();
            // Reapply from the oldest operation to the newest; only some operations need a redraw
            for (int i = 0; i < states.size(); i++) {
                Releasable state = states.get(i);
                if (state instanceof SourceState) {
                    cutoutEditView.restore(((SourceState) state).getSource(), 0, null);
                    continue;
                } else if (state instanceof TargetState) {
                    cutoutEditView.restore(((TargetState) state).getTarget(), 1, null);
                    continue;
                } else if (state instanceof MatrixState) {
                    if (((MatrixState) state).isInverted()) {
                        cutoutEditView.flipParams(((MatrixState) state).getSource());
                    } else {
                        // Redo restores a non-inverted matrix state with mode 2 and the matrix
                        // saved at drag end.
                        cutoutEditView.restore(((MatrixState) state).getSource(), 2, ((MatrixState) state).getCurrentMatrix());
                    }
                    continue;
                } else if (state instanceof TextEditState) {
                    ((TextEditState) state).getSource().applyState(((TextEditState) state).getCurrent());
                } else if (state instanceof RatioState) {
                    setRatio(((RatioState) state).getCurrent());
                    continue;
                } else if (state instanceof CropState) {
                    // The same ordered checks as undo, applied to the snapshot taken after the
                    // change.
                    CropState.CropSnapshot snapshot = ((CropState) state).getCurrent();
                    if (snapshot.enabled) {
                        cutoutEditView.setNoneBg();
                        continue;
                    }
                    if (snapshot.index != 0) {
                        cutoutEditView.setColorBg(snapshot.index, snapshot.flipped);
                        continue;
                    }
                    if (snapshot.image != null) {
                        Bitmap bitmap = BitmapFactory.decodeFile(snapshot.image.getUnzipPath()
                                .concat("/picture"));
                        cutoutEditView.setServerImageBg(bitmap, snapshot.image);
                        cutoutEditView.setCropInfo(snapshot.cropInfo);
                        continue;
                    }
                    if (snapshot.mirrored) {
                        ExecutorPools.getIoExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Bitmap bitmap = Glide.with(CutoutEditorActivity.this).asBitmap().load(snapshot.path)
                                            .override(720, 720)
                                            .submit()
                                            .get();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            cutoutEditView.setCustomImageBg(bitmap, snapshot.path);
                                            cutoutEditView.setCropInfo(snapshot.cropInfo);
                                        }
                                    });
                                } catch (ExecutionException | InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        ExecutorPools.getIoExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Bitmap bitmap = Glide.with(CutoutEditorActivity.this)
                                            .asBitmap()
                                            .load(snapshot.path)
                                            .submit()
                                            .get();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            cutoutEditView.setTemplatesImageBg(bitmap, snapshot.path);
                                            cutoutEditView.invalidate();
                                        }
                                    });
                                } catch (ExecutionException | InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    continue;
                } else if (state instanceof RangeState) {
                    ((RangeState) state).getSource().setAngle(((RangeState) state).getEnd());
                } else if (state instanceof CutoutState) {
                    cutoutEditView.replaceImage(((CutoutState) state).getSource(), ((CutoutState) state).getCurrent());
                    continue;
                } else if (state instanceof ColorAdjustState) {
                    ColorAdjustState s = (ColorAdjustState) state;
                    CutoutItem item = s.getSource();
                    if (item instanceof CutoutStrokeItem) {
                        ((CutoutStrokeItem) item).setCutoutMode(s.getSecondary());
                        ((CutoutStrokeItem) item).setStrokeColor(s.getOpacity(), s.isLocked());
                        ((CutoutStrokeItem) item).setBrushSize(s.getOffset());
                    } else if (item instanceof CutoutEdgeParams) {
                        ((CutoutEdgeParams) item).setCutoutMode(s.getSecondary());
                        ((CutoutEdgeParams) item).setStrokeColor(s.getOpacity(), s.isLocked());
                        ((CutoutEdgeParams) item).setBrushSize(s.getOffset());
                    }
                } else if (state instanceof LayerState) {
                    LayerState s = (LayerState) state;
                    CutoutItem item = s.getSource();
                    if (item instanceof CutoutStrokeItem) {
                        ((CutoutStrokeItem) item).setFillColor(s.getTop(), s.isVisible());
                        ((CutoutStrokeItem) item).setFillOpacity(s.getHeight());
                        ((CutoutStrokeItem) item).setBlurPercent(s.getRotation());
                        ((CutoutStrokeItem) item).setContentMatrix(s.getInverseMatrix());
                    } else if (item instanceof CutoutEdgeParams) {
                        ((CutoutEdgeParams) item).setFillColor(s.getTop(), s.isVisible());
                        ((CutoutEdgeParams) item).setFillOpacity(s.getHeight());
                        ((CutoutEdgeParams) item).setBlurPercent(s.getRotation());
                        ((CutoutEdgeParams) item).setContentMatrix(s.getInverseMatrix());
                    }
                } else if (state instanceof ValueState) {
                    cutoutEditView.swapParams(((ValueState) state).getPrevious(), ((ValueState) state).getCurrent());
                } else {
                    continue;
                }
                cutoutEditView.invalidate();
            }
            if (menuManager.isMenuShown(cutoutTextMenu)) {
                cutoutTextMenu.show();
            }
            cutoutSortMenu.show();
            cutoutLayerMenu.show();
        } else if (id == ResId.btn_flipper_back) {
            setViewFlipperDisplayedChild(0);
        } else if (id == ResId.edit_cancel) {
            // Cancel resets the field to the sticker's current text, or clears it, before hiding
            // the keyboard. The keyboard-hidden handler then finds either unchanged or empty text
            // and commits nothing.
            CutoutItem currentParam = cutoutEditView.getCurrentParams();
            if (currentParam instanceof TextSticker) {
                String text = ((TextSticker) currentParam).getText();
                if (!TextUtils.isEmpty(text)) {
                    mEditText.setText(text);
                    mEditText.setSelection(text.length());
                }
            } else {
                mEditText.setText("");
            }
            InputMethodUtil.hideSoftInput(mEditText, this);
        } else if (id == ResId.edit_ok) {
            // OK only hides the keyboard; the keyboard-hidden handler commits the text.
            InputMethodUtil.hideSoftInput(mEditText, this);
        }
    }

    @Override
    public void onColorPicker(int color) {
        // A colour of 0 is ignored. Any other colour goes to the first shown menu, checked in the
        // order background, outline, shadow, text.
        if (color == 0) return;
        if (menuManager.isMenuShown(cutoutBgMenu)) {
            cutoutBgMenu.setPickerColor(color);
        } else if (menuManager.isMenuShown(cutoutOutlineMenu)) {
            cutoutOutlineMenu.setPickerColor(color);
        } else if (menuManager.isMenuShown(cutoutShadowMenu)) {
            cutoutShadowMenu.setPickerColor(color);
        } else if (menuManager.isMenuShown(cutoutTextMenu)) {
            cutoutTextMenu.setPickerColor(color);
        }
    }

    /**
     * Tells the active styling menu that picking has ended, hides the picker, drops its captured
     * bitmap and brings the bottom layout back.
     */
    @Override
    public void onColorPickerEnd() {
        if (menuManager.isMenuShown(cutoutOutlineMenu)) {
            cutoutOutlineMenu.onOperationEnd();
        } else if (menuManager.isMenuShown(cutoutShadowMenu)) {
            cutoutShadowMenu.onOperationEnd();
        } else if (menuManager.isMenuShown(cutoutTextMenu)) {
            cutoutTextMenu.onOperationEnd();
        }
        colorPickerView.setVisibility(View.GONE);
        colorPickerView.setCurrentBitmap(null);
        findViewById(ResId.bottom_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Captures the edit view into the picker so it can take colours from what is on screen. The
     * bottom layout is hidden while picking, and onColorPickerEnd undoes each of these steps.
     */
    public void onColorPickerStart() {
        if (menuManager.isMenuShown(cutoutOutlineMenu)) {
            cutoutOutlineMenu.onOperationStart();
        } else if (menuManager.isMenuShown(cutoutShadowMenu)) {
            cutoutShadowMenu.onOperationStart();
        } else if (menuManager.isMenuShown(cutoutTextMenu)) {
            cutoutTextMenu.onOperationStart();
        }
        colorPickerView.setVisibility(View.VISIBLE);
        colorPickerView.setCurrentBitmap(TabLayoutHelper.captureView(cutoutEditView));
        colorPickerView.reset();
        findViewById(ResId.bottom_layout).setVisibility(View.GONE);
    }

    /**
     * Empties the shared UndoManager, which this activity registered with as listener, and deletes
     * the "Cutout_Edit" working directory on the IO executor without waiting for it.
     */
    @Override
    public void onDestroy() {
        AppBus.unregister(this);
        UndoManager.getInstance().reset();
        ExecutorPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                FileUtil.deleteFile(new File(StoragePaths.getPath("Cutout_Edit")));
            }
        });
        super.onDestroy();
    }

    @Override
    public void onDownloadEnd(String key, int errorCode) {
        // Acts only when errorCode is 0. A sticker key refreshes the sticker menu and opens its
        // page. A key containing "font" updates the font record on the IO executor and then posts
        // FontUpdateEvent. Other keys are ignored.
        if (errorCode == 0) {
            if (cutoutStickerMenu != null && cutoutStickerMenu.isSticker(key)) {
                cutoutStickerMenu.refreshData();
                cutoutStickerMenu.setSelectPager(key);
            } else if (key.contains("font")) {
                ExecutorPools.getIoExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        FontDao.getInstance().touchFont(key);
                        EventBus.getDefault().post(new FontUpdateEvent());
                    }
                });
            }
        }
    }

    @Override
    public void onDownloadProgress(String arg0, long arg1, long arg2) {
    }

    @Override
    public void onDownloadStart(String arg0) {
    }

    /**
     * Turns off the output mode that saveCurrentBitmap turns on before rendering, so returning
     * from the share screen brings back normal editing display.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (cutoutEditView != null) {
            cutoutEditView.setOutput(false);
        }
    }

    /**
     * Runs the updates through runOnUiThread, so the views change on the main thread whichever
     * thread reports the change. Each count is visible only when it is positive. For example, undo
     * 3 and redo 0 leave undo enabled with "3" showing, and redo dimmed to 0.4 with its count
     * hidden.
     */
    @Override
    public void onStackChanged(int undoSize, int redoSize) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnUndo.setEnabled(undoSize > 0);
                btnUndo.setAlpha(undoSize > 0 ? 1f : 0.4f);
                tvUndoSize.setText(String.valueOf(undoSize));
                tvUndoSize.setAlpha(undoSize > 0 ? 1f : 0f);
                btnRedo.setEnabled(redoSize > 0);
                btnRedo.setAlpha(redoSize > 0 ? 1f : 0.4f);
                tvRedoSize.setText(String.valueOf(redoSize));
                tvRedoSize.setAlpha(redoSize > 0 ? 1f : 0);
            }
        });
    }

    /**
     * Handles only ACTION_DOWN and runs the same chain as back, without the fragment and
     * exit-dialog steps. It returns true when a step consumed the tap and false otherwise, so the
     * touch continues normally.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShowLoadingView()) {
                return true;
            }

            if (colorPickerView.isShown()) {
                onColorPickerEnd();
            }
            if (menuManager.handleBackPressed()) {
                return true;
            }
            if (viewFlipper.getDisplayedChild() != 0) {
                setViewFlipperDisplayedChild(0);
                return true;
            }

            if (cutoutEditView.getCurrentParams() != null) {
                cutoutEditView.setCurrentParamsNone();
                return true;
            }
        }
        return false;
    }

    /**
     * Needs getAvailableSize to report more than 50000000; otherwise it shows a storage toast. It
     * clears the selection and sets output mode before posting, so the view can redraw in that
     * state before it is captured.
     */
    public void saveCurrentBitmap() {
        boolean hasEnoughSpace = StorageUtils.getAvailableSize() > 50000000L;
        if (hasEnoughSpace) {
            if (cutoutEditView.getCurrentParams() != null) {
                cutoutEditView.setCurrentParamsNone();
            }
            cutoutEditView.setOutput(true);
            cutoutEditView.post(new Runnable() {
                @Override
                public void run() {
                    final String output;
                    // Uses format index 2 when there is no background object and index 0
                    // otherwise. Only the second case paints white under the drawing, so an export
                    // without a background keeps its transparent pixels.
                    if (cutoutEditView.getBgObject() == null) {
                        output = ImageTypes.FORMATS[2];
                    } else {
                        output = ImageTypes.FORMATS[0];
                    }
                    BitmapProvider callback = new BitmapProvider() {
                        @Override
                        public Bitmap provideBitmap() {
                            // The scale makes the export width equal the maximum export size while
                            // keeping the view's shape. A maximum of 2048 and a 1024 by 1536 view
                            // give scale 2 and a 2048 by 3072 bitmap, onto which the view draws
                            // through the scaled canvas.
                            int width = AppSettings.getInstance().getMaxExportSize();
                            float scale = (float) width / cutoutEditView.getWidth();
                            Bitmap bitmap = Bitmap.createBitmap(width, (int) (cutoutEditView.getHeight() * scale),
                                    Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            if (!output.equals(ImageTypes.FORMATS[2])) {
                                canvas.drawColor(Color.WHITE);
                            }
                            canvas.scale(scale, scale);
                            cutoutEditView.draw(canvas);
                            return bitmap;
                        }
                    };
                    BitmapSaveTask mTask = new BitmapSaveTask(callback, null, output);
                    SaveManager.getInstance().start(mTask);
                    // The save task is started first, and the share screen opens only from the
                    // feature ad's callback.
                    AdHelper.showFeatureAd(CutoutEditorActivity.this, true, new Runnable() {
                        @Override
                        public void run() {
                            ShareActivity.openActivity(CutoutEditorActivity.this, new ShareParams()
                                    .setGoHomeDelegate(new AppGoHomeDelegate()));
                        }
                    });
                }
            });
        } else {
            ToastUtil.showToast(this, ResStyle.storage_insufficient);
        }
    }

    /**
     * Resizes the canvas parent to the given pixel size; setRatio computes that size.
     */
    public void setCollageViewSize(int width, int height) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cutoutParentView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        cutoutParentView.setLayoutParams(lp);
    }

    /**
     * Fits the ratio inside the screen width and the space view's height. A width of 0 uses the
     * full width and height. Otherwise a ratio wider than the space is limited by width, and a
     * narrower one by height, with rounding by adding 0.5. For a 1080 by 1500 space (0.72), 1:1
     * gives 1080 by 1080 and 9:16 (0.5625) gives 844 by 1500.
     */
    public void setRatio(RatioEntity ratio) {
        currentRatio = ratio;
        int width, height;
        if (ratio.getWidth() == 0) {
            width = ScreenUtil.getScreenWidth(this);
            height = cutoutSpaceView.getHeight();
        } else {
            float ratioValue;
            // A width of -2 keeps the original image's aspect ratio
            if (ratio.getWidth() == -2.0f) {
                ratioValue = (float) originalWidth / originalHeight;
            } else {
                ratioValue = ratio.getWidth() / ratio.getHeight();
            }
            if (ratioValue > (float) ScreenUtil.getScreenWidth(this) / cutoutSpaceView.getHeight()) {
                width = ScreenUtil.getScreenWidth(this);
                height = (int) ((float) ScreenUtil.getScreenWidth(this) / ratioValue + 0.5f);
            } else {
                width = (int) ((float) cutoutSpaceView.getHeight() * ratioValue + 0.5f);
                height = cutoutSpaceView.getHeight();
            }
        }
        setCollageViewSize(width, height);
    }

    /**
     * Makes the bar visible, then slides it down from minus its height to margin 0, unless the
     * margin is already 0.
     */
    public void showActionBar() {
        mActionBar.setVisibility(View.VISIBLE);
        if (mActionBarLayoutParams.topMargin != 0) {
            showAnimator.setIntValues(-mActionBar.getHeight(), 0);
            showAnimator.start();
        }
    }

    public void showCutoutLayerMenu() {
        cutoutLayerMenu.show();
    }

    /**
     * Fills the field with the selected text sticker's text and puts the cursor at the end, or
     * clears the field, then focuses it and opens the keyboard. The keyboard-shown callback then
     * reveals the entry panel.
     */
    public void showEditLayout() {
        CutoutItem currentParam = cutoutEditView.getCurrentParams();
        if (currentParam instanceof TextSticker) {
            String text = ((TextSticker) currentParam).getText();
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

    /**
     * Creates the text menu on first use and switches to it through the menu switcher, which also
     * shows or hides the action bar.
     */
    public void showTextMenu() {
        if (cutoutTextMenu == null) {
            cutoutTextMenu = new CutoutTextMenu(this, cutoutEditView);
        }
        menuManager.switchMenu(cutoutTextMenu);
    }

}
