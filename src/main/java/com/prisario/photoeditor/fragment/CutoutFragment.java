/*
 * Lets the user cut a subject out of the activity's current bitmap in two modes picked from a
 * navigation bar: freehand erase and repair on a CutoutView at index 0, and shape cropping on a
 * CutoutShapeView at index 1. Both views get the same source bitmap in onBindView, and whichever
 * is visible supplies the result. Done renders that bitmap on the IO executor and then opens a
 * CutoutEditMenu on the UI thread. Save-sticker writes a 300 by 300 PNG and posts a
 * CustomStickerEvent. CutoutHistory calls back into onStackChanged to drive undo and redo, and two
 * per-mode flags decide when the sticker button may be used again.
 */
package com.prisario.photoeditor.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogErrorTip;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.popup.CutoutPenPopup;
import com.prisario.photoeditor.ui.editor.cutout.CutoutEditMenu;
import com.prisario.photoeditor.view.cutout.AiSegmentButton;
import com.prisario.photoeditor.view.cutout.AlphaFrameLayout;
import com.prisario.photoeditor.view.cutout.CutoutHistory;
import com.prisario.photoeditor.view.cutout.CutoutShapeView;
import com.prisario.photoeditor.view.cutout.CutoutView;
import com.prisario.photoeditor.view.cutout.shape.ShapeView;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.navigation.NavigationLayout;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import util.BitmapUtil;

import navigation.NavigationClickListener;

import app.decoration.SpaceItemDecoration2;

import java.io.File;
import java.util.List;

import drawable.TipsDrawable;

import res.R;
import app.editor.AppSettings;
import app.editor.EditorUtils;
import app.editor.StoragePaths;
import app.concurrent.ExecutorPools;
import callback.ExitListener;
import com.prisario.backgrounderaser.view.cutout.shape.ShapeEntity;
import app.util.ProManager;
import shapes.ShapeLibrary;
import sticker.CustomStickerEvent;
import bus.EventBus;
import com.widget.library.ToastUtil;

/**
 * Registers itself as the listener for clicks, navigation, history changes, seek bars and shape
 * changes, so every UI callback is routed through the methods below.
 */
public class CutoutFragment extends BaseFragment implements View.OnClickListener, NavigationClickListener, CutoutHistory.OnStackChangedListener, OnSeekBarChangeListener, CutoutShapeView.OnCutoutShapeChangeListener {
    /**
     * Set by casting in onAttach, which must run before onBindView because the activity is used
     * there; a host of another type fails that cast.
     */
    private PhotoEditorActivity mActivity;

    private CutoutView cutoutView;
    private AlphaFrameLayout alphaFrameLayout;


    /**
     * The size bar edits either the repair size or the eraser size, depending on what tvSize
     * currently reads.
     */
    private CustomSeekBar seekBarOffset;
    private CustomSeekBar seekBarSize;

    private ImageView undoBtn;
    private ImageView redoBtn;
    private ImageView saveStickerBtn;
    private LinearLayout layoutSaveStickerTips;
    private ImageView btnAlphaSwitch;
    private AiSegmentButton btnAi;

    private DialogErrorTip dialogErrorTip;
    /**
     * Its text doubles as the pen-mode state: onClick and onProgressChanged compare it with the
     * cutout_repair string to pick which size to edit.
     */
    private TextView tvSize;
    private CutoutPenPopup cutoutPenPopup;
    private TextView offsetProgressTextView;
    private TextView sizeProgressTextView;

    private CutoutEditMenu cutoutEditMenu;

    private TextView eraserBtn;
    private TextView repairBtn;
    private CutoutShapeView cutoutShapeView;
    private LinearLayout layoutCutout;
    private RecyclerView rvShape;
    private ShapeAdapter shapeAdapter;
    private NavigationLayout navigationLayout;

    /**
     * Per-mode flags: saving a sticker clears the flag of the current mode, and a new edit sets it
     * again (onStackChanged for cutout, onCutoutShapeChange for shapes); onNavigationClick copies
     * the flag onto the button when tabs change.
     */
    private boolean cutoutCanSaveSticker = true;
    private boolean shapeCanSaveSticker = true;

    /**
     * Disables the button and clears the mode flag before starting the background work, so another
     * tap cannot save the same result twice until an edit re-enables it.
     */
    private void saveBitmapToSticker() {
        if (navigationLayout.getSelectedIndex() == 0) {
            cutoutCanSaveSticker = false;
        } else {
            shapeCanSaveSticker = false;
        }
        saveStickerBtn.setEnabled(false);
        showSaveStickerTips(false);
        mActivity.processing(true);
        ExecutorPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {

                // Runs on the IO thread; visibility picks the source, and onNavigationClick shows
                // one of the two views and hides the other.
                Bitmap bitmap = cutoutView.getVisibility() == View.VISIBLE ? cutoutView.getCurrentBitmap() : cutoutShapeView.cutoutBitmap();
                // The file name is the millisecond clock as decimal digits with no extension,
                // under the CustomSticker storage directory.
                String stickerPath = getStickerOutputPath();
                // Passes a 300 by 300 target to BitmapUtil.resizeBitmap whatever the source size,
                // then writes PNG so the cut-out transparency is kept.
                Bitmap sticker = BitmapUtil.resizeBitmap(bitmap, 300, 300);
                BitmapUtil.saveBitmap(sticker, stickerPath, Bitmap.CompressFormat.PNG, false);

                // UI work returns to the main thread; the posted event lets sticker lists
                // subscribed on the bus reload.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.processing(false);
                        ToastUtil.showToast(mActivity, mActivity.getString(R.string.cutout_save_success));
                        EventBus.getDefault().post(CustomStickerEvent.create());
                    }
                });
            }
        });
    }

    /**
     * Kept so hiding the tip can cancel the repeating bounce started when it was shown.
     */
    private ValueAnimator animator;

    /**
     * Shows the tip at most while the AppSettings flag is set; both branches clear the flag, so
     * after it is shown or dismissed once it never appears again.
     */
    private void showSaveStickerTips(boolean show) {
        if (show) {
            if (!AppSettings.getInstance().isShowSaveStickerTips()) {
                return;
            }
            layoutSaveStickerTips.setVisibility(View.VISIBLE);
            layoutSaveStickerTips.setBackground(new TipsDrawable(mActivity));
            // Animates 0 to 10 and back in reverse mode, 500 ms per leg, for 10000 repeats (about
            // 83 minutes), so the tip bobs down 10 px and up until it is dismissed.
            animator = ValueAnimator.ofInt(0, 10);
            animator.setRepeatCount(10000);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    layoutSaveStickerTips.setTranslationY(value);
                }
            });
            animator.start();
            AppSettings.getInstance().setShowSaveStickerTips(false);
        } else {
            AppSettings.getInstance().setShowSaveStickerTips(false);
            layoutSaveStickerTips.setVisibility(View.GONE);
            // Null when the tip was never shown because the flag was already off.
            if (animator != null) {
                animator.cancel();
                animator.removeAllListeners();
            }
        }
    }

    /**
     * Creates the parent directory when it is missing and returns the path; the file itself is
     * written by the caller.
     */
    public String getStickerOutputPath() {
        String name = String.valueOf(System.currentTimeMillis());
        File output = new File(StoragePaths.getPath( "CustomSticker"), name);
        File dir = output.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return output.getPath();
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_editor_cutout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 49 && -1 == resultCode && data != null) {
            Photo photo = data.getParcelableExtra("key_selected_photo");
            if (photo != null) {
                if (cutoutEditMenu != null) {
                    cutoutEditMenu.setCustomImagePath(photo.getData());
                }
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    public boolean onBack() {
        if (cutoutEditMenu != null && cutoutEditMenu.isShow()) {
            cutoutEditMenu.hide();
            return true;
        }
        if (!agreeExit) {
            showExitDialog(new ExitListener() {
                @Override
                public void onExit() {
                    agreeExit = true;
                    onBackPressed();
                }
            });
        }
        return !agreeExit;
    }

    @Override
    public void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        // Returning true consumes every touch on the root, so touches do not fall through to views
        // beneath the fragment.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        rootView.findViewById(R.id.bottom_layout_close).setOnClickListener(this);
        rootView.findViewById(R.id.bottom_layout_done).setOnClickListener(this);
        undoBtn = rootView.findViewById(R.id.body_undo_btn);
        undoBtn.setOnClickListener(this);
        // Undo and redo start disabled at 0.4 alpha until onStackChanged reports entries.
        undoBtn.setAlpha(0.4f);
        undoBtn.setEnabled(false);
        redoBtn = rootView.findViewById(R.id.body_redo_btn);
        redoBtn.setOnClickListener(this);
        redoBtn.setAlpha(0.4f);
        redoBtn.setEnabled(false);
        saveStickerBtn = rootView.findViewById(R.id.body_save_sticker_btn);
        layoutSaveStickerTips = rootView.findViewById(R.id.layout_save_sticker_tips);
        saveStickerBtn.setOnClickListener(this);
        layoutSaveStickerTips.setOnClickListener(this);
        alphaFrameLayout = rootView.findViewById(R.id.editor_cutout_alpha_frame_layout);
        btnAlphaSwitch = rootView.findViewById(R.id.button_alpha_switch);
        btnAlphaSwitch.setOnClickListener(this);
        btnAi = rootView.findViewById(R.id.body_ai_segment_btn);
        btnAi.setOnClickListener(this);
        cutoutView = rootView.findViewById(R.id.editor_cutout_cutout_view);
        // Both editing views start from the same activity bitmap, so switching tabs does not carry
        // edits from one to the other.
        cutoutView.setOriginalBitmap(mActivity.getCurrentBitmap());
        // CutoutHistory is a singleton; the listener is set here and the history is cleared in
        // onDestroyView.
        CutoutHistory.getInstance().setListener(this);

        cutoutShapeView = rootView.findViewById(R.id.editor_cutout_shape_view);
        cutoutShapeView.setOnCutoutShapeChangeListener(this);
        cutoutShapeView.setOriginalBitmap(mActivity.getCurrentBitmap());

        eraserBtn = rootView.findViewById(R.id.edit_cutout_eraser_btn);
        eraserBtn.setOnClickListener(this);

        repairBtn = rootView.findViewById(R.id.edit_cutout_repair_btn);
        repairBtn.setOnClickListener(this);
        layoutCutout = rootView.findViewById(R.id.layout_cutout);

        rvShape = rootView.findViewById(R.id.rv_shapes);
        int spaceSize = DensityUtil.dp2px(mActivity, 10f);
        rvShape.setHasFixedSize(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        rvShape.addItemDecoration(new SpaceItemDecoration2(spaceSize, true, false, spaceSize, spaceSize));
        rvShape.setLayoutManager(linearLayoutManager);
        // The ShapeAdapter constructor configures cutoutShapeView, so it must be built after that
        // view is looked up above.
        shapeAdapter = new ShapeAdapter(mActivity);
        rvShape.setAdapter(shapeAdapter);

        seekBarSize = rootView.findViewById(R.id.eraser_size_sb);
        seekBarOffset = rootView.findViewById(R.id.offset_seek_bar);

        tvSize = rootView.findViewById(R.id.eraser_size_tv);
        tvSize.setOnClickListener(this);

        // The size bar is seeded with the repair size and the offset bar with the pen offset
        // before the listeners are attached.
        seekBarSize.setProgress(cutoutView.eraserPen.getRepairSize());
        seekBarOffset.setProgress(cutoutView.eraserPen.getOffset());
        seekBarSize.setOnSeekBarChangeListener(this);
        seekBarOffset.setOnSeekBarChangeListener(this);

        offsetProgressTextView = rootView.findViewById(R.id.offset_progress);
        sizeProgressTextView = rootView.findViewById(R.id.eraser_size_progress);
        navigationLayout = rootView.findViewById(R.id.layout_navigation);
        navigationLayout.setOnNavigationClickListener(this);
        // Shows the one-time save-sticker tip when the settings flag allows it.
        showSaveStickerTips(true);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bottom_layout_close) {
            onBackPressed();
        } else if (id == R.id.bottom_layout_done) {
            // Done shows a processing state, renders the bitmap off the main thread, and then
            // builds a new edit menu on the UI thread; that reference is also what onBack and
            // onActivityResult use.
            mActivity.processing(true);
            ExecutorPools.getIoExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (cutoutView.getVisibility() == View.VISIBLE) {
                        Bitmap bitmap = cutoutView.getCurrentBitmap();
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.processing(false);
                                cutoutEditMenu = new CutoutEditMenu(mActivity, CutoutFragment.this);
                                cutoutEditMenu.show(bitmap);
                            }
                        });
                    } else {
                        Bitmap bitmap = cutoutShapeView.cutoutBitmap();
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.processing(false);
                                cutoutEditMenu = new CutoutEditMenu(mActivity, CutoutFragment.this);
                                cutoutEditMenu.show(bitmap);
                            }
                        });
                    }
                }
            });
        } else if (id == R.id.body_undo_btn) {
            // Undo and redo return a cached file path that CutoutView loads; the history applies
            // only to the freehand view.
            cutoutView.setCacheFilePath(CutoutHistory.getInstance().undo());
        } else if (id == R.id.body_redo_btn) {
            cutoutView.setCacheFilePath(CutoutHistory.getInstance().redo());
        } else if (id == R.id.body_save_sticker_btn) {
            saveBitmapToSticker();
        } else if (id == R.id.layout_save_sticker_tips) {
            showSaveStickerTips(false);
        } else if (id == R.id.button_alpha_switch) {
            // Toggles the alpha-frame background and passes its black style to the pen, so the
            // pen's drawing follows the backdrop.
            alphaFrameLayout.switchBackground();
            btnAlphaSwitch.setSelected(alphaFrameLayout.isBlackStyle());
            cutoutView.eraserPen.setBlackStyle(alphaFrameLayout.isBlackStyle());
        } else if (id == R.id.body_ai_segment_btn) {
            // Opens the external app with this fixed package identifier, or sends the user to
            // install it.
            EditorUtils.openOrInstallApp(mActivity, "photo.editor.background.eraser");
        } else if (id == R.id.edit_cutout_eraser_btn) {
            // The eraser button sets action 0 and the repair button sets action 1; the selected
            // background moves to the chosen button.
            cutoutView.setAction(0);
            eraserBtn.setBackgroundResource(R.drawable.bg_cutout_btn_selected);
            repairBtn.setBackground(null);
        } else if (id == R.id.edit_cutout_repair_btn) {
            cutoutView.setAction(1);
            eraserBtn.setBackground(null);
            repairBtn.setBackgroundResource(R.drawable.bg_cutout_btn_selected);
        } else if (id == R.id.eraser_size_tv) {
            // The popup is created lazily once. Its callback type 1 switches the label to repair
            // and loads the repair size; any other type switches to eraser and loads the eraser
            // size.
            if (cutoutPenPopup == null) {
                cutoutPenPopup = new CutoutPenPopup(mActivity, new CutoutPenPopup.OnChangeListener() {
                    @Override
                    public void onChanged(int type) {
                        if (type == 1) {
                            tvSize.setText(mActivity.getString(R.string.cutout_repair));
                            seekBarSize.setProgress(cutoutView.eraserPen.getRepairSize());
                        } else {
                            tvSize.setText(mActivity.getString(R.string.cutout_eraser));
                            seekBarSize.setProgress(cutoutView.eraserPen.getEraserSize());
                        }
                    }
                });
            }
            // setType receives 2 while the label reads repair and 1 otherwise, and the popup is
            // shown only when it is not already showing.
            if (tvSize.getText().equals(mActivity.getString(R.string.cutout_repair))) {
                cutoutPenPopup.setType(2);
            } else {
                cutoutPenPopup.setType(1);
            }
            if (!cutoutPenPopup.isShowing()) {
                cutoutPenPopup.show(v);
            }
        }
    }

    @Override
    public void onCutoutShapeChange() {
        shapeCanSaveSticker = true;
        saveStickerBtn.setEnabled(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the shared history so its undo entries do not carry over into the next time the
        // fragment's view is created.
        CutoutHistory.getInstance().clearAll();
    }

    @Override
    public void onNavigationClick(int sel) {
        if (navigationLayout.getSelectedIndex() == sel) {
            return;
        }
        navigationLayout.selectItem(sel);
        if (sel == 0) {
            undoBtn.setVisibility(View.VISIBLE);
            redoBtn.setVisibility(View.VISIBLE);

            layoutCutout.setVisibility(View.VISIBLE);
            rvShape.setVisibility(View.INVISIBLE);

            cutoutView.setVisibility(View.VISIBLE);
            btnAlphaSwitch.setVisibility(View.VISIBLE);

            btnAi.setVisibility(View.VISIBLE);
            // The alpha backdrop is shown in freehand mode and hidden in shape mode.
            alphaFrameLayout.setHideBackground(false);
            cutoutShapeView.setVisibility(View.GONE);

            // Restores this mode's save permission, so a sticker already saved from this mode
            // stays disabled until a new edit.
            saveStickerBtn.setEnabled(cutoutCanSaveSticker);
        } else if (sel == 1) {
            undoBtn.setVisibility(View.INVISIBLE);
            redoBtn.setVisibility(View.INVISIBLE);

            layoutCutout.setVisibility(View.INVISIBLE);
            rvShape.setVisibility(View.VISIBLE);

            cutoutView.setVisibility(View.GONE);
            btnAlphaSwitch.setVisibility(View.GONE);

            btnAi.setVisibility(View.GONE);
            alphaFrameLayout.setHideBackground(true);
            cutoutShapeView.setVisibility(View.VISIBLE);

            saveStickerBtn.setEnabled(shapeCanSaveSticker);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The size label shows progress plus one (progress 0 reads "1"), while the pen receives
        // the raw value; the offset label shows the raw value. Programmatic changes update only
        // the label and return before the pen or invalidate.
        if (seekBar.getId() == R.id.eraser_size_sb) {
            sizeProgressTextView.setText(String.valueOf(progress + 1));
            if (!fromUser) {
                return;
            }
            if (tvSize.getText().equals(mActivity.getString(R.string.cutout_repair))) {
                cutoutView.eraserPen.setRepairSize(progress);
            } else {
                cutoutView.eraserPen.setEraserSize(progress);
            }
        } else {
            offsetProgressTextView.setText(String.valueOf(progress));
            if (!fromUser) {
                return;
            }
            cutoutView.eraserPen.setOffset(progress);
        }
        // Reached only for user drags, so the view redraws with the new pen size or offset.
        cutoutView.invalidate();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, so the AI button's ad badge follows the current pro status.
        btnAi.setShowAd(!ProManager.getInstance().isPro());
    }

    @Override
    public void onStackChanged(final int undoCount, final int redoCount) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                undoBtn.setEnabled(undoCount > 0);
                undoBtn.setAlpha(undoCount > 0 ? 1f : 0.4f);
                redoBtn.setEnabled(redoCount > 0);
                redoBtn.setAlpha(redoCount > 0 ? 1f : 0.4f);
                cutoutCanSaveSticker = true;
                saveStickerBtn.setEnabled(true);
            }
        });
    }

    /**
     * Row 0 is the custom-draw entry and rows 1 to n map to shapes[position - 1]. The constructor
     * starts shape mode on the first preset with action 2; an empty shape library makes get(0)
     * throw.
     */
    public class ShapeAdapter extends RecyclerView.Adapter {
        public LayoutInflater inflater;
        public List shapes;

        public ShapeAdapter(Activity context) {
            shapes = ShapeLibrary.getInstance().getShapes();
            cutoutShapeView.setAction(2);
            cutoutShapeView.setShapeEntity((ShapeEntity) shapes.get(0));

            inflater = context.getLayoutInflater();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                ShapeHolder shapeHolder = (ShapeHolder) holder;
                shapeHolder.refreshCheckState(position);
            }
        }

        private void notifyCheckChanged() {
            // Marks every row, so the old selection loses its highlight and the new one gains it.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public int getItemCount() {
            // One extra row for the custom entry; for example, 8 shapes give 9 rows.
            return shapes.size() + 1;
        }

        @NonNull
        @Override
        public ShapeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ShapeHolder(inflater.inflate(R.layout.item_shape, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ShapeHolder shapeHolder = (ShapeHolder) holder;
            shapeHolder.bind(position == 0 ? null : (ShapeEntity) shapes.get(position - 1), position);
        }
    }

    public class ShapeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ShapeView shapeView;
        private ImageView ivIcon;
        /**
         * Null for the custom row at position 0.
         */
        private ShapeEntity shapeEntity;


        public ShapeHolder(@NonNull View itemView) {
            super(itemView);
            shapeView = itemView.findViewById(R.id.shape_view);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            itemView.setOnClickListener(this);
        }

        public void bind(ShapeEntity data, int position) {
            shapeEntity = data;
            if (data == null) {
                shapeView.setVisibility(View.GONE);
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(R.drawable.ic_shape_custom);
            } else {
                shapeView.setVisibility(View.VISIBLE);
                ivIcon.setVisibility(View.GONE);
                shapeView.setShapeEntity(data);
            }
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            // Row 0 switches to action 1 only when it is not already active, and rows above 0
            // always select their preset with action 2. NO_POSITION (-1) matches neither branch,
            // but rows are still refreshed.
            int adapterPosition = getAdapterPosition();

            if (adapterPosition == 0 && cutoutShapeView.getAction() != 1) {
                cutoutShapeView.setAction(1);
                onCutoutShapeChange();
            } else if (adapterPosition > 0) {
                cutoutShapeView.setAction(2);
                cutoutShapeView.setShapeEntity(shapeEntity);
                onCutoutShapeChange();
            }
            shapeAdapter.notifyCheckChanged();
        }

        /**
         * The custom row is tinted with selected_tint while action is 1. A preset row is selected
         * only when action is 2 and its entity is the same instance the shape view holds, compared
         * by reference.
         */
        public void refreshCheckState(int position) {
            if (position == 0) {
                ivIcon.setColorFilter(cutoutShapeView.getAction() == 1 ? new LightingColorFilter(ContextCompat.getColor(mActivity, R.color.selected_tint), 1) : null);
            } else {
                shapeView.setSelect(cutoutShapeView.getAction() == 2 && shapeEntity == cutoutShapeView.getShapeEntity());
            }
        }
    }
}
