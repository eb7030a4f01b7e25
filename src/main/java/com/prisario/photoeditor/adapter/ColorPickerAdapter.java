/*
 * Shows the preset solid colors from BackgroundColorManager as a list of ColorButton items, with
 * one extra entry at position 0 placed before them. Taps are reported to
 * ColorSelectListener.onColorChanged. Each item's outline is worked out from the listener's
 * isColorSelected and getColor. Calling notifyCheckChanged sends a "check" payload, so items
 * already bound only redraw their outline through refreshCheckState and are not fully rebound.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.utils.color.ColorEntity;
import com.prisario.photoeditor.view.ColorButton;
import com.widget.library.DensityUtil;

import app.palette.BackgroundColorManager;
import app.res.IdRes;
import theme.ThemeColor;

import java.util.List;

public class ColorPickerAdapter extends RecyclerView.Adapter {

    public AppCompatActivity activity;
    public ColorSelectListener listener;
    public List colors;
    public int theme;
    public int shape;
    /**
     * One drawable is shared as the foreground outline by every holder: a 2dp stroke in the theme
     * color with rounded corners.
     */
    public final GradientDrawable selectDrawable;

    public ColorPickerAdapter(AppCompatActivity activity, ColorSelectListener listener) {
        // Theme and shape both default to 0, and shape 0 gives 4dp corners.
        this(activity, 0, 0, listener);
    }

    public ColorPickerAdapter(AppCompatActivity activity, int shape, ColorSelectListener listener) {
        this(activity, 0, shape, listener);
    }

    public ColorPickerAdapter(AppCompatActivity activity, int theme,  int shape, ColorSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.theme = theme;
        this.shape = shape;
        // The preset list is read once here. Adapter positions 1..n map to list indexes 0..n-1.
        colors = BackgroundColorManager.getInstance(activity).getSolidColors();
        selectDrawable = new GradientDrawable();
        // Shape 1 gives a 20dp corner radius and any other shape gives 4dp, so the outline matches
        // the button shape.
        int radius = DensityUtil.dp2px(activity, shape == 1 ? 20f : 4f);
        selectDrawable.setStroke(DensityUtil.dp2px(activity, 2f), ThemeColor.getColor(activity, IdRes.recyclerId));
        selectDrawable.setCornerRadius(radius);
    }

    public interface ColorSelectListener {
        void onColorChanged(int index, int color);

        boolean isColorSelected();

        int getColor();
    }

    // Position 0 is an extra entry placed before the preset colors.
    @Override
    public int getItemCount() {
        return colors.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ColorHolder) holder, position);
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorHolder(LayoutInflater.from(activity).inflate(res.layout.recycler_color_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindViewHolderWithPayloads((ColorHolder) holder, position, payloads);
    }

    /**
     * Returns the adapter position of a color, which is its list index plus one. For example, a
     * match at list index 2 returns 3. If two presets share a color, the first one wins. When
     * reset is true or no preset matches, it returns 0, the extra entry.
     */
    public int indexOfColor(int color, boolean reset) {
        if (reset) {
            return 0;
        }
        for (int i = 0; i < colors.size(); i++) {
            if (((ColorEntity) colors.get(i)).getColor() == color) {
                return i + 1;
            }
        }
        return 0;
    }

    public void notifyCheckChanged() {
        // The "check" payload routes through bindViewHolderWithPayloads to refreshCheckState,
        // which avoids a full rebind.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void bindViewHolder(ColorHolder holder, int position) {
        holder.bind(position);
    }

    public void bindViewHolderWithPayloads(ColorHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            // With no payload, the base three-argument method falls back to the two-argument
            // onBindViewHolder, which does the full bind.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    public class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ColorButton colorButton;

        public ColorHolder(View itemView) {
            super(itemView);
            colorButton = (ColorButton) itemView.findViewById(res.id.color_button);
            // Theme and shape are set once per holder when it is created, not on each bind.
            colorButton.setTheme(theme);
            colorButton.setShape(shape);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            if (position == 0) {
                colorButton.setStyle(1);
            } else {
                colorButton.setStyle(3);
                // Presets are offset by one because position 0 holds no list entry.
                colorButton.setColor(((ColorEntity) colors.get(position - 1)).getColor(), false);
            }
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // The extra entry reports color 0, and a preset reports its own color.
            listener.onColorChanged(position, position == 0 ? 0 : ((ColorEntity) colors.get(position - 1)).getColor());
        }

        public void refreshCheckState(int position) {
            GradientDrawable drawable = null;
            // The extra entry shows the listener's current color and the outline only while
            // isColorSelected is true. Otherwise it shows color 0 with no outline.
            if (position == 0) {
                if (!listener.isColorSelected()) {
                    colorButton.setColor(0, false);
                } else {
                    colorButton.setColor(listener.getColor(), true);
                    drawable = selectDrawable;
                }
            } else if (!listener.isColorSelected() && listener.getColor() == colorButton.getColor()) {
                drawable = selectDrawable;
            }
            ((FrameLayout) this.itemView).setForeground(drawable);
        }
    }
}
