/*
 * Edits four tone curves, one per channel, and lets the user change the chosen one by touch.
 * Touches act on the current curve's point list through currentDot, the dot taken on touch down,
 * which later moves, removals and drawing all read. Every edit goes through changed(), which
 * rebuilds that curve, redraws, and sends the listener samples of all four curves, so the listener
 * sees the other channels' curves unchanged alongside the edited one. Touches add points only
 * strictly between their neighbours' x, and drags keep them there, so each x is a value from 0 to
 * 255 and the x values only rise along the list.
 */
package com.prisario.photoeditor.view.editor.curve;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.widget.library.DensityUtil;

import java.util.List;

import app.curve.CurveChannel;
import app.curve.CurvePoint;
import app.curve.ToneCurve;

/**
 * The tone curve editor: the curves of the RGB, red, green and blue channels over a grid, the
 * chosen channel's editable. A touch away from its dots adds one there, a touch on a dot takes
 * it; dragging moves the dot between its neighbours. The ends stay at the left and right edges.
 * After each change the listener gets all four curves, 512 samples each: sample 2i is the output
 * for input i (0 to 255).
 */
public class CurveView extends View {
    public interface OnCurveChangeListener {
        void onCurveChanged(float[] curveRGB, float[] curveR, float[] curveG, float[] curveB);
    }

    /**
     * The order must match CurveChannel's ordinals, since setColorAdjustType indexes by ordinal
     * and changed() reports indexes 0 to 3 as RGB, R, G, B.
     */
    private final ToneCurve[] curves = {new ToneCurve(CurveChannel.RGB), new ToneCurve(CurveChannel.R),
            new ToneCurve(CurveChannel.G), new ToneCurve(CurveChannel.B)};
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Hit radius for taking a dot, 16 dp in pixels; the taken dot is drawn at half of it and the
     * others at a third.
     */
    private final float touchRadius;
    private ToneCurve current = curves[0];
    /**
     * Null when nothing is taken; cleared on each touch down, channel switch, removal and reset.
     */
    private CurvePoint currentDot;
    private OnCurveChangeListener listener;

    public CurveView(Context context) {
        this(context, null);
    }

    public CurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridPaint.setColor(0x66FFFFFF);
        gridPaint.setStrokeWidth(1);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(DensityUtil.dp2px(context, 1.5f));
        dotPaint.setColor(Color.WHITE);
        touchRadius = DensityUtil.dp2px(context, 16);
    }

    public void setOnCurveChangeListener(OnCurveChangeListener listener) {
        this.listener = listener;
    }

    public void setColorAdjustType(CurveChannel channel) {
        current = curves[channel.ordinal()];
        // The old dot belongs to another curve's list, so it is dropped.
        currentDot = null;
        invalidate();
    }

    /** Whether the dot taken can be removed: one between the ends. */
    public boolean canMoveCurrentAdjustDot() {
        // indexOf gives -1 when the dot is not in this list, which the > 0 test rejects; index 0
        // and the last index are the ends, which are never removed.
        List points = current.getPoints();
        return currentDot != null && points.indexOf(currentDot) > 0 && points.indexOf(currentDot) < points.size() - 1;
    }

    public boolean getCurrentAdjustIsDefault() {
        return current.isIdentity();
    }

    public void removeCurrentAdjustDot() {
        if (canMoveCurrentAdjustDot()) {
            current.getPoints().remove(currentDot);
            currentDot = null;
            changed();
        }
    }

    /** The chosen channel back to the straight line. */
    public void reset() {
        current.reset();
        currentDot = null;
        changed();
    }

    private void changed() {
        // Only the current curve is rebuilt, since every edit path changes only that one.
        current.rebuild();
        invalidate();
        if (listener != null) {
            // Four fresh arrays on each change, one per channel.
            listener.onCurveChanged(samples(curves[0]), samples(curves[1]), samples(curves[2]), samples(curves[3]));
        }
    }

    private static float[] samples(ToneCurve curve) {
        float[] table = curve.getLookupTable();
        float[] samples = new float[512];
        for (int i = 0; i < 512; i++) {
            // Example: i = 6 gives low 3 and table[3]; i = 7 gives (table[3] + table[4]) / 2; i =
            // 511 gives low 255 and table[255], since there is no next entry to average with.
            int low = i / 2;
            samples[i] = i % 2 == 0 || low == 255 ? table[low] : (table[low] + table[low + 1]) / 2;
        }
        return samples;
    }

    private float toX(int value) {
        // Input 0 maps to the left edge and 255 to the right edge.
        return value * getWidth() / 255f;
    }

    private float toY(float value) {
        // Flips y so output 0 is at the bottom: with a height of 510, 255 maps to 0 and 0 maps to
        // 510.
        return getHeight() - value * getHeight() / 255f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Three lines each way split the grid into quarters.
        for (int i = 1; i < 4; i++) {
            canvas.drawLine(getWidth() * i / 4f, 0, getWidth() * i / 4f, getHeight(), gridPaint);
            canvas.drawLine(0, getHeight() * i / 4f, getWidth(), getHeight() * i / 4f, gridPaint);
        }
        for (ToneCurve curve : curves) {
            // Other channels show at half opacity, and only where they differ from the straight
            // line.
            if (curve != current && !curve.isIdentity()) {
                drawCurve(canvas, curve, 0x80);
            }
        }
        drawCurve(canvas, current, 0xFF);
        for (Object o : current.getPoints()) {
            CurvePoint point = (CurvePoint) o;
            canvas.drawCircle(toX(point.getX()), toY(point.getY()), point == currentDot ? touchRadius / 2 : touchRadius / 3, dotPaint);
        }
    }

    private void drawCurve(Canvas canvas, ToneCurve curve, int alpha) {
        float[] table = curve.getLookupTable();
        Path path = new Path();
        path.moveTo(toX(0), toY(table[0]));
        for (int i = 1; i < 256; i++) {
            path.lineTo(toX(i), toY(table[i]));
        }
        curvePaint.setColor(curve.getColor());
        curvePaint.setAlpha(alpha);
        canvas.drawPath(path, curvePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a size the pixel to curve conversion below would divide by zero.
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // Touch position in curve units, clamped to 0..255: with a width of 510, x = 255 px gives
        // round(127.5) = 128.
        int x = Math.max(0, Math.min(255, Math.round(event.getX() * 255 / getWidth())));
        int y = Math.max(0, Math.min(255, Math.round((getHeight() - event.getY()) * 255 / getHeight())));
        List points = current.getPoints();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentDot = null;
                for (Object o : points) {
                    CurvePoint point = (CurvePoint) o;
                    // The first dot in list order within touchRadius wins.
                    if (Math.hypot(toX(point.getX()) - event.getX(), toY(point.getY()) - event.getY()) < touchRadius) {
                        currentDot = point;
                        break;
                    }
                }
                if (currentDot == null) {
                    // Finds the first inner point whose x is not below the touch, stopping at the
                    // last point; with points at x 0, 128, 255 a touch at 60 gives index 1.
                    int index = 1;
                    while (index < points.size() - 1 && ((CurvePoint) points.get(index)).getX() < x) {
                        index++;
                    }
                    // Adds only strictly between the neighbours, so no two points share an x: in
                    // that example 60 goes in at index 1, while a touch at exactly 128 adds
                    // nothing.
                    if (x > ((CurvePoint) points.get(index - 1)).getX() && x < ((CurvePoint) points.get(index)).getX()) {
                        currentDot = new CurvePoint(x, y);
                        points.add(index, currentDot);
                        changed();
                    }
                }
                // Redraws even without an edit, so the newly taken dot is drawn larger.
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentDot != null) {
                    int index = points.indexOf(currentDot);
                    // The ends keep their x and only move up and down.
                    if (index > 0 && index < points.size() - 1) {
                        // Keeps x strictly between the neighbours: with neighbours at 60 and 128
                        // the dot stays within 61..127.
                        int left = ((CurvePoint) points.get(index - 1)).getX() + 1;
                        int right = ((CurvePoint) points.get(index + 1)).getX() - 1;
                        currentDot.setX(Math.max(left, Math.min(right, x)));
                    }
                    currentDot.setY(y);
                    changed();
                }
                return true;
        }
        // Returning true for every action keeps the gesture's later events coming to this view.
        return true;
    }
}
