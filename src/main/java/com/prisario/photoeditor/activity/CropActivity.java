/*
 * Reads a photo path and an optional CropConfig from the intent and loads the bitmap on the IO
 * executor, capped at the export size. It then shows the bitmap with the first ratio entry, or
 * restores the config's ratio and box. The ratio list, the lock switch, the size dialog, rotate
 * and flips act on the crop view directly. Save crops, writes a PNG on the IO thread and returns
 * it. Transform crops first, keeps the result in cropBitmap for getCropBitmap, and opens
 * TransformFragment.
 */
package com.prisario.photoeditor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.adapter.RatioAdapter;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogCropSize;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.fragment.TransformFragment;
import com.welmerix.crop.CropConfig;
import com.welmerix.crop.CropView;
import com.widget.library.ThrottleGate;

import java.io.File;
import java.util.List;

import app.concurrent.ExecutorPools;
import app.editor.AdjustItemFactory;
import app.editor.AppSettings;
import app.editor.StoragePaths;
import app.res2.ResId;
import res.LayoutIds;
import res.ViewIds;
import util.BitmapUtil;

/**
 * The crop screen that the editors open on one photo (AlbumNavigator.openCrop): the crop screen
 * of the photo editor on a file. Its result holds the cropped picture's file as "key_crop_path"
 * and the crop as "key_crop_config", which opens it again on the same box.
 */
public class CropActivity extends BaseActivity implements View.OnClickListener, CropView.CropSizeListener {
    private CropView cropView;
    private TextView tvCropSize;
    private ImageView ivRatioSwitch;
    private List<RatioEntity> ratios;
    private RatioEntity currentRatio;
    private RatioAdapter ratioAdapter;
    private Bitmap cropBitmap;
    /**
     * Once set, it stays true for the rest of the screen's life, and every later save omits the
     * crop config.
     */
    private boolean isTransform;

    @Override
    public int getLayoutId() {
        return LayoutIds.fragmentCrop;
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        // A missing path leaves the loaded bitmap null, and the screen then finishes without a
        // result.
        final String path = getIntent().getStringExtra("key_crop_path");
        final CropConfig cropConfig = getIntent().getParcelableExtra("key_crop_config");
        findViewById(ViewIds.cropBack).setOnClickListener(this);
        findViewById(ViewIds.cropSave).setOnClickListener(this);
        findViewById(ViewIds.cropSize).setOnClickListener(this);
        findViewById(ViewIds.cropRotate).setOnClickListener(this);
        findViewById(ViewIds.cropFlipVertical).setOnClickListener(this);
        findViewById(ViewIds.cropFlipHorizontal).setOnClickListener(this);
        findViewById(ViewIds.cropTransform).setOnClickListener(this);
        tvCropSize = findViewById(ViewIds.tvCropSize);
        ivRatioSwitch = findViewById(ViewIds.ivRatioSwitch);
        ivRatioSwitch.setOnClickListener(this);
        ratios = AdjustItemFactory.getCropRatioList(this);
        RecyclerView rvRatio = findViewById(ViewIds.rvRatio);
        rvRatio.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Selection is tracked only through currentRatio: isChecked compares each entry with it,
        // and picking the entry already current does nothing.
        ratioAdapter = new RatioAdapter(this, ratios, new RatioAdapter.OnRatioSelectListener() {
            @Override
            public boolean isChecked(RatioEntity ratioEntity) {
                return ratioEntity.equals(currentRatio);
            }

            @Override
            public void onSelect(RatioEntity ratioEntity) {
                if (!ratioEntity.equals(currentRatio)) {
                    setCropRatio(ratioEntity, true);
                }
            }
        });
        rvRatio.setAdapter(ratioAdapter);
        cropView = findViewById(ViewIds.cropView);
        cropView.setOnCropSizeChangeListener(this);
        // Cleared on the UI thread whether or not the load succeeds.
        processing(true);
        ExecutorPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = path == null ? null : PhotoEditorActivity.loadBitmap(path, AppSettings.getInstance().getMaxExportSize());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        processing(false);
                        // A missing path or a failed decode closes the screen before anything is
                        // shown.
                        if (bitmap == null) {
                            finish();
                            return;
                        }
                        // setBitmap first resets to entry 0, so the config's ratio and box must
                        // come after it or they would be overwritten.
                        setBitmap(bitmap);
                        if (cropConfig != null) {
                            // The index is the one stored on save with ratios.indexOf, taken from
                            // the same list.
                            setCropRatio(ratios.get(cropConfig.getRatioIndex()), false);
                            cropView.setCropInfo(cropConfig.getCropInfo());
                            // The list's check marks are refreshed after currentRatio changes,
                            // because the adapter asks isChecked for each one.
                            ratioAdapter.updateCheckState();
                        }
                    }
                });
            }
        });
    }

    private void setBitmap(Bitmap bitmap) {
        cropBitmap = bitmap;
        cropView.setBitmap(bitmap);
        // Every new bitmap, the transform result included, starts again from the first ratio
        // entry.
        setCropRatio(ratios.get(0), false);
        ratioAdapter.updateCheckState();
    }

    /**
     * The free entry (position 1) unlocks the box and shows the lock switch; the others fix the
     * box to width:height.
     */
    private void setCropRatio(RatioEntity ratioEntity, boolean animate) {
        currentRatio = ratioEntity;
        if (ratioEntity.getPosition() == 1) {
            ivRatioSwitch.setVisibility(View.VISIBLE);
            ivRatioSwitch.setSelected(false);
            // The lock switch starts unselected to match the unlocked free box; the switch's
            // selected state is the lock state.
            cropView.setCropRatio(0f, animate);
        } else {
            ivRatioSwitch.setVisibility(View.GONE);
            cropView.setCropRatio(ratioEntity.getWidth() / ratioEntity.getHeight(), animate);
        }
    }

    /** The picture the transform screen starts from. */
    public Bitmap getCropBitmap() {
        return cropBitmap;
    }

    /** The transform screen's result; the crop no longer matches the file, so none is handed back. */
    public void setTransformBitmap(Bitmap bitmap) {
        setBitmap(bitmap);
        isTransform = true;
    }

    @Override
    public void onCropSizeChange(int width, int height) {
        // Shows the crop size the crop view reports, for example "1080 x 720".
        tvCropSize.setText(width + " x " + height);
    }

    @Override
    public void onBackPressed() {
        // Back first goes to a fragment in the container, which closes unless its onBack handles
        // the press; only with no fragment does the activity itself go back.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(ResId.fragment_container);
        if (fragment != null) {
            if (!fragment.onBack()) {
                removeFragment(fragment);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.cropBack) {
            onBackPressed();
        } else if (id == ViewIds.cropSave) {
            // Taps during a crop-view animation are ignored, so the crop is not read
            // mid-animation.
            if (cropView.isAnimationRunning()) {
                return;
            }
            cropView.getCropResult(new CropView.CropResultCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onResult(final Bitmap bitmap, final CropView.CropInfo cropInfo) {
                    processing(true);
                    ExecutorPools.getIoExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The file is named by the current time in milliseconds under the
                            // "Crop" storage folder, and mkdirs creates that folder before
                            // writing.
                            File file = new File(StoragePaths.getPath("Crop"), System.currentTimeMillis() + ".png");
                            file.getParentFile().mkdirs();
                            BitmapUtil.saveBitmap(bitmap, file.getAbsolutePath(), Bitmap.CompressFormat.PNG, false);
                            final Intent data = new Intent().putExtra("key_crop_path", file.getAbsolutePath());
                            // After a transform the box no longer refers to the original file, so
                            // only the path is returned.
                            if (!isTransform) {
                                // The ratio is stored as its index in the list, and the box as the
                                // crop view's own crop info.
                                data.putExtra("key_crop_config", new CropConfig(ratios.indexOf(currentRatio), cropInfo));
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    processing(false);
                                    // The result is set and the activity finished on the UI
                                    // thread, after the file has been written.
                                    setResult(RESULT_OK, data);
                                    finish();
                                }
                            });
                        }
                    });
                }
            });
        } else if (id == ViewIds.cropSize) {
            // The dialog opens only when ThrottleGate.allow() permits it, which keeps quick
            // repeated taps from stacking dialogs.
            if (ThrottleGate.allow()) {
                DialogCropSize dialogCropSize = new DialogCropSize(cropView);
                dialogCropSize.setListener(new DialogCropSize.SizeListener() {
                    @Override
                    public void onSizeSet(int width, int height) {
                        // The dialog's width and height in pixels go straight to the crop view.
                        cropView.setCropPixelSize(width, height);
                    }
                });
                dialogCropSize.show(getSupportFragmentManager(), DialogCropSize.class.getSimpleName());
            }
        } else if (id == ViewIds.ivRatioSwitch) {
            // The switch toggles its selected state, and that same state is passed on as the lock
            // flag.
            boolean selected = !ivRatioSwitch.isSelected();
            ivRatioSwitch.setSelected(selected);
            cropView.lockRatio(selected);
        } else if (id == ViewIds.cropRotate) {
            cropView.rotateRight();
        } else if (id == ViewIds.cropFlipVertical) {
            cropView.flipVertical();
        } else if (id == ViewIds.cropFlipHorizontal) {
            cropView.flipHorizontal();
        } else if (id == ViewIds.cropTransform) {
            if (cropView.isAnimationRunning()) {
                return;
            }
            cropView.getCropResult(new CropView.CropResultCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onResult(Bitmap bitmap, CropView.CropInfo cropInfo) {
                    // cropBitmap is replaced by the cropped picture before the fragment opens, so
                    // getCropBitmap gives the transform screen the current crop and not the loaded
                    // file.
                    cropBitmap = bitmap;
                    startFragment(new TransformFragment());
                }
            });
        }
    }
}
