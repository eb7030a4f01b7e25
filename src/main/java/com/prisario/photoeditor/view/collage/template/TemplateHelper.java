/*
 * Loads every collage template from a JSON asset once and groups them by the photo count each one
 * serves. The constructor parses the asset named by the collage config, files each template under
 * its getAmount key, and stores under key 0 a random sample of up to twelve templates that have a
 * preview path, sorted by count. The single shared instance then answers every lookup from that
 * map.
 */
package com.prisario.photoeditor.view.collage.template;

import android.content.Context;

import com.prisario.photoeditor.manager.EditorManager;
import com.widget.library.ActivityTracker;
import com.widget.library.IoUtils;

import photoeditor.util.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class TemplateHelper {

    /**
     * Created lazily and then kept; the Context passed to the first get call is the one used,
     * later ones are ignored.
     */
    private static TemplateHelper instance;

    /**
     * Highest photo count the range-based getters scan; groups with larger counts are reachable
     * only by direct key lookup.
     */
    private final static int MAX_COUNT = 18;

    /**
     * Key is the photo count from Template.getAmount, each list in asset order; key 0 holds the
     * random preview sample.
     */
    private final Map<Integer, List<Template>> templateMap = new HashMap<>();


    public static TemplateHelper get() {
        if (instance == null) {
            instance = new TemplateHelper(ActivityTracker.getInstance().getApplication());
        }
        return instance;
    }

    public static TemplateHelper get(Context context) {
        if (instance == null) {
            instance = new TemplateHelper(context);
        }
        return instance;
    }

    private TemplateHelper(Context context) {
        try {
            List<Template> infoList = JsonUtils.fromJsonList(IoUtils.readString(context.getResources().getAssets().open(
                    EditorManager.getInstance().getResourceConfig().getCollageConfig().getConfigAssetPath())), Template.class);
            List<Template> previewList = new ArrayList<>();
            for (Template info : infoList) {
                int amount = info.getAmount();
                List<Template> list = templateMap.get(amount);
                if (list == null) {
                    list = new ArrayList<>();
                    templateMap.put(amount, list);
                }
                list.add(info);

                if (info.getPreviewPath() != null) {
                    previewList.add(info);
                }
            }

            // pick up to 12 distinct random templates that have a preview
            List<Integer> randomList = new ArrayList<>();
            Random random = new Random();
            // Capping at the list size lets the retry loop below always find an unused index; with
            // 5 preview templates, all 5 are chosen in random order.
            int trialCount = Math.min(12, previewList.size());
            for (int i = 0; i < trialCount; i++) {
                int index = random.nextInt(previewList.size());
                while (randomList.contains(index)) {
                    index = random.nextInt(previewList.size());
                }
                randomList.add(index);
            }

            List<Template> defaultList = new ArrayList<>();
            for (int index : randomList) {
                Template template = previewList.get(index);
                defaultList.add(template);
            }
            // Sorting by count puts, e.g., a 2-photo pick before a 4-photo one, whatever order
            // they were drawn in.
            Collections.sort(defaultList, new Comparator<Template>() {
                @Override
                public int compare(Template t1, Template t2) {
                    return Integer.compare(t1.getAmount(), t2.getAmount());
                }
            });
            templateMap.put(0, defaultList);
        } catch (IOException e) {
            // The map keeps whatever was added before the failure, possibly nothing.
            e.printStackTrace();
        }

    }

    /**
     * Expects a list under every key from 1 to MAX_COUNT; starting at 1 leaves out key 0, so the
     * random sample is not added twice.
     */
    public List<Template> getAllTemplates() {
        List<Template> result = new ArrayList<>();
        for (int i = 1; i <= MAX_COUNT; i++) {
            List<Template> list = templateMap.get(i);
            result.addAll(list);
        }
        return result;
    }

    /**
     * Returns the first template in asset order for that count; picSize 0 gives the lowest-count
     * template of the random sample.
     */
    public Template getDefaultTemplate(int picSize) {
        return templateMap.get(picSize).get(0);
    }

    /**
     * Key 0 counts as a group too.
     */
    public int getShopTemplateGroups() {
        return templateMap.keySet().size();
    }

    public List<Template> getShopTemplates() {
        List<Template> list = new ArrayList<>();
        // Starts at 0, so sampled templates appear in the sample and again in their own count
        // group; absent keys are skipped.
        for (int i = 0; i <= MAX_COUNT; i++) {
            if (templateMap.containsKey(i)) {
                list.addAll(templateMap.get(i));
            }
        }
        return list;
    }

    public List<Template> getTemplates(int minCount) {
        List<Template> result = new ArrayList<>();
        for (int i = minCount; i <= MAX_COUNT; i++) {
            List<Template> list = templateMap.get(i);
            result.addAll(list);
        }
        return result;
    }

    public List<Template> getTemplatesByPhotoSize(int p) {
        // Returns the map's own list, so changes to it affect later lookups; null for a count with
        // no templates.
        return templateMap.get(p);
    }
}
