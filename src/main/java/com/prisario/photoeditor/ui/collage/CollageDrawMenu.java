package com.prisario.photoeditor.ui.collage;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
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
import callback.ExitListener;
import app.res.ResIdsH;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

import decoration.SpaceItemDecoration2;

import app.palette.BackgroundColorManager;

import java.util.List;

/**
 * Doodle menu for the collage. It drives the DrawView's pen, color, size and alpha, and mirrors
 * the undo and redo stack on the title bar. Undo and redo start disabled at 0.4 alpha until
 * onStackChanged reports entries.
 */
public class CollageDrawMenu extends MenuView implements View.OnClickListener,
        DrawStackManager.OnStackChangedListener, OnSeekBarChangeListener {

    private CollageActivity mActivity;
    private DrawView drawView;
    private View drawTitleView, btnUndo, btnRedo;
    private DrawConfigure drawConfigure;
    private CustomSeekBar seekBar;
    private TextView tvAdjustType, tvProgressSize;
    private ImageView btnEraser;
    private DoodlePenPreviewView penPreviewView;
    private ColorPickerAdapter colorPickerAdapter;
    private DrawBitmapAdapter drawBitmapAdapter;
    private DrawPenAdapter drawPenAdapter;
    private DoodleAdjustTypePopup doodleAdjustTypePopup;
    /**
     * This holds the pen to restore when the eraser is turned off. It is set only when the eraser
     * is turned on.
     */
    private Pen2 lastPen;
    private EraserPen eraserPen;

    public CollageDrawMenu(CollageActivity activity, DrawView drawView) {
        super(activity);
        this.mActivity = activity;
        this.drawView = drawView;
        initView();
    }

    /**
     * ThrottleGate drops repeated taps, so only one exit dialog opens. Exiting drops the stack and
     * cached bitmap without saving.
     */
    private void showExitDialog() {
        if (ThrottleGate.allow()) {
            DialogExit dialogExit = new DialogExit(mActivity);
            dialogExit.setListener(new ExitListener() {
                @Override
                public void onExit() {
                    DrawStackManager.getInstance().clear();
                    drawView.setCacheFilePath(null);
                    mActivity.hideMenu();
                }
            });
            dialogExit.show();
        }
    }

    @Override
    public int getHeight() {
        return DensityUtil.dp2px(mActivity, 160f);
    }

    @Override
    public int getLayoutId() {
        return ResourceIdsGroupTwo.collage_draw_menu;
    }

    @Override
    public void show() {
        drawTitleView.setVisibility(View.VISIBLE);
        // Drawing is enabled only while the menu is shown.
        drawView.setDrawEnable(true);
    }

    @Override
    public void hide() {
        drawTitleView.setVisibility(View.GONE);
        drawView.setDrawEnable(false);
    }

    public void initView() {
        List<BitmapPenStyle> brushList = BitmapCatalog.getInstance().getStyles();
        List<Pen2> penList = PenFactory.createPens(mActivity);
        eraserPen = new EraserPen(mActivity);
        drawTitleView = mActivity.findViewById(ResourceIdsGroupOne.draw_title_layout);
        // Consume touches so they do not reach the views below the title bar
        drawTitleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        drawTitleView.findViewById(ResourceIdsGroupOne.draw_back).setOnClickListener(this);
        drawTitleView.findViewById(ResourceIdsGroupOne.draw_confirm).setOnClickListener(this);
        btnUndo = drawTitleView.findViewById(ResourceIdsGroupOne.draw_undo);
        btnUndo.setOnClickListener(this);
        btnUndo.setAlpha(0.4f);
        btnUndo.setEnabled(false);
        btnRedo = drawTitleView.findViewById(ResourceIdsGroupOne.draw_redo);
        btnRedo.setOnClickListener(this);
        btnRedo.setAlpha(0.4f);
        btnRedo.setEnabled(false);
        // The default color is entry 5 of the background palette, so that list needs at least six
        // colors. The default size progress of 20 is also what the seekbar shows at start.
        drawConfigure = new DrawConfigure().setTouchTolerance(4.0f).setSmoothness(0.3f)
                .setColor(((ColorEntity) BackgroundColorManager.getInstance(mActivity).getSolidColors().get(5)).getColor3(), false)
                .setOpacity(100).setMinStrokeWidth(DensityUtil.dp2px(mActivity, 2))
                .setMaxStrokeWidth(DensityUtil.dp2px(mActivity, 30)).setSizeProgress(20);
        drawView.setDrawConfigure(drawConfigure);
        drawView.setPen(penList.get(0));
        // This menu replaces any previous stack listener on the singleton.
        DrawStackManager.getInstance().setOnStackChangedListener(this);
        penPreviewView = (DoodlePenPreviewView) mActivity.findViewById(ResourceIdsGroupOne.pen_preview_view);
        tvAdjustType = view.findViewById(ResourceIdsGroupOne.adjust_type);
        tvAdjustType.setOnClickListener(this);
        tvProgressSize = view.findViewById(ResourceIdsGroupOne.progress_size);
        seekBar = view.findViewById(ResourceIdsGroupOne.size_seek_bar);
        seekBar.setProgress(drawConfigure.getSizeProgress());
        seekBar.setOnSeekBarChangeListener(this);
        btnEraser = view.findViewById(ResourceIdsGroupOne.draw_eraser);
        btnEraser.setOnClickListener(this);
        btnEraser.setSelected(false);
        int spacing = DensityUtil.dp2px(mActivity, 4.0f);
        RecyclerView colorListView = view.findViewById(ResourceIdsGroupOne.color_list);
        colorListView.addItemDecoration(new SpaceItemDecoration2(0, true, false, spacing, spacing));
        colorListView.setLayoutManager(new LinearLayoutManager(this.mActivity, 0, false));
        colorListView.setAdapter(colorPickerAdapter = new ColorPickerAdapter(this.mActivity, new ColorPickerAdapter.ColorSelectListener() {
            @Override
            public void onColorChanged(int index, int color) {
                // Index 0 is the picker swatch. It opens the color picker and leaves the current
                // color unchanged. The chosen color then arrives through setPickerColor.
                if (index == 0) {
                    mActivity.onColorPickerStart();
                    return;
                }
                mActivity.onColorPickerEnd();
                // Picking a color leaves eraser mode and restores the previous pen, so the new
                // color is visible.
                if (btnEraser.isSelected()) {
                    btnEraser.setSelected(false);
                    drawView.setPen(lastPen);
                    drawPenAdapter.notifyCheckChanged();
                }
                drawConfigure.setColor(color, false);
                colorPickerAdapter.notifyCheckChanged();
            }

            @Override
            public int getColor() {
                return drawConfigure.getColor();
            }

            @Override
            public boolean isColorSelected() {
                return drawConfigure.isPickerColor();
            }
        }));

        int dp8 = DensityUtil.dp2px(mActivity, 4.0f);
        RecyclerView bitmapListView = view.findViewById(ResourceIdsGroupOne.bitmap_list);
        bitmapListView.addItemDecoration(new SpaceItemDecoration2(dp8, true, false, dp8, dp8));
        bitmapListView.setLayoutManager(new LinearLayoutManager(this.mActivity, 0, false));
        bitmapListView.setAdapter(drawBitmapAdapter = new DrawBitmapAdapter(this.mActivity, brushList, new DrawBitmapAdapter.BitmapSelectListener() {
            @Override
            public BitmapPenStyle getSelected() {
                // Stamp brushes are the only pens with a bitmap style. Other pens show no selected
                // bitmap.
                return drawView.getPen() instanceof StampBrush ? ((StampBrush) drawView.getPen()).getStyle() : null;
            }

            @Override
            public void setSelected(BitmapPenStyle bitmapPenStyle) {
                if (btnEraser.isSelected()) {
                    btnEraser.setSelected(false);
                    drawView.setPen(lastPen);
                    drawPenAdapter.notifyCheckChanged();
                }
                if (drawView.getPen() instanceof StampBrush) {
                    ((StampBrush) drawView.getPen()).loadStyle(bitmapPenStyle);
                }
            }
        }));
        int dp16 = DensityUtil.dp2px(mActivity, 8);
        RecyclerView penListView = view.findViewById(ResourceIdsGroupOne.pen_list);
        penListView.addItemDecoration(new SpaceItemDecoration2(dp16, true, false, dp16, dp16));
        penListView.setLayoutManager(new LinearLayoutManager(this.mActivity, 0, false));
        penListView.setAdapter(drawPenAdapter = new DrawPenAdapter(mActivity, penList, new DrawPenAdapter.PenSelectListener() {
            @Override
            public void onPenSelected(Pen2 pen2) {
                mActivity.onColorPickerEnd();
                if (pen2 instanceof StampBrush) {
                    // Stamps use a 30 to 60 dp width range. Other pens use 2 to 30 dp, the same
                    // range set in initView.
                    drawConfigure.setMinStrokeWidth(DensityUtil.dp2px(mActivity, 30f)).setMaxStrokeWidth(DensityUtil.dp2px(mActivity, 60f));
                    colorListView.setVisibility(View.GONE);
                    bitmapListView.setVisibility(View.VISIBLE);
                    StampBrush stampBrush = (StampBrush) pen2;
                    // A stamp with no style gets the first catalog style, so brushList must not be
                    // empty.
                    if (stampBrush.getStyle() == null) {
                        stampBrush.loadStyle(brushList.get(0));
                    }
                } else {
                    drawConfigure.setMinStrokeWidth(DensityUtil.dp2px(mActivity, 2f)).setMaxStrokeWidth(DensityUtil.dp2px(mActivity, 30f));
                    colorListView.setVisibility(View.VISIBLE);
                    bitmapListView.setVisibility(View.GONE);
                }
                drawView.setPen(pen2);
                // Selecting a pen ends eraser mode without restoring lastPen, because the chosen
                // pen replaces it.
                if (btnEraser.isSelected()) {
                    btnEraser.setSelected(false);
                }
            }

            @Override
            public Pen2 getSelectedPen() {
                return drawView.getPen();
            }
        }));
    }

    @Override
    public boolean onBackPressed() {
        // An enabled undo or redo button means there are unsaved strokes, so the user confirms
        // before discarding. Otherwise the stack is cleared and back is not consumed.
        if (btnUndo.isEnabled() || btnRedo.isEnabled()) {
            showExitDialog();
            return true;
        }
        DrawStackManager.getInstance().clear();
        drawView.setCacheFilePath(null);
        return false;
    }

    @Override
    public void onClick(View view) {
        // Any tap on a control closes an open color picker first.
        mActivity.onColorPickerEnd();
        int id = view.getId();
        if (id == ResourceIdsGroupOne.draw_back) {
            mActivity.onBackPressed();
        } else if (id == ResourceIdsGroupOne.draw_undo) {
            // Undo and redo return a cache file path that becomes the DrawView's current image.
            drawView.setCacheFilePath(DrawStackManager.getInstance().undo());
        } else if (id == ResourceIdsGroupOne.draw_redo) {
            drawView.setCacheFilePath(DrawStackManager.getInstance().redo());
        } else if (id == ResourceIdsGroupOne.draw_confirm) {
            // The stack is cleared before saving the cache bitmap. onStackChanged then disables
            // undo and redo.
            DrawStackManager.getInstance().clear();
            drawView.saveCacheBitmap();
            mActivity.hideMenu();
        } else if (id == ResourceIdsGroupOne.adjust_type) {
            // The popup is created lazily once and reused. Its callback toggles the seekbar
            // between size and alpha.
            if (doodleAdjustTypePopup == null) {
                doodleAdjustTypePopup = new DoodleAdjustTypePopup(mActivity, new DoodleAdjustTypePopup.OnAdjustListener() {
                    @Override
                    public void onChanged() {
                        // The mode is taken from the label text, so both strings must differ and
                        // stay in sync with this check.
                        if (tvAdjustType.getText().equals(mActivity.getString(ResIdsH.adjust_size))) {
                            tvAdjustType.setText(mActivity.getString(ResIdsH.adjust_alpha));
                            seekBar.setProgress(drawConfigure.getOpacity());
                            return;
                        }
                        tvAdjustType.setText(mActivity.getString(ResIdsH.adjust_size));
                        seekBar.setProgress(drawConfigure.getSizeProgress());
                    }
                });
            }
            if (tvAdjustType.getText().equals(mActivity.getString(ResIdsH.adjust_size))) {
                doodleAdjustTypePopup.setText(mActivity.getString(ResIdsH.adjust_size));
            } else {
                doodleAdjustTypePopup.setText(mActivity.getString(ResIdsH.adjust_alpha));
            }
            doodleAdjustTypePopup.show(view);
        } else if (id == ResourceIdsGroupOne.draw_eraser) {
            // Turning the eraser on remembers the current pen. Turning it off puts that pen back.
            if (!this.btnEraser.isSelected()) {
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
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        tvProgressSize.setText(String.valueOf(progress));
        if (tvAdjustType.getText().equals(mActivity.getString(ResIdsH.adjust_size))) {
            drawConfigure.setSizeProgress(progress);
            // The preview width follows the size progress while the seekbar is dragged.
            penPreviewView.setPaintStrokeWidth(drawConfigure.getStrokeWidth());
            return;
        }
        drawConfigure.setOpacity(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        mActivity.onColorPickerEnd();
        if (tvAdjustType.getText().equals(mActivity.getString(ResIdsH.adjust_size))) {
            penPreviewView.setPaintStrokeWidth(drawConfigure.getStrokeWidth());
            penPreviewView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        if (tvAdjustType.getText().equals(mActivity.getString(ResIdsH.adjust_size))) {
            penPreviewView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStackChanged(int undo, int redo) {
        // The stack may report from a background thread, so button state is updated on the UI
        // thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnUndo.setAlpha(undo > 0 ? 1.0f : 0.4f);
                btnUndo.setEnabled(undo > 0);
                btnRedo.setAlpha(redo > 0 ? 1.0f : 0.4f);
                btnRedo.setEnabled(redo > 0);
            }
        });
    }

    /**
     * Colors from the picker are stored with the picker flag set to true. isColorSelected then
     * highlights the picker swatch.
     */
    public void setPickerColor(int color) {
        if (btnEraser.isSelected()) {
            btnEraser.setSelected(false);
            drawView.setPen(lastPen);
            drawPenAdapter.notifyCheckChanged();
        }
        drawConfigure.setColor(color, true);
        colorPickerAdapter.notifyCheckChanged();
    }
}
