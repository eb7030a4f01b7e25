package com.welmerix.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.brush.Pen;
import app.brush.Pen2;
import util.GeometryUtils;
import util.MatrixUtils;

/**
 * A drawing layer: the pen draws one stroke per touch into a bitmap, over an optional picture.
 * Each finished stroke is written to a cache file and pushed on DrawStackManager, whose undo and
 * redo hand back the file to show (setCacheFilePath). saveCacheBitmap keeps the drawing as the
 * state that a cleared stack returns to. With a picture the layer has the picture's size and two
 * fingers may zoom and pan it, as the DrawConfigure allows.
 */
public class DrawView extends View {
    public Bitmap imageBitmap;
    public Bitmap drawBitmap;
    public Canvas drawCanvas;
    public Bitmap savedBitmap;
    public final Matrix matrix = new Matrix();
    public final Matrix inverse = new Matrix();
    public final Matrix gestureMatrix = new Matrix();
    public Pen2 pen;
    public DrawConfigure drawConfigure = new DrawConfigure();
    public boolean drawEnable;
    public boolean drawing;
    public boolean gesture;
    public float lastX, lastY;
    public final float[] gesturePoints = new float[4];

    public DrawView(Context context) {
        super(context);
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawConfigure(DrawConfigure drawConfigure) {
        this.drawConfigure = drawConfigure;
    }

    public void setDrawEnable(boolean drawEnable) {
        this.drawEnable = drawEnable;
    }

    public void setPen(Pen2 pen) {
        this.pen = pen;
    }

    public Pen2 getPen() {
        return pen;
    }

    /**
     * Draws over this picture: the layer takes its size and the picture is fitted into the view.
     */
    public void setImageBitmap(Bitmap bitmap) {
        imageBitmap = bitmap;
        savedBitmap = null;
        // The layer is made anew at the picture's size, which drops the earlier drawing and the
        // saved state.
        createLayer(bitmap.getWidth(), bitmap.getHeight());
        fitImage();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (imageBitmap != null) {
            fitImage();
        } else if (drawBitmap == null && w > 0 && h > 0) {
            createLayer(w, h);
        }
    }

    public void createLayer(int width, int height) {
        drawBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(drawBitmap);
    }

    public void fitImage() {
        matrix.reset();
        if (imageBitmap != null && getWidth() > 0 && getHeight() > 0) {
            // Fits without padding. matrix maps layer pixels to view pixels, and inverse maps
            // touches back.
            float scale = Math.min((float) getWidth() / imageBitmap.getWidth(), (float) getHeight() / imageBitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - imageBitmap.getWidth() * scale) / 2f, (getHeight() - imageBitmap.getHeight() * scale) / 2f);
        }
        MatrixUtils.invert(matrix, inverse);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawEnable || pen == null || drawBitmap == null) {
            return false;
        }
        // After two fingers, the remaining finger draws nothing until a new down, because drawing
        // was cleared.
        if (event.getPointerCount() > 1) {
            onGesture(event);
            return true;
        }
        // The touch in layer pixels.
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float scale = MatrixUtils.getScale(matrix);
                // Divided by the zoom so that the stroke looks the set width on screen. For
                // example, 7.6 at scale 2 is 3.8 layer pixels.
                pen.setWidth(drawConfigure.getStrokeWidth() / scale);
                // Integer maths: opacity 50 gives 127.
                pen.setAlpha(drawConfigure.getOpacity() * 255 / 100);
                // Only a Pen takes the colour; other pens keep their own.
                if (pen instanceof Pen) {
                    ((Pen) pen).setColor(drawConfigure.getColor());
                }
                // Drops anything left from an earlier stroke before this one starts.
                pen.clear();
                pen.moveTo(p[0], p[1]);
                lastX = p[0];
                lastY = p[1];
                drawing = true;
                gesture = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move shorter than the tolerance (in view pixels) does not extend the stroke.
                if (drawing && Math.hypot(p[0] - lastX, p[1] - lastY) * MatrixUtils.getScale(matrix) >= drawConfigure.getTouchTolerance()) {
                    pen.onTouchMove(p[0], p[1]);
                    lastX = p[0];
                    lastY = p[1];
                }
                break;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    pen.lineTo(p[0], p[1]);
                    finishStroke();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                pen.clear();
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Two fingers end the stroke under way and, as the configure allows, zoom and pan the picture
     * between minScale and maxScale times its fitted size.
     */
    public void onGesture(MotionEvent event) {
        if (drawing) {
            drawing = false;
            pen.clear();
        }
        if (imageBitmap == null || !(drawConfigure.scaleEnabled || drawConfigure.translateEnabled)) {
            return;
        }
        int action = event.getActionMasked();
        // The first two-finger event, or a new finger, records the start. Each move is then
        // measured from that start, so matrix is rebuilt from gestureMatrix rather than added to.
        if (action == MotionEvent.ACTION_POINTER_DOWN || !gesture) {
            gesture = true;
            gestureMatrix.set(matrix);
            // Only pointers 0 and 1 are followed.
            gesturePoints[0] = event.getX(0);
            gesturePoints[1] = event.getY(0);
            gesturePoints[2] = event.getX(1);
            gesturePoints[3] = event.getY(1);
        } else if (action == MotionEvent.ACTION_MOVE) {
            float[] g = gesturePoints;
            matrix.set(gestureMatrix);
            if (drawConfigure.scaleEnabled) {
                float fit = Math.min((float) getWidth() / imageBitmap.getWidth(), (float) getHeight() / imageBitmap.getHeight());
                float current = MatrixUtils.getScale(gestureMatrix);
                float target = current * GeometryUtils.getTwoPointScale(g[0], g[1], g[2], g[3], event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                // For example, fit 0.5 with minScale 1 and maxScale 4 keeps the scale between 0.5
                // and 2.
                target = Math.max(fit * drawConfigure.minScale, Math.min(fit * drawConfigure.maxScale, target));
                // Scales around the fingers' starting midpoint; the pan then moves by how far that
                // midpoint has shifted.
                matrix.postScale(target / current, target / current, (g[0] + g[2]) / 2, (g[1] + g[3]) / 2);
            }
            if (drawConfigure.translateEnabled) {
                matrix.postTranslate((event.getX(0) + event.getX(1) - g[0] - g[2]) / 2, (event.getY(0) + event.getY(1) - g[1] - g[3]) / 2);
            }
            MatrixUtils.invert(matrix, inverse);
            invalidate();
        }
    }

    /**
     * Draws the stroke into the layer, writes the layer to a cache file and pushes it on the stack.
     */
    public void finishStroke() {
        drawing = false;
        // The stroke is drawn into the layer before the file is written, so the file holds it.
        pen.draw(drawCanvas);
        pen.clear();
        File dir = new File(getContext().getCacheDir(), "draw");
        dir.mkdirs();
        // nanoTime keeps each stroke's file name distinct.
        File file = new File(dir, System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            drawBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // If the file cannot be opened, the stroke stays drawn but gets no undo entry.
            DrawStackManager.getInstance().push(file.getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the drawing of a cache file; null returns to the drawing kept by saveCacheBitmap.
     */
    public void setCacheFilePath(String path) {
        if (drawBitmap == null) {
            return;
        }
        // Erased first, so the transparent parts of the source replace the old drawing too.
        drawBitmap.eraseColor(Color.TRANSPARENT);
        Bitmap source = path == null ? savedBitmap : BitmapFactory.decodeFile(path);
        if (source != null) {
            // The files were written from this layer, so they have its size and line up at 0,0.
            drawCanvas.drawBitmap(source, 0, 0, null);
        }
        invalidate();
    }

    public void saveCacheBitmap() {
        if (drawBitmap != null) {
            // An immutable copy, so later strokes leave it untouched.
            savedBitmap = drawBitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
    }

    /**
     * The picture with the drawing on it, at the picture's size (the drawing alone without one).
     */
    public Bitmap createSaveBitmap() {
        Bitmap result;
        if (imageBitmap != null) {
            // A mutable copy, so the drawing can be painted onto it. The layer has the picture's
            // size, so they line up.
            result = imageBitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            result = Bitmap.createBitmap(drawBitmap.getWidth(), drawBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        new Canvas(result).drawBitmap(drawBitmap, 0, 0, null);
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawBitmap == null) {
            return;
        }
        canvas.save();
        // Layer pixels are drawn at the fitted or zoomed place.
        canvas.concat(matrix);
        if (imageBitmap != null) {
            canvas.drawBitmap(imageBitmap, 0, 0, null);
        }
        // The stroke under way is drawn in a layer of its own, so an eraser clears only the drawing.
        int layer = canvas.saveLayer(0, 0, drawBitmap.getWidth(), drawBitmap.getHeight(), null);
        canvas.drawBitmap(drawBitmap, 0, 0, null);
        if (drawing) {
            pen.draw(canvas);
        }
        canvas.restoreToCount(layer);
        canvas.restore();
    }
}
