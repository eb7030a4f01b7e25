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
import app.download.DownloadManager;
import com.prisario.photoeditor.entity.ResourceBean;
import photoeditor.config.ConfigRegistry;

/**
 * The cutout editor's background pictures, read once from its config (config/cutout_bg.xml):
 * {@code <group><image thumb="..." url="..."/>...</group>}, the groups in their order with a line
 * between two of them. Thumbs and zips are named from the resource server's base address.
 */
public class ServerImageManager {
    /**
     * Built on the first getInstance call and kept for the rest of the process.
     */
    private static ServerImageManager instance;
    private final List<ServerImage> images = new ArrayList<>();

    /**
     * Synchronized so two threads cannot each build an instance and parse the config twice.
     */
    public static synchronized ServerImageManager getInstance() {
        if (instance == null) {
            instance = new ServerImageManager();
        }
        return instance;
    }

    /**
     * The config is parsed once, here. On any failure the error is printed and images keeps
     * whatever was read before it; the parse is never retried.
     */
    private ServerImageManager() {
        EditorManager manager = EditorManager.getInstance();
        // EditorManager must already hold the application and its resource config before the first
        // getInstance call.
        try (InputStream in = manager.application.getAssets().open(manager.getResourceConfig().getCutoutConfig().getConfigAssetPath())) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "utf-8");
            // Starts at -1 so the first group gets index 0.
            int group = -1;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("group".equals(parser.getName())) {
                    group++;
                    // A separator entry goes before every group except the first, giving one line
                    // between each pair of groups.
                    if (group > 0) {
                        images.add(new ServerImage(group));
                    }
                } else if ("image".equals(parser.getName())) {
                    String url = DownloadConfig.resourceBaseUrl + parser.getAttributeValue(null, "url");
                    // Both local paths lie under bgPath and are named from the zip url's file
                    // name.
                    images.add(new ServerImage(group, DownloadConfig.resourceBaseUrl + parser.getAttributeValue(null, "thumb"), url,
                            DownloadConfig.bgPath + FileUtil.getFileName(url, true),
                            DownloadConfig.bgPath + FileUtil.getFileName(url, false)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ServerImage> getImages() {
        return images;
    }

    /**
     * The pictures of one group of the shop's backgrounds config, found by its name (the cutout
     * editor's background pages); none while no config has been loaded.
     */
    public List<ServerImage> getServerImages(String groupName) {
        // A new list on each call. Groups are matched by exact name, and every group with that
        // name contributes.
        List<ServerImage> result = new ArrayList<>();
        ResourceBean bean = ConfigRegistry.getBackgroundBean();
        if (bean == null || bean.getBackgrounds() == null) {
            return result;
        }
        List<ResourceBean.GroupBean> groups = bean.getBackgrounds();
        for (int i = 0; i < groups.size(); i++) {
            ResourceBean.GroupBean group = groups.get(i);
            // A group with a null data list is skipped. The group's index in the config is passed
            // to each ServerImage.
            if (group.getGroup_name().equals(groupName) && group.getDataList() != null) {
                for (ResourceBean.GroupBean.DataListBean data : group.getDataList()) {
                    String url = DownloadConfig.resourceBaseUrl + data.getUrl();
                    String savePath = DownloadConfig.bgPath + groupName + "/" + DownloadManager.getFileName(url);
                    // A picture here is no archive: it is saved as the "picture" of the folder that the
                    // page reads it from.
                    result.add(new ServerImage(i, url, url, savePath + "_unzip/picture", savePath + "_unzip"));
                }
            }
        }
        return result;
    }
}
