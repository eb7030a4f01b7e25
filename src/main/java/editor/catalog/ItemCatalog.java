/*
 * Supplies fixed menu item lists for the editor's tools. Each FilterSet pairs an integer id with a
 * drawable id and a string resource; the drawable is 0 where the item has no icon. Every getter
 * builds a new ArrayList on each call, so callers can reorder or change a result without affecting
 * any other caller. An item's id is often not its list index: ids 100, 101 and 105 appear in many
 * lists with the same icon and label, usually between the lower ids. Five getters return
 * createDefaultItems. applyTitleStyle is the only method that touches a view: it colors one part
 * of a formatted title.
 */
package editor.catalog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.res.DrawableRes;
import app.res.IdRes;
import app.res.ResIdsH;

import theme.ThemeColor;

import config.FilterSet;
import config.ItemSource;

public class ItemCatalog implements ItemSource {

    /**
     * Ten items. Ids 100, 101 and 105 take indexes 0 to 2 and ids 0 to 6 follow, so id n sits at
     * index n + 3.
     */
    @Override
    public List<FilterSet> getAdjustItems() {
        List<FilterSet> items = new ArrayList<>();
        items.add(new FilterSet(100, DrawableRes.R5, ResIdsH.a5));
        items.add(new FilterSet(101, DrawableRes.I5, ResIdsH.q4));
        items.add(new FilterSet(105, DrawableRes.X5, ResIdsH.f5));
        items.add(new FilterSet(0, DrawableRes.d6, ResIdsH.y5));
        items.add(new FilterSet(1, DrawableRes.n6, ResIdsH.Q5));
        items.add(new FilterSet(2, DrawableRes.N5, ResIdsH.F4));
        items.add(new FilterSet(3, DrawableRes.s6, ResIdsH.t6));
        items.add(new FilterSet(4, DrawableRes.Y5, ResIdsH.k5));
        items.add(new FilterSet(5, DrawableRes.m6, ResIdsH.N5));
        items.add(new FilterSet(6, DrawableRes.P5, ResIdsH.O4));
        return items;
    }

    @Override
    public List<FilterSet> getCommonItems() {
        // Returns the two shared default entries, ids 0 and 1, with no icon.
        return createDefaultItems();
    }

    @Override
    public List<FilterSet> getAllItems() {
        // Seventeen items. Ids 0 to 4 take indexes 0 to 4 and the 100/101/105 group takes 5 to 7.
        // Ids 5 to 13 then take 8 to 16, so from id 5 on the index is id + 3; for example, id 13
        // is at index 16.
        List<FilterSet> items = new ArrayList<>();
        items.add(new FilterSet(0, DrawableRes.W5, ResIdsH.d5));
        items.add(new FilterSet(1, DrawableRes.N5, ResIdsH.F4));
        items.add(new FilterSet(2, DrawableRes.r6, ResIdsH.p6));
        items.add(new FilterSet(3, DrawableRes.S5, ResIdsH.c5));
        items.add(new FilterSet(4, DrawableRes.O5, ResIdsH.M4));
        items.add(new FilterSet(100, DrawableRes.R5, ResIdsH.a5));
        items.add(new FilterSet(101, DrawableRes.I5, ResIdsH.q4));
        items.add(new FilterSet(105, DrawableRes.X5, ResIdsH.f5));
        items.add(new FilterSet(5, DrawableRes.o6, ResIdsH.l6));
        items.add(new FilterSet(6, DrawableRes.L5, ResIdsH.N4));
        items.add(new FilterSet(7, DrawableRes.Q5, ResIdsH.P4));
        items.add(new FilterSet(8, DrawableRes.d6, ResIdsH.y5));
        items.add(new FilterSet(9, DrawableRes.K5, ResIdsH.w4));
        items.add(new FilterSet(10, DrawableRes.Z5, ResIdsH.l5));
        items.add(new FilterSet(11, DrawableRes.H5, ResIdsH.p4));
        items.add(new FilterSet(12, DrawableRes.k6, ResIdsH.K5));
        items.add(new FilterSet(13, DrawableRes.c6, ResIdsH.w5));
        return items;
    }

    @Override
    public List<FilterSet> getMainItems() {
        // Fourteen items, built like getAllItems: ids 0 to 4, then the 100/101/105 group, then ids
        // 5 to 10 at indexes 8 to 13. Ids with the same number use different icons and labels than
        // in getAllItems.
        List<FilterSet> items = new ArrayList<>();
        items.add(new FilterSet(0, DrawableRes.l6, ResIdsH.M5));
        items.add(new FilterSet(1, DrawableRes.a6, ResIdsH.q5));
        items.add(new FilterSet(2, DrawableRes.b6, ResIdsH.t5));
        items.add(new FilterSet(3, DrawableRes.M5, ResIdsH.x4));
        items.add(new FilterSet(4, DrawableRes.J5, ResIdsH.t4));
        items.add(new FilterSet(100, DrawableRes.R5, ResIdsH.a5));
        items.add(new FilterSet(101, DrawableRes.I5, ResIdsH.q4));
        items.add(new FilterSet(105, DrawableRes.X5, ResIdsH.f5));
        items.add(new FilterSet(5, DrawableRes.o6, ResIdsH.l6));
        items.add(new FilterSet(6, DrawableRes.Q5, ResIdsH.P4));
        items.add(new FilterSet(7, DrawableRes.r6, ResIdsH.p6));
        items.add(new FilterSet(8, DrawableRes.W5, ResIdsH.d5));
        items.add(new FilterSet(9, DrawableRes.H5, ResIdsH.p4));
        items.add(new FilterSet(10, DrawableRes.i6, ResIdsH.I5));
        return items;
    }

    @Override
    public List<FilterSet> getRecentItems() {
        // Twelve items: the main list without its ids 2 and 10. Id 3 therefore sits at index 2,
        // and ids 5 to 9 sit at indexes 7 to 11 (id + 2). A lookup for id 2 finds nothing.
        List<FilterSet> items = new ArrayList<>();
        items.add(new FilterSet(0, DrawableRes.l6, ResIdsH.M5));
        items.add(new FilterSet(1, DrawableRes.a6, ResIdsH.q5));
        items.add(new FilterSet(3, DrawableRes.M5, ResIdsH.x4));
        items.add(new FilterSet(4, DrawableRes.J5, ResIdsH.t4));
        items.add(new FilterSet(100, DrawableRes.R5, ResIdsH.a5));
        items.add(new FilterSet(101, DrawableRes.I5, ResIdsH.q4));
        items.add(new FilterSet(105, DrawableRes.X5, ResIdsH.f5));
        items.add(new FilterSet(5, DrawableRes.o6, ResIdsH.l6));
        items.add(new FilterSet(6, DrawableRes.Q5, ResIdsH.P4));
        items.add(new FilterSet(7, DrawableRes.r6, ResIdsH.p6));
        items.add(new FilterSet(8, DrawableRes.W5, ResIdsH.d5));
        items.add(new FilterSet(9, DrawableRes.H5, ResIdsH.p4));
        return items;
    }

    @Override
    public List<FilterSet> getEraseItems() {
        // Six text-only entries (drawable 0). Here ids 0 to 5 equal their indexes.
        List<FilterSet> items = new ArrayList<>();
        items.add(new FilterSet(0, 0, ResIdsH.q5));
        items.add(new FilterSet(1, 0, ResIdsH.l6));
        items.add(new FilterSet(2, 0, ResIdsH.N4));
        items.add(new FilterSet(3, 0, ResIdsH.p6));
        items.add(new FilterSet(4, 0, ResIdsH.t4));
        items.add(new FilterSet(5, 0, ResIdsH.d5));
        return items;
    }

    @Override
    public List<FilterSet> getCropItems() {
        // Three text-only entries. getModeItems, getLayoutItems and getSelectionItems return the
        // same three entries, but each builds its own list, so editing one getter does not change
        // the others.
        List<FilterSet> items = new ArrayList<>();
        items.add(new FilterSet(0, 0, ResIdsH.w4));
        items.add(new FilterSet(1, 0, ResIdsH.D4));
        items.add(new FilterSet(2, 0, ResIdsH.n5));
        return items;
    }

    @Override
    public List<FilterSet> getModeItems() {
        List<FilterSet> items = new ArrayList<>();
        items.add(new FilterSet(0, 0, ResIdsH.w4));
        items.add(new FilterSet(1, 0, ResIdsH.D4));
        items.add(new FilterSet(2, 0, ResIdsH.n5));
        return items;
    }

    @Override
    public List<FilterSet> getLayoutItems() {
        List<FilterSet> items = new ArrayList<>();
        items.add(new FilterSet(0, 0, ResIdsH.w4));
        items.add(new FilterSet(1, 0, ResIdsH.D4));
        items.add(new FilterSet(2, 0, ResIdsH.n5));
        return items;
    }

    @Override
    public List<FilterSet> getSelectionItems() {
        List<FilterSet> items = new ArrayList<>();
        items.add(new FilterSet(0, 0, ResIdsH.w4));
        items.add(new FilterSet(1, 0, ResIdsH.D4));
        items.add(new FilterSet(2, 0, ResIdsH.n5));
        return items;
    }

    @Override
    public List<FilterSet> getRotateItems() {
        List<FilterSet> items = new ArrayList<>();
        // Three entries with icons, and ids equal to their indexes.
        items.add(new FilterSet(0, DrawableRes.a, ResIdsH.D4));
        items.add(new FilterSet(1, DrawableRes.b, ResIdsH.i5));
        items.add(new FilterSet(2, DrawableRes.c, ResIdsH.u5));
        return items;
    }

    @Override
    public List<FilterSet> getBrushItems() {
        // Eleven items. Ids 0 and 1 come first and the 100/101/105 group takes indexes 2 to 4. Ids
        // 2 to 7 then take 5 to 10 (id + 3).
        List<FilterSet> items = new ArrayList<>();
        items.add(new FilterSet(0, DrawableRes.j6, ResIdsH.J5));
        items.add(new FilterSet(1, DrawableRes.M5, ResIdsH.x4));
        items.add(new FilterSet(100, DrawableRes.R5, ResIdsH.a5));
        items.add(new FilterSet(101, DrawableRes.I5, ResIdsH.q4));
        items.add(new FilterSet(105, DrawableRes.X5, ResIdsH.f5));
        items.add(new FilterSet(2, DrawableRes.d6, ResIdsH.y5));
        items.add(new FilterSet(3, DrawableRes.N5, ResIdsH.F4));
        items.add(new FilterSet(4, DrawableRes.n6, ResIdsH.Q5));
        items.add(new FilterSet(5, DrawableRes.s6, ResIdsH.t6));
        items.add(new FilterSet(6, DrawableRes.Y5, ResIdsH.k5));
        items.add(new FilterSet(7, DrawableRes.m6, ResIdsH.N5));
        return items;
    }

    @Override
    public List<FilterSet> getStickerItems() {
        // Eight items. Ids 0 and 1, the 100/101/105 group at indexes 2 to 4, then ids 2 to 4 at
        // indexes 5 to 7.
        List<FilterSet> items = new ArrayList<>();
        items.add(new FilterSet(0, DrawableRes.q6, ResIdsH.o6));
        items.add(new FilterSet(1, DrawableRes.H5, ResIdsH.p4));
        items.add(new FilterSet(100, DrawableRes.R5, ResIdsH.a5));
        items.add(new FilterSet(101, DrawableRes.I5, ResIdsH.q4));
        items.add(new FilterSet(105, DrawableRes.X5, ResIdsH.f5));
        items.add(new FilterSet(2, DrawableRes.o6, ResIdsH.l6));
        items.add(new FilterSet(3, DrawableRes.r6, ResIdsH.p6));
        items.add(new FilterSet(4, DrawableRes.Q5, ResIdsH.P4));
        return items;
    }

    @Override
    public List<FilterSet> getTextItems() {
        // Four items with ids equal to their indexes. getBlurItems reuses three of these icon and
        // label pairs.
        List<FilterSet> items = new ArrayList<>();
        items.add(new FilterSet(0, DrawableRes.T5, ResIdsH.t4));
        items.add(new FilterSet(1, DrawableRes.M5, ResIdsH.x4));
        items.add(new FilterSet(2, DrawableRes.U5, ResIdsH.b6));
        items.add(new FilterSet(3, DrawableRes.V5, ResIdsH.f6));
        return items;
    }

    @Override
    public List<FilterSet> getFrameItems() {
        // Two text-only entries, ids 0 and 1.
        List<FilterSet> items = new ArrayList<>();
        items.add(new FilterSet(0, 0, ResIdsH.D4));
        items.add(new FilterSet(1, 0, ResIdsH.n5));
        return items;
    }

    @Override
    public List<FilterSet> getBlurItems() {
        // Five items with ids equal to their indexes. Three of the pairs (T5/t4, U5/b6, V5/f6)
        // also appear in getTextItems.
        List<FilterSet> items = new ArrayList<>();
        items.add(new FilterSet(0, DrawableRes.l6, ResIdsH.M5));
        items.add(new FilterSet(1, DrawableRes.T5, ResIdsH.t4));
        items.add(new FilterSet(2, DrawableRes.M5, ResIdsH.x4));
        items.add(new FilterSet(3, DrawableRes.U5, ResIdsH.b6));
        items.add(new FilterSet(4, DrawableRes.V5, ResIdsH.f6));
        return items;
    }

    @Override
    public List<FilterSet> getFilterItems() {
        // Six items. The 100/101/105 group takes indexes 2 to 4, which pushes id 2 to index 5.
        List<FilterSet> items = new ArrayList<>();
        items.add(new FilterSet(0, DrawableRes.n6, ResIdsH.Q5));
        items.add(new FilterSet(1, DrawableRes.M5, ResIdsH.x4));
        items.add(new FilterSet(100, DrawableRes.R5, ResIdsH.a5));
        items.add(new FilterSet(101, DrawableRes.I5, ResIdsH.q4));
        items.add(new FilterSet(105, DrawableRes.X5, ResIdsH.f5));
        items.add(new FilterSet(2, DrawableRes.H5, ResIdsH.p4));
        return items;
    }

    @Override
    public List<FilterSet> getEffectItems() {
        // Fifteen items with no fixed offset between id and index. Id 10 is at index 1, id 1 at
        // index 2, and the 100/101/105 group at 3 to 5. Ids 2 to 9 follow at 6 to 13, and id 11 is
        // last at 14. An item therefore has to be found by its id, not by position.
        List<FilterSet> items = new ArrayList<>();
        items.add(new FilterSet(0, DrawableRes.p6, ResIdsH.m6));
        items.add(new FilterSet(10, DrawableRes.m6, ResIdsH.N5));
        items.add(new FilterSet(1, DrawableRes.n6, ResIdsH.Q5));
        items.add(new FilterSet(100, DrawableRes.R5, ResIdsH.a5));
        items.add(new FilterSet(101, DrawableRes.I5, ResIdsH.q4));
        items.add(new FilterSet(105, DrawableRes.X5, ResIdsH.f5));
        items.add(new FilterSet(2, DrawableRes.d6, ResIdsH.y5));
        items.add(new FilterSet(3, DrawableRes.s6, ResIdsH.t6));
        items.add(new FilterSet(4, DrawableRes.Y5, ResIdsH.k5));
        items.add(new FilterSet(5, DrawableRes.f6, ResIdsH.r5));
        items.add(new FilterSet(6, DrawableRes.g6, ResIdsH.P5));
        items.add(new FilterSet(7, DrawableRes.h6, ResIdsH.s6));
        items.add(new FilterSet(8, DrawableRes.e6, ResIdsH.Q4));
        items.add(new FilterSet(9, DrawableRes.N5, ResIdsH.F4));
        items.add(new FilterSet(11, DrawableRes.P5, ResIdsH.O4));
        return items;
    }

    @Override
    public List<FilterSet> getMosaicItems() {
        // Thirteen items. Id 0 comes first and the 100/101/105 group takes indexes 1 to 3. Ids 1
        // to 9 then take 4 to 12 (id + 3).
        List<FilterSet> items = new ArrayList<>();
        items.add(new FilterSet(0, DrawableRes.n6, ResIdsH.Q5));
        items.add(new FilterSet(100, DrawableRes.R5, ResIdsH.a5));
        items.add(new FilterSet(101, DrawableRes.I5, ResIdsH.q4));
        items.add(new FilterSet(105, DrawableRes.X5, ResIdsH.f5));
        items.add(new FilterSet(1, DrawableRes.s6, ResIdsH.t6));
        items.add(new FilterSet(2, DrawableRes.Y5, ResIdsH.k5));
        items.add(new FilterSet(3, DrawableRes.f6, ResIdsH.r5));
        items.add(new FilterSet(4, DrawableRes.g6, ResIdsH.P5));
        items.add(new FilterSet(5, DrawableRes.h6, ResIdsH.s6));
        items.add(new FilterSet(6, DrawableRes.e6, ResIdsH.Q4));
        items.add(new FilterSet(7, DrawableRes.N5, ResIdsH.F4));
        items.add(new FilterSet(8, DrawableRes.d6, ResIdsH.y5));
        items.add(new FilterSet(9, DrawableRes.m6, ResIdsH.N5));
        return items;
    }

    @Override
    public List<FilterSet> getPresetItems() {
        // Same result as getCommonItems: a new two-entry default list.
        return createDefaultItems();
    }

    @Override
    public List<FilterSet> getPaintItems() {
        // Two text-only entries, ids 0 and 1.
        List<FilterSet> items = new ArrayList<>();
        items.add(new FilterSet(0, 0, ResIdsH.w5));
        items.add(new FilterSet(1, 0, ResIdsH.c6));
        return items;
    }

    @Override
    public List<FilterSet> getDefaultItems() {
        // This getter, getStandardItems and getBaseItems all return the same default entries, each
        // call in a new list.
        return createDefaultItems();
    }

    @Override
    public List<FilterSet> getStandardItems() {
        return createDefaultItems();
    }

    @Override
    public List<FilterSet> getBaseItems() {
        return createDefaultItems();
    }

    @Override
    public List<FilterSet> getSpecialItems() {
        // Six items. The 100/101/105 group comes first at indexes 0 to 2, then ids 0 to 2 at
        // indexes 3 to 5.
        List<FilterSet> items = new ArrayList<>();
        items.add(new FilterSet(100, DrawableRes.R5, ResIdsH.a5));
        items.add(new FilterSet(101, DrawableRes.I5, ResIdsH.q4));
        items.add(new FilterSet(105, DrawableRes.X5, ResIdsH.f5));
        items.add(new FilterSet(0, DrawableRes.S5, ResIdsH.c5));
        items.add(new FilterSet(1, DrawableRes.W5, ResIdsH.d5));
        items.add(new FilterSet(2, DrawableRes.H5, ResIdsH.p4));
        return items;
    }

    @Override
    public boolean isSupported() {
        // Returns a constant; no device or configuration check is made.
        return true;
    }

    @Override
    public void applyTitleStyle(Context context, TextView textView) {
        // Inserts string r4 as the format argument of A6. For example, a format "Get %s" with
        // argument "X" gives "Get X".
        String fullText = context.getString(ResIdsH.A6, context.getString(ResIdsH.r4));
        // The same string is read again so the code can find where it landed in the formatted
        // text. Only its first occurrence is colored, so if A6's fixed text already contained it,
        // that earlier match would be the one colored.
        String targetText = context.getString(ResIdsH.r4);
        SpannableString spannableString = new SpannableString(fullText);
        // The color is resolved through ThemeColor when this method is called, so it follows the
        // theme active for this context.
        ForegroundColorSpan textColorStyle = new ForegroundColorSpan(ThemeColor.getColor(context, IdRes.e));
        // In the "Get X" example the span covers index 4 to 5. The format must contain its
        // placeholder: otherwise indexOf returns -1 and setSpan rejects the range.
        // INCLUSIVE_EXCLUSIVE means text typed at the span's start takes the color, and text typed
        // at its end does not.
        spannableString.setSpan(textColorStyle,
                fullText.indexOf(targetText), fullText.indexOf(targetText) + targetText.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    @Override
    public List<FilterSet> createDefaultItems() {
        // Two text-only entries, ids 0 and 1. Their labels, a5 and q4, also label ids 100 and 101
        // in the icon lists. Five getters return this method's result, and each call gets a new
        // list.
        List<FilterSet> items = new ArrayList<>();
        items.add(new FilterSet(0, 0, ResIdsH.a5));
        items.add(new FilterSet(1, 0, ResIdsH.q4));
        return items;
    }
}
