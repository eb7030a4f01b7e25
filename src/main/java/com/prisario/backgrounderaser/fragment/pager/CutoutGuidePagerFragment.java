/*
 * Plays one Lottie animation as a page of the cutout guide pager. create stores the animation
 * asset path and its image folder in the arguments, and onBindView loads both into the view.
 * Playback starts in onResume and is cancelled in onPause, so only a page in the resumed state
 * animates. Both lifecycle methods assume onBindView has already set the view.
 */
package com.prisario.backgrounderaser.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.prisario.photoeditor.base.BaseFragment;

import app.res2.ResId;
import app.res2.ResString;

public class CutoutGuidePagerFragment extends BaseFragment {
    private static final String KEY_ASSET_PATH = "key_asset_path";
    private static final String KEY_ASSET_FOLDER = "key_asset_folder";
    private LottieAnimationView lottieAnimationView;

    private String assetPath;
    private String assetsFolder;

    /**
     * Both values go into the arguments Bundle so they survive fragment recreation.
     */
    public static CutoutGuidePagerFragment create(String assetPath, String assetsFolder) {
        CutoutGuidePagerFragment fragment = new CutoutGuidePagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ASSET_PATH, assetPath);
        bundle.putString(KEY_ASSET_FOLDER, assetsFolder);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getViewLayoutId() {
        return ResString.fragment_cutout_guide_pager;
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        assetPath = getArguments().getString(KEY_ASSET_PATH);
        assetsFolder = getArguments().getString(KEY_ASSET_FOLDER);
        lottieAnimationView = view.findViewById(ResId.lottie_animation_view);
        // The asset path selects the animation, and the folder is where Lottie looks for the
        // images that animation references.
        lottieAnimationView.setAnimation(assetPath);
        lottieAnimationView.setImageAssetsFolder(assetsFolder);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling on pause stops the animation while the page is not in the foreground;
        // onResume starts it again.
        lottieAnimationView.cancelAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        lottieAnimationView.playAnimation();
    }
}
