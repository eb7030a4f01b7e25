package viewmodel;

import kotlin.jvm.internal.Intrinsics;

/**
 * A mutable CreationExtras that can be used to build up the underlying map structure needed to
 * create a ViewModel and passed to a ViewModelProvider.Factory.
 */
public final class MutableExtras extends CreationExtras {

    public MutableExtras() {
        // With no argument, the map starts empty.
        this(Empty.INSTANCE);
    }

    /**
     * Initializes this instance of MutableExtras with the content of initialExtras.
     */
    public MutableExtras(CreationExtras initialExtras) {
        Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
        // The entries are copied into this map. Later puts on either map don't show in the other,
        // but the values themselves are shared.
        getMap().putAll(initialExtras.getMap());
    }

    @Override
    public Object get(Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return getMap().get(key);
    }

    /**
     * Sets the value for the element belonging to this instance of MutableExtras and
     * associated with the given key to the new value t.
     */
    public final void set(Key key, Object t) {
        Intrinsics.checkNotNullParameter(key, "key");
        getMap().put(key, t);
    }
}
