/*
 * Reads the mirror config from the assets once, when the single instance is first asked for, and
 * sorts its mirrors into a 2D and a 3D list in file order. The config's asset path comes from
 * EditorManager's resource config. Each "mirror" tag becomes one MirrorEntity whose thumb and path
 * become asset addresses. Reading stops at the first exception, keeping the mirrors read before
 * it.
 */
package mirrordata;

import android.util.Xml;

import com.prisario.photoeditor.manager.EditorManager;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import mirror.MirrorEntity;
import mirror.MirrorType;

/**
 * The mirrors of the editor's mirror config (config/mirror.xml), read once from the assets:
 * {@code <mirror dimension="2d" type="1" name="..." thumb="..." path="..."/>}. Asset files are
 * named by "file:///android_asset/" addresses.
 */
public class MirrorManager {
    private static final String ASSET_URL = "file:///android_asset/";
    private static MirrorManager instance;
    private final List<MirrorEntity> twoD = new ArrayList<>();
    private final List<MirrorEntity> threeD = new ArrayList<>();

    /**
     * The instance is built on the first call and the config is parsed only then; the lock keeps
     * two threads from both building it.
     */
    public static synchronized MirrorManager getInstance() {
        if (instance == null) {
            instance = new MirrorManager();
        }
        return instance;
    }

    private MirrorManager() {
        EditorManager manager = EditorManager.getInstance();
        try (InputStream in = manager.application.getAssets().open(manager.getResourceConfig().getMirrorConfig().getConfigAssetPath())) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "utf-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Any dimension other than "3d", a missing one included, puts the mirror in the 2D
                // list.
                if (event == XmlPullParser.START_TAG && "mirror".equals(parser.getName())) {
                    MirrorEntity entity = new MirrorEntity();
                    // A missing or non-numeric type throws here, which ends the reading at this
                    // tag.
                    entity.setType(Integer.parseInt(parser.getAttributeValue(null, "type")));
                    entity.setName(parser.getAttributeValue(null, "name"));
                    entity.setThumbUrl(assetUrl(parser.getAttributeValue(null, "thumb")));
                    entity.setPath(assetUrl(parser.getAttributeValue(null, "path")));
                    (MirrorType.THREE_D.key.equals(parser.getAttributeValue(null, "dimension")) ? threeD : twoD).add(entity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String assetUrl(String file) {
        return file == null ? null : ASSET_URL + file;
    }

    /**
     * Callers get the manager's own list, not a copy.
     */
    public List<MirrorEntity> getMirrors(MirrorType type) {
        return type == MirrorType.THREE_D ? threeD : twoD;
    }
}
