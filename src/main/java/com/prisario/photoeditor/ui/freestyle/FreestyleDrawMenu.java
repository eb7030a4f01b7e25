package com.prisario.photoeditor.ui.freestyle;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.ColorPickerAdapter;
import com.prisario.photoeditor.adapter.DrawBitmapAdapter;
import com.prisario.photoeditor.adapter.DrawPenAdapter;
import com.prisario.photoeditor.dialog.DialogExit;
import com.prisario.photoeditor.popup.DoodleAdjustTypePopup;
import com.prisario.photoeditor.ui.base.MenuView;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.prisario.photoeditor.view.DoodlePenPreviewView;
import com.widget.library.DensityUtil;
import com.widget.library.ThrottleGate;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;
import com.welmerix.draw.DrawConfigure;
import com.welmerix.draw.DrawStackManager;
import com.welmerix.draw.DrawView;
import com.welmerix.draw.PenFactory;

import java.util.List;

import i6.SpaceItemDecoration2;
import app.brush.BitmapPenStyle;
import app.brush.EraserPen;
import app.brush.Pen2;
import app.brush.StampBrush;
import app.editor.BitmapCatalog;
import app.palette.BackgroundColorManager;
import app.res.ResIdsH;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import callback.ExitListener;

public class FreestyleDrawMenu extends MenuView
        implements View.OnClickListener, DrawStackManager.OnStackChangedListener, OnSeekBarChangeListener {
    private DrawView drawView;
    private View drawTitleView;
    private View btnUndo;
    private View btnRedo;
    private ImageView btnEraser;
    private ColorPickerAdapter colorPickerAdapter;
    private DrawBitmapAdapter drawBitmapAdapter;
    private DrawPenAdapter drawPenAdapter;
    private DrawConfigure drawConfigure;
    private DoodlePenPreviewView penPreviewView;
    private CustomSeekBar seekBar;
    private TextView tvAdjustType;
    private TextView tvProgressSize;
    private DoodleAdjustTypePopup doodleAdjustTypePopup;

    private EraserPen eraserPen;
    private Pen2 lastPen;
    private FreestyleActivity mActivity;

    public FreestyleDrawMenu(FreestyleActivity activity, DrawView drawView) {
        super(activity);
        this.mActivity = activity;
        this.drawView = drawView;
        initView();
    }

    public void initView() {
        List<BitmapPenStyle> bitmapPens = BitmapCatalog.getInstance().getBitmapStyles();
        List<Pen2> pens = PenFactory.createPens(mActivity);
        eraserPen = new EraserPen(mActivity);

        drawTitleView = mActivity.findViewById(ResourceIdsGroupOne.draw_title_bar);
        // consume touches so they don't reach the views below the title bar
        drawTitleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        drawTitleView.findViewById(ResourceIdsGroupOne.btn_back).setOnClickListener(this);
        drawTitleView.findViewById(ResourceIdsGroupOne.btn_save).setOnClickListener(this);
        btnUndo = drawTitleView.findViewById(ResourceIdsGroupOne.btn_undo);
        btnUndo.setOnClickListener(this);
        // Undo and redo start disabled at 40% alpha; onStackChanged enables them once the stack
        // has entries.
        btnUndo.setAlpha(0.4f);
        btnUndo.setEnabled(false);
        btnRedo = drawTitleView.findViewById(ResourceIdsGroupOne.btn_redo);
        btnRedo.setOnClickListener(this);
        btnRedo.setAlpha(0.4f);
        btnRedo.setEnabled(false);
        // Defaults: the sixth background color, full opacity and stroke size 20 on a 2–30 dp width
        // range. Stamp pens later widen that range.
        drawConfigure = new DrawConfigure()
                .setTouchTolerance(4)
                .setSmoothness(0.3f)
                .setColor(BackgroundColorManager.getInstance(mActivity).getSolidColors().get(5).getColor3(), false)
                .setOpacity(100)
                .setMinStrokeWidth(DensityUtil.dp2px(mActivity, 2))
                .setMaxStrokeWidth(DensityUtil.dp2px(mActivity, 30))
                .setSizeProgress(20);
        drawView.setDrawConfigure(drawConfigure);
        drawView.setPen(pens.get(0));
        // This menu registers itself as the single stack listener, which drives the enabled state
        // of the undo and redo buttons.
        DrawStackManager.getInstance().setOnStackChangedListener(this);

        penPreviewView = (DoodlePenPreviewView) mActivity.findViewById(ResourceIdsGroupOne.pen_preview_view);
        tvAdjustType = (TextView) view.findViewById(ResourceIdsGroupOne.tv_adjust_type);
        tvAdjustType.setOnClickListener(this);
        tvProgressSize = (TextView) view.findViewById(ResourceIdsGroupOne.tv_progress_size);
        seekBar = (CustomSeekBar) view.findViewById(ResourceIdsGroupOne.seek_bar);
        seekBar.setProgress(drawConfigure.getSizeProgress());
        seekBar.setOnSeekBarChangeListener(this);
        btnEraser = (ImageView) view.findViewById(ResourceIdsGroupOne.btn_eraser);
        btnEraser.setOnClickListener(this);
        btnEraser.setSelected(false);

        int space4 = DensityUtil.dp2px(mActivity, 4);
        RecyclerView colorSelectList =
                (RecyclerView) view.findViewById(ResourceIdsGroupOne.color_list);
        colorSelectList.addItemDecoration(
                new SpaceItemDecoration2(0, true, false, space4, space4));
        colorSelectList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        colorPickerAdapter = new ColorPickerAdapter(mActivity, new ColorPickerAdapter.ColorSelectListener() {
            @Override
            public int getSelectedColor() {
                return drawConfigure.getColor();
            }

            @Override
            public boolean isPickerColor() {
                return drawConfigure.isPickerColor();
            }

            @Override
            public void onColorSelected(int index, int color) {
                // the first item starts the on-screen color picker
                if (index == 0) {
                    mActivity.onColorPickerStart();
                } else {
                    mActivity.onColorPickerEnd();
                    // Picking a color while erasing switches back to the pen used before the
                    // eraser, since a color means nothing to the eraser.
                    if (btnEraser.isSelected()) {
                        btnEraser.setSelected(false);
                        drawView.setPen(lastPen);
                        drawPenAdapter.updateSelection();
                    }
                    drawConfigure.setColor(color, false);
                    colorPickerAdapter.updateSelection();
                }
            }
        });
        colorSelectList.setAdapter(colorPickerAdapter);

        RecyclerView bitmapSelectList =
                (RecyclerView) view.findViewById(ResourceIdsGroupOne.bitmap_list);
        bitmapSelectList.addItemDecoration(
                new SpaceItemDecoration2(space4, true, false, space4, space4));
        bitmapSelectList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        drawBitmapAdapter = new DrawBitmapAdapter(mActivity, bitmapPens, new DrawBitmapAdapter.BitmapSelectListener() {
            @Override
            public BitmapPenStyle getSelectedBitmapStyle() {
                return drawView.getPen() instanceof StampBrush ?
                        ((StampBrush) drawView.getPen()).getStyle() : null;
            }

            @Override
            public void onBitmapStyleSelected(BitmapPenStyle bitmapPenStyle) {
                if (btnEraser.isSelected()) {
                    btnEraser.setSelected(false);
                    drawView.setPen(lastPen);
                    drawPenAdapter.updateSelection();
                }
                // Only a stamp brush carries a bitmap style; for other pens the selection just
                // leaves eraser mode.
                if (drawView.getPen() instanceof StampBrush) {
                    ((StampBrush) drawView.getPen()).loadStyle(bitmapPenStyle);
                }
            }
        });
        bitmapSelectList.setAdapter(drawBitmapAdapter);

        int penSpace = DensityUtil.dp2px(mActivity, 8);
        RecyclerView penSelectList =
                (RecyclerView) view.findViewById(ResourceIdsGroupOne.pen_list);
        penSelectList.addItemDecoration(
                new SpaceItemDecoration2(penSpace, true, false, penSpace, penSpace));
        penSelectList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        drawPenAdapter = new DrawPenAdapter(mActivity, pens, new DrawPenAdapter.PenSelectListener() {
            @Override
            public Pen2 getSelectedPen() {
                return drawView.getPen();
            }

            @Override
            public void onPenSelected(Pen2 pen) {
                mActivity.onColorPickerEnd();
                // Stamp brushes get a larger width range (30–60 dp instead of 2–30 dp) and show
                // bitmap styles in place of colors. The same stroke size therefore gives a wider
                // stroke than with regular pens.
                if (pen instanceof StampBrush) {
                    drawConfigure.setMinStrokeWidth(DensityUtil.dp2px(mActivity, 30))
                            .setMaxStrokeWidth(DensityUtil.dp2px(mActivity, 60));
                    colorSelectList.setVisibility(View.GONE);
                    bitmapSelectList.setVisibility(View.VISIBLE);
                    StampBrush stamp = (StampBrush) pen;
                    // A stamp without a style defaults to the first bitmap style, so bitmapPens
                    // must not be empty when a stamp is chosen.
                    if (stamp.getStyle() == null) {
                        stamp.loadStyle(bitmapPens.get(0));
                    }
                } else {
                    drawConfigure.setMinStrokeWidth(DensityUtil.dp2px(mActivity, 2))
                            .setMaxStrokeWidth(DensityUtil.dp2px(mActivity, 30));
                    colorSelectList.setVisibility(View.VISIBLE);
                    bitmapSelectList.setVisibility(View.GONE);
                }
                drawView.setPen(pen);
                // Choosing any pen leaves eraser mode. lastPen is not restored here because the
                // chosen pen replaces it.
                if (btnEraser.isSelected()) {
                    btnEraser.setSelected(false);
                }
            }
        });
        penSelectList.setAdapter(drawPenAdapter);
    }

    @Override
    public int getLayoutId() {
        return ResourceIdsGroupTwo.layout_freestyle_draw_menu;
    }

    @Override
    public int getHeight() {
        return DensityUtil.dp2px(mActivity, 160.0f);
    }

    @Override
    public void show() {
        mActivity.findViewById(ResourceIdsGroupOne.title_bar).setVisibility(View.GONE);
        // Showing the menu swaps the activity title bar for the drawing title bar and turns on
        // drawing; hide reverses both.
        drawTitleView.setVisibility(View.VISIBLE);
        drawView.setDrawEnable(true);
    }

    @Override
    public void hide() {
        mActivity.findViewById(ResourceIdsGroupOne.title_bar).setVisibility(View.VISIBLE);
        drawTitleView.setVisibility(View.GONE);
        drawView.setDrawEnable(false);
    }

    @Override
    public void onClick(View v) {
        // Any button press ends color-picker mode before its own action.
        mActivity.onColorPickerEnd();
        int id = v.getId();
        if (id == ResourceIdsGroupOne.btn_undo) {
            // Undo and redo return a cache file path that the draw view reloads its image from.
            drawView.setCacheFilePath(DrawStackManager.getInstance().undo());
        } else if (id == ResourceIdsGroupOne.btn_redo) {
            drawView.setCacheFilePath(DrawStackManager.getInstance().redo());
        } else if (id == ResourceIdsGroupOne.btn_save) {
            // Saving commits the drawing. The undo/redo history is cleared before the cache bitmap
            // is written and the menu closes.
            DrawStackManager.getInstance().clear();
            drawView.saveCacheBitmap();
            mActivity.hideMenu();
        } else if (id == ResourceIdsGroupOne.btn_back) {
            mActivity.onBackPressed();
        } else if (id == ResourceIdsGroupOne.tv_adjust_type) {
            if (doodleAdjustTypePopup == null) {
                doodleAdjustTypePopup = new DoodleAdjustTypePopup(mActivity, new DoodleAdjustTypePopup.OnAdjustListener() {
                    @Override
                    public void onAdjustTypeChanged() {
                        // The label text itself records which value the seek bar edits. Toggling
                        // swaps between size and opacity and moves the bar to that value's stored
                        // level.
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
            doodleAdjustTypePopup.setText(tvAdjustType.getText().equals(mActivity.getString(ResIdsH.size)) ?
                    mActivity.getString(ResIdsH.size) : mActivity.getString(ResIdsH.opacity));
            doodleAdjustTypePopup.show(v);
        } else if (id == ResourceIdsGroupOne.btn_eraser) {
            if (!btnEraser.isSelected()) {
                // The current pen is remembered so that leaving eraser mode restores it. lastPen
                // is only assigned here, so every path that deselects the eraser relies on the
                // eraser having been entered this way first.
                lastPen = drawView.getPen();
                btnEraser.setSelected(true);
                drawView.setPen(eraserPen);
            } else {
                btnEraser.setSelected(false);
                drawView.setPen(lastPen);
            }
            drawPenAdapter.updateSelection();
        }
    }

    @Override
    public void onStackChanged(int undoSize, int redoSize) {
        // Stack changes can be reported off the main thread, so button state is updated on the UI
        // thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnUndo.setAlpha(undoSize > 0 ? 1.0f : 0.4f);
                btnUndo.setEnabled(undoSize > 0);
                btnRedo.setAlpha(redoSize > 0 ? 1.0f : 0.4f);
                btnRedo.setEnabled(redoSize > 0);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Both buttons disabled means there is nothing to undo or redo. The stack and cache path
        // are dropped and false lets the activity handle back normally. Otherwise the exit dialog
        // is shown and true consumes the event.
        if (!btnUndo.isEnabled() && !btnRedo.isEnabled()) {
            DrawStackManager.getInstance().clear();
            drawView.setCacheFilePath(null);
            return false;
        } else {
            showExitDialog();
            return true;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        tvProgressSize.setText(String.valueOf(progress));
        // The seek bar drives stroke size or opacity depending on the label. The pen preview only
        // follows size changes.
        if (tvAdjustType.getText().equals(mActivity.getString(ResIdsH.size))) {
            drawConfigure.setSizeProgress(progress);
            penPreviewView.setPaintStrokeWidth(drawConfigure.getStrokeWidth());
        } else {
            drawConfigure.setOpacity(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mActivity.onColorPickerEnd();
        // The stroke preview appears only while size is being dragged; it is hidden again on
        // release.
        if (tvAdjustType.getText().equals(mActivity.getString(ResIdsH.size))) {
            penPreviewView.setPaintStrokeWidth(drawConfigure.getStrokeWidth());
            penPreviewView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (tvAdjustType.getText().equals(mActivity.getString(ResIdsH.size))) {
            penPreviewView.setVisibility(View.GONE);
        }
    }

    /**
     * Applies a color taken by the on-screen picker. The true flag marks it as a picked color, so
     * the adapter can highlight the picker entry.
     */
    public void setPickerColor(int color) {
        if (btnEraser.isSelected()) {
            btnEraser.setSelected(false);
            drawView.setPen(lastPen);
            drawPenAdapter.updateSelection();
        }
        drawConfigure.setColor(color, true);
        colorPickerAdapter.updateSelection();
    }

    private void showExitDialog() {
        // The throttle keeps repeated back presses from opening more than one exit dialog.
        if (ThrottleGate.allow()) {
            DialogExit exitDialog = new DialogExit(mActivity);
            exitDialog.setListener(new ExitListener() {
                @Override
                public void onExit() {
                    // Confirming exit throws away the history and the cached drawing before the
                    // menu is hidden.
                    DrawStackManager.getInstance().clear();
                    drawView.setCacheFilePath(null);
                    mActivity.hideMenu();
                }
            });
            exitDialog.show();
        }
    }
}
