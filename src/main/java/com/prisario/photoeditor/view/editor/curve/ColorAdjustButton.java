package com.prisario.photoeditor.view.editor.curve;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.widget.library.DensityUtil;

/**
 * A curve channel's button: its background is the channel's colour; the checked one is ringed in
 * white and black. The layouts check the RGB channel's button at the start (android:checked).
 */
public class ColorAdjustButton extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;

    public ColorAdjustButton(Context context) {
        this(context, null);
    }

    public ColorAdjustButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A plain View has no checked attribute, so the android namespace's one is read by hand.
        // Built without attributes, the button starts unchecked.
        checked = attrs != null && attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "checked", false);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(DensityUtil.dp2px(context, 2));
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (checked) {
            // A white ring with a black one inside it shows on every channel's colour, white included.
            float inset = ringPaint.getStrokeWidth() / 2;
            ringPaint.setColor(Color.WHITE);
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, ringPaint);
            // The white stroke covers 0 to w from the edge and the black one w to 2w, so they
            // touch without overlapping. With w = 4 px the insets are 2 and then 6.
            inset *= 3;
            ringPaint.setColor(Color.BLACK);
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, ringPaint);
        }
    }
}
