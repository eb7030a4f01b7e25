/*
 * Runs the gift wall as a lazily created singleton. init sets up activity tracking once, copies
 * the caller's options into the shared config and switches the data source on or off. Queries and
 * showGiftDialog ask the DataSource for a gift through a DialogStrategy, while openGift counts a
 * click, reports it off-thread, opens the market link and notifies listeners. The ListenerHub is
 * handed to the DataSource at construction, so listeners added here are the ones it calls.
 */
package appwall;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.prisario.adv.AdStringIds;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.display.GiftActivity;
import com.prisario.appwall.display.GiftDisplayDialog;
import com.widget.library.ActivityTracker;
import com.widget.library.ListHolder;
import appconfig.ConfigManager;
import app.concurrent.ExecutorPools;
import debug.DebugLog;
import loader.ListenerHub;
import app.wall.gift.AppInstalledListener;
import app.wall.gift.DataSource;
import app.wall.gift.GiftReporter;
import app.appwall.GiftListManager;
import app.appwall.ReportCallback;
import app.wall.strategy.DialogStrategy;
import util.AppUtils;

public class AppWallManager {
    /**
     * init copies into this object rather than replacing it, so the reference given to
     * ConfigManager stays the same object.
     */
    public final WallOptions config;
    public final ListHolder helper;
    public final DataSource giftManager;
    public final ListenerHub listeners;

    /**
     * Set before the setup steps, so any repeated init call skips all of them.
     */
    public boolean initialized;   // 是否已初始化，默认false

    /**
     * Volatile so the double-checked read in getInstance sees a fully built object.
     */
    public static volatile AppWallManager instance;

    public AppWallManager() {
        config = new WallOptions();
        helper = new ListHolder();
        listeners = new ListenerHub();
        giftManager = new DataSource(listeners);
    }

    public static AppWallManager getInstance() {
        if (instance == null) {
            synchronized (AppWallManager.class) {
                if (instance == null) {
                    instance = new AppWallManager();
                }
            }
        }
        return instance;
    }

    public void addWallListener(DataSource.DataChangedListener listener) {
        listeners.addDataChangedListener(listener);
    }

    public void addGiftListener(DataSource.LoadCallback listener) {
        listeners.addLoadCallback(listener);
    }

    /**
     * Unlike hasGifts, this checks showGift and asks for an entity with a DialogStrategy built
     * with false; any returned entity means true.
     */
    public boolean hasGiftToShow() {
        if (!config.isShowGift()) return false;
        DialogStrategy strategy = new DialogStrategy(false);
        GiftEntity entity = giftManager.queryGifts(strategy);
        if (entity != null) return true;
        return false;
    }

    public void openGift(final GiftEntity entity) {
        // Raised before the report task and the final notify, so both see the new count.
        entity.setClickCount(entity.getClickCount() + 1);

        ExecutorPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                GiftListManager.getInstance().reportClick(entity, new ReportCallback());
            }
        });

        this.giftManager.preloadNextGiftPoster(entity, false);

        final Application application = ActivityTracker.getInstance().getApplication();
        // Without an Application, reporting and the link are skipped, but listeners are still
        // notified below.
        if (application != null) {
            GiftReporter.report(application, entity.getPackageName(), entity.getTitle());
            if (!AppUtils.openLink(application, entity.getMarketUrl())) {
                Toast.makeText(application, AdStringIds.OPEN_FAILED, Toast.LENGTH_SHORT).show();
            }
        }
        listeners.notifyDataChanged();
    }

    /**
     * If no gift matches the strategy built with true, cancelCallback runs at once, so the caller
     * carries on as if the dialog had been dismissed.
     */
    public void showGiftDialog(final Activity activity, final Runnable cancelCallback) {
        DialogStrategy strategy = new DialogStrategy(true);
        final GiftEntity entity = giftManager.queryGifts(strategy);
        if (entity != null) {
            giftManager.preloadNextGiftPoster(entity, true);
            GiftDisplayDialog.showDialog(activity, entity, cancelCallback);
        } else if (cancelCallback != null) {
            cancelCallback.run();
        }
    }

    /**
     * Shows nothing: the activity is unused and only cancelCallback runs, if given.
     */
    public void skipGiftDialog(final Activity activity, final Runnable cancelCallback) {
        if (cancelCallback != null) {
            cancelCallback.run();
        }
    }

    public DataSource getGiftManager() {
        return this.giftManager;
    }

    public int getGiftCount() {
        return giftManager.getGiftCount();
    }

    public boolean hasGifts() {
        return giftManager.getGiftCount() > 0;
    }

    public WallOptions getConfig() {
        return this.config;
    }

    public void removeWallListener(DataSource.DataChangedListener listener) {
        listeners.removeDataChangedListener(listener);
    }

    public void removeGiftListener(DataSource.LoadCallback listener) {
        listeners.removeLoadCallback(listener);
    }

    public void openGiftActivity(Context context) {
        GiftActivity.start(context, 0);
    }

    public void init(Context context, WallOptions config) {
        if (!initialized) {
            initialized = true;

            // 初始化app tracker
            Context app = context.getApplicationContext();
            // The tracker is initialized only when the application context is an Application.
            if (app instanceof Application) {
                ActivityTracker.getInstance().initialize((Application) app);
            }

            // A null config keeps the field defaults of WallOptions.
            if (config != null) this.config.copyFrom(config);

            // 设置debug模式
            DebugLog.setDebug(this.config.isFullScreenFlag());

            giftManager.setEnabled(this.config.isShowGift());

            // Removing before adding leaves exactly one registration of the listener.
            ActivityTracker.getInstance().removeListener(AppInstalledListener.INSTANCE);
            ActivityTracker.getInstance().addListener(AppInstalledListener.INSTANCE);

            ConfigManager.getInstance().setWallOptions(this.config);
        }
        // Logs on every call, repeats included, whenever debug is on.
        if (DebugLog.isDebug()) Log.e("AppWallManager", "init");
    }
}
