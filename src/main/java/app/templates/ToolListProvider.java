/*
 * Supplies a fixed list of tool entries, each pairing an id with an icon resource and a name
 * resource, and styles the TextView used as the list's title.
 */
package app.templates;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

import com.widget.library.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import editor.catalog.ItemCatalog;

import app.res2.ResDrawable;
import app.res2.ResStyle;

import theme.ThemeColor;

import config.FilterSet;

public class ToolListProvider extends ItemCatalog {

    @Override
    public List getAllItems() {
        List<FilterSet> items = new ArrayList<>();
        items.add(new FilterSet(0, ResDrawable.ic_tool_0, ResStyle.tool_name_0));
        items.add(new FilterSet(12, ResDrawable.ic_tool_12, ResStyle.tool_name_12));
        items.add(new FilterSet(1, ResDrawable.ic_tool_1, ResStyle.tool_name_1));
        items.add(new FilterSet(2, ResDrawable.ic_tool_2, ResStyle.tool_name_2));
        items.add(new FilterSet(3, ResDrawable.ic_tool_3, ResStyle.tool_name_3));
        items.add(new FilterSet(4, ResDrawable.ic_tool_4, ResStyle.tool_name_4));
        items.add(new FilterSet(100, ResDrawable.ic_tool_100, ResStyle.tool_name_100));
        items.add(new FilterSet(101, ResDrawable.ic_tool_101, ResStyle.tool_name_101));
        items.add(new FilterSet(105, ResDrawable.ic_tool_105, ResStyle.tool_name_105));
        items.add(new FilterSet(5, ResDrawable.ic_tool_5, ResStyle.tool_name_5));
        items.add(new FilterSet(6, ResDrawable.ic_tool_6, ResStyle.tool_name_6));
        items.add(new FilterSet(7, ResDrawable.ic_tool_7, ResStyle.tool_name_7));
        items.add(new FilterSet(8, ResDrawable.ic_tool_8, ResStyle.tool_name_8));
        items.add(new FilterSet(9, ResDrawable.ic_tool_9, ResStyle.tool_name_9));
        items.add(new FilterSet(10, ResDrawable.ic_tool_10, ResStyle.tool_name_10));
        items.add(new FilterSet(11, ResDrawable.ic_tool_11, ResStyle.tool_name_11));
        items.add(new FilterSet(13, ResDrawable.ic_tool_13, ResStyle.tool_name_13));
        return items;
    }

    @Override
    public void applyTitleStyle(Context context, TextView textView) {
        // The text comes from a string resource and is centred vertically so that it lines up with
        // the icon.
        textView.setText(context.getString(ResStyle.tool_list_title));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        Drawable toolIcon = ThemeColor.getDrawable(context, ResDrawable.ic_tool_list_title);
        // The icon goes in the left slot at its own intrinsic size. The 8 dp gap is converted to
        // pixels for the current screen density before it is used as the padding to the text.
        textView.setCompoundDrawablesWithIntrinsicBounds(toolIcon, null, null, null);
        textView.setCompoundDrawablePadding(DensityUtil.dp2px(context, 8f));
    }
}
