/*
 * Runs on the UI thread after LoadCropTask. It ends the processing state, gives the loaded bitmap
 * to the fragment, and then, if a CropConfig was passed, reapplies its ratio and crop info.
 */
package com.prisario.photoeditor.fragment;

import com.prisario.photoeditor.entity.RatioEntity;
import com.welmerix.crop.CropView;

public class UiUpdateTask implements Runnable {
    public final LoadCropTask loadTask;

    public UiUpdateTask(LoadCropTask loadCropTask) {
        this.loadTask = loadCropTask;
    }

    @Override
    public void run() {
        loadTask.fragment.mActivity.processing(false);
        loadTask.fragment.setCurrentBitmap(loadTask.fragment.currentBitmap);
        if (loadTask.config != null) {
            // The ratio is set first and the crop info after it, so the saved crop info is the
            // last value applied to the view.
            loadTask.fragment.setCropRatio((RatioEntity) loadTask.fragment.ratios.get(loadTask.config.getRatioIndex()), false);
            loadTask.fragment.cropView.setCropInfo(loadTask.config.getCropInfo());
            loadTask.fragment.ratioAdapter.updateCheckState();
            // When the saved index is 0 and the crop info holds a nonzero ratio, the lock toggle
            // is shown as selected.
            if (loadTask.config.getRatioIndex() == 0 && ((CropView.CropInfo) loadTask.config.getCropInfo()).ratio != 0.0f) {
                loadTask.fragment.mIvRatioSwitch.setSelected(true);
            }
        }
    }
}
