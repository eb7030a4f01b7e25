package media;

import com.widget.library.UiHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import core.DataChangeListener;

/**
 * Keeps the screens that list the device's photos (the editors' add menus) and tells them, on the
 * UI thread, when the photos may have changed: a save wrote a picture, or the app came back to
 * the foreground. Screens register under either pair of names.
 */
public class Statistics {
    public static final Statistics INSTANCE = new Statistics();

    /**
     * Copy-on-write: listeners may register or unregister from any thread, even during a
     * notification. That notification sees the list as it was when its loop began.
     */
    public final List<DataChangeListener> listeners = new CopyOnWriteArrayList<>();

    public static Statistics getInstance() {
        return INSTANCE;
    }

    public void register(DataChangeListener listener) {
        // A listener registered twice is still told once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(DataChangeListener listener) {
        listeners.remove(listener);
    }

    public void addListener(DataChangeListener listener) {
        register(listener);
    }

    public void removeListener(DataChangeListener listener) {
        unregister(listener);
    }

    /** One picture was saved. */
    public void recordSave() {
        notifyDataChange();
    }

    /** A task that saved several pictures is done. */
    public void flush() {
        notifyDataChange();
    }

    public void onAppForeground() {
        notifyDataChange();
    }

    public void notifyDataChange() {
        // This is always posted, even from the UI thread, so listeners run after the current
        // caller returns. Several calls in a row notify several times.
        UiHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (DataChangeListener listener : listeners) {
                    listener.onDataChange();
                }
            }
        });
    }
}
