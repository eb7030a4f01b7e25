/*
 * Holds a released flag for pooled objects so that code can fail fast on use after release;
 * FactoryPool sets the flag, and callers check it with throwIfReleased.
 */
package util.pool;

public abstract class StateVerifier {


    public StateVerifier() {
    }

    public static StateVerifier create() {
        return new DefaultStateVerifier();
    }

    public abstract void setReleased(boolean isReleased);

    public abstract void throwIfReleased();

    public static class DefaultStateVerifier extends StateVerifier {
        /**
         * Volatile, so a release on one thread is seen by a check on another.
         */
        public volatile boolean released;

        public DefaultStateVerifier() {
            super();
        }

        @Override
        public void setReleased(boolean isReleased) {
            released = isReleased;
        }

        @Override
        public void throwIfReleased() {
            if (released) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
