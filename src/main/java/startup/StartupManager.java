/*
 * Reads the metadata of the app's InitializationProvider entry and keeps each key whose value
 * equals a string resource and names an Initializer class. It then creates every such initializer
 * under one shared lock. Creation recurses into declared dependencies before calling create,
 * caches each result by class, and tracks the classes being built on the current path to catch
 * cycles. get serves later lookups from the cache or builds the class on demand.
 */
package startup;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;

import androidx.startup.InitializationProvider;
import androidx.startup.Initializer;
import androidx.startup.StartupException;
import androidx.tracing.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Discovers Initializer classes listed in InitializationProvider metadata and creates each one once,
 * dependencies first.
 */
public final class StartupManager {

    /**
     * Volatile so that the double-checked null test in getInstance sees a fully built instance.
     */
    public static volatile StartupManager instance;

    /**
     * Holds the application context, so the shared instance does not keep the caller's context
     * alive.
     */
    public final Context context;

    /**
     * Holds the classes found in metadata; only parseMetadata adds to it, and each call reruns
     * initialize for every entry, which returns cached results for classes already built.
     */
    public final Set discovered;

    public final Map initialized;

    /**
     * One lock guards instance creation and every read or write of the initialized map made
     * through parseMetadata and get.
     */
    public static final Object lock;

    static {
        lock = new Object();
    }

    public StartupManager(Context context) {
        this.context = context.getApplicationContext();
        this.discovered = new HashSet();
        this.initialized = new HashMap();
    }

    /**
     * Only the first caller's context is used; later contexts are ignored once the instance
     * exists.
     */
    public static StartupManager getInstance(Context context) {
        if (instance == null) {
            Object lock = StartupManager.lock;
            synchronized (lock) {
                if (instance == null) {
                    instance = new StartupManager(context);
                }
            }
        }
        return instance;
    }

    public void discoverComponents() {
        try {
            Trace.beginSection("Startup");
            ComponentName name =
                    new ComponentName(context.getPackageName(),
                            InitializationProvider.class.getName());
            ProviderInfo info =
                    context.getPackageManager().getProviderInfo(name, PackageManager.GET_META_DATA);
            parseMetadata(info.metaData);
        } catch (PackageManager.NameNotFoundException exception) {
            // A missing provider entry surfaces as a StartupException, and the trace section still
            // closes in finally.
            throw new StartupException(exception);
        } finally {
            Trace.endSection();
        }
    }

    public void parseMetadata(Bundle metadata) {
        String startup = context.getString(StartupResources.resourceId);
        // Null metadata makes the whole call a no-op.
        if (metadata != null) {
            try {
                // One set is shared across the loop; because initialize removes each class after a
                // successful create, the set is empty again before the next component.
                Set components = new HashSet();
                Set keys = metadata.keySet();
                for (String key : (Set<String>) keys) {
                    String value = metadata.getString(key, null);
                    // Only keys whose value equals the startup string count, and the key must be a
                    // class name. An unknown name throws, while classes not implementing Initializer
                    // are skipped silently.
                    if (startup.equals(value)) {
                        Class type = Class.forName(key);
                        if (Initializer.class.isAssignableFrom(type)) {
                            discovered.add(type);
                        }
                    }
                }
                synchronized (StartupManager.lock) {
                    for (Class component : (Set<Class>) discovered) {
                        initialize(component, components);
                    }
                }
            } catch (ClassNotFoundException exception) {
                throw new StartupException(exception);
            }
        }
    }

    public Object get(Class component) {
        Object result;
        synchronized (StartupManager.lock) {
            result = initialized.get(component);
            // A cached null also reaches initialize, which then finds the key already present and
            // returns null without building again.
            if (result == null) {
                result = initialize(component, new HashSet());
            }
        }
        return result;
    }

    public final Object initialize(Class component, Set initializing) {
        Object instance;
        boolean tracingEnabled = Trace.isEnabled();
        try {
            if (tracingEnabled) {
                Trace.beginSection(component.getSimpleName());
            }
            // Cycle example: A depends on B and B depends on A. initialize(A) marks A and builds
            // B, and B's dependency call finds A still marked and throws here. B's catch and then
            // A's catch each wrap the error, so the caller sees nested StartupExceptions.
            if (initializing.contains(component)) {
                String message = String.format("Cannot initialize %s. Cycle detected.",
                        component.getName());
                throw new IllegalStateException(message);
            }
            if (!initialized.containsKey(component)) {
                initializing.add(component);
                try {
                    // Needs a no-argument constructor; reflection failures are wrapped like any
                    // other error below.
                    Initializer declared =
                            (Initializer) component
                                    .getDeclaredConstructor()
                                    .newInstance();
                    List dependencies = declared.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class dependency : (List<Class>) dependencies) {
                            if (!initialized.containsKey(dependency)) {
                                initialize(dependency, initializing);
                            }
                        }
                    }
                    instance = declared.create(context);
                    // The class is unmarked and cached only after create returns, so a failed
                    // create leaves nothing in initialized.
                    initializing.remove(component);
                    initialized.put(component, instance);
                } catch (Throwable exception) {
                    throw new StartupException(exception);
                }
            } else {
                instance = initialized.get(component);
            }
        } finally {
            Trace.endSection();
        }
        return instance;
    }

    public Object resolve(Class component) {
        return get(component);
    }

    public boolean isDiscovered(Class component) {
        return discovered.contains(component);
    }
}
