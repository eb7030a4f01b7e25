package com.widget.library;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Null-safe list helpers: sizes, range checks, searching and removing by a filter.
 */
public abstract class ListUtils {
    /**
     * Test applied to one element.
     */
    public interface Filter<T> {
        boolean accept(T item);
    }

    public static boolean isEmpty(Collection list) {
        return list == null || list.isEmpty();
    }

    /**
     * A null list counts as size 0.
     */
    public static int getSize(Collection list) {
        return list == null ? 0 : list.size();
    }

    /**
     * True when the position is no index of the list; always true for a null list.
     */
    public static boolean isOutOfRange(List list, int position) {
        // Negative positions count as out of range too, so a false result makes list.get(position)
        // valid.
        return position < 0 || position >= getSize(list);
    }

    /**
     * Equal when both are null, or both hold equal elements in the same order.
     */
    public static boolean isEqual(List first, List second) {
        // This is null-safe and compares elements in order with equals, whatever the list classes
        // are.
        return Objects.equals(first, second);
    }

    /**
     * A new modifiable list of the given items.
     */
    @SafeVarargs
    public static <T> List<T> asList(T... items) {
        // Arrays.asList is fixed-size, and copying it into an ArrayList allows add and remove.
        return new ArrayList<>(Arrays.asList(items));
    }

    /**
     * One element a line, for logs.
     */
    public static String format(Collection list) {
        if (list == null) return "null";
        StringBuilder builder = new StringBuilder("size:").append(list.size());
        for (Object item : list) {
            builder.append('\n').append(item);
        }
        return builder.toString();
    }

    /**
     * The first element the filter accepts, or null.
     */
    public static <T> T findFirst(Collection<T> list, Filter<? super T> filter) {
        // An accepted null element also returns null, the same as no match.
        if (list == null) return null;
        for (T item : list) {
            if (filter.accept(item)) return item;
        }
        return null;
    }

    /**
     * Index of the first element the filter accepts, or -1.
     */
    public static <T> int indexOf(List<T> list, Filter<? super T> filter) {
        int size = getSize(list);
        for (int i = 0; i < size; i++) {
            if (filter.accept(list.get(i))) return i;
        }
        return -1;
    }

    /**
     * Removes every element the filter accepts.
     */
    public static <T> void removeIf(Collection<T> list, Filter<? super T> filter) {
        if (list == null) return;
        // Removing through the iterator avoids the ConcurrentModificationException that removing
        // inside a for-each would throw.
        Iterator<T> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (filter.accept(iterator.next())) iterator.remove();
        }
    }

    /**
     * Removes every entry the filter accepts.
     */
    public static <K, V> void removeIf(Map<K, V> map, Filter<? super Map.Entry<K, V>> filter) {
        if (map == null) return;
        // Removing from the entry set removes the entries from the map itself.
        removeIf(map.entrySet(), filter);
    }
}
