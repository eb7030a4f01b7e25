/*
 * Lets the user paint a mosaic or blur brush over the activity's current bitmap in a DrawView,
 * with an eraser pen, undo and redo, and a brush-size seek bar. Picking a list entry calls
 * setMosaicEntity, which builds the ShaderPen's shader bitmap either from a shrunk copy of the
 * photo or from an asset image. Undo and redo buttons are enabled only by DrawStackManager's
 * onStackChanged callback. Save renders the drawing on an IO thread and hands the result to the
 * activity before leaving. onBindView must run before setMosaicEntity, which uses the pens,
 * drawView, btnEraser and currentBitmap that it sets up.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.brush.EraserPen;
import app.brush.ShaderPen;
import app.concurrent.ExecutorPools;
import callback.ExitListener;
import app.editor.MosaicManager;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.MosaicAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.MosaicGroup;
import com.prisario.photoeditor.view.DoodlePenPreviewView;
import com.widget.library.DensityUtil;
import com.widget.library.LogUtil;
import com.widget.library.ScreenUtil;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;
import com.welmerix.draw.DrawConfigure;
import com.welmerix.draw.DrawStackManager;
import com.welmerix.draw.DrawView;

import utils.BlurUtils;

import app.decoration.SpaceItemDecoration2;

public class MosaicFragment extends BaseFragment implements View.OnClickListener, DrawStackManager.OnStackChangedListener, OnSeekBarChangeListener {
    private Bitmap currentBitmap;
    private DoodlePenPreviewView penPreviewView;
    private TextView tvProgressSize;
    private CustomSeekBar seekBar;
    private DrawView drawView;
    private ShaderPen shaderPen;
    private EraserPen eraserPen;
    private View btnRedo;
    private View btnUndo;
    private ImageView btnEraser;
    private RecyclerView rvMosaic;
    private DrawConfigure drawConfigure;

    /**
     * The eraser button's selected state is the only record of which pen is active, so this reads
     * it rather than asking drawView.
     */
    public boolean isEraser() {
        return btnEraser.isSelected();
    }

    public MosaicFragment() {

    }

    private PhotoEditorActivity mActivity;

    private MosaicGroup.MosaicEntity currentMosaicEntity;
    private MosaicAdapter mosaicAdapter;

    public MosaicGroup.MosaicEntity getCurrentMosaicEntity() {
        return currentMosaicEntity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (PhotoEditorActivity) context;
    }


    /**
     * Consumes back only while there are edits to lose. The dialog's onExit sets agreeExit and
     * calls onBackPressed again; that second pass returns false here and lets the fragment close.
     */
    @Override
    public boolean onBack() {
        if (btnUndo.isEnabled() || btnRedo.isEnabled()) {
            if (agreeExit) {
                return false;
            }
            showExitDialog(new ExitListener() {
                @Override
                public void onExit() {
                    agreeExit = true;
                    onBackPressed();
                }
            });
            // agreeExit is normally still false here, so back is consumed while the dialog is
            // showing.
            return !agreeExit;
        }
        return false;
    }

    @Override
    public int getViewLayoutId() {
        return ResourceIdsGroupTwo.fragment_mosaic;
    }

    @Override
    public void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        currentBitmap = mActivity.getCurrentBitmap();
        // Consuming every touch on the root keeps taps from reaching views underneath the
        // fragment.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        eraserPen = new EraserPen(mActivity);
        shaderPen = new ShaderPen(mActivity);
        rootView.findViewById(ResourceIdsGroupOne.btn_back).setOnClickListener(this);
        rootView.findViewById(ResourceIdsGroupOne.btn_save).setOnClickListener(this);
        btnUndo = rootView.findViewById(ResourceIdsGroupOne.btn_undo);
        btnUndo.setOnClickListener(this);
        // Both history buttons start dimmed and disabled; only onStackChanged turns them on.
        btnUndo.setAlpha(0.4f);
        btnUndo.setEnabled(false);
        btnRedo = rootView.findViewById(ResourceIdsGroupOne.btn_redo);
        btnRedo.setOnClickListener(this);
        btnRedo.setAlpha(0.4f);
        btnRedo.setEnabled(false);
        drawView = (DrawView) rootView.findViewById(ResourceIdsGroupOne.draw_view);
        drawView.setDrawEnable(true);
        // The seek bar's progress, out of a maximum of 100, selects a stroke width within the 4dp
        // to 60dp limits, starting at 50.
        drawConfigure = new DrawConfigure()
                .setMaxScale(4.0f)
                .setMinScale(0.3f)
                .setMaxProgress(100)
                .setMinStrokeWidth(DensityUtil.dp2px(mActivity, 4.0f))
                .setMaxStrokeWidth(DensityUtil.dp2px(mActivity, 60.0f))
                .setSizeProgress(50)
                .setScaleEnabled(true)
                .setTranslateEnabled(true)
        ;
        drawView.setDrawConfigure(drawConfigure);
        drawView.setPen(shaderPen);
        drawView.setImageBitmap(currentBitmap);
        // The stack manager is a shared singleton; this fragment registers as its listener here
        // and releases it in onDestroyView.
        DrawStackManager.getInstance().setOnStackChangedListener(this);
        penPreviewView = (DoodlePenPreviewView) rootView.findViewById(ResourceIdsGroupOne.pen_preview_view);
        tvProgressSize = (TextView) rootView.findViewById(ResourceIdsGroupOne.tv_progress_size);
        seekBar = (CustomSeekBar) rootView.findViewById(ResourceIdsGroupOne.seek_bar);
        // Starting the seek bar from the config keeps the bar and the brush width in agreement.
        seekBar.setProgress(drawConfigure.getSizeProgress());
        seekBar.setOnSeekBarChangeListener(this);
        btnEraser = (ImageView) rootView.findViewById(ResourceIdsGroupOne.btn_eraser);
        btnEraser.setOnClickListener(this);
        btnEraser.setSelected(false);
        int space = DensityUtil.dp2px(mActivity, 4.0f);
        rvMosaic = (RecyclerView) rootView.findViewById(ResourceIdsGroupOne.rv_mosaic);
        rvMosaic.addItemDecoration(new SpaceItemDecoration2(space, true, false, space, space));
        rvMosaic.setHasFixedSize(true);
        rvMosaic.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        mosaicAdapter = new MosaicAdapter(mActivity, new MosaicAdapter.MosaicCallback() {
            @Override
            public void onItemSelected(MosaicGroup.MosaicEntity entity) {
                setMosaicEntity(entity);
            }

            @Override
            public boolean canReselect() {
                return btnEraser.isSelected();
            }

            @Override
            public MosaicGroup.MosaicEntity getSelectedMosaic() {
                return getCurrentMosaicEntity();
            }
        });
        rvMosaic.setAdapter(mosaicAdapter);
        // The first entity of the first group is the default, so the shader pen has a shader
        // before the user picks one.
        MosaicGroup mosaicGroup = MosaicManager.getInstance().getMosaicGroups().get(0);
        setMosaicEntity(mosaicGroup.getMosaicList().get(0));
    }


    /**
     * Choosing any entity leaves eraser mode and restores the shader pen. The shader path selects
     * one of three branches: hard blocks or blurred blocks built from the photo, or any other path
     * decoded as an asset image.
     */
    public void setMosaicEntity(MosaicGroup.MosaicEntity mosaicEntity) {
        this.currentMosaicEntity = mosaicEntity;
        btnEraser.setSelected(false);
        drawView.setPen(shaderPen);
        if (currentMosaicEntity.getShaderPath().equals("mosaic/0_shader.webp")) {
            // Shrink the photo so each pixel becomes one mosaic block
            int imgWidth = currentBitmap.getWidth();
            int imgHeight = currentBitmap.getHeight();
            // maxCount is the block size in pixels. Example at density 3: maxCount = 36. For a
            // 720-wide image on a wider screen, scale = 720 / 36 = 20 by integer division, scale2
            // = 36, and the copy is 20 px wide. Each copy pixel then stands for about 36 image
            // pixels.
            int maxCount = DensityUtil.dp2px(mActivity, 12.0f);
            float scale = imgWidth > ScreenUtil.getScreenWidth(mActivity) ?
                    (ScreenUtil.getScreenWidth(mActivity) / maxCount) : imgWidth / maxCount;
            float scale2 = imgWidth / scale;
            Matrix matrix = new Matrix();
            matrix.setScale(1 / scale2, 1 / scale2);
            // With filtering off, the shrink samples pixels without smoothing them together.
            Bitmap bitmap = Bitmap.createBitmap(currentBitmap, 0, 0, imgWidth, imgHeight, matrix, false);
            // Small copies are enlarged, also without filtering, so blocks stay hard-edged.
            // Example: 20 px wide gives scale3 = 10 and a 200 px result. setScale replaces the
            // earlier matrix scale.
            if (bitmap.getWidth() < 200) {
                float scale3 = (float) 200 / bitmap.getWidth();
                matrix.setScale(scale3, scale3);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            }
            // The shader type number tells the pen which of the three branches produced the
            // bitmap.
            shaderPen.setShaderType(0);
            shaderPen.setShaderBitmap(bitmap);
        } else if (currentMosaicEntity.getShaderPath().equals("mosaic/1_shader.webp")) {
            // Shrink and blur the photo for a soft mosaic shader
            int imgWidth = currentBitmap.getWidth();
            int imgHeight = currentBitmap.getHeight();
            // Same shrink as above with a smaller 8dp block. Blurring then runs on the small copy,
            // before it is enlarged to at least 720 px wide.
            int maxCount = DensityUtil.dp2px(mActivity, 8.0f);
            float scale = imgWidth > ScreenUtil.getScreenWidth(mActivity) ?
                    (ScreenUtil.getScreenWidth(mActivity) / maxCount) : imgWidth / maxCount;
            float scale2 = imgWidth / scale;
            Matrix matrix = new Matrix();
            matrix.setScale(1 / scale2, 1 / scale2);
            Bitmap bitmap = Bitmap.createBitmap(currentBitmap, 0, 0, imgWidth, imgHeight, matrix, false);
            bitmap = BlurUtils.blur(bitmap, 5);
            if (bitmap.getWidth() < 720) {
                float scale3 = (float) 720 / bitmap.getWidth();
                matrix.setScale(scale3, scale3);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            }
            shaderPen.setShaderType(1);
            shaderPen.setShaderBitmap(bitmap);
        } else {
            // If opening or decoding the asset throws, the pen keeps its previous shader and type.
            // The stack trace is printed only in debug builds.
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(mActivity.getAssets().open(currentMosaicEntity.getShaderPath()));
                shaderPen.setShaderType(2);
                shaderPen.setShaderBitmap(bitmap);
            } catch (Exception e) {
                if (LogUtil.debug) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIdsGroupOne.btn_back) {
            onBackPressed();
        } else if (id == ResourceIdsGroupOne.btn_undo) {
            // Undo and redo return a cache file path from the stack manager, and drawView reloads
            // its state from that path.
            drawView.setCacheFilePath(DrawStackManager.getInstance().undo());
        } else if (id == ResourceIdsGroupOne.btn_redo) {
            drawView.setCacheFilePath(DrawStackManager.getInstance().redo());
        } else if (id == ResourceIdsGroupOne.btn_save) {
            // With nothing to undo there is no edit to keep, so save just leaves without
            // rendering.
            if (!btnUndo.isEnabled()) {
                onBackPressed();
                return;
            }
            // Set before leaving, so onBack does not show the exit dialog even though undo is
            // still enabled.
            agreeExit = true;
            mActivity.processing(true);
            // Rendering runs on the IO executor. The processing state, the bitmap hand-off and
            // navigation are posted back to the UI thread.
            ExecutorPools.getIoExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap saveBitmap = drawView.createSaveBitmap();
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            mActivity.processing(false);
                            mActivity.onBitmapChanged(saveBitmap);
                            onBackPressed();
                        }
                    });
                }
            });
        } else if (id == ResourceIdsGroupOne.btn_eraser) {
            // Toggles between the eraser and the shader pen. The adapter is refreshed because its
            // canReselect and check state depend on the eraser button.
            if (!btnEraser.isSelected()) {
                btnEraser.setSelected(true);
                drawView.setPen(eraserPen);
            } else {
                btnEraser.setSelected(false);
                drawView.setPen(shaderPen);
            }
            mosaicAdapter.refreshCheckState();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the shared stack manager this fragment registered with in onBindView.
        DrawStackManager.getInstance().release();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each progress change updates the label, the configured size and the live preview's
        // stroke width together.
        tvProgressSize.setText(String.valueOf(progress));
        drawConfigure.setSizeProgress(progress);
        penPreviewView.setPaintStrokeWidth(drawConfigure.getStrokeWidth());
    }

    @Override
    public void onStackChanged(final int undoCount, final int redoCount) {
        // Posted to the UI thread so the buttons can be updated whichever thread the stack manager
        // reports from. A count above zero gives full opacity and enables the button; zero gives
        // 0.4 and disables it.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                btnUndo.setAlpha(undoCount > 0 ? 1.0f : 0.4f);
                btnUndo.setEnabled(undoCount > 0);
                btnRedo.setAlpha(redoCount > 0 ? 1.0f : 0.4f);
                btnRedo.setEnabled(redoCount > 0);
            }
        });
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The preview is shown at the current width only while the bar is being dragged, and
        // onStopTrackingTouch hides it again.
        penPreviewView.setPaintStrokeWidth(drawConfigure.getStrokeWidth());
        penPreviewView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        penPreviewView.setVisibility(View.GONE);
    }
}
