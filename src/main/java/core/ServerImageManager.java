package core;

import android.util.Xml;

import com.prisario.photoeditor.entity.ServerImage;
import com.prisario.photoeditor.manager.EditorManager;
import com.widget.library.FileUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.download.DownloadConfig;

/**
 * The cutout editor's background pictures, read once from its config (config/cutout_bg.xml):
 * {@code <group><image thumb="..." url="..."/>...</group>}, the groups in their order with a line
 * between two of them. Thumbs and zips are named from the resource server's base address.
 */
public class ServerImageManager {
    private static ServerImageManager instance;
    private final List<ServerImage> images = new ArrayList<>();

    public static synchronized ServerImageManager getInstance() {
        if (instance == null) {
            instance = new ServerImageManager();
        }
        return instance;
    }

    private ServerImageManager() {
        EditorManager manager = EditorManager.getInstance();
        try (InputStream in = manager.application.getAssets().open(manager.getResourceConfig().getCutoutConfig().getConfigAssetPath())) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "utf-8");
            int group = -1;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("group".equals(parser.getName())) {
                    group++;
                    if (group > 0) {
                        images.add(new ServerImage(group));
                    }
                } else if ("image".equals(parser.getName())) {
                    String url = DownloadConfig.resourceBaseUrl + parser.getAttributeValue(null, "url");
                    images.add(new ServerImage(group, DownloadConfig.resourceBaseUrl + parser.getAttributeValue(null, "thumb"), url,
                            DownloadConfig.bgPath + FileUtil.getFileName(url, true),
                            DownloadConfig.bgPath + FileUtil.getFileName(url, false)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<ServerImage> getImages() {
        return images;
    }
}
