/*
 * Shows one image, named by the path in the arguments, at full size in a zoomable view; tapping it
 * goes back, and the zoom is reset whenever the page resumes.
 */
package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.view.TouchImageView;

import app.editor.ImageLoader;

import res.Ids;
import res.Layouts;

public class ImagePreviewFragment extends BaseFragment implements View.OnClickListener {
    private static final String KEY_PATH = "key_path";
    private TouchImageView touchImageView;

    public static ImagePreviewFragment create(String path) {
        ImagePreviewFragment imagePreviewFragment = new ImagePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PATH, path);
        imagePreviewFragment.setArguments(bundle);
        return imagePreviewFragment;
    }

    @Override
    public int getViewLayoutId() {
        return Layouts.fragment_image_preview;
    }

    @Override
    public void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        String path = getArguments().getString(KEY_PATH);
        touchImageView = rootView.findViewById(Ids.touch_image_view);
        // Zoom is capped at six times the fitted size.
        touchImageView.setMaxZoomRatio(6);
        touchImageView.setOnClickListener(this);
        ImageLoader.loadOriginal(mActivity, path, touchImageView);
    }

    @Override
    public void onResume() {
        super.onResume();
        touchImageView.resetZoom();
    }

    @Override
    public void onClick(View v) {
        // Back is pressed first and the zoom is reset afterwards, so a page shown again starts
        // unzoomed, just as onResume also ensures.
        mActivity.onBackPressed();
        touchImageView.resetZoom();
    }

}
