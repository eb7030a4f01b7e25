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
        if (params == null || params.getWidth2() <= 0 || params.getHeight2() <= 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / params.getWidth2(), (float) getHeight() / params.getHeight2());
        fitMatrix.setScale(scale, scale);
        fitMatrix.postTranslate((getWidth() - params.getWidth2() * scale) / 2f, (getHeight() - params.getHeight2() * scale) / 2f);
        params.drawWithMatrix(canvas, fitMatrix);
    }
}
