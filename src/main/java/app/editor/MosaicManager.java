/*
 * Builds one list of mosaic pattern groups the first time getInstance is called, from the mosaic
 * config asset that the editor's resource config names. Parsing goes through start tags in order.
 * Each "group" tag opens a new MosaicGroup, and the "mosaic" tags that follow are added to the
 * most recently opened group. The list is filled once and returned live by getMosaicGroups.
 */
package app.editor;

import android.util.Xml;

import com.prisario.photoeditor.entity.MosaicGroup;
import com.prisario.photoeditor.manager.EditorManager;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The mosaic tool's patterns, read once from the editor's mosaic config (config/mosaic.xml):
 * {@code <group name="..."><mosaic thumb="..." shader="..."/>...</group>}. Shaders are asset
 * paths; thumbs are shown from the assets.
 */
public class MosaicManager {
    private static MosaicManager instance;
    private final List<MosaicGroup> mosaicGroups = new ArrayList<>();

    public static synchronized MosaicManager getInstance() {
        if (instance == null) {
            instance = new MosaicManager();
        }
        return instance;
    }

    private MosaicManager() {
        EditorManager manager = EditorManager.getInstance();
        try (InputStream in = manager.application.getAssets().open(manager.getResourceConfig().getMosaicConfig().getConfigAssetPath())) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "utf-8");
            // Holds the latest group seen. It is never reset at an end tag, so a mosaic tag placed
            // after a group closes still joins that group. Mosaic tags before the first group are
            // dropped.
            MosaicGroup group = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("group".equals(parser.getName())) {
                    group = new MosaicGroup();
                    group.setGroup(parser.getAttributeValue(null, "name"));
                    group.setMosaicList(new ArrayList<MosaicGroup.MosaicEntity>());
                    mosaicGroups.add(group);
                } else if ("mosaic".equals(parser.getName()) && group != null) {
                    group.getMosaicList().add(new MosaicGroup.MosaicEntity("file:///android_asset/" + parser.getAttributeValue(null, "thumb"),
                            parser.getAttributeValue(null, "shader")));
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing asset, is printed and leaves the groups parsed up to
            // that point.
            e.printStackTrace();
        }
    }

    public List<MosaicGroup> getMosaicGroups() {
        return mosaicGroups;
    }
}
