/*
 * Shows a bitmap fitted inside the view under a translucent dark mask, with a shape-shaped hole
 * cut through the mask that the user can drag, scale and rotate, and crops the bitmap to that
 * shape on request. The shape path is built once in untransformed view coordinates and every
 * gesture only changes shapeMatrix. Each gesture step posts its change to that matrix, pulls the
 * shape centre back inside the shown bitmap, then rebuilds the on-screen frame and rotate handle.
 * cutoutBitmap inverts the bitmap-fit matrix to carry the shape into bitmap pixels.
 */
package com.prisario.backgrounderaser.view.cutout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.prisario.backgrounderaser.view.cutout.shape.ShapeEntity;
import com.widget.library.VersionUtil;
import com.widget.library.DensityUtil;

import util.GeometryUtils;
import util.MatrixUtils;

import app.support.CutoutShapes;

import app.res2.ResColor;
import app.res2.ResDrawable;

import theme.ThemeColor;

public class CutoutShapeView extends View {
	private static final String TAG = "CutoutShapeView";
	/**
	 * Limits on the shape's total scale; setShapeScale shrinks any step that would cross them.
	 */
	private static final float MIN_SHAPE_SCALE = 0.3f;
	private static final float MAX_SHAPE_SCALE = 2.7f;
	/**
	 * Turns on anti-aliasing and bitmap filtering for every draw in onDraw.
	 */
	private PaintFlagsDrawFilter mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private Bitmap originalBitmap;// 原图Bitmap
	private Paint maskPaint; // 遮罩色Paint
	private Paint cutoutPaint; // 挖图Paint
	private Paint shapeFramePaint; // 形状框线Paint
	private int viewWidth;
	private int viewHeight;
	private Matrix originalMatrix = new Matrix();// 处理原图的Matrix
	/**
	 * Bounds of the fitted bitmap in view coordinates, filled by setBitmapRect; the shape centre
	 * is kept inside it.
	 */
	private RectF bitmapRect = new RectF();
	private ShapeEntity shapeEntity;
	/**
	 * Square of side viewWidth/3 centred on the view centre, in untransformed coordinates, so
	 * mapping the view centre through shapeMatrix gives the shape centre.
	 */
	private RectF shapeRect = new RectF();
	private Path shapePath = new Path();
	/**
	 * Frame outline already mapped through shapeMatrix, so onDraw strokes it without concatenating
	 * the matrix.
	 */
	private Path shapeFramePath = new Path();
	private Drawable rotateDrawable;
	/**
	 * Touch area and bounds of the rotate handle, centred on the frame's bottom-right corner.
	 */
	private Rect rotateRect = new Rect();
	/**
	 * Set when a second finger lands and cleared only by the next single-finger down, so the
	 * finger left after a pinch does not start a drag.
	 */
	private boolean twoFingerZoom;
	private boolean rotateDrawableTouch;
	private Matrix shapeMatrix = new Matrix();
	private float[] shapeCentrePoint = new float[2];
	/**
	 * Per-move deltas, recomputed on each ACTION_MOVE from the previous and current finger
	 * positions.
	 */
	protected float dRotation;
	protected float dScale;
	protected float dTranslationX;
	protected float dTranslationY;
	protected PointF fingerOnePoint = new PointF();
	protected PointF fingerTwoPoint = new PointF();

	public CutoutShapeView(Context context) {
		this(context, null);
	}

	public CutoutShapeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CutoutShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Below Lollipop the view is drawn with a software layer.
		if (!VersionUtil.isAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}
		maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Alpha 0xcc gives a mostly opaque black veil over the area outside the shape.
		maskPaint.setColor(0xcc000000);
		cutoutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		cutoutPaint.setColor(0xffffffff);
		// DST_OUT with an opaque paint erases whatever lies under the drawn path, opening the hole
		// in the mask layer.
		cutoutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		shapeFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		shapeFramePaint.setColor(ThemeColor.getColor(context, ResColor.shape_frame));

		shapeFramePaint.setStyle(Paint.Style.STROKE);
		shapeFramePaint.setStrokeWidth(DensityUtil.dp2px(context, 1));
		rotateDrawable = VectorDrawableCompat.create(getResources(), ResDrawable.shape_rotate, null);

	}


	// 限制shape移动范围
	private void limitShapeAdjust() {
		// 获取shape中心点坐标
		float[] centrePoint = new float[2];
		// For example, a centre at x = 40 with bitmapRect.left = 60 gives dXInOrigin = 20, moving
		// the centre onto the bitmap edge; the shape may still extend past the bitmap.
		setShapeCentrePoint(centrePoint);
		float dXInOrigin = 0;
		float dYInOrigin = 0;
		// X
		if (centrePoint[0] < bitmapRect.left) {
			dXInOrigin = bitmapRect.left - centrePoint[0];
		} else if (centrePoint[0] > bitmapRect.right) {
			dXInOrigin = bitmapRect.right - centrePoint[0];
		}
		// Y
		if (centrePoint[1] < bitmapRect.top) {
			dYInOrigin = bitmapRect.top - centrePoint[1];
		} else if (centrePoint[1] > bitmapRect.bottom) {
			dYInOrigin = bitmapRect.bottom - centrePoint[1];
		}
		shapeMatrix.postTranslate(dXInOrigin, dYInOrigin);
	}

	private void onShapeDown(MotionEvent event) {
		if (event.getPointerCount() == 1) {
			// Only a single-finger down can start a handle drag; the handle rect is in screen
			// coordinates, as are the touch points.
			rotateDrawableTouch = rotateRect.contains((int) event.getX(0), (int) event.getY(0));
			fingerOnePoint.x = event.getX(0);
			fingerOnePoint.y = event.getY(0);
			twoFingerZoom = false;
		} else {
			fingerOnePoint.x = event.getX(0);
			fingerOnePoint.y = event.getY(0);
			fingerTwoPoint.x = event.getX(1);
			fingerTwoPoint.y = event.getY(1);
			twoFingerZoom = true;
		}
	}

	private void onShapeMove(MotionEvent event) {
		// Exactly one pointer and no earlier pinch; three or more pointers fall through both
		// branches and change nothing.
		if (event.getPointerCount() == 1 && !twoFingerZoom) {
			if (rotateDrawableTouch) {
				// 重置shapeCentrePoint
				setShapeCentrePoint(shapeCentrePoint);
				// 缩放
				dScale = GeometryUtils.getPivotScale(shapeCentrePoint[0], shapeCentrePoint[1],
						fingerOnePoint.x, fingerOnePoint.y, event.getX(0), event.getY(0));
				// 旋转
				dRotation = GeometryUtils.getPivotRotation(shapeCentrePoint[0], shapeCentrePoint[1],
						fingerOnePoint.x, fingerOnePoint.y, event.getX(0), event.getY(0));
				// Both changes pivot on the shape centre, so dragging the handle resizes and turns
				// the shape in place.
				setShapeScale(shapeCentrePoint[0], shapeCentrePoint[1]);
				setShapeRotate(shapeCentrePoint[0], shapeCentrePoint[1]);
			} else {
				// 平移
				dTranslationX = event.getX(0) - fingerOnePoint.x;
				dTranslationY = event.getY(0) - fingerOnePoint.y;
				setShapeTranslation();
			}
			// Saving the current point makes every move step incremental from the previous event,
			// not from the down point.
			fingerOnePoint.x = event.getX(0);
			fingerOnePoint.y = event.getY(0);
		} else if (event.getPointerCount() == 2) {
			// 两指：缩放+旋转
			dScale = GeometryUtils.getTwoPointScale(fingerOnePoint.x, fingerOnePoint.y, fingerTwoPoint.x, fingerTwoPoint.y,
					event.getX(0), event.getY(0), event.getX(1), event.getY(1));
			// Pinch changes pivot on the midpoint of the previous finger positions.
			dRotation = GeometryUtils.getTwoPointRotation(fingerOnePoint.x, fingerOnePoint.y, fingerTwoPoint.x, fingerTwoPoint.y,
					event.getX(0), event.getY(0), event.getX(1), event.getY(1));
			// 缩放
			setShapeScale((fingerOnePoint.x + fingerTwoPoint.x) / 2, (fingerOnePoint.y + fingerTwoPoint.y) / 2);
			// 旋转
			setShapeRotate((fingerOnePoint.x + fingerTwoPoint.x) / 2, (fingerOnePoint.y + fingerTwoPoint.y) / 2);

			fingerOnePoint.x = event.getX(0);
			fingerOnePoint.y = event.getY(0);
			fingerTwoPoint.x = event.getX(1);
			fingerTwoPoint.y = event.getY(1);
		}
		// A redraw is requested after every move, even when neither branch ran.
		invalidate();

	}

	private void onShapeUp(MotionEvent event) {

	}

	private void setBitmapRect() {
		if (originalBitmap == null) {
			return;
		}
		// The bitmap rect mapped through the fit matrix, giving where the bitmap is drawn on
		// screen.
		bitmapRect.set(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
		originalMatrix.mapRect(bitmapRect);

	}

	private void setOriginalMatrix() {
		if (originalBitmap == null) {
			return;
		}
		int padding = DensityUtil.dp2px(getContext(), 20);
		int pY = DensityUtil.dp2px(getContext(), 20);

		float dX = 0;
		float dY = 0;
		int picWidth = originalBitmap.getWidth();
		int picHeight = originalBitmap.getHeight();
		// Fits the bitmap inside the view, minus a 20dp strip at the bottom, with 20dp padding on
		// the constraining side; e.g. at 3px per dp, a 2000x1000 bitmap in a 1080x1920 view gives
		// scalePic 2 > 1080/1860, so scale = 960/2000 = 0.48, dX = 60, dY = (1860 - 480)/2 = 690.
		float scalePic = (float) picWidth / picHeight;
		float scaleCanvas = (float) viewWidth / (viewHeight - pY);
		float scaleMatrix = 0;
		if (scalePic > scaleCanvas) {
			scaleMatrix = (float) (viewWidth - 2 * padding) / picWidth;
			dX = padding;
			dY = ((viewHeight - pY) - (picHeight * scaleMatrix)) / 2;
		} else {
			scaleMatrix = (float) (viewHeight - pY - 2 * padding) / picHeight;
			dY = padding;
			dX = (viewWidth - (picWidth * scaleMatrix)) / 2;
		}

		originalMatrix.setScale(scaleMatrix, scaleMatrix);
		originalMatrix.postTranslate(dX, dY);
		setBitmapRect();
	}

	private void setShapeCentrePoint(float[] floats) {
		// The view centre is the centre of shapeRect, so mapping it yields the shape centre on
		// screen.
		floats[0] = viewWidth / 2f;
		floats[1] = viewHeight / 2f;
		shapeMatrix.mapPoints(floats);
	}

	private void setShapeDefaultRect() {
		if (shapeEntity == null) {
			return;
		}
		// The side is a third of the view width; before the first layout viewWidth is 0 and the
		// rect collapses to a point.
		float padding = viewWidth / 3f;
		float shapeLeft = (viewWidth - padding) / 2;
		float shapeTop = (viewHeight - padding) / 2;
		shapeRect.set(shapeLeft, shapeTop, shapeLeft + padding, shapeTop + padding);
		shapePath.reset();
		// The entity's radius is in dp and is converted to pixels before the path is built.
		shapePath.addPath(CutoutShapes.buildPath(shapeEntity.getType(), shapeRect, DensityUtil.dp2px(getContext(), shapeEntity.getRadius())));
		setShapeFrameRect();
	}

	private void setShapeRotate(float x, float y) {
		shapeMatrix.postRotate(dRotation, x, y);
		limitShapeAdjust();
		setShapeFrameRect();
	}

	private void setShapeScale(float x, float y) {
		float scale = MatrixUtils.getScale(shapeMatrix);
		// The local copy is clamped so the field keeps the raw gesture value; e.g. scale 2.5 with
		// dScale 1.2 would reach 3.0, so dScale becomes 2.7/2.5 = 1.08.
		float dScale = this.dScale;
		if (scale * dScale < MIN_SHAPE_SCALE) {
			dScale = MIN_SHAPE_SCALE / scale;
		} else if (scale * dScale > MAX_SHAPE_SCALE) {
			dScale = MAX_SHAPE_SCALE / scale;
		}
		shapeMatrix.postScale(dScale, dScale, x, y);
		limitShapeAdjust();
		setShapeFrameRect();
	}

	private void setShapeTranslation() {
		shapeMatrix.postTranslate(dTranslationX, dTranslationY);
		limitShapeAdjust();
		setShapeFrameRect();
	}

	/**
	 * Returns the original bitmap itself when no shape is set, otherwise a new bitmap cropped to
	 * the shape's bounding box.
	 */
	public Bitmap cutoutBitmap() {
		if (shapeEntity == null) {
			return originalBitmap;
		}
		Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		maskPaint.setColor(Color.WHITE);
		//绘制图片
		Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		//切割背景图换算
		Matrix originalCutoutMatrix = new Matrix();
		MatrixUtils.invert(originalMatrix, originalCutoutMatrix);
		Matrix currentMatrix = new Matrix();
		currentMatrix.set(shapeMatrix);
		// Shape coordinates go first through shapeMatrix to the screen, then through the inverse
		// fit matrix to bitmap pixels.
		currentMatrix.postConcat(originalCutoutMatrix);
		//创建位图
		Bitmap cutoutBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas cutoutCanvas = new Canvas(cutoutBitmap);
		//绘制遮罩色
		cutoutCanvas.save();
		cutoutCanvas.concat(currentMatrix);
		// The white shape is the only non-transparent area, so the SRC_IN bitmap draw below keeps
		// pixels only inside it.
		cutoutCanvas.drawPath(shapePath, maskPaint);
		cutoutCanvas.restore();
		//绘制图片
		cutoutCanvas.drawBitmap(originalBitmap, 0, 0, bitmapPaint);
		//切割图片
		RectF rectF = new RectF();
		currentMatrix.mapRect(rectF, shapeRect);
		// The mapped bounding box of shapeRect is clamped to the bitmap so the crop stays within
		// its pixels.
		int left = (int) Math.max(rectF.left, 0);
		int top = (int) Math.max(rectF.top, 0);
		int width = (int) Math.min(rectF.right, originalBitmap.getWidth()) - left;
		int height = (int) Math.min(rectF.bottom, originalBitmap.getHeight()) - top;
		return Bitmap.createBitmap(cutoutBitmap, left, top, width, height);
	}

	public ShapeEntity getShapeEntity() {
		return shapeEntity;
	}

	public Matrix getShapeMatrix() {
		// Returns the live matrix, so a caller changing it changes what the view draws and crops.
		return shapeMatrix;
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.setDrawFilter(mDrawFilter);
		if (originalBitmap == null) {
			return;
		}
		//绘制图片
		canvas.drawBitmap(originalBitmap, originalMatrix, null);
		//绘制形状
		if (shapeEntity != null) {
			//画布图层
			int canvasLayerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
					Canvas.ALL_SAVE_FLAG);

			canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);

			canvas.save();
			canvas.concat(shapeMatrix);
			canvas.drawPath(shapePath, cutoutPaint);
			canvas.restore();
			//退回到画布图层
			canvas.restoreToCount(canvasLayerId);
			// 绘制选框
			canvas.drawPath(shapeFramePath, shapeFramePaint);
			// Drawn after the layer is restored so the handle and frame sit above the mask at full
			// opacity.
			rotateDrawable.draw(canvas);

		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		// The fit and default rect are rebuilt, but shapeMatrix is kept, so an earlier transform
		// applies to the new layout.
		setOriginalMatrix();
		setShapeDefaultRect();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (shapeEntity == null) {
			// Without a shape, touches go to the default View handling.
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				onShapeDown(event);
				break;
			case MotionEvent.ACTION_MOVE:
				onShapeMove(event);
				break;
			case MotionEvent.ACTION_UP:
				onShapeUp(event);
				break;
		}
		// Returning true for ACTION_DOWN is what makes the following move events arrive.
		return true;

	}

	public void setOriginalBitmap(Bitmap originalBitmap) {
		this.originalBitmap = originalBitmap;
		// The fit changes but the shape is not re-clamped to the new bitmap rect until the next
		// gesture step.
		setOriginalMatrix();
		invalidate();
	}

	public void setShapeEntity(ShapeEntity shapeEntity) {
		this.shapeEntity = shapeEntity;
		//重置所有变换
		shapeMatrix.reset();
		setShapeDefaultRect();
		invalidate();
	}

	public void setShapeFrameRect() {
		float offset = DensityUtil.dp2px(getContext(), 10);
		//缩放比例换算
		offset /= MatrixUtils.getScale(shapeMatrix);
		float left = shapeRect.left;
		float top = shapeRect.top;
		float right = shapeRect.right;
		float bottom = shapeRect.bottom;
		float[] points = new float[]{left - offset, top - offset, right + offset, top - offset,
				right + offset, bottom + offset, left - offset, bottom + offset};
		shapeMatrix.mapPoints(points);
		shapeFramePath.reset();
		shapeFramePath.moveTo(points[0], points[1]);
		shapeFramePath.lineTo(points[2], points[3]);
		shapeFramePath.lineTo(points[4], points[5]);
		shapeFramePath.lineTo(points[6], points[7]);
		shapeFramePath.close();

		// 旋转按钮区域
		float rotateSize = DensityUtil.dp2px(getContext(), 16);
		// Corners are mapped in order, so points[4], points[5] is the transformed bottom-right
		// corner; the handle box spans 16dp each way from it.
		rotateRect.set((int) (points[4] - rotateSize), (int) (points[5] - rotateSize),
				(int) (points[4] + rotateSize), (int) (points[5] + rotateSize));
		rotateDrawable.setBounds(rotateRect);
	}

}
