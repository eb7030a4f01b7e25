/*
 * Builds the sticker picker list as one flat list. An optional "Recent" header and the recent
 * stickers from AppSettings come first. Each asset group follows as a title-only LocalSticker and
 * then its stickers. addRecentSticker keeps that recent list at seven entries. Also makes the
 * stroke and erase paints, reports whether a group's files are downloaded, and centers a control
 * icon on a corner or edge midpoint of a sticker.
 */
package photo.text;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import app.editor.AppSettings;
import app.sticker.StickerIcon;
import com.prisario.photoeditor.entity.LocalSticker;
import com.prisario.photoeditor.entity.LocalStickerGroup;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.EditorManager;
import com.widget.library.DensityUtil;
import com.widget.library.IoUtils;

import app.download.DownloadConfig;
import app.download.DownloadManager;
import photoeditor.util.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class LocalStickerLoader {

    public static List loadStickers(Context context) {
        List arrayList = new ArrayList();
        String recentlyStickerJson = AppSettings.getInstance().getRecentlyStickerJson();
        // The stored value "0" means no recent list has been saved, so no header is added.
        if (!recentlyStickerJson.equals("0")) {
            List recentList = JsonUtils.fromJsonList(recentlyStickerJson, LocalSticker.class);
            LocalSticker localSticker = new LocalSticker();
            localSticker.setTitle("Recent");
            // The header goes in at index 0, ahead of the recent entries.
            recentList.add(0, localSticker);
            arrayList.addAll(recentList);
        }
        try {
            // If the asset read fails, the exception is printed and the list keeps only the recent
            // part.
            List groups = JsonUtils.fromJsonList(IoUtils.readString(context.getResources().getAssets().open(EditorManager.getInstance().getResourceConfig().getLocalStickerConfig().getConfigAssetPath())), LocalStickerGroup.class);
            for (int i = 0; i < groups.size(); i++) {
                LocalSticker titleSticker = new LocalSticker();
                titleSticker.setTitle(((LocalStickerGroup) groups.get(i)).getGroupName());
                arrayList.add(titleSticker);
                arrayList.addAll(((LocalStickerGroup) groups.get(i)).getStickerList());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * A white stroke with round caps and joins whose edges are blurred by 4 dp. The stroke width
     * is left to the caller.
     */
    public static Paint createBorderPaint(Context context) {
        int radius = DensityUtil.dp2px(context, 4.0f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setColor(-1);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setMaskFilter(new BlurMaskFilter((float) radius, BlurMaskFilter.Blur.NORMAL));
        return paint;
    }

    public static Paint createEraserPaint(Context context) {
        int radius = DensityUtil.dp2px(context, 4.0f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        // CLEAR wipes destination pixels under the stroke, so the color value has no visible
        // effect.
        paint.setColor(0);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setMaskFilter(new BlurMaskFilter((float) radius, BlurMaskFilter.Blur.NORMAL));
        return paint;
    }

    /**
     * Prefixes each entry URL with the base URL. Returns true only when getDownloadState reports 3
     * for this group and folder.
     */
    public static boolean isGroupDownloaded(ResourceBean.GroupBean groupBean) {
        List arrayList = new ArrayList();
        for (ResourceBean.GroupBean.DataListBean dataBean : groupBean.getDataList()) {
            arrayList.add(DownloadConfig.resourceBaseUrl + dataBean.getUrl());
        }
        if (DownloadManager.getDownloadState(groupBean.getGroup_name(), DownloadConfig.STICKER_DIR + groupBean.getGroup_name(), arrayList) == 3) {
            return true;
        }
        return false;
    }

    public static void addRecentSticker(String path) {
        List arrayList = new ArrayList();
        String recentStickerJson = AppSettings.getInstance().getRecentlyStickerJson();
        if (!recentStickerJson.equals("0")) {
            List recentList = JsonUtils.fromJsonList(recentStickerJson, LocalSticker.class);
            arrayList.addAll(recentList);
        }
        LocalSticker localSticker = new LocalSticker();
        localSticker.setPath(path);
        // lastIndexOf uses LocalSticker.equals. An existing entry for the path is removed, so the
        // path is not listed twice.
        int lastIndexOf = arrayList.lastIndexOf(localSticker);
        if (lastIndexOf >= 0) {
            arrayList.remove(lastIndexOf);
        }
        arrayList.add(0, localSticker);
        // The list holds at most eight entries here, so removing index 7 keeps the seven newest.
        // For example, seven saved entries plus one new one drop the oldest.
        if (arrayList.size() > 7) {
            arrayList.remove(7);
        }
        AppSettings.getInstance().setRecentlyStickerJson(JsonUtils.toJson(arrayList));
    }

    /**
     * points holds four corners as x,y pairs, corners 0 to 3. Positions 0 to 3 use the midpoints
     * of corners 0-2, 0-1, 1-3 and 2-3. Positions 4 to 7 use corners 0 to 3 themselves. Any other
     * position leaves the icon unchanged. For example, with corners (0,0), (100,0), (0,50),
     * (100,50), position 1 puts the icon at (50,0).
     */
    public static void adjustControlPoint(StickerIcon icon, float[] points) {
        float midY;
        float x0 = points[0];
        float y0 = points[1];
        float x1 = points[2];
        float y1 = points[3];
        float x2 = points[4];
        float y2 = points[5];
        float x3 = points[6];
        float y3 = points[7];
        // cases 2 and 3 fall through to place the icon at the midpoint of an edge
        switch (icon.getPosition()) {
            case 0:
                x0 = (x0 + x2) / 2.0f;
                midY = (y0 + y2) / 2.0f;
                y0 = midY;
                break;
            case 1:
                x0 = (x0 + x1) / 2.0f;
                midY = (y0 + y1) / 2.0f;
                y0 = midY;
                break;
            case 2:
                x1 = (x1 + x3) / 2.0f;
                y1 = (y1 + y3) / 2.0f;
            case 5:
                icon.setCenter(x1, y1);
                return;
            case 3:
                x2 = (x2 + x3) / 2.0f;
                y2 = (y2 + y3) / 2.0f;
            case 6:
                icon.setCenter(x2, y2);
                return;
            // Position 4 breaks out with corner 0 untouched, so the setCenter after the switch
            // uses that corner.
            case 4:
                break;
            case 7:
                icon.setCenter(x3, y3);
                return;
            default:
                return;
        }
        icon.setCenter(x0, y0);
    }
}
