package com.welmerix.common.view.viewpager;

/**
 * A view that shows how many pages there are and which one is current.
 */
public interface PageIndicator {

    void setCount(int count);

    /**
     * The index of the current page among the count given to setCount.
     */
    void setCurrentPosition(int position);
}
