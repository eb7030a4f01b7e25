/*
 * Runs a full-screen drawing editor over the activity's current bitmap. The DrawView draws with
 * the shared DrawConfigure, which the colour, pen and stamp-style lists, the seek bar and the
 * stroke preview all read and change. The DrawStackManager singleton reports undo/redo depth back
 * to this fragment, and that depth also decides whether leaving needs confirmation. The eraser is
 * a temporary pen swap that remembers the previous pen in lastPen. Saving renders the result on an
 * IO thread and hands it to the activity on the UI thread before closing.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.ColorPickerAdapter;
import com.prisario.photoeditor.adapter.DrawBitmapAdapter;
import com.prisario.photoeditor.adapter.DrawPenAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.popup.DoodleAdjustTypePopup;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.DoodlePenPreviewView;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.SeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.draw.DrawStackManager;
import com.welmerix.draw.DrawConfigure;
import com.welmerix.draw.DrawView;
import com.welmerix.draw.PenFactory;

import tabs.TabLayoutHelper;

import app.decoration.SpaceItemDecoration2;

import java.util.List;

import app.brush.BitmapPenStyle;
import app.brush.EraserPen;
import app.brush.Pen2;
import app.brush.StampBrush;

import app.concurrent.ExecutorPools;

import app.editor.BitmapCatalog;

import res.LayoutIds;
import app.res.ResIdsH;
import res.ViewIds;

import app.palette.BackgroundColorManager;

import callback.ExitListener;

/**
 * Acts as the click, seek bar, stack-change and eyedropper listener at once, so each callback must
 * check which mode (size or opacity, eraser or pen) is active before changing state.
 */
public class DrawFragment extends BaseFragment implements View.OnClickListener, DrawStackManager.OnStackChangedListener, OnSeekBarChangeListener, ColorPickerView.ColorPickerListener {
    private DrawConfigure drawConfigure;
    private DrawView drawView;
    private ImageView btnEraser;
    private CustomSeekBar seekBar;
    private View btnUndo, btnRedo;
    private ColorPickerAdapter colorPickerAdapter;
    private DrawPenAdapter drawPenAdapter;
    private EraserPen eraserPen;
    /**
     * Pen that was active when the eraser was switched on, restored when the eraser is turned off
     * or a colour or stamp style is picked; it stays null until the eraser is first selected.
     */
    private Pen2 lastPen;
    private TextView tvAdjustType;
    private TextView tvProgressSize;
    private DrawBitmapAdapter drawBitmapAdapter;
    private PhotoEditorActivity mActivity;
    private DoodleAdjustTypePopup doodleAdjustTypePopup;
    private ColorPickerView colorPickerView;
    private DoodlePenPreviewView penPreviewView;

    @Override
    public int getViewLayoutId() {
        return LayoutIds.fragment_draw;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    public boolean onBack() {
        // Enabled undo or redo buttons serve as the "has unsaved strokes" signal; with both
        // disabled, back passes through without a prompt.
        if (btnUndo.isEnabled() || btnRedo.isEnabled()) {
            if (!agreeExit) {
                showExitDialog(new ExitListener() {
                    @Override
                    public void onExit() {
                        agreeExit = true;
                        onBackPressed();
                    }
                });
            }
            // Returns true to consume the back event while the dialog is pending; after
            // confirmation agreeExit is true, so the repeated onBackPressed gets false and leaves.
            return !agreeExit;
        }
        return false;
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle bundle) {
        // Consume touches so they do not reach the views underneath
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        List<BitmapPenStyle> styles = BitmapCatalog.getInstance().getStyles();
        List<Pen2> pens = PenFactory.createPens(mActivity);
        eraserPen = new EraserPen(mActivity);
        view.findViewById(ViewIds.btn_back).setOnClickListener(this);
        view.findViewById(ViewIds.btn_save).setOnClickListener(this);
        btnUndo = view.findViewById(ViewIds.btn_undo);
        btnUndo.setOnClickListener(this);
        btnUndo.setAlpha(0.4F);
        btnUndo.setEnabled(false);
        btnRedo = view.findViewById(ViewIds.btn_redo);
        btnRedo.setOnClickListener(this);
        btnRedo.setAlpha(0.4F);
        btnRedo.setEnabled(false);
        drawView = view.findViewById(ViewIds.draw_view);
        drawView.setDrawEnable(true);
        // Starts with the colour at index 5 of the solid colour list (not flagged as an eyedropper
        // colour), full opacity 100, a 2–30 dp stroke width range and size progress 20 inside that
        // range.
        drawConfigure = new DrawConfigure().setTouchTolerance(4).setSmoothness(0.3F).
                setColor(((ColorEntity) BackgroundColorManager.getInstance(mActivity).getSolidColors().get(5)).getColor3(), false).setOpacity(100).
                setMinStrokeWidth(DensityUtil.dp2px(mActivity, 2)).setMaxStrokeWidth(DensityUtil.dp2px(mActivity, 30)).
                setSizeProgress(20);
        drawView.setDrawConfigure(drawConfigure);
        drawView.setPen(pens.get(0));
        drawView.setImageBitmap(mActivity.getCurrentBitmap());
        // The listener is set on a process-wide singleton whose stacks are cleared in
        // onDestroyView; onStackChanged posts to the UI thread, so it may be called from a worker
        // thread.
        DrawStackManager.getInstance().setOnStackChangedListener(this);
        penPreviewView = view.findViewById(ViewIds.pen_preview_view);
        tvAdjustType = view.findViewById(ViewIds.tv_adjust_type);
        tvAdjustType.setOnClickListener(this);
        tvProgressSize = view.findViewById(ViewIds.tv_progress_size);
        seekBar = view.findViewById(ViewIds.seek_bar);
        // The seek bar starts by showing the size progress, matching the size mode that
        // onProgressChanged checks through the adjust-type label.
        seekBar.setProgress(drawConfigure.getSizeProgress());
        seekBar.setOnSeekBarChangeListener(this);
        btnEraser = view.findViewById(ViewIds.btn_eraser);
        btnEraser.setOnClickListener(this);
        btnEraser.setSelected(false);
        int spaceSize = DensityUtil.dp2px(mActivity, 4);
        RecyclerView colorRecycler = view.findViewById(ViewIds.color_recycler_view);
        colorRecycler.addItemDecoration(new SpaceItemDecoration2(0, true, false, spaceSize, spaceSize));
        colorRecycler.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        colorPickerAdapter = new ColorPickerAdapter(mActivity, new ColorPickerAdapter.ColorSelectListener() {
            @Override
            public void onColorChanged(int action, int color) {
                // Action 0 opens the eyedropper overlay; any other action closes it and applies
                // the chosen swatch colour.
                if (action == 0) {
                    onColorPickerStart();
                } else {
                    onColorPickerEnd();
                    // Choosing a colour leaves eraser mode and restores lastPen, so the colour
                    // applies to a drawing pen and the pen list highlight is refreshed.
                    if (btnEraser.isSelected()) {
                        btnEraser.setSelected(false);
                        drawView.setPen(lastPen);
                        drawPenAdapter.notifyCheckChanged();
                    }
                    // The false flag marks the colour as a swatch choice; isColorSelected reads
                    // this flag back through isPickerColor, while the eyedropper passes true.
                    drawConfigure.setColor(color, false);
                    colorPickerAdapter.notifyCheckChanged();
                }
            }

            @Override
            public int getColor() {
                return drawConfigure.getColor();
            }

            @Override
            public boolean isColorSelected() {
                return drawConfigure.isPickerColor();
            }
        });
        colorRecycler.setAdapter(colorPickerAdapter);
        spaceSize = DensityUtil.dp2px(mActivity, 4);
        RecyclerView bitmapRecycler = view.findViewById(ViewIds.bitmap_recycler_view);
        bitmapRecycler.addItemDecoration(new SpaceItemDecoration2(spaceSize, true, false, spaceSize, spaceSize));
        bitmapRecycler.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        drawBitmapAdapter = new DrawBitmapAdapter(mActivity, styles, new DrawBitmapAdapter.BitmapSelectListener() {
            @Override
            public BitmapPenStyle getSelected() {
                // Returns null when the active pen is not a stamp brush, so no style is shown as
                // selected.
                return drawView.getPen() instanceof StampBrush ? ((StampBrush) drawView.getPen()).getStyle() : null;
            }

            @Override
            public void setSelected(BitmapPenStyle entity) {
                if (btnEraser.isSelected()) {
                    btnEraser.setSelected(false);
                    drawView.setPen(lastPen);
                    drawPenAdapter.notifyCheckChanged();
                }
                // The style is loaded only if the pen, after any eraser restore, is a stamp brush;
                // otherwise the selection has no effect.
                if (drawView.getPen() instanceof StampBrush) {
                    ((StampBrush) drawView.getPen()).loadStyle(entity);
                }
            }
        });
        bitmapRecycler.setAdapter(drawBitmapAdapter);
        spaceSize = DensityUtil.dp2px(mActivity, 8);
        RecyclerView penRecycler = view.findViewById(ViewIds.pen_recycler_view);
        penRecycler.addItemDecoration(new SpaceItemDecoration2(spaceSize, true, false, spaceSize, spaceSize));
        penRecycler.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        drawPenAdapter = new DrawPenAdapter(mActivity, pens, new DrawPenAdapter.PenSelectListener() {
            @Override
            public void onPenSelected(Pen2 pen) {
                onColorPickerEnd();
                if (pen instanceof StampBrush) {
                    // Stamp brushes use a 30–60 dp width range instead of 2–30 dp, so the same
                    // size progress gives a larger stamp, and the style list replaces the colour
                    // list.
                    drawConfigure.setMinStrokeWidth(DensityUtil.dp2px(mActivity, 30)).setMaxStrokeWidth(DensityUtil.dp2px(mActivity, 60));
                    colorRecycler.setVisibility(View.GONE);
                    bitmapRecycler.setVisibility(View.VISIBLE);
                    StampBrush stampBrush = (StampBrush) pen;
                    // A stamp brush with no style yet gets the first catalog style; this expects
                    // the styles list to be non-empty.
                    if (stampBrush.getStyle() == null)
                        stampBrush.loadStyle(styles.get(0));
                } else {
                    drawConfigure.setMinStrokeWidth(DensityUtil.dp2px(mActivity, 2)).setMaxStrokeWidth(DensityUtil.dp2px(mActivity, 30));
                    colorRecycler.setVisibility(View.VISIBLE);
                    bitmapRecycler.setVisibility(View.GONE);
                }
                drawView.setPen(pen);
                // Picking a pen while erasing only clears the eraser flag; lastPen is not restored
                // because the new pen replaces it.
                if (btnEraser.isSelected()) {
                    btnEraser.setSelected(false);
                }
            }

            @Override
            public Pen2 getSelectedPen() {
                return drawView.getPen();
            }
        });
        penRecycler.setAdapter(drawPenAdapter);
        colorPickerView = view.findViewById(ViewIds.color_picker_view);
        colorPickerView.setOnColorPickerChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any button click first closes the eyedropper overlay and drops its captured bitmap.
        onColorPickerEnd();
        int viewID = view.getId();
        if (viewID == ViewIds.btn_back) {
            onBackPressed();
        } else if (viewID == ViewIds.btn_undo) {
            // Undo and redo return a cached file path for the stack state, which the draw view
            // reloads.
            drawView.setCacheFilePath(DrawStackManager.getInstance().undo());
        } else if (viewID == ViewIds.btn_redo) {
            drawView.setCacheFilePath(DrawStackManager.getInstance().redo());
        } else if (viewID == ViewIds.btn_save) {
            // With nothing to undo there are no strokes, so save behaves like back and does no
            // rendering.
            if (!btnUndo.isEnabled()) {
                onBackPressed();
                return;
            }
            // Set before the async work so the onBackPressed issued after saving is not stopped by
            // the exit dialog in onBack.
            agreeExit = true;
            mActivity.processing(true);
            ExecutorPools.getIoExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // The output bitmap is built on the IO executor; the activity is only touched
                    // on the UI thread, where the progress state is cleared, the new bitmap is
                    // passed on and the fragment exits.
                    Bitmap bitmap = drawView.createSaveBitmap();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.processing(false);
                            mActivity.onBitmapChanged(bitmap);
                            onBackPressed();
                        }
                    });
                }
            });
        } else if (viewID == ViewIds.tv_adjust_type) {
            // The popup is created once and reused; its callback flips between size and opacity
            // modes.
            if (doodleAdjustTypePopup == null) {
                doodleAdjustTypePopup = new DoodleAdjustTypePopup(mActivity, new DoodleAdjustTypePopup.OnAdjustListener() {
                    @Override
                    public void onChanged() {
                        // The mode is read from the label text: size switches to opacity and
                        // anything else switches back to size, and the seek bar is moved to the
                        // stored value for the new mode.
                        if (tvAdjustType.getText().equals(mActivity.getString(ResIdsH.size))) {
                            tvAdjustType.setText(mActivity.getString(ResIdsH.opacity));
                            seekBar.setProgress(drawConfigure.getOpacity());
                        } else {
                            tvAdjustType.setText(mActivity.getString(ResIdsH.size));
                            seekBar.setProgress(drawConfigure.getSizeProgress());
                        }
                    }
                });
            }
            // The popup is told the current mode before it is shown next to the clicked label.
            if (tvAdjustType.getText().equals(mActivity.getString(ResIdsH.size))) {
                doodleAdjustTypePopup.setText(mActivity.getString(ResIdsH.size));
            } else {
                doodleAdjustTypePopup.setText(mActivity.getString(ResIdsH.opacity));
            }
            doodleAdjustTypePopup.show(view);
        } else if (viewID == ViewIds.btn_eraser) {
            // Turning the eraser on saves the active pen in lastPen; turning it off restores that
            // pen, and the pen list highlight is refreshed either way.
            if (!btnEraser.isSelected()) {
                lastPen = drawView.getPen();
                btnEraser.setSelected(true);
                drawView.setPen(eraserPen);
            } else {
                btnEraser.setSelected(false);
                drawView.setPen(lastPen);
            }
            drawPenAdapter.notifyCheckChanged();
        }
    }

    @Override
    public void onColorPicker(int pixel) {
        // A pixel value of 0 (fully transparent) is ignored, so sampling an empty area keeps the
        // current colour.
        if (pixel != 0) {
            if (btnEraser.isSelected()) {
                btnEraser.setSelected(false);
                drawView.setPen(lastPen);
                drawPenAdapter.notifyCheckChanged();
            }
            // Eyedropper colours are stored with the true flag, so isColorSelected reports the
            // sampled colour as selected.
            drawConfigure.setColor(pixel, true);
            colorPickerAdapter.notifyCheckChanged();
        }
    }

    @Override
    public void onColorPickerEnd() {
        colorPickerView.setVisibility(View.GONE);
        // Passing null lets go of the snapshot captured in onColorPickerStart.
        colorPickerView.setCurrentBitmap(null);
    }

    public void onColorPickerStart() {
        colorPickerView.setVisibility(View.VISIBLE);
        // Captures the draw view as a bitmap so the picker samples exactly what is on screen, then
        // resets the picker's state.
        colorPickerView.setCurrentBitmap(TabLayoutHelper.captureView(drawView));
        colorPickerView.reset();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the shared undo/redo stacks when the view goes away, so a later drawing session
        // starts with empty history.
        DrawStackManager.getInstance().clear();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label shows the raw progress in both modes.
        tvProgressSize.setText(String.valueOf(progress));
        if (tvAdjustType.getText().equals(mActivity.getString(ResIdsH.size))) {
            // In size mode the progress is stored as size progress and the preview gets the
            // resulting width from drawConfigure, which depends on the current pen's min and max
            // range.
            drawConfigure.setSizeProgress(progress);
            penPreviewView.setPaintStrokeWidth(drawConfigure.getStrokeWidth());
        } else {
            // In any other mode the progress value is used directly as opacity.
            drawConfigure.setOpacity(progress);
        }
    }

    @Override
    public void onStackChanged(int undoStackLen, int redoStackLen) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Empty stacks dim the button to 0.4 alpha and disable it; onBack and save rely on
                // these enabled states.
                btnUndo.setAlpha((undoStackLen > 0) ? 1f : 0.4f);
                btnUndo.setEnabled(undoStackLen > 0);
                btnRedo.setAlpha((redoStackLen > 0) ? 1f : 0.4f);
                btnRedo.setEnabled(redoStackLen > 0);
            }
        });
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        onColorPickerEnd();
        // The stroke preview is shown only while the size is being dragged, starting at the
        // current width; opacity changes get no preview.
        if (tvAdjustType.getText().equals(mActivity.getString(ResIdsH.size))) {
            penPreviewView.setPaintStrokeWidth(drawConfigure.getStrokeWidth());
            penPreviewView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Hides the preview again only in size mode, matching where onStartTrackingTouch showed
        // it.
        if (tvAdjustType.getText().equals(mActivity.getString(ResIdsH.size))) {
            penPreviewView.setVisibility(View.GONE);
        }
    }
}
