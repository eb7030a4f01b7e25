/*
 * Shows a leading "none" item followed by the solid colors that BackgroundColorManager supplies,
 * each as a ColorButton with the given theme and shape. Positions from 1 onward map to
 * colors.get(position - 1). Two listener answers decide the frame: isNoneSelected for the first
 * item and getSelectedColor for the rest. A click reports the position and a color, with 0 for the
 * none item. The caller triggers notifyCheckChanged to repaint the frames.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.palette.BackgroundColorManager;
import app.res.IdRes;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.prisario.photoeditor.view.ColorButton;
import com.widget.library.DensityUtil;

import theme.ThemeColor;

import java.util.List;

public class ColorNoneAdapter extends RecyclerView.Adapter<ColorNoneAdapter.ColorHolder> {

    private AppCompatActivity activity;
    /**
     * Forwarded to each ColorButton through setTheme.
     */
    private int theme;
    private int shape;
    private List<ColorEntity> colors;
    private ColorNoneSelectListener listener;
    private final GradientDrawable strokeDrawable;

    public ColorNoneAdapter(AppCompatActivity activity, ColorNoneSelectListener listener) {
        this(activity, 0, 0, listener);
    }

    public ColorNoneAdapter(AppCompatActivity activity, int theme, int shape, ColorNoneSelectListener listener) {
        this.activity = activity;
        this.theme = theme;
        this.shape = shape;
        this.listener = listener;
        // The adapter keeps whatever list the manager returns here and offers no way to replace it
        // later.
        colors = BackgroundColorManager.getInstance(activity).getSolidColors();
        strokeDrawable = new GradientDrawable();
        int radius = DensityUtil.dp2px(activity, shape == 1 ? 20.0F : 4.0F);
        // The stroke color comes through ThemeColor.getColor rather than ContextCompat. The radius
        // is 20dp for shape 1 and 4dp otherwise.
        strokeDrawable.setStroke(DensityUtil.dp2px(activity, 2.0F), ThemeColor.getColor(activity, IdRes.recyclerId));
        strokeDrawable.setCornerRadius(radius);
    }

    @NonNull
    @Override
    public ColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ColorHolder(LayoutInflater.from(activity).inflate(ResourceIdsGroupTwo.color_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ColorHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    // position 0 is the "none" item, the colors follow it
    @Override
    public int getItemCount() {
        return colors.size() + 1;
    }

    public void notifyCheckChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ColorButton colorButton;

        public ColorHolder(@NonNull View itemView) {
            super(itemView);
            colorButton = itemView.findViewById(ResourceIdsGroupOne.color_button);
            colorButton.setTheme(theme);
            colorButton.setShape(shape);
            itemView.setOnClickListener(this);
        }

        /**
         * Position 0 gets style 0 and no color. Other positions get style 3 and the color one
         * index back; for example, position 3 shows colors.get(2).
         */
        public void bind(int position) {
            if (position == 0) {
                colorButton.setStyle(0);
            } else {
                colorButton.setStyle(3);
                colorButton.setColor(colors.get(position - 1).getColor3(), false);
            }
            refreshCheckState(position);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // The none item sends color 0, so the listener has to tell it apart from a real color
            // by position, not by value.
            listener.onColorSelected(position, position == 0 ? 0 : colors.get(position - 1).getColor3());
        }

        public void refreshCheckState(int position) {
            // Colored items compare against the color that bind put on the button, so bind must
            // have run for the same position first. The payload path keeps this true because the
            // holder is already bound.
            if (position == 0) {
                ((FrameLayout) itemView).setForeground(listener.isNoneSelected() ? strokeDrawable : null);
            } else {
                ((FrameLayout) itemView).setForeground(listener.getSelectedColor() == colorButton.getColor() ? strokeDrawable : null);
            }
        }
    }

    public interface ColorNoneSelectListener {
        boolean isNoneSelected();

        int getSelectedColor();

        void onColorSelected(int position, int color);
    }
}
