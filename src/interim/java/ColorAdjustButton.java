package com.prisario.photoeditor.view.editor.curve;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * INTERIM, not the project's class: the curve channel button is written by the photo editor job
 * (owners.md). Until it lands in main this is a view with the checked state that the adjust
 * screen's curve panel sets. Delete this file when the real ColorAdjustButton is in the build.
 */
public class ColorAdjustButton extends View {
    private boolean checked;

    public ColorAdjustButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
