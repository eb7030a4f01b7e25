/*
 * Draws a touchable icon handle centred on a point and forwards touch events to an optional
 * listener. The constructor sizes the icon square and hit radius in dp. setPosition stores the
 * centre and builds the translation that draw applies. isTouched tests a touch against that same
 * stored centre, so setPosition must run before either method gives a meaningful result.
 */
package app.editor.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.prisario.backgrounderaser.view.cutout.editor.CutoutEditView;
import com.widget.library.DensityUtil;

import theme.ThemeColor;

public class ControlPoint implements CutoutTouchListener {
    public final Matrix translateMatrix;
    public Drawable icon;
    public Context context;
    public int type;
    public CutoutTouchListener listener;
    public Rect bounds;
    public float hitRadius;
    public float posX;
    public float posY;
    public float iconSize;

    public ControlPoint(Context context, int resIconId, int type, CutoutTouchListener listener, float iconSize) {
        this.translateMatrix = new Matrix();
        this.context = context;
        this.icon = ThemeColor.getDrawable(context, resIconId).mutate();
        this.type = type;
        this.listener = listener;
        this.iconSize = iconSize;
        this.hitRadius = DensityUtil.dp2px(context, 12.0F);
        // Must follow the iconSize assignment, because getWidth and getHeight are derived from it;
        // the drawable is always drawn into this box at the origin, and the matrix moves it.
        this.bounds = new Rect(0, 0, this.getWidth(), this.getHeight());
    }

    @Override
    public void onTouchDown(CutoutEditView helperBox, MotionEvent event) {
        // A null listener is allowed; the event is then dropped silently.
        if (null != this.listener) {
            this.listener.onTouchDown(helperBox, event);
        }
    }

    @Override
    public void onTouchMove(CutoutEditView helperBox, MotionEvent event) {
        if (null != this.listener) {
            this.listener.onTouchMove(helperBox, event);
        }
    }

    @Override
    public void onTouchUp(CutoutEditView helperBox, MotionEvent event) {
        if (null != this.listener) {
            this.listener.onTouchUp(helperBox, event);
        }
    }

    public boolean isTouched(float posX, float posY) {
        // The accepted radius is twice hitRadius, so about 24dp by default. For example, with
        // hitRadius 36px, a touch 50px right and 50px down gives 5000, within 72 squared (5184),
        // so it counts as a hit.
        float touchRadius = this.hitRadius + this.hitRadius;
        final float disX = this.posX - posX;
        final float disY = this.posY - posY;
        return (Math.pow((double) disX, 2.0) + Math.pow((double) disY, 2.0)) <= Math.pow((double) touchRadius, 2.0);
    }

    public ControlPoint(Context context, int resIconId, int type, CutoutTouchListener listener) {
        this(context, resIconId, type, listener, DensityUtil.dp2px(context, 12.0F));
    }

    public int getType() {
        return this.type;
    }

    public int getHeight() {
        // The icon box is twice iconSize on each side, so iconSize acts like a half-width.
        return (int) (this.iconSize * 2);
    }

    public int getWidth() {
        return (int) (this.iconSize * 2);
    }

    public CutoutTouchListener getListener() {
        return this.listener;
    }

    public void setPosition(float posX, float posY) {
        this.posX = posX;
        this.posY = posY;
        // Offsets by half the box so the icon is centred on the point: iconSize 36 gives a 72px
        // box, and position (100,100) puts its top-left at (64,64).
        this.translateMatrix.setTranslate(posX - (float) this.getWidth() / 2, posY - (float) this.getHeight() / 2);
    }

    public void draw(Canvas canvas) {
        // save and restore keep this icon's translation from leaking into whatever the canvas
        // draws next.
        canvas.save();
        canvas.concat(this.translateMatrix);
        this.icon.setBounds(this.bounds);
        this.icon.draw(canvas);
        canvas.restore();
    }
}
