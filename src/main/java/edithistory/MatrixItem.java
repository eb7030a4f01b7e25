/*
 * Undo record pairing a sticker item with two matrices it owns; release frees nothing.
 */
package edithistory;

import android.graphics.Matrix;

import app.sticker.StickerItem;

public class MatrixItem implements Undoable {
    public StickerItem source;
    public Matrix currentMatrix;
    public Matrix baseMatrix;

    public MatrixItem(StickerItem source) {
        currentMatrix = new Matrix();
        baseMatrix = new Matrix();
        this.source = source;
    }

    public Matrix getCurrentMatrix() {
        return currentMatrix;
    }

    public Matrix getBaseMatrix() {
        return baseMatrix;
    }

    public StickerItem getSource() {
        return source;
    }

    /**
     * Copies the argument's values into the owned matrix with Matrix.set, so later changes to the
     * caller's matrix leave the record unchanged.
     */
    public void setCurrentMatrix(Matrix currentMatrix) {
        this.currentMatrix.set(currentMatrix);
    }

    public void setBaseMatrix(Matrix baseMatrix) {
        this.baseMatrix.set(baseMatrix);
    }

    @Override
    public void release() {
        //无需释放
    }
}
