/*
 * Runs the doodle menu for the template screen: pen styles, stamp styles, a colour list, one seek
 * bar that edits either size or opacity, an eraser toggle, and back, save, undo and redo buttons
 * in a title bar that lives in the activity. Every setting except the pen goes into a single
 * DrawConfigure shared with the DrawView, and pens are set on the DrawView directly. Undo and redo
 * state reaches the buttons through onStackChanged from the DrawStackManager singleton. Button
 * state decides whether leaving asks for confirmation. show and hide turn the title bar and
 * drawing on and off, while the undo history is cleared only on save, on a confirmed exit, or on
 * back with nothing to undo or redo.
 */
package com.prisario.photoeditor.ui.template;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.TemplateActivity;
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

import app.brush.BitmapPenStyle;
import app.brush.EraserPen;
import app.brush.Pen2;
import app.brush.StampBrush;
import app.editor.BitmapCatalog;
import app.res.ResIdsH;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

import app.decoration.SpaceItemDecoration2;

import app.palette.BackgroundColorManager;

import callback.ExitListener;

import java.util.List;

public class TemplateDrawMenu extends MenuView
        implements View.OnClickListener, DrawStackManager.OnStackChangedListener, OnSeekBarChangeListener {

    private View drawTitleView;
    private ImageView btnEraser;
    private TextView tvAdjustType, tvProgressSize;
    private CustomSeekBar seekBar;
    private DrawConfigure drawConfigure;
    private DrawView drawView;
    private EraserPen eraserPen;
    /**
     * The pen in use before the eraser was switched on. It is restored when the eraser is turned
     * off, or when a colour, stamp style or picked colour is chosen. It stays null until the
     * eraser is first selected.
     */
    private Pen2 lastPen;
    private DrawPenAdapter drawPenAdapter;
    private DrawBitmapAdapter drawBitmapAdapter;
    private ColorPickerAdapter colorPickerAdapter;
    private View btnUndo, btnRedo;
    private TemplateActivity mActivity;
    private DoodleAdjustTypePopup doodleAdjustTypePopup;
    private DoodlePenPreviewView penPreviewView;

    public TemplateDrawMenu(TemplateActivity mActivity) {
        super(mActivity);
        this.mActivity = mActivity;
        initView();
    }

    private void showExitDialog() {
        // Does nothing when ThrottleGate.allow() returns false.
        if (!ThrottleGate.allow()) return;
        DialogExit dialog = new DialogExit(mActivity);
        dialog.setListener(new ExitListener() {
            @Override
            public void onExit() {
                // A confirmed exit drops the undo history and the cache path before closing the
                // menu, matching what onBackPressed does when there is no history.
                DrawStackManager.getInstance().clear();
                drawView.setCacheFilePath(null);
                mActivity.hideMenu();
            }
        });
        dialog.show();
    }

    @Override
    public int getHeight() {
        // The menu height is a fixed 160dp, converted to pixels for the current screen.
        return DensityUtil.dp2px(mActivity, 160.0f);
    }

    @Override
    public int getLayoutId() {
        return ResourceIdsGroupTwo.layout_template_draw;
    }

    @Override
    public void hide() {
        // Hiding only disables drawing and removes the title bar; the undo history and the cached
        // drawing are kept.
        drawTitleView.setVisibility(View.GONE);
        drawView.setDrawEnable(false);
    }

    public void initView() {
        List<BitmapPenStyle> styles = (List<BitmapPenStyle>) BitmapCatalog.getInstance().getStyles();
        List<Pen2> drawPenData = PenFactory.createPens(mActivity);
        eraserPen = new EraserPen(mActivity);
        drawTitleView = mActivity.findViewById(ResourceIdsGroupOne.draw_title_layout);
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
        // Undo and redo start disabled and dimmed to 0.4 alpha; onStackChanged enables them once
        // the stack has entries.
        btnUndo.setAlpha(0.4f);
        btnUndo.setEnabled(false);
        btnRedo = drawTitleView.findViewById(ResourceIdsGroupOne.btn_redo);
        btnRedo.setOnClickListener(this);
        btnRedo.setAlpha(0.4f);
        btnRedo.setEnabled(false);
        drawView = mActivity.findViewById(ResourceIdsGroupOne.draw_view);
        // The starting colour is getColor3 of the sixth solid colour. The stroke width range is
        // 2dp to 30dp with size progress 20, and opacity starts at 100.
        drawConfigure = new DrawConfigure()
                .setTouchTolerance(4.0f)
                .setSmoothness(0.3f)
                .setColor(((ColorEntity) BackgroundColorManager.getInstance(mActivity).getSolidColors().get(5)).getColor3(), false)
                .setOpacity(100)
                .setMinStrokeWidth(DensityUtil.dp2px(mActivity, 2.0f))
                .setMaxStrokeWidth(DensityUtil.dp2px(mActivity, 30.0f))
                .setSizeProgress(20);
        drawView.setDrawConfigure(drawConfigure);
        drawView.setPen(drawPenData.get(0));
        // This menu registers itself on the singleton, so undo and redo button state follows the
        // shared draw stack.
        DrawStackManager.getInstance().setOnStackChangedListener(this);


        penPreviewView = (DoodlePenPreviewView) mActivity.findViewById(ResourceIdsGroupOne.pen_preview_view);
        // These controls are found in the menu's own inflated view, while the title bar, draw view
        // and pen preview are found in the activity.
        tvAdjustType = view.findViewById(ResourceIdsGroupOne.tv_adjust_type);
        tvAdjustType.setOnClickListener(this);
        tvProgressSize = view.findViewById(ResourceIdsGroupOne.tv_progress_size);
        seekBar = view.findViewById(ResourceIdsGroupOne.seek_bar);
        seekBar.setProgress(drawConfigure.getSizeProgress());
        seekBar.setOnSeekBarChangeListener(this);
        btnEraser = view.findViewById(ResourceIdsGroupOne.btn_eraser);
        btnEraser.setOnClickListener(this);
        btnEraser.setSelected(false);

        RecyclerView colorList = view.findViewById(ResourceIdsGroupOne.color_recycler_view);
        int padding = DensityUtil.dp2px(mActivity, 4.0f);
        colorList.addItemDecoration(new SpaceItemDecoration2(0, true, false, padding, padding));
        colorList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        colorPickerAdapter = new ColorPickerAdapter(mActivity, new ColorPickerAdapter.ColorSelectListener() {
            @Override
            public int getColor() {
                return drawConfigure.getColor();
            }

            @Override
            public boolean isColorSelected() {
                return drawConfigure.isPickerColor();
            }

            @Override
            public void onColorChanged(int which, int colorValue) {
                // Entry 0 starts the on-image colour picker and returns without changing the
                // colour. Any other entry ends picker mode and applies its colour with the flag
                // false; setPickerColor passes true instead.
                if (which == 0) {
                    mActivity.onColorPickerStart();
                    return;
                }
                mActivity.onColorPickerEnd();
                // Choosing a colour while erasing switches back to the last drawing pen, so the
                // colour goes to a real pen and the eraser highlight is cleared.
                if (btnEraser.isSelected()) {
                    btnEraser.setSelected(false);
                    drawView.setPen(lastPen);
                    drawPenAdapter.notifyCheckChanged();
                }
                drawConfigure.setColor(colorValue, false);
                colorPickerAdapter.notifyCheckChanged();
            }
        });
        colorList.setAdapter(colorPickerAdapter);

        // 笔刷RecyclerView
        padding = DensityUtil.dp2px(mActivity, 4.0f);
        RecyclerView bitmapColorList = view.findViewById(ResourceIdsGroupOne.bitmap_recycler_view);
        bitmapColorList.addItemDecoration(new SpaceItemDecoration2(padding, true, false, padding, padding));
        bitmapColorList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        drawBitmapAdapter = new DrawBitmapAdapter(mActivity, styles, new DrawBitmapAdapter.BitmapSelectListener() {
            @Override
            public BitmapPenStyle getSelected() {
                // Only a stamp brush has a style. Returning null tells the adapter that no style
                // is selected.
                if (drawView.getPen() instanceof StampBrush) {
                    return ((StampBrush) drawView.getPen()).getStyle();
                }
                return null;
            }

            @Override
            public void setSelected(BitmapPenStyle selectStyle) {
                if (btnEraser.isSelected()) {
                    btnEraser.setSelected(false);
                    drawView.setPen(lastPen);
                    drawPenAdapter.notifyCheckChanged();
                }

                // After any eraser switch-back, the style is loaded only when the active pen is a
                // stamp brush; for other pens the tap has no effect.
                if (drawView.getPen() instanceof StampBrush) {
                    ((StampBrush) drawView.getPen()).loadStyle(selectStyle);
                }
            }

        });
        bitmapColorList.setAdapter(drawBitmapAdapter);


        // 笔画风格
        padding = DensityUtil.dp2px(mActivity, 8.0f);
        RecyclerView drawPenList = view.findViewById(ResourceIdsGroupOne.pen_recycler_view);
        drawPenList.addItemDecoration(new SpaceItemDecoration2(padding, true, false, padding, padding));
        drawPenList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        drawPenAdapter = new DrawPenAdapter(mActivity, drawPenData, new DrawPenAdapter.PenSelectListener() {
            @Override
            public void onPenSelected(Pen2 pen) {
                mActivity.onColorPickerEnd();
                // A stamp brush widens the stroke range to 30dp–60dp and swaps the colour list for
                // the style list; other pens restore 2dp–30dp and the colour list. The size
                // progress is unchanged, so the same slider position gives a wider stroke for
                // stamps.
                if (pen instanceof StampBrush) {
                    drawConfigure.setMinStrokeWidth(DensityUtil.dp2px(mActivity, 30.0f))
                            .setMaxStrokeWidth(DensityUtil.dp2px(mActivity, 60.0f));
                    colorList.setVisibility(View.GONE);
                    bitmapColorList.setVisibility(View.VISIBLE);
                    StampBrush brush = (StampBrush) pen;
                    // A stamp brush that has never had a style gets the first catalogue style, so
                    // it never draws without one.
                    if (brush.getStyle() == null) {
                        brush.loadStyle(styles.get(0));
                    }
                } else {
                    drawConfigure.setMinStrokeWidth(DensityUtil.dp2px(mActivity, 2.0f))
                            .setMaxStrokeWidth(DensityUtil.dp2px(mActivity, 30.0f));
                    colorList.setVisibility(View.VISIBLE);
                    bitmapColorList.setVisibility(View.GONE);
                }
                drawView.setPen(pen);
                // The new pen has already replaced the eraser, so only the button state is cleared
                // and lastPen is left as it was.
                if (btnEraser.isSelected()) {
                    btnEraser.setSelected(false);
                }
            }

            @Override
            public Pen2 getSelectedPen() {
                return drawView.getPen();
            }
        });
        drawPenList.setAdapter(drawPenAdapter);
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press while the confirm dialog is open. Returning
        // false, after clearing the empty history and the cache path, lets the caller continue
        // leaving.
        if (btnUndo.isEnabled() || btnRedo.isEnabled()) {
            showExitDialog();
            return true;
        }
        DrawStackManager.getInstance().clear();
        drawView.setCacheFilePath(null);
        return false;
    }

    @Override
    public void onClick(View v) {
        // Every click here ends picker mode first, so a pending on-image colour pick is dropped.
        mActivity.onColorPickerEnd();
        int id = v.getId();
        if (id == ResourceIdsGroupOne.btn_back) {
            mActivity.onBackPressed();
        } else if (id == ResourceIdsGroupOne.btn_undo) {
            // undo and redo return a path, which the draw view loads as its cache file.
            drawView.setCacheFilePath(DrawStackManager.getInstance().undo());
        } else if (id == ResourceIdsGroupOne.btn_redo) {
            drawView.setCacheFilePath(DrawStackManager.getInstance().redo());
        } else if (id == ResourceIdsGroupOne.btn_save) {
            // The history is cleared before the cache bitmap is saved and the menu is hidden.
            DrawStackManager.getInstance().clear();
            drawView.saveCacheBitmap();
            mActivity.hideMenu();
        } else if (id == ResourceIdsGroupOne.tv_adjust_type) {
            if (doodleAdjustTypePopup == null) {
                doodleAdjustTypePopup = new DoodleAdjustTypePopup(mActivity, new DoodleAdjustTypePopup.OnAdjustListener() {
                    @Override
                    public void onChanged() {
                        // The label text itself holds the mode: its text is compared with the
                        // localised pen size string to toggle between size and opacity, and the
                        // bar is loaded with the stored value of the new mode.
                        if (tvAdjustType.getText().equals(mActivity.getString(ResIdsH.pen_size))) {
                            tvAdjustType.setText(mActivity.getString(ResIdsH.pen_opacity));
                            seekBar.setProgress(drawConfigure.getOpacity());
                        } else {
                            tvAdjustType.setText(mActivity.getString(ResIdsH.pen_size));
                            seekBar.setProgress(drawConfigure.getSizeProgress());
                        }
                    }
                });
            }
            // The popup is told the current mode before it is shown, anchored to the tapped label.
            if (tvAdjustType.getText().equals(mActivity.getString(ResIdsH.pen_size))) {
                doodleAdjustTypePopup.setText(mActivity.getString(ResIdsH.pen_size));
            } else {
                doodleAdjustTypePopup.setText(mActivity.getString(ResIdsH.pen_opacity));
            }
            doodleAdjustTypePopup.show(v);
        } else if (id == ResourceIdsGroupOne.btn_eraser) {
            // Turning the eraser on stores the current pen in lastPen; turning it off puts that
            // pen back.
            if (!btnEraser.isSelected()) {
                lastPen = drawView.getPen();
                btnEraser.setSelected(true);
                drawView.setPen(eraserPen);
            } else {
                btnEraser.setSelected(false);
                drawView.setPen(lastPen);
            }
            // Refreshes the pen list so its highlight matches the pen now set on the draw view.
            drawPenAdapter.notifyCheckChanged();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean formUser) {
        // The label shows the raw progress. In size mode the config turns progress into a stroke
        // width, which the preview copies; otherwise the progress is stored as opacity.
        tvProgressSize.setText(String.valueOf(progress));
        if (tvAdjustType.getText().equals(mActivity.getString(ResIdsH.pen_size))) {
            drawConfigure.setSizeProgress(progress);
            penPreviewView.setPaintStrokeWidth(drawConfigure.getStrokeWidth());
        } else {
            drawConfigure.setOpacity(progress);
        }
    }

    @Override
    public void onStackChanged(int undoStackSize, int redoStackSize) {
        // runOnUiThread lets the stack callback arrive on any thread while the buttons are changed
        // on the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each button is enabled and fully opaque only while its stack has at least one
                // entry.
                btnUndo.setAlpha(undoStackSize > 0 ? 1.0f : 0.4f);
                btnUndo.setEnabled(undoStackSize > 0);
                btnRedo.setAlpha(redoStackSize > 0 ? 1.0f : 0.4f);
                btnRedo.setEnabled(redoStackSize > 0);
            }
        });
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mActivity.onColorPickerEnd();
        // The stroke preview appears only in size mode and stays visible until onStopTrackingTouch
        // hides it.
        if (tvAdjustType.getText().equals(mActivity.getString(ResIdsH.pen_size))) {
            penPreviewView.setPaintStrokeWidth(drawConfigure.getStrokeWidth());
            penPreviewView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (tvAdjustType.getText().equals(mActivity.getString(ResIdsH.pen_size))) {
            penPreviewView.setVisibility(View.GONE);
        }
    }

    /**
     * A colour picked from the image turns the eraser off like the list does, but is stored with
     * the flag true, which the list reads back through isColorSelected.
     */
    public void setPickerColor(int colorValue) {
        if (btnEraser.isSelected()) {
            btnEraser.setSelected(false);
            drawView.setPen(lastPen);
            drawPenAdapter.notifyCheckChanged();
        }
        drawConfigure.setColor(colorValue, true);
        colorPickerAdapter.notifyCheckChanged();
    }

    @Override
    public void show() {
        // Showing re-enables drawing on the shared draw view and brings back the title bar.
        drawTitleView.setVisibility(View.VISIBLE);
        drawView.setDrawEnable(true);
    }
}
