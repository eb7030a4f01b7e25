package image.option;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

/**
 * An immutable key for a value stored in {@link Options}, with an updater that writes the value
 * into a {@link MessageDigest}.
 */
public final class Option {

    /**
     * Options using this updater add nothing to the digest, so changing their value never changes
     * the cache key.
     */
    public static final CacheKeyUpdater NO_OP_UPDATER = new CacheKeyUpdater() {
        @Override
        public void update(
                byte[] keyBytes,
                Object value,
                MessageDigest messageDigest) {
            // Do nothing.
        }
    };
    public final String key;
    public final Object payload;

    public final CacheKeyUpdater updater;
    /**
     * Filled lazily. Racing threads may each encode the key, but they produce equal arrays, and
     * volatile publishes a fully built array.
     */
    public volatile byte[] keyBytes;

    /**
     * Returns a new option with the given key, default value, and cache key updater.
     *
     * @param key     A non-empty id that uniquely identifies this option.
     * @param value   The default value, may be {@code null}.
     * @param updater Writes the key and value into a digest; must not be {@code null}.
     */
    public static <T extends Object> Option of(
            String key, T value, CacheKeyUpdater updater) {
        return new Option(key, value, updater);
    }

    @SuppressWarnings("unchecked")
    public static CacheKeyUpdater getNoOpUpdater() {
        return NO_OP_UPDATER;
    }

    /**
     * Returns a new option with the given key, a {@code null} value and a no-op cache key updater.
     *
     * @param key A non-empty id that uniquely identifies this Option.
     */
    public static <T> Option withKey(String key) {
        // A null default with a no-op updater: get returns null unless a value was put, and the
        // value never reaches the digest.
        return new Option(key, /*value=*/ null, Option.<T>getNoOpUpdater());
    }

    /**
     * Returns a new option with the given key, value, and a no-op cache key updater.
     *
     * @param key   A non-empty id that uniquely identifies this Option.
     * @param value The default value.
     */
    public static <T> Option withKeyAndValue(String key, T value) {
        return new Option(key, value, Option.<T>getNoOpUpdater());
    }

    public Option(
            String key,
            Object payload,
            CacheKeyUpdater updater) {
        this.key = Preconditions.checkNotEmpty(key);
        this.payload = payload;
        this.updater = (CacheKeyUpdater) Preconditions.checkNotNull(updater);
    }

    public Object getValue() {
        return payload;
    }

    @SuppressWarnings("unchecked")
    public final byte[] getKeyBytes() {
        if (keyBytes == null) {
            // Encoded with Key.CHARSET so the digest input does not depend on the platform
            // default charset.
            keyBytes = key.getBytes(Key.CHARSET);
        }

        return keyBytes;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashCode use only the key, so options sharing a key but differing in
        // default or updater are the same entry in Options.
        if (o instanceof Option) {
            Option other = (Option) o;
            return key.equals(other.key);
        }
        return false;
    }

    public void update(Object o, MessageDigest messageDigest) {
        // The updater decides what enters the digest; it gets the encoded key together with the
        // value.
        updater.update(getKeyBytes(), o, messageDigest);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{" +
                "key='" + key + '\'' +
                '}';
    }

    /**
     * Writes an option's key bytes and value into a {@link MessageDigest}.
     */
    public interface CacheKeyUpdater {

        void update(
                byte[] keyBytes,
                Object value,
                MessageDigest messageDigest);
    }
}
