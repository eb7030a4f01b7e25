package viewmodel;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * Map-like data structure which is used to store optional data for creation of a
 * ViewModel by a ViewModelProvider.Factory.
 */
public abstract class CreationExtras {

    /**
     * The LinkedHashMap keeps insertion order. MutableExtras reads and writes it through getMap()
     * and copies it when constructed.
     */
    public final Map<Key, Object> map = new LinkedHashMap<>();

    /**
     * Returns an element belonging to this extras instance associated with the given key, or null
     * if the extras don't contain an element associated with this key.
     */
    public abstract Object get(Key key);

    public final Map<Key, Object> getMap() {
        return map;
    }

    /**
     * The interface which is used to identify elements stored in a CreationExtras instance.
     */
    public interface Key {
    }

    /**
     * A CreationExtras that never returns an element.
     * To build CreationExtras with data, use MutableExtras.
     */
    public static final class Empty extends CreationExtras {
        /**
         * This is a shared instance. Its get always returns null, whatever the map holds.
         */
        public static final Empty INSTANCE = new Empty();

        @Override
        public Object get(Key key) {
            Intrinsics.checkNotNullParameter(key, "key");
            return null;
        }
    }
}
