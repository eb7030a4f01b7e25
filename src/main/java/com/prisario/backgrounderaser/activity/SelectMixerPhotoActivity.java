/*
 * Collects a background and a foreground photo before mixing. Each slot opens PhotoSelectActivity
 * with its own request code. When that returns, onActivityResult reads the matching bitmap from
 * CutoutResultManager rather than the Intent, shows it and stores it. Next is enabled only while
 * both bitmaps are set, and opens PhotoMixerActivity, which reads the same manager. Clearing a
 * slot nulls its manager entry and recycles the bitmap; onDestroy clears the manager.
 */
package com.prisario.backgrounderaser.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.res2.ResColor;
import app.res2.ResId;
import app.res2.ResString;
import manager.CutoutResultManager;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

public class SelectMixerPhotoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Sent to the picker and matched in onActivityResult to decide which slot the returned bitmap
     * fills.
     */
    public static final int REQUEST_CODE_BACKGROUND = 129;
    public static final int REQUEST_CODE_FOREGROUND = 130;
    private TextView tvNext;
    private FrameLayout backgroundHintLayout;
    private FrameLayout foregroundHintLayout;
    public ImageView ivBackground;
    public ImageView ivForeground;
    private FrameLayout backgroundLayout;
    private FrameLayout foregroundLayout;
    private ImageView btnClearBackground;
    private ImageView btnClearForeground;
    private Bitmap background;
    private Bitmap foreground;

    /**
     * Both slots must be filled. Example: background set and foreground null disables the button
     * and greys its text.
     */
    private void checkNextBtnEnabled() {
        boolean enabled = foreground != null && background != null;
        tvNext.setTextColor(getResources().getColor(enabled ? ResColor.text_enabled : ResColor.text_disabled));
        tvNext.setEnabled(enabled);
    }

    public static void openActivity(Activity activity) {
        Intent intent = new Intent(activity, SelectMixerPhotoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void bindView(View rootView, Bundle savedInstanceState) {

        Toolbar toolbar = rootView.findViewById(ResId.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        tvNext = toolbar.findViewById(ResId.tv_next);
        // Starts disabled, matching what checkNextBtnEnabled gives with both slots empty.
        tvNext.setTextColor(getResources().getColor(ResColor.text_disabled));
        tvNext.setEnabled(false);
        tvNext.setOnClickListener(this);

        backgroundHintLayout = rootView.findViewById(ResId.background_hint_layout);
        foregroundHintLayout = rootView.findViewById(ResId.foreground_hint_layout);
        // Both the empty hint and the filled image layout open the picker, so tapping a filled
        // slot replaces its photo.
        backgroundHintLayout.setOnClickListener(this);
        foregroundHintLayout.setOnClickListener(this);

        ivBackground = rootView.findViewById(ResId.iv_background);
        ivForeground = rootView.findViewById(ResId.iv_foreground);
        backgroundLayout = rootView.findViewById(ResId.background_layout);
        foregroundLayout = rootView.findViewById(ResId.foreground_layout);
        backgroundLayout.setOnClickListener(this);
        foregroundLayout.setOnClickListener(this);

        btnClearBackground = rootView.findViewById(ResId.btn_clear_background);
        btnClearForeground = rootView.findViewById(ResId.btn_clear_foreground);
        btnClearBackground.setOnClickListener(this);
        btnClearForeground.setOnClickListener(this);

    }

    public Bitmap getBackground() {
        return background;
    }

    public Bitmap getForeground() {
        return foreground;
    }

    @Override
    public int getLayoutId() {
        return ResString.activity_select_mixer_photo;
    }

    @Override
    public boolean hideStatusBar() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. If the picker returns without a new bitmap, the manager still
        // holds the current one or null, so nothing changes.
        if (requestCode == REQUEST_CODE_BACKGROUND) {
            Bitmap bitmap = CutoutResultManager.getInstance().getBackground();
            if (background != bitmap && bitmap != null) {
                ivBackground.setImageBitmap(bitmap);
                showBackgroundLayout(true);
                setBackground(bitmap);

            }
        } else if (requestCode == REQUEST_CODE_FOREGROUND) {
            Bitmap bitmap = CutoutResultManager.getInstance().getForeground();
            if (foreground != bitmap && bitmap != null) {
                ivForeground.setImageBitmap(bitmap);
                showForegroundLayout(true);
                setForeground(bitmap);
            }
        }

    }

    @Override
    public void onBackPressed() {
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(ResId.fragment_container);
        if (fragment != null) {
            // A fragment that handles back stops it here; otherwise only the fragment is removed.
            if (fragment.onBack()) {

            } else {
                removeFragment(fragment);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResId.tv_next) {
            // Checked again because the button state and the fields can only be trusted together
            // here.
            if (background != null && foreground != null) {
                PhotoMixerActivity.openActivity(this);
            }
        } else if (id == ResId.background_hint_layout || id == ResId.background_layout) {
            uploadBackgroundImage();
        } else if (id == ResId.foreground_hint_layout || id == ResId.foreground_layout) {
            uploadForegroundImage();
        } else if (id == ResId.btn_clear_background) {
            // The manager entry is nulled so later screens can't read this bitmap. The view is
            // emptied before recycling, since drawing a recycled bitmap throws.
            CutoutResultManager.getInstance().setBackground(null);
            showBackgroundLayout(false);
            ivBackground.setImageBitmap(null);
            if (background != null) {
                background.recycle();
                background = null;
            }
            checkNextBtnEnabled();
        } else if (id == ResId.btn_clear_foreground) {
            CutoutResultManager.getInstance().setForeground(null);
            showForegroundLayout(false);
            ivForeground.setImageBitmap(null);
            if (foreground != null) {
                foreground.recycle();
                foreground = null;
            }
            checkNextBtnEnabled();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the shared bitmaps when this screen goes away.
        CutoutResultManager.getInstance().clear();
    }

    private void uploadBackgroundImage() {
        // One photo per pick via setMaxCount(1); the result comes back through onActivityResult
        // with REQUEST_CODE_BACKGROUND.
        PhotoSelectActivity.openActivity(this,
                REQUEST_CODE_BACKGROUND,
                EditorManager.getInstance().getPhotoSelectConfig(),
                new PhotoSelectParams().setMaxCount(1).setFrom(12));
    }

    private void uploadForegroundImage() {
        PhotoSelectActivity.openActivity(this,
                REQUEST_CODE_FOREGROUND,
                EditorManager.getInstance().getPhotoSelectConfig(),
                new PhotoSelectParams().setMaxCount(1).setFrom(13));
    }

    /**
     * Each setter refreshes the next button, so its state follows both fields.
     */
    public void setBackground(Bitmap background) {
        this.background = background;
        checkNextBtnEnabled();
    }

    public void setForeground(Bitmap foreground) {
        this.foreground = foreground;
        checkNextBtnEnabled();
    }

    /**
     * Swaps between the hint and the image layout, acting only when the state actually changes, so
     * repeated calls do nothing.
     */
    public void showBackgroundLayout(boolean flag) {
        if (flag && backgroundLayout.getVisibility() != View.VISIBLE) {
            backgroundHintLayout.setVisibility(View.GONE);
            backgroundLayout.setVisibility(View.VISIBLE);
        } else if (!flag && backgroundLayout.getVisibility() == View.VISIBLE) {
            backgroundLayout.setVisibility(View.GONE);
            backgroundHintLayout.setVisibility(View.VISIBLE);
        }

    }

    public void showForegroundLayout(boolean flag) {
        if (flag && foregroundLayout.getVisibility() != View.VISIBLE) {
            foregroundHintLayout.setVisibility(View.GONE);
            foregroundLayout.setVisibility(View.VISIBLE);
        } else if (!flag && foregroundLayout.getVisibility() == View.VISIBLE) {
            foregroundLayout.setVisibility(View.GONE);
            foregroundHintLayout.setVisibility(View.VISIBLE);
        }

    }
}
