package com.prisario.photoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A button of a menu's bottom row, declared in layouts: an icon (child 0) over its label (child
 * 1). EditorUtils.setMenuSelected tints both for the selected state.
 */
public class BottomMenu extends LinearLayout {

    public BottomMenu(Context context) {
        this(context, null);
    }

    public BottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after the attributes are read, so the icon always sits above the label, whatever
        // orientation a layout declares.
        setOrientation(VERTICAL);
    }
}
