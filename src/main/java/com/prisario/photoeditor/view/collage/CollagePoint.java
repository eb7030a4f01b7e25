/*
 * A point in the collage's normalised space that can be pinned to the crossing of a horizontal and
 * a vertical line, recomputed from those lines on demand.
 */
package com.prisario.photoeditor.view.collage;

import geometry.LineUtils;

public class CollagePoint {
	public float posX;
	public float posY;
	public CollageLine horizontalLine;
	public CollageLine verticalLine;

	public CollagePoint() {
	}

	public CollagePoint(float px, float py) {
		this.posX = px;
		this.posY = py;
	}

	public CollagePoint(CollageLine horizontal, CollageLine vertical) {
		this.horizontalLine = horizontal;
		this.verticalLine = vertical;
		updateFromLines();
	}

	// 由水平线与竖直线的交点计算坐标
	public void updateFromLines() {
		// With either line missing the coordinates stay as they are.
		if (horizontalLine != null && verticalLine != null) {
			LineUtils.computeIntersection(this, horizontalLine, verticalLine);
		}
	}
}
