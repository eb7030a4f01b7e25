/*
 * Wraps a raw ArrayList that starts empty; the reference is final, but any code can change its
 * contents.
 */
package com.widget.library;

import java.util.ArrayList;
import java.util.List;

public class ListHolder {
    public final List items;

    public ListHolder() {
        items = new ArrayList();
    }
}
