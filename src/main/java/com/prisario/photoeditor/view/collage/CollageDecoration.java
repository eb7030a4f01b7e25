/*
 * Places and draws one filled shape on a collage. layout must run before draw. It takes a point on
 * one side of the attached piece as the centre, sizes the shape from the collage dimensions, and
 * rebuilds path and bounds. draw then fills path with color, and strokes it in white only when
 * strokeWidth is positive.
 */
package com.prisario.photoeditor.view.collage;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import geometry.MathUtils2;
import shape.ShapePaths;

public class CollageDecoration {
	public final RectF bounds = new RectF();
	public final Path path = new Path();

	/**
	 * layout uses at most one attachment, checking left, top, right, then bottom; with none set,
	 * the centre point keeps its default coordinates of zero.
	 */
	public CollagePiece leftArea;
	public CollagePiece topArea;
	public CollagePiece rightArea;
	public CollagePiece bottomArea;

	/**
	 * 位置取值范围(0-1),0为左或上,1为右或下
	 */
	public float ratio;

	/**
	 * 尺寸取值范围(0-1)
	 */
	public float size;

	public int shape;

	public int color;

	public final Paint fillPaint;
	public final Paint strokePaint;
	public float strokeWidth;

	public CollageDecoration() {
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(color);

		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setDither(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setColor(Color.WHITE);
		strokePaint.setStrokeWidth(strokeWidth);
	}

	public void draw(Canvas canvas) {
		fillPaint.setColor(color);
		canvas.drawPath(path, fillPaint);
		if (strokeWidth > 0) {
			strokePaint.setStrokeWidth(strokeWidth);
			canvas.drawPath(path, strokePaint);
		}
	}

	public void layout(CollageLayout collage, float offsetX, float offsetY) {
		// Stroke width is a third of offsetY, so with zero offsets, as in fixed-aspect layout, no
		// stroke is drawn.
		strokeWidth = offsetY / 3;
		int width = collage.getWidth();
		int height = collage.getHeight();
		float availableWidth = width - offsetX * 2;
		float availableHeight = height - offsetX * 2;
		// Example: a 1000x800 collage with offsetX 80 leaves 840x640, and size 0.2 gives radius
		// 640*0.2/2 = 64.
		float radius = Math.min(availableWidth, availableHeight) * size / 2;
		CollagePoint outputPoint = new CollagePoint();
		if (leftArea != null) {
			MathUtils2.interpolate(outputPoint, leftArea.anchorA, leftArea.anchorB, ratio);
		} else if (topArea != null) {
			MathUtils2.interpolate(outputPoint, topArea.anchorA, topArea.anchorC, ratio);
		} else if (rightArea != null) {
			MathUtils2.interpolate(outputPoint, rightArea.anchorC, rightArea.anchorD, ratio);
		} else if (bottomArea != null) {
			MathUtils2.interpolate(outputPoint, bottomArea.anchorB, bottomArea.anchorD, ratio);
		}
		// The interpolated point is in the normalised 0-1 space; both axes are inset by offsetX
		// before it is scaled to the available size.
		PointF center = new PointF(offsetX + outputPoint.posX * availableWidth, offsetX + outputPoint.posY * availableHeight);
		bounds.set(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
		path.reset();
		path.addPath(ShapePaths.buildShape(shape, bounds, 0));
	}
}
