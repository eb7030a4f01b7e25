/*
 * Six interaction states; getAll builds a fresh array of them in declaration order.
 */
package com.prisario.photoeditor.view.freestyle;

public enum FreestyleAction {
    NONE, DOWN, DOUBLE_TAP, MOVE, ZOOM, ADJUST;

    public static FreestyleAction[] getAll() {
        return new FreestyleAction[]{NONE, DOWN, DOUBLE_TAP, MOVE, ZOOM, ADJUST};
    }
}
