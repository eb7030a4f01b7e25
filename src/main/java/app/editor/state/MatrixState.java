/*
 * Keeps two transform matrices and an inverted flag for the CutoutItem given at construction, as a
 * Releasable undo entry.
 */
package app.editor.state;

import android.graphics.Matrix;

import app.editor.base.CutoutItem;

public class MatrixState implements Releasable {
    /**
     * Both matrices are created here and only copied into, so they are never null unless the
     * public fields are reassigned.
     */
    public Matrix baseMatrix = new Matrix();
    public Matrix currentMatrix = new Matrix();
    public boolean inverted;
    public CutoutItem source;

    public MatrixState(CutoutItem source) {
        this.source = source;
    }

    /**
     * Matrix.set copies the values, so the caller may reuse its matrix; the getters return the
     * held objects, which callers can mutate.
     */
    public void setBaseMatrix(Matrix baseMatrix) {
        this.baseMatrix.set(baseMatrix);
    }

    public Matrix getBaseMatrix() {
        return this.baseMatrix;
    }

    public void setCurrentMatrix(Matrix currentMatrix) {
        this.currentMatrix.set(currentMatrix);
    }

    public Matrix getCurrentMatrix() {
        return this.currentMatrix;
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    public boolean isInverted() {
        return this.inverted;
    }

    public CutoutItem getSource() {
        return this.source;
    }

    @Override
    public void release() {
    }
}
