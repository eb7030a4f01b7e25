/*
 * A horizontal or vertical dividing line between two endpoints, linked to the lines at its ends
 * (sideA, sideB) and to its nearest parallel neighbours (upperLine, lowerLine). tryMove shifts it
 * across its axis, then checks every line in the layout. It keeps the move only if no line then
 * comes within 0.1 of its neighbours.
 */
package com.prisario.photoeditor.view.collage;

import geometry.LineUtils;
import geometry.MathUtils2;

public class CollageLine {
	public CollagePoint start;
	public CollagePoint end;
	public int direction; // 0 is horizontal, 1 is vertical
	public CollageLine sideA;
	public CollageLine sideB;
	public CollageLine upperLine;
	public CollageLine lowerLine;
	public final CollagePoint savedStart = new CollagePoint();
	public final CollagePoint savedEnd = new CollagePoint();
	/**
	 * Computed once at construction; tryMove does not update it.
	 */
	public float length; // 条形轴线本身的长度

	public CollageLine(CollagePoint start, CollagePoint end, int direction) {
		this.start = start;
		this.end = end;
		this.direction = direction;
		this.length = LineUtils.length(this);
	}

	public CollageLine(CollagePoint start, CollagePoint end) {
		this.start = start;
		this.end = end;
		// Direction is inferred from the endpoints; a line that is neither vertical nor horizontal
		// throws.
		if (LineUtils.isVertical(this)) {
			direction = 1;
		} else if (LineUtils.isHorizontal(this)) {
			direction = 0;
		} else {
			throw new RuntimeException("Line: current only support two direction");
		}
		this.length = LineUtils.length(this);
	}

	public boolean touchesEdge() {
		if (direction == 0) {
			// Example: with lowerLine at y 0.2, an endpoint at y 0.25 is below 0.3 and counts as
			// touching.
			return ((start.posY < (lowerLine.getMinY() + 0.1f)) || (start.posY > (upperLine.getMaxY() - 0.1f)) || (end.posY < (lowerLine.getMinY() + 0.1f)) || (end.posY > (upperLine.getMaxY() - 0.1f)));
		} else {
			return ((start.posX < (lowerLine.getMinX() + 0.1f)) || (start.posX > (upperLine.getMaxX() - 0.1f)) || (end.posX < (lowerLine.getMinX() + 0.1f)) || (end.posX > (upperLine.getMaxX() - 0.1f)));
		}
	}

	public float getMinX() {
		return MathUtils2.minX(start, end);
	}

	public float getMinY() {
		return MathUtils2.minY(start, end);
	}

	public float getMaxX() {
		return MathUtils2.maxX(start, end);
	}

	public float getMaxY() {
		return MathUtils2.maxY(start, end);
	}

	/**
	 * savedStart and savedEnd keep the old endpoints so a rejected move can be undone; returns
	 * true only when the shift is kept.
	 */
	public boolean tryMove(CollageLayout root, float pixelDelta) {
		savedStart.posX = start.posX;
		savedStart.posY = start.posY;
		savedEnd.posX = end.posX;
		savedEnd.posY = end.posY;
		if (direction == 0) {
			start.posY += pixelDelta;
			end.posY += pixelDelta;
		} else {
			start.posX += pixelDelta;
			end.posX += pixelDelta;
		}
		root.resetAreas();
		if (root.hasMovableLine()) {
			start.posX = savedStart.posX;
			start.posY = savedStart.posY;
			end.posX = savedEnd.posX;
			end.posY = savedEnd.posY;
			root.resetAreas();
			return false;
		}
		return true;
	}
}
