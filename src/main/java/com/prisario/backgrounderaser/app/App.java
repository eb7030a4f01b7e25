package com.prisario.backgrounderaser.app;

import editor.AppEditorConfig;
import editor.AppSaveListener;

import android.content.Context;
import android.content.res.Configuration;

import com.prisario.backgrounderaser.activity.WelcomeActivity;
import com.prisario.base.activity.BApplication;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.manager.InitCallback;
import com.widget.library.ActivityTracker;
import com.widget.library.AndroidUtil;
import com.widget.library.LibraryConfig;
import com.widget.library.LogUtil;

import app.download.DownloadManager;

import event.MainStartEvent;

import startup.ContextHelper;

import bus.EventBus;

import app.editor.AppSettings;

import app.locale.LanguageHelper;

import config.ShopDownloadGate;

import app.support.AdHelper;
import media.Statistics;

/**
 * Application entry point that wires the editor library, activity tracking, ads and language
 * handling before any screen opens.
 */
public class App extends BApplication {
    /**
     * Started-activity count from the last tracker event; zero means the app was in the
     * background.
     */
    public int activityState;
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after the base context is attached, so the helper sees a usable context.
        ContextHelper.attach(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The language is reapplied before the superclass passes the change on, so it sees the
        // chosen locale.
        LanguageHelper.onApplicationConfigurationChanged(this, newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AndroidUtil.init(this, -993441141);
        LogUtil.debug = false;
        LibraryConfig.getInstance().init(this, true);
        ActivityTracker.getInstance().initialize(this);
        ActivityTracker.getInstance().addListener(new ActivityTracker.ActivityEventListener() {
            @Override
            public void onActivityEvent(ActivityTracker.ActivityEvent activityEvent) {
                // the app comes back to the foreground on a screen other than the welcome screen
                if (activityState == 0 && activityEvent.getStartedCount() == 1) {
                    if (!(ActivityTracker.getInstance().getTopActivity() instanceof WelcomeActivity)) {
                        Statistics.getInstance().onAppForeground();
                        EventBus.getDefault().post(new MainStartEvent());
                    }
                }
                // Updated after the check so the next event compares against this one's count.
                activityState = activityEvent.getStartedCount();
            }
        });
        // Request code 122 here must match the one given to the editor below.
        DownloadManager.register(122, "https://update-server.example/app/app_update.xml");
        EditorManager.init(this, new ShopDownloadGate()
                .setRequestCode(122)
                .setInitCallback(new InitCallback() {
                    @Override
                    public void onInitialized() {
                        // Ads are torn down and set up again once the editor finishes
                        // initialising, so they start from a fresh state.
                        AdHelper.onAppDestroy(App.this);
                        AdHelper.onAppCreate(App.this);
                        AdHelper.initAds(App.this);
                    }
                })
                .setPhotoSelectCallback(new AppPhotoSelectCallback())
                .setGoCutoutDelegate(new AppGoCutoutDelegate())
                .setSaveListener(new AppSaveListener())
                .setEditorConfig(new AppEditorConfig())
        );
        // Runs before the editor's init callback can fire, so the callback's create call comes
        // after this teardown.
        AdHelper.onAppDestroy(this);
        LanguageHelper.setStateProvider(new LanguageHelper.UseEnglishProvider() {
            @Override
            public boolean isUseEnglish() {
                // Read on each call, so changing the setting takes effect without registering the
                // condition again.
                return AppSettings.getInstance().isUseEnglishLanguage();
            }
        });
    }
}
