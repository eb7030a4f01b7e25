/*
 * Builds a single catalog of stamp brush styles the first time getInstance is called, by parsing
 * the draw config asset in the constructor. Each "pen" start tag becomes one BitmapPenStyle,
 * filled from that tag's attributes and added in file order. getStyles returns the same list the
 * parser filled, not a copy. The instance stays cached, so the asset is read only once.
 */
package app.editor;

import com.prisario.photoeditor.manager.EditorManager;
import com.widget.library.ActivityTracker;
import com.widget.library.IoUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.brush.BitmapPenStyle;

/**
 * The draw menus' stamp brushes, read once from the draw config (config/draw.xml): one "pen"
 * element per style, its attributes named as BitmapPenStyle's fields.
 */
public class BitmapCatalog {
    private static BitmapCatalog instance;
    private final List<BitmapPenStyle> styles = new ArrayList<>();

    /**
     * Synchronized, so that two threads calling this first at the same moment still build only one
     * catalog; the asset is parsed on whichever thread gets here first.
     */
    public static synchronized BitmapCatalog getInstance() {
        if (instance == null) {
            instance = new BitmapCatalog();
        }
        return instance;
    }

    private BitmapCatalog() {
        // Declared outside the try so that the finally block can close the stream after a read or
        // parse error.
        InputStream in = null;
        try {
            in = ActivityTracker.getInstance().getApplication().getAssets()
                    .open(EditorManager.getInstance().getResourceConfig().getDrawConfig().getConfigAssetPath());
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "utf-8");
            // Walks every parser event up to the end of the document; start tags with other names,
            // and all other events, are skipped.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "pen".equals(parser.getName())) {
                    BitmapPenStyle style = new BitmapPenStyle();
                    // Boolean.parseBoolean gives false for a missing attribute, so a pen without
                    // "online" or "rotate" reads as false. The "type" and "offset" attributes must
                    // hold numbers.
                    style.online = Boolean.parseBoolean(parser.getAttributeValue(null, "online"));
                    style.type = Integer.parseInt(parser.getAttributeValue(null, "type"));
                    style.unzipPath = parser.getAttributeValue(null, "unzipPath");
                    style.preview = parser.getAttributeValue(null, "preview");
                    style.downloadPath = parser.getAttributeValue(null, "downloadPath");
                    style.savePath = parser.getAttributeValue(null, "savePath");
                    style.image = parser.getAttributeValue(null, "image");
                    style.offset = Float.parseFloat(parser.getAttributeValue(null, "offset"));
                    style.rotate = Boolean.parseBoolean(parser.getAttributeValue(null, "rotate"));
                    styles.add(style);
                }
            }
        } catch (IOException | XmlPullParserException e) {
            // An IO or XML error is only printed: the list keeps the pens read before the failure
            // and may be empty.
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    public List<BitmapPenStyle> getStyles() {
        return styles;
    }
}
