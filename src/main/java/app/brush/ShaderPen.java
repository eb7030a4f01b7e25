package app.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

/**
 * Paints a smoothed freehand stroke with a picture instead of a colour. Types 0 and 1 (the
 * mosaic and the blur made from the photo itself) stretch the picture over the whole photo, so
 * the stroke shows the photo's own blocks or blur where it goes; type 2 tiles a texture.
 */
public class ShaderPen implements Pen2 {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap shaderBitmap;
    private int shaderType;
    /** The photo's size, as the widest drawing area seen (a stroke is drawn in the photo's pixels). */
    private int imageWidth;
    private float lastX, lastY;

    public ShaderPen(Context context) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setShaderType(int shaderType) {
        this.shaderType = shaderType;
    }

    public void setShaderBitmap(Bitmap bitmap) {
        shaderBitmap = bitmap;
    }

    @Override
    public void moveTo(float x, float y) {
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    @Override
    public void lineTo(float x, float y) {
        path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
        lastX = x;
        lastY = y;
    }

    @Override
    public void onTouchMove(float x, float y) {
        lineTo(x, y);
    }

    @Override
    public void clear() {
        path.reset();
    }

    @Override
    public void draw(Canvas canvas) {
        // Without a stroke or a picture there is nothing to draw, so no shader is built.
        if (path.isEmpty() || shaderBitmap == null) {
            return;
        }
        // The width only grows: the widest right clip edge seen so far is taken as the photo's
        // width.
        imageWidth = Math.max(imageWidth, canvas.getClipBounds().right);
        BitmapShader shader;
        if (shaderType == 2) {
            // REPEAT tiles the texture at its own size and ignores the photo's width.
            shader = new BitmapShader(shaderBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        } else {
            // CLAMP stretches the edge pixels past the scaled picture.
            shader = new BitmapShader(shaderBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // Scales the picture's width up to the photo's width, with height scaled alike; a 250
            // wide picture on a 1000 wide photo gets scale 4.
            float scale = (float) imageWidth / shaderBitmap.getWidth();
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            shader.setLocalMatrix(matrix);
        }
        // A new shader is built on every draw, so a changed type or picture shows at once.
        paint.setShader(shader);
        canvas.drawPath(path, paint);
    }

    @Override
    public void setWidth(float width) {
        paint.setStrokeWidth(width);
    }

    @Override
    public void setAlpha(int alpha) {
        // Unlike the eraser, this pen keeps the alpha it is given.
        paint.setAlpha(alpha);
    }
}
