/*
 * Options is a cache Key built from a map of Option to value. updateDiskCacheKey feeds each entry
 * to that option's own updater. Because Option equality is by key string alone, putting a second
 * Option with the same key replaces the first.
 */
package image.option;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

public final class Options implements Key {

    public final ArrayMap values = new CachedHashCodeArrayMap();

    @SuppressWarnings("unchecked")
    public static void update(
            Option key, Object value, MessageDigest messageDigest) {
        key.update(value, messageDigest);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        for (int i = 0; i < values.size(); i++) {
            Option key = (Option) values.keyAt(i);
            Object value = values.valueAt(i);
            update(key, value, messageDigest);
        }
    }

    // Falls back to the option's default value when nothing was put for it.
    public <T extends Object> T get(Option option) {
        // containsKey is checked instead of null, so a value explicitly put as null is returned as
        // null rather than replaced by the default.
        if(!values.containsKey(option)) {
            return (T) option.getValue();
        }
        return (T) values.get(option);
    }

    public void putAll(Options other) {
        // Entries from other overwrite any entries here that have equal keys.
        values.putAll((SimpleArrayMap) other.values);
    }

    public Options remove(Option option) {
        values.remove(option);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            // Two Options are equal when their maps hold equal key and value pairs; hashCode
            // follows the same map.
            return values.equals(other.values);
        }
        return false;
    }

    public <T extends Object> Options put(
            Option key, T value) {
        values.put(key, value);
        return this;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{values=" + values + '}';
    }
}
