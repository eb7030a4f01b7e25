/*
 * Turns the opaque pixels of a bitmap (alpha above 10) into a Path made of closed polygons.
 * traceOutline repeats three steps. findStartPoint scans for the first opaque pixel that the path
 * built so far does not already enclose. traceContour then walks the grid corners around that
 * shape using 2x2 cell codes until it returns to the start. Finally buildPathFromPoints drops
 * collinear points and the polygon is added to the path. The scanning and tracing loops poll a
 * shared cancel flag, and a cancelled trace yields null.
 */
package app.outline;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Region;

import com.widget.library.BooleanFlag;

import java.util.ArrayList;
import java.util.List;

public class OutlineTracer {
    public BooleanFlag canceller;

    public OutlineTracer() {
        canceller = new BooleanFlag();
    }

    public void cancel() {
        canceller.setFlag();
    }

    public Path traceOutline(Bitmap bitmap) {
        Path path = new Path();
        List<Point> contour;
        // Passing the growing path lets each pass skip shapes already outlined, and the loop ends
        // when no start point is left and the contour comes back empty.
        while ((contour = traceContour(bitmap, path)).size() > 0) {
            if (canceller.getFlag()) {
                break;
            }
            Path p = buildPathFromPoints(contour);
            path.addPath(p);
        }
        // An empty Path means no opaque pixel was found; null means the cancel flag was set by the
        // time tracing stopped.
        return canceller.getFlag() ? null : path;
    }

    /**
     * Each interior point that lies in line with its neighbours is dropped, and the first and last
     * points are always kept. For example, (0,0),(0,1),(0,2),(1,2) becomes (0,0),(0,2),(1,2). The
     * list must be non-empty, which traceOutline ensures.
     */
    public final Path buildPathFromPoints(List<Point> polygon) {
        List<Point> path = new ArrayList<>();
        for (int i = 0; i < polygon.size(); i++) {
            Point pt = polygon.get(i);
            if (i == 0 || i == polygon.size() - 1
                    || !isCollinear(polygon.get(i - 1), pt, polygon.get(i + 1))) {
                path.add(pt);
            }
        }
        Path p = new Path();
        Point start = path.get(0);
        p.moveTo(start.x, start.y);
        for (Point pt : path) {
            p.lineTo(pt.x, pt.y);
        }
        p.close();
        return p;
    }

    /**
     * 追踪一条外轮廓
     */
    public final List<Point> traceContour(Bitmap bitmap, Path excludePath) {
        List<Point> polygon = new ArrayList<>();

        Point startPoint = findStartPoint(bitmap, excludePath);

        if (startPoint == null) {
            return polygon;
        }
        polygon.add(startPoint);

        // 找到一个点就开始进行追踪
        int currentX = startPoint.x;
        int currentY = startPoint.y;

        // 下一步应该移动到的位置，取值范围{-1,0,1}
        int dx = 0;
        int dy = 0;
        // 上一步移动到的位置，取值范围{-1,0,1}
        int previousDx = 0;
        int previousDy = 0;

        // 当曲线闭合或者追踪被取消时，停止追踪
        boolean finished = false;

        while (!finished && !canceller.getFlag()) {

            // Example for one opaque pixel at (2,3): the start corner has code 8, so the walk goes
            // down to (2,4). Code 2 sends it right to (3,4), code 1 up to (3,3), and code 4 left
            // back to (2,3), where the loop ends.
            int code = getCellCode(bitmap, currentX, currentY);
            // Codes 0 and 15 match no case, so dx and dy keep the previous step's values. On the
            // first step these are 0, so the walk would end at once.
            switch (code) {
                case 1:
                case 5:
                case 13:
                    // 往上移动，数组坐标系就是不用y取反，y坐标越小越往上
                    dx = 0;
                    dy = -1;
                    break;
                case 2:
                case 3:
                case 7:
                    // 往右移动
                    dx = 1;
                    dy = 0;
                    break;
                case 4:
                case 12:
                case 14:
                    // 往左移动
                    dx = -1;
                    dy = 0;
                    break;
                case 6:
                    // 对角线，根据上一步的方向决定往左还是往右
                    // dx(y)=-1代表向左(上)移动1个单位
                    if (previousDx == 0 && previousDy == -1) {
                        dx = -1;
                        dy = 0;
                    } else {
                        dx = 1;
                        dy = 0;
                    }
                    break;
                // Code 9 has the upper-left and lower-right pixels opaque. Unless the last step
                // went right, control falls through to the downward cases.
                case 9:
                    if (previousDx == 1 && previousDy == 0) {
                        // 对角线，只有上一步向右移动时才转向上方
                        dx = 0;
                        dy = -1;
                        break;
                    }
                case 8:
                case 10:
                case 11:
                    // 往下移动
                    dx = 0;
                    dy = 1;
                    break;
            }

            currentX += dx;
            currentY += dy;

            polygon.add(new Point(currentX, currentY));

            // 如果回到起点，说明曲线闭合
            if (currentX == startPoint.x && currentY == startPoint.y) {
                finished = true;
            }

            previousDx = dx;
            previousDy = dy;
        }

        return polygon;
    }

    /**
     * Packs the four pixels around corner (x, y) into a 4-bit code: upper-left 1, upper-right 2,
     * lower-left 4, lower-right 8. Pixels outside the bitmap count as transparent.
     */
    public final int getCellCode(Bitmap bitmap, int x, int y) {
        int lt = isOpaquePixel(bitmap, x - 1, y - 1) ? 0x01 : 0x00;
        int rt = isOpaquePixel(bitmap, x, y - 1) ? 0x02 : 0x00;
        int lb = isOpaquePixel(bitmap, x - 1, y) ? 0x04 : 0x00;
        int rb = isOpaquePixel(bitmap, x, y) ? 0x08 : 0x00;
        return lt + rt + lb + rb;
    }

    /**
     * 寻找下一个起点
     */
    public final Point findStartPoint(Bitmap bitmap, Path excludePath) {
        Region clip = new Region();
        clip.setPath(excludePath, new Region(0, 0, bitmap.getWidth(), bitmap.getHeight()));

        Point pt = new Point(0, 0);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // On cancel the current point is returned rather than null. traceContour then
                // stops at its first flag check with a one-point list, and traceOutline returns
                // null.
                if (canceller.getFlag()) {
                    return pt;
                }
                pt.x = x;
                pt.y = y;
                if (!clip.contains(x, y) && isOpaquePixel(bitmap, x, y)) {
                    return pt;
                }
            }
        }
        return null;
    }

    public final boolean isOpaquePixel(Bitmap bitmap, int x, int y) {
        if (x < 0 || x >= bitmap.getWidth()) {
            return false;
        }
        if (y < 0 || y >= bitmap.getHeight()) {
            return false;
        }
        return Color.alpha(bitmap.getPixel(x, y)) > 10;
    }

    /**
     * Consecutive contour points differ by one unit along one axis, so the two checks below catch
     * straight runs. At a turn, one slope is 0 and the other divides by zero and becomes infinite,
     * so the slopes never match.
     */
    public final boolean isCollinear(Point a, Point b, Point c) {
        if (b.x == a.x && b.x == c.x) {
            return true;
        }
        if (b.y == a.y && b.y == c.y) {
            return true;
        }
        float ab = (float) (b.y - a.y) / (b.x - a.x);
        float bc = (float) (c.y - b.y) / (c.x - b.x);
        return ab == bc;
    }
}
