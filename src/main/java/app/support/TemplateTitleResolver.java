/*
 * Turns a template title into display text: seven fixed English titles map to string resources,
 * and every other non-empty title goes to CategoryLabels.localize.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;

import app.editor.CategoryLabels;

import app.res2.ResStyle;

/**
 * The type Template title resolver.
 */
public abstract class TemplateTitleResolver {

    /**
     * Resolve title string.
     *
     * @param context the context
     * @param title   the title
     * @return the string
     */
    public static String resolveTitle(Context context, String title) {
        // Null or empty titles give an empty string before the switch, which would throw on null.
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        // Matching is exact and case-sensitive: "Nature" maps to its resource, while "nature"
        // falls through to localize.
        switch (title) {
            case "Childhood":
                return context.getString(ResStyle.childhood);
            case "Collage Art":
                return context.getString(ResStyle.collageArt);
            case "Nature":
                return context.getString(ResStyle.nature);
            case "OOTD":
                return context.getString(ResStyle.ootd);
            case "Pet diary":
                return context.getString(ResStyle.petDiary);
            case "Shop sale":
                return context.getString(ResStyle.shopSale);
            case "Wedding invitation":
                return context.getString(ResStyle.weddingInvitation);

        }
        return CategoryLabels.localize(context, title);
    }

}
