/*
 * Follows a save that is already running rather than starting one. bindView shows the current
 * progress, registers as the listener of the SaveManager singleton, and calls onSaveTaskEnd itself
 * if the task has already finished. savedPath acts as a latch: once it is set, the end of the task
 * is not handled again, progress no longer overwrites the saved message, and the share button
 * works. onDestroy removes the listener so that the singleton no longer calls into this screen.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.manager.save.SaveProgressListener;
import com.widget.library.ToastUtil;

import java.io.File;
import java.util.List;

/**
 * The screen an editor opens once it started saving: it follows the save task of SaveManager,
 * then shows the saved picture, shares its file through Android's share sheet with a content uri
 * of the app's FileProvider, and goes home through the delegate in its ShareParams. A save that
 * wrote nothing is told on the screen and in a toast.
 */
public class ShareActivity extends BaseActivity implements SaveProgressListener, View.OnClickListener {
    public static final String KEY_SHARE_PARAMS = "key_share_params";

    /**
     * Never null after bindView, because a missing extra is replaced by an empty ShareParams; the
     * home click can then read its delegate without a null check.
     */
    public ShareParams shareParams;
    public ImageView imageView;
    public TextView stateText;
    public View shareButton;
    /** The saved picture, once the task ended with one. */
    public String savedPath;

    public static void openActivity(Activity activity, ShareParams params) {
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra(KEY_SHARE_PARAMS, params);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    public boolean isBlackStatusIcon() {
        return true;
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        shareParams = getIntent().getParcelableExtra(KEY_SHARE_PARAMS);
        if (shareParams == null) {
            shareParams = new ShareParams();
        }
        ((Toolbar) view.findViewById(R.id.share_toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        view.findViewById(R.id.share_home).setOnClickListener(this);
        imageView = view.findViewById(R.id.share_image);
        stateText = view.findViewById(R.id.share_state);
        shareButton = view.findViewById(R.id.share_button);
        shareButton.setOnClickListener(this);
        // The button stays disabled until onSaveTaskEnd sets savedPath, so a share click always
        // has a file to hand on.
        shareButton.setEnabled(false);
        // The current progress is shown before registering, so the text is not blank until the
        // next update arrives.
        onProgressChanged(SaveManager.getInstance().getProgress());
        SaveManager.getInstance().setProgressListener(this);
        // A task that ended before the listener was set tells it nothing.
        if (SaveManager.getInstance().isFinished()) {
            onSaveTaskEnd();
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        // After a successful save, the saved message stays even if progress events still arrive.
        if (savedPath == null) {
            stateText.setText(getString(R.string.share_saving, progress));
        }
    }

    @Override
    public void onSaveTaskEnd() {
        // This can run twice, once from bindView and once from the listener, and only the first
        // run does the work. A screen that is already closing skips decoding the picture.
        if (isFinishing() || savedPath != null) {
            return;
        }
        List paths = SaveManager.getInstance().getSavedPaths();
        if (paths == null || paths.isEmpty()) {
            stateText.setText(R.string.share_failed);
            ToastUtil.showToast(this, R.string.share_failed);
            return;
        }
        // When the task saved several files, the last one is shown and shared.
        savedPath = (String) paths.get(paths.size() - 1);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the picture's size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(savedPath, options);
        // Shown at no more than about 1080 px on its longer side.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1080);
        options.inJustDecodeBounds = false;
        imageView.setImageBitmap(BitmapFactory.decodeFile(savedPath, options));
        stateText.setText(getString(R.string.share_saved, savedPath));
        shareButton.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_button) {
            // The content uri and the read grant let the chosen app open the saved file without
            // direct file access.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(savedPath));
            Intent send = new Intent(Intent.ACTION_SEND).setType("image/*")
                    .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(send, getString(R.string.share_chooser)));
        } else if (v.getId() == R.id.share_home) {
            // The delegate gets this runnable and decides when, or whether, the screen closes.
            // Without a delegate the screen simply finishes.
            Runnable closeShare = new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            };
            IGoHomeDelegate delegate = shareParams.getGoHomeDelegate();
            if (delegate != null) {
                delegate.goHome(this, closeShare);
            } else {
                closeShare.run();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // SaveManager is a singleton, so leaving the listener set would keep calling back into
        // this destroyed screen.
        SaveManager.getInstance().setProgressListener(null);
        super.onDestroy();
    }
}
