/*
 * Loads typefaces from the app's assets by font family and caches them, with a second cache keyed
 * by family plus style. getTypeface checks the styled cache first, falls back to loadTypeface for
 * the plain family, then derives the styled variant through applyStyle and stores it. Both caches
 * live as long as the loader. Without a View callback there is no AssetManager, and every lookup
 * of a family that is not yet cached yields null.
 */
package app.fonts;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import keys.StringPair;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class FontLoader {

    public final AssetManager assets;

    public String extension = ".ttf";
    public final StringPair stringKeys = new StringPair();
    public final Map<StringPair, Typeface> styledTypefaces = new HashMap<>();
    public final Map<String, Typeface> typefaces = new HashMap<>();

    public FontLoader(Drawable.Callback callback, LottieComposition composition) {
        AssetManager assetManager = null;
        // If the callback isn't a View, we won't have an asset manager to fetch fonts from so just disable.
        if (!(callback instanceof View)) {
            Logger.warning("LottieDrawable must be inside of a view for images to work.");
        } else {
            assetManager = ((View) callback).getContext().getAssets();
        }
        assets = assetManager;
    }

    public final Typeface loadTypeface(String fontFamily) {
        Typeface typeface = typefaces.get(fontFamily);
        if (typeface != null) {
            return typeface;
        }

        // For family "Roboto" with the default extension, this gives "fonts/Roboto.ttf".
        String path = "fonts/" + fontFamily + extension;

        // A null result is not cached, so each later call for the same family repeats the lookup.
        if (assets == null) {
            return null;
        }
        typeface = Typeface.createFromAsset(assets, path);

        typefaces.put(fontFamily, typeface);

        return typeface;
    }


    public Typeface getTypeface(String fontFamily, String style) {
        // One key object is reused for every lookup, with its fields overwritten on each call.
        stringKeys.set(fontFamily, style);

        Typeface typeface = styledTypefaces.get(stringKeys);
        if (typeface != null) {
            return typeface;
        }

        typeface = loadTypeface(fontFamily);
        if (typeface == null) {
            return null;
        }
        typeface = applyStyle(typeface, style);
        styledTypefaces.put(stringKeys, typeface);

        return typeface;
    }

    public void setComposition(LottieComposition composition) { }

    public final Typeface applyStyle(Typeface typeface, String style) {
        int styleInt = Typeface.NORMAL;
        // Matching is case-sensitive: "Bold Italic" maps to BOLD_ITALIC, while "bold" stays
        // NORMAL.
        boolean containsItalic = style.contains("Italic");
        boolean containsBold = style.contains("Bold");
        if (containsItalic && containsBold) {
            styleInt = Typeface.BOLD_ITALIC;
        } else if (containsItalic) {
            styleInt = Typeface.ITALIC;
        } else if (containsBold) {
            styleInt = Typeface.BOLD;
        }

        // Skips creating a new Typeface when the loaded one already has the wanted style.
        if (typeface.getStyle() == styleInt) {
            return typeface;
        }

        return Typeface.create(typeface, styleInt);
    }
}
