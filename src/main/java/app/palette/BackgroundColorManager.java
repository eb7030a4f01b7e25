/*
 * Loads a color palette from an XML asset once and serves copies of it split into solid and
 * gradient groups. getInstance builds the single instance, whose constructor opens the asset path
 * from the editor's resource config and stores the result of parseColors in the static colorGroups
 * map. The getters copy lists out of that map into fresh lists and return an empty list when
 * loading failed.
 */
package app.palette;

import android.content.Context;
import android.graphics.Color;

import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.widget.library.ListUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class BackgroundColorManager {
    public static BackgroundColorManager instance;
    /**
     * Maps each ColorType to its list of ColorEntity; stays null until a parse succeeds.
     */
    public static HashMap colorGroups;

    /**
     * If opening the asset throws an IOException, the map keeps its earlier value, so at first the
     * getters return empty lists.
     */
    public BackgroundColorManager(Context context) {
        try {
            colorGroups =parseColors(context.getAssets().open(EditorManager.getInstance().getResourceConfig().getColorsConfig().getConfigAssetPath()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static BackgroundColorManager getInstance(Context context) {
        if (instance == null) {
            instance = new BackgroundColorManager(context);
        }
        return instance;
    }

    // Reads the "config" entries of the XML and groups them by their type attribute
    public static HashMap parseColors(InputStream is) {
        // Collects every config entry in document order; grouping happens only once the document
        // ends.
        List colors = new ArrayList();
        ColorEntity color = null;

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(is, "utf-8");
            // There is no loop condition: the loop ends only by returning at END_DOCUMENT or by an
            // exception, and any caught parse error makes the method return null.
            for (int eventType = parser.getEventType();
                 ;
                 eventType = parser.next()) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if ((name != null) && (name.equals("config"))) {
                            color = new ColorEntity();
                            // type is parsed outside any try, so a missing or non-numeric value
                            // ends parsing with an exception instead of skipping the entry.
                            color.setId(Integer.parseInt(parser.getAttributeValue(null, "type")));
                            try {
                                // Each remaining attribute is parsed on its own, so one bad or
                                // missing value leaves only that field at its default.
                                // gradientType and orientation are plain integers; c0 to c4 go
                                // through Color.parseColor, where "#FF0000" becomes 0xFFFF0000.
                                color.setColor1(Integer.parseInt(parser.getAttributeValue(null, "gradientType")));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            try {
                                color.setColor2(Integer.parseInt(parser.getAttributeValue(null, "orientation")));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            try {
                                color.setColor3(Color.parseColor(parser.getAttributeValue(null, "c0")));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                color.setColor4(Color.parseColor(parser.getAttributeValue(null, "c1")));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                color.setColor5(Color.parseColor(parser.getAttributeValue(null, "c2")));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                color.setColor6(Color.parseColor(parser.getAttributeValue(null, "c3")));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                color.setColor7(Color.parseColor(parser.getAttributeValue(null, "c4")));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // The entity built at the matching start tag is added only when its
                        // element closes.
                        if (parser.getName().equals("config")) {
                            colors.add(color);
                        }
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        HashMap colorsMap = new HashMap<ColorType, List<ColorEntity>>();
                        List<ColorEntity> colors0 = new ArrayList<ColorEntity>();
                        List<ColorEntity> colors1 = new ArrayList<ColorEntity>();
                        // Type 0 goes to the solid group and type 1 to the gradient group; any
                        // other type is dropped, so entries of types 0, 1 and 2 give two one-entry
                        // lists. Both keys are put even when a list is empty.
                        for (ColorEntity cl : (List<ColorEntity>) colors) {
                            switch (cl.getId()) {
                                case 0:
                                    colors0.add(cl);
                                    break;
                                case 1:
                                    colors1.add(cl);
                                    break;
                                default:
                                    break;
                            }
                        }
                        colorsMap.put(ColorType.COLOR, colors0);
                        colorsMap.put(ColorType.GRADIENT_COLOR, colors1);
                        return colorsMap;
                    default:
                        break;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after a caught XML or IO error.
        return null;
    }


    /**
     * Solid colors come first, then gradients; the returned list can be changed without touching
     * the map's lists, though the entities inside are shared.
     */
    public List<ColorEntity> getAllColors() {
        List<ColorEntity> colors = new ArrayList<ColorEntity>();
        if (colorGroups != null) {
            colors.addAll((Collection)colorGroups.get(ColorType.COLOR));
            colors.addAll((Collection)colorGroups.get(ColorType.GRADIENT_COLOR));
        }
        return colors;
    }

    public List<ColorEntity> getSolidColors() {
        List<ColorEntity> colors = new ArrayList<ColorEntity>();
        if (colorGroups != null) {
            colors.addAll((Collection)colorGroups.get(ColorType.COLOR));
        }
        return colors;
    }

    public List<ColorEntity> getColorsExcludingBlackAndWhite() {
        List<ColorEntity> colors = new ArrayList<ColorEntity>();
        if (colorGroups != null) {
            colors.addAll((Collection)colorGroups.get(ColorType.COLOR));
            // Drops the entries the filter accepts, those whose c0 color is exactly opaque black
            // or white: "#000000" parses to Color.BLACK and is removed, while "#010101" stays.
            ListUtils.removeIf((List<ColorEntity>)colors, new ListUtils.Filter<ColorEntity>() {
                @Override
                public boolean accept(ColorEntity entity) {
                    return entity.getColor3() == Color.BLACK || entity.getColor3() == Color.WHITE;
                }
            });
        }
        return colors;
    }

    public List<ColorEntity> getGradientColors() {
        List<ColorEntity> colors = new ArrayList<ColorEntity>();
        if (colorGroups != null) {
            colors.addAll((Collection)colorGroups.get(ColorType.GRADIENT_COLOR));
        }
        return colors;
    }

}
