package com.widget.library;

/**
 * A flag shared between threads that starts false and, once set, stays set; used as a cancel
 * request that a worker polls.
 */
public class BooleanFlag {
    /**
     * volatile lets a set made on one thread be seen by a polling worker without locking.
     */
    public volatile boolean flag;

    public void setFlag() {
        flag = true;
    }

    public boolean getFlag() {
        return flag;
    }
}
