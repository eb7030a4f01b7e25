/*
 * Keeps the gift wall's data-change listeners and load callbacks, each added at most once. Every
 * notify method loops over a copy of its list inside onMain, which runs the loop at once on the
 * main thread and otherwise posts it to the UI handler.
 */
package loader;

import app.concurrent.ExecutorPools;
import app.wall.gift.DataSource;
import com.widget.library.UiHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift wall's listeners; they are told on the main thread, whichever thread the news comes
 * from.
 */
public class ListenerHub {
    public final List<DataSource.DataChangedListener> dataListeners = new ArrayList<>();
    public final List<DataSource.LoadCallback> loadCallbacks = new ArrayList<>();

    public void addDataChangedListener(DataSource.DataChangedListener listener) {
        // contains uses equals, so adding a listener that is already registered does nothing and
        // it is told only once per event.
        if (!dataListeners.contains(listener)) {
            dataListeners.add(listener);
        }
    }

    public void removeDataChangedListener(DataSource.DataChangedListener listener) {
        dataListeners.remove(listener);
    }

    public void addLoadCallback(DataSource.LoadCallback callback) {
        if (!loadCallbacks.contains(callback)) {
            loadCallbacks.add(callback);
        }
    }

    public void removeLoadCallback(DataSource.LoadCallback callback) {
        loadCallbacks.remove(callback);
    }

    public void notifyDataChanged() {
        onMain(() -> {
            // The copy lets a listener add or remove listeners while it is being called without
            // breaking the loop.
            for (DataSource.DataChangedListener l : new ArrayList<>(dataListeners)) {
                l.onDataChanged();
            }
        });
    }

    public void notifyLoadBegin() {
        onMain(() -> {
            for (DataSource.LoadCallback c : new ArrayList<>(loadCallbacks)) {
                c.onLoadBegined();
            }
        });
    }

    public void notifyLoadEnd() {
        onMain(() -> {
            for (DataSource.LoadCallback c : new ArrayList<>(loadCallbacks)) {
                c.onLoadFinished();
            }
        });
    }

    public static void onMain(Runnable runnable) {
        // On the main thread the listeners run before the notify call returns; from any other
        // thread they run later, after the caller has gone on.
        if (ExecutorPools.isMainThread()) {
            runnable.run();
        } else {
            UiHandler.getInstance().post(runnable);
        }
    }
}
