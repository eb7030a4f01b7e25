/*
 * Describes one item's placement for undo: position, size, angle, rotation, flip and visibility,
 * plus a transform matrix and its inverse, all tied to the CutoutItem given at construction.
 * Values are stored as given, with no checks between them.
 */
package app.editor.state;

import android.graphics.Matrix;

import app.editor.base.CutoutItem;

public class LayerState implements Releasable {
    public int angle;
    public boolean flipped;
    public int height;
    /**
     * Set separately from matrix; nothing here derives one from the other, so callers must keep
     * the pair consistent.
     */
    public Matrix inverseMatrix;
    public int left;
    public Matrix matrix;
    public int rotation;
    public CutoutItem source;
    public int top;
    public boolean visible;
    public int width;

    /**
     * Only source is set; the ints start at 0, the flags false and both matrices null.
     */
    public LayerState(CutoutItem source) {
        this.source = source;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Keeps the caller's Matrix object, unlike MatrixState, which copies it, so later changes to
     * that matrix alter this state.
     */
    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public Matrix getMatrix() {
        return this.matrix;
    }

    public Matrix getInverseMatrix() {
        return this.inverseMatrix;
    }

    public void setInverseMatrix(Matrix inverseMatrix) {
        this.inverseMatrix = inverseMatrix;
    }

    public int getRotation() {
        return this.rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public int getAngle() {
        return this.angle;
    }

    public int getLeft() {
        return this.left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return this.top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isFlipped() {
        return this.flipped;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public CutoutItem getSource() {
        return this.source;
    }

    @Override
    public void release() {
    }
}
