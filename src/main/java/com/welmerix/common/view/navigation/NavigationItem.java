/*
 * A vertically stacked, centered item that inflates a layout holding an icon and a text view, then
 * gives both the same color state list. That list is built from the unselected color, the selected
 * color and the unselected color at alpha 125. The item copies its own selected and enabled states
 * onto those two children, so their state lists choose the shown color. XML attributes pick the
 * layout, icon, text and both colors. init applies the icon and text and may be called again
 * later, which is also when stored color changes take effect.
 */
package com.welmerix.common.view.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import com.widget.library.ColorMixer;
import com.lantavel.common.CommonColors;
import com.lantavel.common.CommonDrawables;
import com.lantavel.common.CommonIds;
import com.lantavel.common.CommonLayouts;
import com.lantavel.common.CommonStrings;
import com.lantavel.common.CommonStyleables;

import theme.ThemeColor;
import com.widget.library.ColorUtil;

/**
 * 导航栏的每个单项控件
 * 图标 + 文字
 *
 */
public class NavigationItem extends LinearLayout {
    private final ImageView mIcon;
    private final TextView mText;
    private int mSelectColor;
    private int mUnSelectColor;

    public NavigationItem(Context context) {
        this(context, null);
    }

    public NavigationItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // attrs is null when built through the one-argument constructor; every read below then
        // falls back to its default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, CommonStyleables.NavigationItem);
        int layout = typedArray.getResourceId(CommonStyleables.NavigationItem_layout, CommonLayouts.common_layout_navigation_item);
        int iconId = typedArray.getResourceId(CommonStyleables.NavigationItem_icon, CommonDrawables.common_icon_clear);
        int textId = typedArray.getResourceId(CommonStyleables.NavigationItem_text, CommonStrings.common_navigation_text_array);
        mSelectColor = typedArray.getColor(CommonStyleables.NavigationItem_selectColor, ThemeColor.getColor(context, CommonColors.common_main_color_style));
        mUnSelectColor = typedArray.getColor(CommonStyleables.NavigationItem_unSelectColor, Color.WHITE);
        // Every attribute is read before recycling, since the array must not be touched after this
        // call.
        typedArray.recycle();

        // 基本设置
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        // Inflating with this as root attaches the layout's views as children, so the lookups
        // below find them. A custom layout must contain views with both ids, or init will throw on
        // a null view.
        LayoutInflater.from(context).inflate(layout, this);
        mIcon = findViewById(CommonIds.navigation_item_icon);
        mText = findViewById(CommonIds.navigation_item_text);

        init(iconId, textId);
    }

    public void init(int iconId, int textId) {
        mIcon.setImageResource(iconId);
        // The tint is built from the colors stored at this moment, so setSelectColor or
        // setUnSelectColor only show after init runs again.
        ImageViewCompat.setImageTintList(mIcon, ColorMixer.createColorStateList(mUnSelectColor, mSelectColor, ColorUtil.setAlphaComponent(mUnSelectColor, 125)));
        mText.setText(textId);
        mText.setTextColor(ColorMixer.createColorStateList(mUnSelectColor, mSelectColor, ColorUtil.setAlphaComponent(mUnSelectColor, 125)));
        // This re-applies the current selection so a freshly set tint list resolves against the
        // right state.
        checkSelectState();
    }

    /***********************************************************/
    // 属性更新之后，需要校验

    private void checkEnabledState() {
        // Children do not follow their parent's enabled flag by themselves, so it is copied down
        // explicitly.
        boolean enable = isEnabled();
        mIcon.setEnabled(enable);
        mText.setEnabled(enable);
    }

    private void checkSelectState() {
        boolean select = isSelected();
        mIcon.setSelected(select);
        mText.setSelected(select);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The flag is set on the parent first, so checkEnabledState reads the new value through
        // isEnabled.
        super.setEnabled(enabled);
        checkEnabledState();
    }

    @Override
    public void setSelected(boolean selected) {
        // The flag is set on the parent first, so checkSelectState reads the new value from
        // isSelected.
        super.setSelected(selected);
        checkSelectState();
    }

    /***********************************************************/

    public void setSelectColor(int mSelectColor) {
        // This only stores the color and does not recolor until init is called again.
        this.mSelectColor = mSelectColor;
    }

    public void setUnSelectColor(int mUnSelectColor) {
        this.mUnSelectColor = mUnSelectColor;
    }
}
