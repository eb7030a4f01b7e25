/*
 * Crops the bitmap held by PhotoEditorActivity. onBindView builds the controls and the ratio list,
 * turns on the activity's processing state, and runs LoadCropTask on the IO executor. That task
 * posts UiUpdateTask to the UI thread, which hands the bitmap back through setCurrentBitmap and
 * restores any saved CropConfig. Save asks CropView for the result and passes the bitmap and a new
 * CropConfig to the activity. Transform keeps the result in cropBitmap and opens TransformFragment
 * with this fragment. setTransformBitmap loads a new bitmap, sets isTransform and clears
 * cropBitmap.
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

import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.concurrent.ExecutorPools;
import app.editor.AdjustItemFactory;
import res.LayoutIds;
import res.ViewIds;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.RatioAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogCropSize;
import com.prisario.photoeditor.entity.RatioEntity;
import com.widget.library.ThrottleGate;
import com.welmerix.crop.CropConfig;
import com.welmerix.crop.CropView;

import java.util.List;

public class CropFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, CropView.CropSizeListener {
    PhotoEditorActivity mActivity;
    private TextView mTvCropSize;
    /**
     * Filled from AdjustItemFactory in onBindView. A CropConfig stores the selected ratio as an
     * index into this list.
     */
    List<RatioEntity> ratios;
    CropView cropView;
    private RecyclerView rvRatio;
    RatioAdapter ratioAdapter;
    /**
     * Null until the first setCropRatio call. Ratio entries are compared with equals for both the
     * check state and selection.
     */
    private RatioEntity currentRatio;
    ImageView mIvRatioSwitch;
    /**
     * Once set by setTransformBitmap, save passes a null CropConfig to the activity.
     */
    private boolean isTransform;

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    /**
     * A null config is allowed. UiUpdateTask then restores nothing and leaves the first ratio
     * selected.
     */
    public static CropFragment create(CropConfig cropConfig) {
        CropFragment cropFragment = new CropFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_crop_config", cropConfig);
        cropFragment.setArguments(args);
        return cropFragment;
    }

    /**
     * Package-visible because LoadCropTask reads and writes it off the UI thread before
     * UiUpdateTask uses it.
     */
    Bitmap currentBitmap;
    private Bitmap cropBitmap; // cropped result handed to the transform screen

    public Bitmap getCropBitmap() {
        return cropBitmap;
    }

    @Override
    public int getViewLayoutId() {
        return LayoutIds.fragmentCrop;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be PhotoEditorActivity, or this cast throws ClassCastException.
        this.mActivity = (PhotoEditorActivity) context;
    }

    @Override
    public void onBindView(View view, LayoutInflater layoutInflater, Bundle bundle) {
        CropConfig cropConfig = getArguments().getParcelable("key_crop_config");
        // Returning true from onTouch makes the root view consume touches that land on it.
        view.setOnTouchListener(this);
        view.findViewById(ViewIds.cropBack).setOnClickListener(this);
        view.findViewById(ViewIds.cropSave).setOnClickListener(this);
        view.findViewById(ViewIds.cropSize).setOnClickListener(this);
        mTvCropSize = view.findViewById(ViewIds.tvCropSize);
        mIvRatioSwitch = view.findViewById(ViewIds.ivRatioSwitch);
        mIvRatioSwitch.setOnClickListener(this);
        view.findViewById(ViewIds.cropRotate).setOnClickListener(this);
        view.findViewById(ViewIds.cropFlipVertical).setOnClickListener(this);
        view.findViewById(ViewIds.cropFlipHorizontal).setOnClickListener(this);

        view.findViewById(ViewIds.cropTransform).setOnClickListener(this);

        ratios = AdjustItemFactory.getCropRatioList(mActivity);
        rvRatio = view.findViewById(ViewIds.rvRatio);
        rvRatio.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        ratioAdapter = new RatioAdapter(mActivity, ratios, new RatioAdapter.OnRatioSelectListener() {
            @Override
            public boolean isChecked(RatioEntity ratioEntity) {
                return ratioEntity.equals(currentRatio);
            }

            @Override
            public void onSelect(RatioEntity ratioEntity) {
                // Choosing the entry that is already selected does nothing.
                if (ratioEntity.equals(currentRatio)) {
                    return;
                }
                setCropRatio(ratioEntity, true);
            }
        });
        rvRatio.setAdapter(ratioAdapter);
        cropView = view.findViewById(ViewIds.cropView);
        cropView.setOnCropSizeChangeListener(this);
        // Cleared again in UiUpdateTask once the bitmap has been applied on the UI thread.
        mActivity.processing(true);
        ExecutorPools.getIoExecutor().execute(new LoadCropTask(this, cropConfig));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.cropBack) {
            onBackPressed();
        } else if (v.getId() == ViewIds.cropSave) {
            // While CropView is animating, save is ignored, so no result is taken mid-animation.
            if (cropView.isAnimationRunning()) {
                return;
            }
            cropView.getCropResult(new CropView.CropResultCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onResult(Bitmap bitmap, CropView.CropInfo cropInfo) {
                    // Records the position of the current ratio in ratios together with the crop
                    // info, so a later CropFragment can restore both.
                    CropConfig cropConfig = new CropConfig(ratios.indexOf(currentRatio), cropInfo);
                    mActivity.onBitmapChanged(bitmap, false, true, isTransform ? null : cropConfig);
                    onBackPressed();
                }
            });
        } else if (v.getId() == ViewIds.cropSize) {
            // The dialog opens only when ThrottleGate.allow() returns true.
            if (ThrottleGate.allow()) {
                DialogCropSize dialogCropSize = new DialogCropSize(cropView);
                dialogCropSize.setListener(new DialogCropSize.SizeListener() {
                    @Override
                    public void onSizeSet(int width, int height) {
                        cropView.setCropPixelSize(width, height);
                    }
                });
                dialogCropSize.show(mActivity.getSupportFragmentManager(), DialogCropSize.class.getSimpleName());
            }
        } else if (v.getId() == ViewIds.ivRatioSwitch) {
            // Flips the toggle's selected state and locks or unlocks the ratio in CropView to
            // match.
            boolean selected = !mIvRatioSwitch.isSelected();
            mIvRatioSwitch.setSelected(selected);
            cropView.lockRatio(selected);
        } else if (v.getId() == ViewIds.cropRotate) {
            cropView.rotateRight();
        } else if (v.getId() == ViewIds.cropFlipVertical) {
            cropView.flipVertical();
        } else if (v.getId() == ViewIds.cropFlipHorizontal) {
            cropView.flipHorizontal();
        } else if (v.getId() == ViewIds.cropTransform) {
            if (cropView.isAnimationRunning()) {
                return;
            }
            cropView.getCropResult(new CropView.CropResultCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onResult(Bitmap bitmap, CropView.CropInfo cropInfo) {
                    // TransformFragment reads the stored result back through getCropBitmap.
                    cropBitmap = bitmap;
                    mActivity.startFragment(new TransformFragment(CropFragment.this));
                }
            });
        }
    }

    @Override
    public void onCropSizeChange(int width, int height) {
        // For example, 1080 and 720 become the label "1080 x 720".
        mTvCropSize.setText(width + " x " + height);
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        return true;
    }

    public void setCropRatio(RatioEntity ratioEntity, boolean animate) {
        this.currentRatio = ratioEntity;
        // The entry with position 1 makes the lock toggle visible, resets it to unselected and
        // passes ratio 0. Every other entry hides the toggle and passes width divided by height.
        if (ratioEntity.getPosition() == 1) {
            mIvRatioSwitch.setVisibility(View.VISIBLE);
            mIvRatioSwitch.setSelected(false);
            cropView.setCropRatio(0f, animate);
        } else {
            mIvRatioSwitch.setVisibility(View.GONE);
            float ratio = ratioEntity.getWidth() / ratioEntity.getHeight();
            cropView.setCropRatio(ratio, animate);
        }
    }

    public void setCurrentBitmap(Bitmap bitmap) {
        currentBitmap = bitmap;
        cropView.setBitmap(bitmap);
        // Resets to the first ratio without animation. The adapter is refreshed because
        // currentRatio changed outside onSelect.
        setCropRatio(ratios.get(0), false);
        ratioAdapter.updateCheckState();
    }

    public void setTransformBitmap(Bitmap bitmap) {
        currentBitmap = bitmap;
        cropView.setBitmap(bitmap);
        setCropRatio(ratios.get(0), false);
        ratioAdapter.updateCheckState();
        // Marks the transform path, so save passes no CropConfig and the earlier cropped result is
        // dropped.
        isTransform = true;
        cropBitmap = null;
    }
}
