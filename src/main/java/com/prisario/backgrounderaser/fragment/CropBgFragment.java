/*
 * Shows the cutout editor's background bitmap in a crop view whose box keeps the editor view's
 * width-to-height ratio, starting from the crop info given to create. Confirm asks the crop view
 * for its result and passes the resulting crop info to the editor view. Cancel and confirm both
 * remove the fragment, so it closes after one tap on either.
 */
package com.prisario.backgrounderaser.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.backgrounderaser.activity.CutoutEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.welmerix.crop.CropView;

import app.res2.ResId;
import app.res2.ResString;

/**
 * Crops the cutout editor's picture background: a box of the canvas's own ratio over the
 * picture; confirming hands the box to the canvas, which then fills itself with that part.
 */
public class CropBgFragment extends BaseFragment implements View.OnClickListener {
    private static final String KEY_CROP_INFO = "key_crop_info";
    private CropView cropView;

    /**
     * The crop info travels in the arguments bundle, which onBindView reads back, so the fragment
     * keeps its starting box if it is recreated.
     */
    public static CropBgFragment create(CropView.CropInfo cropInfo) {
        CropBgFragment fragment = new CropBgFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_CROP_INFO, cropInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getViewLayoutId() {
        return ResString.fragment_crop_bg;
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // Returning true consumes every touch on the root view, so touches outside the buttons and
        // crop view stop here instead of passing on.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        view.findViewById(ResId.btn_cancel).setOnClickListener(this);
        view.findViewById(ResId.btnConfirm).setOnClickListener(this);
        cropView = view.findViewById(ResId.crop_view);
        final CutoutEditorActivity activity = (CutoutEditorActivity) mActivity;
        // Only a bitmap background is loaded; with any other background the crop view stays empty,
        // its image width stays 0, and confirm just closes the fragment.
        if (activity.cutoutEditView.getBgObject() instanceof Bitmap) {
            cropView.setBitmap((Bitmap) activity.cutoutEditView.getBgObject());
            // The float cast avoids integer division: a 1080 x 1350 editor gives 0.8, a 4:5 box,
            // where int division would give 0.
            cropView.setCropRatio((float) activity.cutoutEditView.getWidth() / activity.cutoutEditView.getHeight(), false);
            cropView.lockRatio(true);
            // The saved box is set last, after the bitmap and the ratio it refers to.
            cropView.setCropInfo(getArguments().getParcelable(KEY_CROP_INFO));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResId.btnConfirm && cropView.getImageWidth() > 0) {
            cropView.getCropResult(new CropView.CropResultCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onResult(Bitmap bitmap, CropView.CropInfo cropInfo) {
                    ((CutoutEditorActivity) mActivity).cutoutEditView.setCropInfo(cropInfo);
                }
            });
        }
        // This runs on every click, and on confirm it runs right after the result is requested,
        // whether or not onResult has been called yet.
        mActivity.removeFragment(this);
    }
}
