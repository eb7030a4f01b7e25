/*
 * Builds and lays out a collage as pieces in a normalised unit square. The constructor starts from
 * one root piece bounded by four fixed edge lines, then applies each template area action in
 * order. Each split removes the piece at a given index, adds the new dividing lines to lines, adds
 * the resulting pieces back, relinks neighbours and re-sorts. Decorations are then attached to
 * pieces by index into the final list. layout(width, height) later maps pieces and decorations to
 * pixels, and the query methods inspect the current lines and pieces.
 */
package com.prisario.photoeditor.view.collage;

import android.graphics.Color;
import android.util.Pair;

import com.prisario.photoeditor.view.collage.template.AreaInfo;
import com.prisario.photoeditor.view.collage.template.ShapeInfo;
import com.prisario.photoeditor.view.collage.template.Template;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import geometry.AreaSplitter;
import geometry.LineUtils;
import geometry.PointUtils;

public class CollageLayout {
	// 集合布局的总宽高
	public int width, height;
	// 基本参数
	public CollagePiece rootArea;
	/**
	 * Current pieces, re-sorted by areaComparator after each split; a template index refers to
	 * this list as it stands at that step.
	 */
	public List<CollagePiece> areas = new ArrayList<>();
	/**
	 * The four outer edges of the unit square, created once in the constructor.
	 */
	public List<CollageLine> fixedLines = new ArrayList<>(4);
	/**
	 * Dividing lines added by splits; the outer edges are not in this list.
	 */
	public List<CollageLine> lines = new ArrayList<>();
	public CollagePieceComparator areaComparator = new CollagePieceComparator();

	// 修饰图层
	public List<CollageDecoration> shapes = new ArrayList<>();

	public CollageLayout(Template template) {
		// 设置原始的四个边框线和四个角
		CollagePoint cornerTopLeft = new CollagePoint(0f, 0f);
		CollagePoint cornerTopRight = new CollagePoint(1f, 0f);
		CollagePoint cornerBottomRight = new CollagePoint(1f, 1f);
		CollagePoint cornerBottomLeft = new CollagePoint(0f, 1f);

		CollageLine lineLeft = new CollageLine(cornerTopLeft, cornerBottomLeft);
		CollageLine lineTop = new CollageLine(cornerTopLeft, cornerTopRight);
		CollageLine lineRight = new CollageLine(cornerTopRight, cornerBottomRight);
		CollageLine lineBottom = new CollageLine(cornerBottomLeft, cornerBottomRight);

		// Each corner records the two edge lines it lies on, one horizontal and one vertical.
		cornerTopLeft.horizontalLine = lineTop;
		cornerTopLeft.verticalLine = lineLeft;
		cornerTopRight.horizontalLine = lineTop;
		cornerTopRight.verticalLine = lineRight;
		cornerBottomRight.horizontalLine = lineBottom;
		cornerBottomRight.verticalLine = lineRight;
		cornerBottomLeft.horizontalLine = lineBottom;
		cornerBottomLeft.verticalLine = lineLeft;

		rootArea = new CollagePiece(lineLeft, lineTop, lineRight, lineBottom);
		// Anchors run A top-left, B bottom-left, C top-right, D bottom-right; CollageDecoration
		// interpolates between these pairs as the piece's sides.
		rootArea.anchorA = cornerTopLeft;
		rootArea.anchorB = cornerBottomLeft;
		rootArea.anchorC = cornerTopRight;
		rootArea.anchorD = cornerBottomRight;
		areas.add(rootArea);

		fixedLines.add(lineLeft);
		fixedLines.add(lineTop);
		fixedLines.add(lineRight);
		fixedLines.add(lineBottom);

		// 执行划分区域
		if (template != null) {
			// Actions run in template order, so a later action's position index refers to the list
			// as reshaped by the earlier ones.
			for (AreaInfo action : template.getAreaInfos()) {
				int type = action.getType();
				switch (type) {
					case 1:
						// Type 1 reads four comma-separated ratios as left, top, right, bottom,
						// and its shapes string must be a single integer.
						String[] params = action.getAreaLocation().split(",");
						addRectArea(Float.parseFloat(params[0]), Float.parseFloat(params[1]), Float.parseFloat(params[2]), Float.parseFloat(params[3]), action.getShapes());
						break;
					case 4:
						splitAreaSpiral(action.getPosition(), action.isSpiralReverse(), action.getCenterWidthRatio(), action.getCenterHeightRatio(), action.getShapes().split(","));
						break;
					case 2:
						splitAreaByCrossLines(action.getPosition(), action.getHorizontalLines().split(","), action.getVerticalLines().split(","), action.getShapes().split(","));
						break;
					case 3:
						splitAreaEqually(action.getPosition(), action.getDirection(), action.getEqualCount(), action.getShapes().split(","));
						break;
					case 0:
						// 没有水平线时按竖直线切割
						splitAreaByLines(action.getPosition(), action.getHorizontalLines() == null ? 1 : 0, (action.getHorizontalLines() == null ? action.getVerticalLines() : action.getHorizontalLines()).split(","), action.getShapes().split(","));
						break;
				}
			}

			List<ShapeInfo> shapes = template.getShapeInfos();
			if (shapes != null) {
				for (ShapeInfo action : shapes) {
					CollageDecoration decoration = new CollageDecoration();
					// A negative index means no attachment on that side; only the first
					// non-negative side, in the order left, top, right, bottom, is used.
					if (action.getAttachAreaLeft() >= 0) {
						decoration.leftArea = (CollagePiece) areas.get(action.getAttachAreaLeft());
					} else if (action.getAttachAreaTop() >= 0) {
						decoration.topArea = (CollagePiece) areas.get(action.getAttachAreaTop());
					} else if (action.getAttachAreaRight() >= 0) {
						decoration.rightArea = (CollagePiece) areas.get(action.getAttachAreaRight());
					} else if (action.getAttachAreaBottom() >= 0) {
						decoration.bottomArea = (CollagePiece) areas.get(action.getAttachAreaBottom());
					}
					decoration.ratio = action.getRatio();
					decoration.size = action.getSize();
					decoration.shape = action.getShape();
					// Color.parseColor throws IllegalArgumentException for a color string it
					// cannot parse.
					decoration.color = Color.parseColor(action.getColor());
					this.shapes.add(decoration);
				}
			}
		}
	}


	/**
	 * 添加矩形，用输入的四个相对宽高的比例计算
	 */
	public final void addRectArea(float left, float top, float right, float bottom, String shapeType) {
		// The root piece is dropped from areas so the rectangle takes its place; a second call
		// removes nothing more and just adds another rectangle. The new corners carry no line
		// links and the list is not re-sorted.
		areas.remove(rootArea);
		CollagePoint cornerTopLeft = new CollagePoint(left, top);
		CollagePoint cornerTopRight = new CollagePoint(right, top);
		CollagePoint cornerBottomLeft = new CollagePoint(left, bottom);
		CollagePoint cornerBottomRight = new CollagePoint(right, bottom);

		CollagePiece pieceRect = new CollagePiece(cornerTopLeft, cornerTopRight, cornerBottomLeft, cornerBottomRight);
		pieceRect.setShapeType(Integer.parseInt(shapeType));
		areas.add(pieceRect);
	}

	/**
	 * 等分当前区域，direction代表等分方向
	 *
	 * @param splitPieceIndex  the area to be split
	 * @param isHorizontal the split direction
	 */
	public final void splitAreaEqually(int splitPieceIndex, int isHorizontal, int equalCount, String[] shapes) {
		// The piece is removed before splitting so only its replacements remain in areas.
		CollagePiece findPiece = (CollagePiece) areas.get(splitPieceIndex);
		areas.remove(findPiece);
		// AreaSplitter builds the cut lines from the direction flag and count, and the same lines
		// then shape the new pieces.
		List<CollageLine> newLines = AreaSplitter.createEqualLines(findPiece, isHorizontal, equalCount);
		lines.addAll(newLines);
		addAreas(AreaSplitter.createAreas(findPiece, newLines), shapes);
	}

	/**
	 * 交叉线分隔
	 *
	 * @param pieceIndex     the area to be split
	 * @param horizontalLines  the array of horizontal lines ratio of the area
	 * @param verticalLines the array of vertical lines ratio of the area
	 */
	public final void splitAreaByCrossLines(int pieceIndex, String[] horizontalLines, String[] verticalLines, String[] shapes) {
		CollagePiece findPiece = (CollagePiece) areas.get(pieceIndex);
		areas.remove(findPiece);
		Pair<List<CollageLine>, List<CollageLine>> splitLines = AreaSplitter.createCrossLines(findPiece, horizontalLines, verticalLines);
		lines.addAll(splitLines.first);
		lines.addAll(splitLines.second);
		addAreas(AreaSplitter.createCrossAreas(findPiece, splitLines.first, splitLines.second), shapes);
	}


	/**
	 * 指定切割线的比例分隔
	 *
	 * @param index     the area to be split
	 * @param isHorizontal         the split direction
	 * @param linesRatio the array of line ratio of the area
	 */
	public final void splitAreaByLines(int index, int isHorizontal, String[] linesRatio, String[] shapes) {
		CollagePiece findPiece = (CollagePiece) areas.get(index);
		areas.remove(findPiece);
		List<CollageLine> newLines = AreaSplitter.createLines(findPiece, isHorizontal, linesRatio);
		lines.addAll(newLines);
		addAreas(AreaSplitter.createAreas(findPiece, newLines), shapes);
	}


	/**
	 * 螺旋分隔
	 *
	 * @param pieceIndex 需要被螺旋分隔的区域
	 * @param isReverse           螺旋方向是否反转
	 * @param centerWidthRatio  the width ratio of the center piece
	 * @param centerHeightRatio the height ratio of the center piece
	 */
	public final void splitAreaSpiral(int pieceIndex, boolean isReverse, float centerWidthRatio, float centerHeightRatio, String[] shapes) {
		CollagePiece originPiece = (CollagePiece) areas.get(pieceIndex);
		areas.remove(originPiece);
		// The spiral split returns its cut lines and pieces together; the lines go to lines and
		// the pieces to addAreas.
		Pair<List<CollageLine>, List<CollagePiece>> pieces = AreaSplitter.splitSpiral(originPiece, isReverse, centerWidthRatio, centerHeightRatio);
		lines.addAll(pieces.first);
		addAreas(pieces.second, shapes);
	}

	/**
	 * 添加区域，并链接线、将区域排序
	 */
	public final void addAreas(List<CollagePiece> pieces, String[] shapes) {
		for (int i = 0; i < pieces.size(); i++) {
			CollagePiece p = (CollagePiece) pieces.get(i);
			// A shape entry of the literal text "null" leaves that piece out of areas entirely;
			// shapes needs at least as many entries as there are pieces, or indexing fails.
			if (!"null".equals(shapes[i])) {
				p.setShapeType(Integer.parseInt(shapes[i]));
				areas.add(p);
			}
		}
		// Neighbours are relinked over all lines and the pieces re-sorted after every batch, so
		// later template steps index into the new order.
		linkLines();
		sortAreas();
	}


	public boolean isFixedLine(CollageLine line) {
		return fixedLines.contains(line);
	}

	public boolean hasRemovableArea() {
		for (Object o : this.areas) {
			CollagePiece p = (CollagePiece) o;
			if (p.getShapeType() == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns false as soon as any piece reports a missing edge; an empty list gives true.
	 */
	public boolean allAreasFree() {
		Iterator iter = areas.iterator();
		while (iter.hasNext()) {
			CollagePiece p = (CollagePiece) iter.next();
			if (p.hasMissingEdge()) {
				return false;
			}
		}
		return true;
	}

	public boolean hasUniformLines() {
		// Requires at least two pieces and at least one dividing line.
		if ((areas.size() <= 1) || lines.isEmpty()) {
			return false;
		}

		for (Object area : this.areas) {
			CollagePiece p = (CollagePiece) area;
			if (p.getShapeType() != 0) {
				return false;
			}
			if (p.hasMissingEdge()) {
				return false;
			}
		}

		// Example: lines of lengths 0.5, 0.5, 0.5 pass; a line whose length differs from the first
		// by exact float comparison, or one neither horizontal nor vertical, fails.
		float commonLineLength = 0.0f;
		for (int i = 0; i < lines.size(); i++) {
			CollageLine l = (CollageLine) lines.get(i);
			if (i == 0) {
				commonLineLength = l.length;
			} else if (l.length != commonLineLength) {
				return false;
			}
			if (LineUtils.isHorizontal(l) == false && LineUtils.isVertical(l) == false) {
				return false;
			}
		}

		return true;
	}

	/**
	 * True when any dividing line has an endpoint within 0.1 of its upper or lower neighbour's
	 * bounds; CollageLine.tryMove uses this to reject a move.
	 */
	public boolean hasMovableLine() {
		for (Object line : this.lines) {
			CollageLine l = (CollageLine) line;
			if (l.touchesEdge()) {
				return true;
			}
		}
		return false;
	}

	public List<CollagePiece> getAreas() {
		return areas;
	}

	public List<CollageDecoration> getShapes() {
		return shapes;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * 为每条线查找上下相邻的线
	 */
	public final void linkLines() {
		// Both neighbour searches compare against each line's existing upperLine and lowerLine, so
		// those must already be set before linking.
		for (int i = 0; i < lines.size(); i++) {
			CollageLine line = (CollageLine) lines.get(i);
			findUpperNeighbor(line);
			findLowerNeighbor(line);
		}
	}

	/**
	 * 对区域进行排序
	 */
	public final void sortAreas() {
		Collections.sort(areas, areaComparator);
	}

	/**
	 * 查找同方向、同边界的下方相邻线
	 */
	public final void findLowerNeighbor(CollageLine line) {
		// Candidates must share direction and both side lines. For a horizontal line this ends
		// with the nearest such line whose y lies between the current lowerLine and the line;
		// vertical lines do the same on x. Example: lowerLine at y 0, candidates at 0.3 and 0.6,
		// line at 0.8: 0.3 replaces 0, then 0.6 replaces 0.3.
		for (int i = 0; i < lines.size(); i++) {
			CollageLine l = (CollageLine) lines.get(i);
			if (l == line) {
				continue;
			}
			if ((l.direction == line.direction) && (l.sideA == line.sideA) && (l.sideB == line.sideB)) {
				if (l.direction == 0) {
					if ((l.getMaxY() > line.lowerLine.getMinY()) && (l.getMinY() < line.getMaxY())) {
						line.lowerLine = l;
					}
				} else {
					if ((l.getMaxX() > line.lowerLine.getMinX()) && (l.getMinX() < line.getMaxX())) {
						line.lowerLine = l;
					}
				}
			}
		}
	}

	/**
	 * 查找同方向、同边界的上方相邻线
	 */
	public final void findUpperNeighbor(CollageLine line) {
		// Mirror of findLowerNeighbor: keeps the nearest same-sided parallel line whose coordinate
		// lies between the line and its current upperLine.
		for (int i = 0; i < lines.size(); i++) {
			CollageLine l = (CollageLine) lines.get(i);
			if (l == line) {
				continue;
			}
			if (l.direction == line.direction) {
				if (l.sideA == line.sideA) {
					if (l.sideB == line.sideB) {
						if (l.direction == 0) {
							if ((l.getMinY() < line.upperLine.getMaxY()) && (l.getMaxY() > line.getMinY())) {
								line.upperLine = l;
							}
						} else {
							if ((l.getMinX() < line.upperLine.getMaxX()) && (l.getMaxX() > line.getMinX())) {
								line.upperLine = l;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 布局呈现
	 *
	 * @param width  width of the collage
	 * @param height height of the collage
	 */
	public void layout(int width, int height) {
		this.width = width;
		this.height = height;
		// In fixed-aspect mode pieces and decorations are laid out with zero padding, and every
		// clip path is built with radian 0.
		if (CollageScale.fixedAspect) {
			for (Object area : areas) {
				CollagePiece p = (CollagePiece) area;
				p.resetAnchors();
				p.layout(this, 0f, 0f);
			}
			float radian = 0;
			for (Object area : areas) {
				CollagePiece p = (CollagePiece) area;
				p.buildClipPath(radian);
			}
			for (CollageDecoration decoration : shapes) {
				decoration.layout(this, 0, 0);
			}
		} else {
			// Example: 1000x800 gives minEdge 800, border padding 80 and corner padding 40 before
			// CollageScale adjusts them.
			int minEdge = Math.min(width, height);
			float borderPadding = minEdge * 0.1f;
			float cornerPadding = minEdge * 0.05f;

			borderPadding = CollageScale.applyRatioFirst(borderPadding);
			cornerPadding = CollageScale.applyRatioSecond(cornerPadding);

			// The clip radian is capped by half the shortest side of any laid-out piece; e.g. a
			// piece with sides 300 and 200 caps it at 100 before CollageScale adjusts it.
			float minRadianPadding = Float.MAX_VALUE;
			for (Object area : areas) {
				CollagePiece p = (CollagePiece) area;
				p.resetAnchors();
				p.layout(this, borderPadding, cornerPadding);
				minRadianPadding = Math.min(minRadianPadding, PointUtils.distance(p.cornerA, p.cornerC) / 2);
				minRadianPadding = Math.min(minRadianPadding, PointUtils.distance(p.cornerC, p.cornerD) / 2);
				minRadianPadding = Math.min(minRadianPadding, PointUtils.distance(p.cornerD, p.cornerB) / 2);
				minRadianPadding = Math.min(minRadianPadding, PointUtils.distance(p.cornerB, p.cornerA) / 2);
			}
			float radian = CollageScale.applyRatioThird(minRadianPadding);
			for (Object area : areas) {
				CollagePiece p = (CollagePiece) area;
				p.buildClipPath(radian);
			}
			for (CollageDecoration decoration : shapes) {
				decoration.layout(this, borderPadding, cornerPadding);
			}
		}
	}

	/**
	 * CollageLine.tryMove calls this both after a trial shift and after reverting one.
	 */
	public void resetAreas() {
		for (Object area : areas) {
			CollagePiece p = (CollagePiece) area;
			p.resetAnchors();
		}
	}
}
