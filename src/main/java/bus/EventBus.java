package bus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's event bus. A registered subscriber gets every posted event through each of its
 * {@link EventSubscribe} methods whose one parameter takes the event; delivery runs on the main
 * thread, at once when posted there and otherwise through the main looper.
 */
public class EventBus {
    /**
     * A single instance that the whole app shares.
     */
    private static final EventBus DEFAULT = new EventBus();

    /**
     * LinkedHashMap keeps registration order, so delivery visits subscribers in the order they
     * registered.
     */
    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();
    private Handler mainHandler;

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        // Registering twice is a no-op, and the first method list stays.
        if (subscribers.containsKey(subscriber)) {
            return;
        }
        List<Method> methods = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        // Walks up the class chain; an overriding method hides the one it overrides.
        for (Class<?> type = subscriber.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                Class<?>[] parameters = method.getParameterTypes();
                if (method.isAnnotationPresent(EventSubscribe.class) && parameters.length == 1
                        && seen.add(method.getName() + "(" + parameters[0].getName() + ")")) {
                    // Lets private and package-private handlers be invoked.
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
        }
        subscribers.put(subscriber, methods);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    private synchronized boolean isRegistered(Object subscriber) {
        return subscribers.containsKey(subscriber);
    }

    public void post(final Object event) {
        // On the main thread, delivery finishes before post returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
            return;
        }
        synchronized (this) {
            // Created lazily under the lock, so only one handler is ever made.
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(event);
            }
        });
    }

    private void deliver(Object event) {
        List<Map.Entry<Object, List<Method>>> targets;
        synchronized (this) {
            // Copied under the lock, so handlers may register or unregister during delivery. A
            // subscriber added during delivery misses the current event.
            targets = new ArrayList<>(subscribers.entrySet());
        }
        for (Map.Entry<Object, List<Method>> target : targets) {
            for (Method method : target.getValue()) {
                // A subscriber that an earlier handler unregistered gets nothing more.
                if (method.getParameterTypes()[0].isInstance(event) && isRegistered(target.getKey())) {
                    try {
                        method.invoke(target.getKey(), event);
                    } catch (IllegalAccessException e) {
                        // A handler's failure propagates to the poster or the looper, and the
                        // subscribers after it miss the event.
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        Throwable cause = e.getCause();
                        throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
                    }
                }
            }
        }
    }
}
