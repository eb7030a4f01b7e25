/*
 * Builds object pools on top of androidx Pools.Pool so that acquire never comes back empty: it
 * falls back to a Factory when the wrapped pool has nothing. release runs a Resetter before
 * handing the instance back to the wrapped pool. Objects that implement Poolable also have their
 * StateVerifier flag cleared on acquire and set on release, so use after release can be detected.
 * createListPool supplies ArrayLists that are cleared on release.
 */
package util.pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public abstract class FactoryPools {
    /**
     * A single shared resetter with a raw type, handed out for every element type by
     * getNoOpResetter.
     */
    public static final Resetter noOpResetter = new Resetter() {
        @Override
        public void reset(Object object) {

        }
    };

    public static <T> Pools.Pool<T> wrapWithDefaultResetter(Pools.Pool<T> pool, Factory<T> factory) {
        return FactoryPools.wrapPool(pool, factory, getNoOpResetter());
    }

    public static <T> Pools.Pool<T> wrapPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new FactoryPool(pool, factory, resetter);
    }

    public static <T> Resetter<T> getNoOpResetter() {
        return noOpResetter;
    }

    /**
     * Pool of the given capacity; Poolable elements get no reset beyond their released flag.
     */
    public static <T extends Poolable> Pools.Pool<T> createPool(int size, final Factory<T> factory) {
        return FactoryPools.wrapWithDefaultResetter(new Pools.SimplePool<>(size), factory);
    }

    /**
     * Pool of up to 20 lists.
     */
    public static <T> Pools.Pool<List<T>> createDefaultPool() {
        return FactoryPools.createListPool(20);
    }

    public static <T> Pools.Pool<List<T>> createListPool(int size) {
        return FactoryPools.wrapPool(
                new Pools.SimplePool<>(size),
                new Factory<List<T>>() {
                    @Override
                    public List<T> create() {
                        return new ArrayList<T>();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(List<T> tList) {
                        tList.clear();
                    }
                });
    }

    public static final class FactoryPool<T> implements Pools.Pool<T> {
        public final Factory<T> factory;
        public final Pools.Pool<T> pool;
        public final Resetter<T> resetter;

        public FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // The wrapped pool returns null when it is empty, so a new instance is created;
            // logging happens only when the tag is loggable at VERBOSE.
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            if (result instanceof Poolable) {
                ((Poolable) result).getStateVerifier().setReleased(false);
            }
            return result;
        }

        @Override
        public boolean release(T instance) {
            // The flag is set and the reset runs even when the wrapped pool then declines the
            // instance, for example when it is full and release returns false.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateVerifier().setReleased(true);
            }
            resetter.reset(instance);
            return pool.release(instance);
        }
    }


    public interface Poolable {
        public StateVerifier getStateVerifier();
    }

    public interface Resetter<T> {
        public void reset(T object);
    }

    public interface Factory<T> {
        public T create();
    }
}
