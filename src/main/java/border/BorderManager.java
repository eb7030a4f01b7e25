/*
 * Builds the border list once, on the first getBorders call. It opens the asset path named in the
 * editor's resource config, reads each border element's name, thumb and url attributes into a
 * BorderEntity, and returns that same list on every later call. Both methods are synchronized, so
 * concurrent first calls parse only once.
 */
package border;

import com.prisario.photoeditor.manager.EditorManager;
import com.widget.library.ActivityTracker;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import entity.BorderEntity;

/**
 * The fit tool's border styles, read once from the fit border config
 * (<code>&lt;border name thumb url/&gt;</code> entries, paths on the resource server).
 */
public class BorderManager {
    private static BorderManager instance;
    private List<BorderEntity> borders;

    public static synchronized BorderManager getInstance() {
        if (instance == null) {
            instance = new BorderManager();
        }
        return instance;
    }

    public synchronized List<BorderEntity> getBorders() {
        // borders is set before parsing, so after any failure it keeps whatever was added so far,
        // often nothing, and is never read again.
        if (borders == null) {
            borders = new ArrayList<>();
            String path = EditorManager.getInstance().getResourceConfig().getFitBorderConfig().getConfigAssetPath();
            try (InputStream in = ActivityTracker.getInstance().getApplication().getAssets().open(path)) {
                NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("border");
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element border = (Element) nodes.item(i);
                    // A missing attribute comes through as an empty string, not null.
                    borders.add(new BorderEntity(border.getAttribute("name"), border.getAttribute("thumb"), border.getAttribute("url")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return borders;
    }
}
