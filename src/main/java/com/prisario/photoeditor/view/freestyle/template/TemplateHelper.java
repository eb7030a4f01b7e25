package com.prisario.photoeditor.view.freestyle.template;

import com.prisario.photoeditor.manager.EditorManager;
import com.widget.library.ActivityTracker;
import com.widget.library.IoUtils;

import photoeditor.util.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lazily created singleton holding the freestyle templates of the freestyle config, grouped by
 * their count of cells (one cell per photo).
 */
public class TemplateHelper {

    private static TemplateHelper instance;

    private final Map<Integer, List<Template>> templateMap = new HashMap<>();

    /**
     * The first call reads the asset, so it pays for that read.
     */
    public static TemplateHelper get() {
        if (instance == null) {
            instance = new TemplateHelper();
        }
        return instance;
    }

    /**
     * Reads the config asset once; if it can't be read the trace is printed and no template is
     * held.
     */
    private TemplateHelper() {
        try {
            String path = EditorManager.getInstance().getResourceConfig().getFreestyleConfig().getConfigAssetPath();
            List<Template> templates = JsonUtils.fromJsonList(IoUtils.readString(
                    ActivityTracker.getInstance().getApplication().getAssets().open(path)), Template.class);
            for (Template template : templates) {
                // A template with 3 cells is offered only for 3 photos.
                int count = template.getLayoutInfo().size();
                List<Template> list = templateMap.get(count);
                if (list == null) {
                    list = new ArrayList<>();
                    templateMap.put(count, list);
                }
                list.add(template);
            }
        } catch (IOException e) {
            // Only read errors are caught; the map then stays empty and every count gets an empty
            // list.
            e.printStackTrace();
        }
    }

    /** The templates with one cell per photo; empty when the config has none for that count. */
    public List<Template> getTemplates(int photoCount) {
        List<Template> list = templateMap.get(photoCount);
        // A missing count gets a new empty list each time, so changes to it are not kept. A held
        // list is returned as it is, so changes to it are seen by later calls.
        return list == null ? new ArrayList<Template>() : list;
    }

    /** The first template for that many photos; the config holds one for each count from 1 to 9. */
    public Template getDefaultTemplate(int photoCount) {
        // Throws IndexOutOfBoundsException for a count with no template, such as 0 photos.
        return getTemplates(photoCount).get(0);
    }
}
