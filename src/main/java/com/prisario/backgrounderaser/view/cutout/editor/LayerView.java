/*
 * Draws a CutoutItem scaled uniformly to fit the view and centred in it, recomputing the fit on
 * every draw so that size changes need no extra handling.
 */
package com.prisario.backgrounderaser.view.cutout.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import app.editor.base.CutoutItem;

/**
 * A row of the cutout editor's layer list: draws one item of the canvas, fitted and centred in
 * the view.
 */
public class LayerView extends View {
    /**
     * Reused and fully reset on each draw, so no matrix is allocated per frame.
     */
    private final Matrix fitMatrix = new Matrix();
    private CutoutItem params;

    public LayerView(Context context) {
        this(context, null);
    }

    public LayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParams(CutoutItem params) {
        this.params = params;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero-sized item would divide by zero in the scale.
        if (params == null || params.getWidth() <= 0 || params.getHeight() <= 0) {
            return;
        }
        // The smaller ratio keeps the whole item visible. For example, a 200 x 100 view and a 400
        // x 400 item give scale 0.25 and a 100 x 100 drawing offset by (50, 0).
        float scale = Math.min((float) getWidth() / params.getWidth(), (float) getHeight() / params.getHeight());
        fitMatrix.setScale(scale, scale);
        fitMatrix.postTranslate((getWidth() - params.getWidth() * scale) / 2f, (getHeight() - params.getHeight() * scale) / 2f);
        params.drawWithMatrix(canvas, fitMatrix);
    }
}
