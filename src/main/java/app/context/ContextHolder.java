/*
 * Holds one current Android Context and tells registered listeners when one is set. setContext
 * stores the value and then calls each listener, addListener gives a new listener the current
 * context at once if one is set, and clearContext drops the value without telling anyone.
 */
package app.context;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.jvm.internal.Intrinsics;

public final class ContextHolder {
    /**
     * Volatile so that a context set on one thread is seen by readers on other threads.
     */
    public volatile Context context;
    public final Set<OnContextAvailableListener> listeners = new CopyOnWriteArraySet<>();

    public final void setContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        for (OnContextAvailableListener listener : listeners) {
            listener.onContextAvailable(context);
        }
    }

    public final void clearContext() {
        this.context = null;
    }

    public final void addListener(OnContextAvailableListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        Context currentContext = context;
        if (currentContext != null) {
            listener.onContextAvailable(currentContext); // a context is already set, deliver it right away
        }
        listeners.add(listener);
    }

    public final void removeListener(OnContextAvailableListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        listeners.remove(listener);
    }

    public final Context getContext() {
        return context;
    }
}
