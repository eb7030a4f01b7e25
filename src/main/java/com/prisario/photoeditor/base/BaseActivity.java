package com.prisario.photoeditor.base;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.core.view.WindowInsetsControllerCompat;

import com.prisario.base.activity.BActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.EditorManager;
import com.widget.library.SystemBarUtil;

import app.res2.ResId;

import bus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's activity base: inflates getLayoutId(), binds it in bindView, sets up the system
 * bars, and keeps the activity on the event bus while it lives when isRegisterAppBus() says so.
 */
public abstract class BaseActivity extends BActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view exists, so this comes first.
        setFeatureBeforeSuperOnCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the pending capture's uri, so a photo taken while the activity was recreated
        // still reaches onActivityResult.
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("cameraUri");
        }
        // An intercepting activity gets no content view, no bus registration and no bindView.
        if (interceptBeforeSetContentView(savedInstanceState)) {
            return;
        }
        if (hideStatusBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (hideNavigationBar()) {
            // Immersive sticky: a swipe brings the bar back for a moment and it hides again by
            // itself.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            SystemBarUtil.setNavigationBar(getWindow(), navigationColor(), isBlackNavigationIcon());
        }
        // Status icon colour is set in every case, whether or not the status bar is hidden.
        new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView())
                .setAppearanceLightStatusBars(isBlackStatusIcon());
        View rootView = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(rootView);
        // Registered before bindView, so events posted while binding already reach this activity.
        if (isRegisterAppBus()) {
            EventBus.getDefault().register(this);
        }
        bindView(rootView, savedInstanceState);
    }

    public abstract int getLayoutId();

    public abstract void bindView(View view, Bundle savedInstanceState);

    /**
     * Runs before super.onCreate, while no view exists yet.
     */
    public void setFeatureBeforeSuperOnCreate(Bundle savedInstanceState) {
    }

    /**
     * Returning true skips the content view, for an activity that finishes at once.
     */
    public boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        return false;
    }

    public boolean isRegisterAppBus() {
        return false;
    }

    public boolean hideStatusBar() {
        return false;
    }

    public boolean hideNavigationBar() {
        return false;
    }

    public int navigationColor() {
        return android.graphics.Color.WHITE;
    }

    public boolean isBlackNavigationIcon() {
        return true;
    }

    /**
     * Dark status bar icons, for a screen with a light top.
     */
    public boolean isBlackStatusIcon() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Mirrors the registration in onCreate, so an override must return the same value for the
        // activity's whole life.
        if (isRegisterAppBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private View processingView;

    /**
     * While processing, a spinner covers the window and takes every touch.
     */
    public void processing(boolean isRunning) {
        // The cover is built once, on the first call that starts processing; a stop before then
        // does nothing.
        if (processingView == null) {
            if (!isRunning) {
                return;
            }
            FrameLayout cover = new FrameLayout(this);
            // Clickable so touches stop at the cover instead of reaching the screen beneath.
            cover.setClickable(true);
            // Alpha 0x66 is 102 of 255, a black dim of about 40%.
            cover.setBackgroundColor(0x66000000);
            cover.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            ((FrameLayout) getWindow().getDecorView()).addView(cover, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            processingView = cover;
        }
        // Later calls only toggle visibility, and the cover stays in the decor view.
        processingView.setVisibility(isRunning ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the fragment over the screen, in the layout's fragment_container.
     */
    public void startFragment(BaseFragment fragment) {
        // commitAllowingStateLoss lets this run after onSaveInstanceState; the change may then be
        // lost if the activity is recreated.
        getSupportFragmentManager().beginTransaction().add(ResId.fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    public void removeFragment(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    /** Request code of openCamera's camera app. */
    public static final int REQUEST_CAMERA = 145;
    private Uri cameraUri;

    /**
     * Takes a photo with the camera app into a new media store image; onCameraResult gets it.
     */
    public void openCamera() {
        ContentValues values = new ContentValues();
        // The millisecond time keeps the names of separate shots apart.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The media store row is made before the capture so the camera app writes into it; it is
        // deleted below if no photo comes back.
        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri),
                REQUEST_CAMERA);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onActivityResult still finds the uri after the activity is recreated.
        outState.putParcelable("cameraUri", cameraUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null cameraUri means no capture is pending, so a stray camera result is ignored.
        if (requestCode == REQUEST_CAMERA && cameraUri != null) {
            Uri uri = cameraUri;
            // Cleared before handling, so one result is handled only once.
            cameraUri = null;
            // A failed result gives an empty list, as does a success whose row the camera left
            // empty.
            List<Photo> photos = resultCode == RESULT_OK
                    ? EditorManager.getInstance().getMediaLoader().query(uri) : new ArrayList<Photo>();
            if (photos.isEmpty()) {
                // cancelled: the empty image goes again
                getContentResolver().delete(uri, null, null);
            } else {
                // The loader learns of the new photo before the subclass does.
                EditorManager.getInstance().getMediaLoader().addPhoto(photos.get(0));
                onCameraResult(photos.get(0));
            }
        }
    }

    /** The photo that openCamera took. */
    public void onCameraResult(Photo photo) {
    }

    /** Whether this is the app's launch screen. */
    public boolean isFirstActivity() {
        return false;
    }
}
