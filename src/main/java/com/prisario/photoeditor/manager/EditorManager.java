package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Parcelable;

import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.manager.params.MultiFitParams;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.manager.params.StitchParams;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.manager.params.FreestyleParams;

import app.editor.StoragePaths;
import config.EditorConfigSource;
import config.FilterConfig;
import config.FitConfig;
import config.ShopDownloadGate;

/**
 * The photo editor library's entry point: the app initialises it once with its settings, and the
 * editors, the shop and the config loaders read them from here.
 */
public class EditorManager {
    public static EditorManager instance;
    /** The settings the app gave to init. */
    public static ShopDownloadGate shopDownloadGate;

    public final Application application;
    public FilterConfig filterConfig;

    public EditorManager(Application application) {
        this.application = application;
    }

    /**
     * Keeps the app's settings and chooses the folders that editor files and downloads go to; the
     * app's init callback hears when that is done.
     */
    public static void init(Application application, ShopDownloadGate gate) {
        instance = new EditorManager(application);
        shopDownloadGate = gate;
        StoragePaths.initRootPath(application, application.getApplicationInfo().loadLabel(application.getPackageManager()).toString());
        // Told on the UI thread after the app's own start-up code that follows init.
        if (gate.initCallback != null) {
            final InitCallback callback = gate.initCallback;
            com.widget.library.UiHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    callback.onInitialized();
                }
            });
        }
    }

    /**
     * Opens the photo picker; it hands the picked photos with the params to the callback.
     */
    public static void openPhotoSelect(Activity activity, int requestCode, Parcelable callback, PhotoSelectParams params) {
        PhotoSelectActivity.openActivity(activity, requestCode, callback, params);
    }

    public static EditorManager getInstance() {
        return instance;
    }

    /** Built on first use; the filters keep the application context. */
    public FilterConfig getFilterConfig() {
        if (filterConfig == null) {
            filterConfig = new FilterConfig(application);
        }
        return filterConfig;
    }

    public ShopDownloadGate getShopConfig() {
        return shopDownloadGate;
    }

    /**
     * What the app does with photos picked from the shop.
     */
    public Parcelable getPhotoSelectListener() {
        return shopDownloadGate.getPhotoSelectCallback();
    }

    public EditorConfigSource getResourceConfig() {
        return shopDownloadGate.getEditorConfig();
    }

    /**
     * The app's version code, which remote configs name as their lowest supported app version.
     */
    public int getAppVersionCode() {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The settings the app gave to init. */
    public ShopDownloadGate getConfig() {
        return shopDownloadGate;
    }

    public MediaLoader mediaLoader;

    /** The device's photos and albums. */
    public synchronized MediaLoader getMediaLoader() {
        if (mediaLoader == null) {
            mediaLoader = new MediaLoader(application);
        }
        return mediaLoader;
    }

    public MediaLoader getPhotoSource() {
        return getMediaLoader();
    }

    public MediaLoader getPhotoManager() {
        return getMediaLoader();
    }

    /**
     * Opens the stitch screen on the params' photos; its result under requestCode holds the
     * photos in their last order.
     */
    public static void openStitch(Activity activity, int requestCode, StitchParams params) {
        StitchActivity.openActivity(activity, requestCode, params);
    }

    /** The callback that the picker hands photos to, under the name the photo mixer calls. */
    public Parcelable getPhotoSelectConfig() {
        return getPhotoSelectListener();
    }

    /**
     * Opens the collage screen on the params' photos; its result under requestCode holds the
     * photos it ends with.
     */
    public static void openCollage(Activity activity, int requestCode, CollageParams params) {
        CollageActivity.openActivity(activity, requestCode, params);
    }

    public static void startCollage(Activity activity, int requestCode, CollageParams params) {
        openCollage(activity, requestCode, params);
    }

    /**
     * Opens the multi-fit screen on the params' photos (the picker's action 4).
     */
    public static void openMultiFit(Activity activity, int requestCode, MultiFitParams params) {
        MultiFitActivity.openActivity(activity, requestCode, params);
    }

    public FitConfig fitConfig;

    /** The item lists of the multi-fit screen and the fit tool. */
    public FitConfig getFitConfig() {
        if (fitConfig == null) {
            fitConfig = new FitConfig();
        }
        return fitConfig;
    }

    /**
     * Opens the photo editor on the params' photo; the editor saves through the params' delegates.
     */
    public static void openEditor(Activity activity, int requestCode, EditorParams params) {
        PhotoEditorActivity.openActivity(activity, requestCode, params);
    }

    public static void startEditor(Activity activity, int requestCode, EditorParams params) {
        openEditor(activity, requestCode, params);
    }

    /** Whether a template's download shows its progress in a dialog as well as on its cell. */
    public static boolean showDownloadDialog;

    /**
     * Opens the freestyle screen on the params' photos; its result under requestCode holds the
     * photos it ends with.
     */
    public static void openFreestyle(Activity activity, int requestCode, FreestyleParams params) {
        FreestyleActivity.openActivity(activity, requestCode, params);
    }

    /**
     * Opens the template editor on the templates of the template config.
     */
    public static void openPoster(Activity activity, int requestCode, PosterParams params) {
        TemplateActivity.openActivity(activity, requestCode, params);
    }

    /** The callback that the app registered for the picker (ShopDownloadGate.setPhotoSelectCallback). */
    public Parcelable getEditorParams() {
        return getPhotoSelectListener();
    }
}
