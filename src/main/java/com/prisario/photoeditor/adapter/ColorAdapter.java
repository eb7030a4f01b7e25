/*
 * Shows a caller-supplied list of ColorEntity values as ColorButtons, using getColor3 as the shown
 * color. The item whose color equals the listener's selected color is framed with a stroked
 * GradientDrawable that is built once. The listener keeps the selection as a plain color int, and
 * clicks only report it: something must call notifyCheckChanged afterwards to move the frame.
 * setColors swaps the whole list, and findPositionByColor maps a color back to an index.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.IdRes;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.prisario.photoeditor.view.ColorButton;
import com.widget.library.DensityUtil;

import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {

    private BaseActivity activity;
    /**
     * This is the corner shape passed to each ColorButton. A value of 1 also picks the larger
     * corner radius for the stroke.
     */
    private int shape;
    private List<ColorEntity> colors;
    private final ColorSelectListener listener;
    /**
     * One drawable is shared as the foreground of every selected item, and only a stroke and a
     * radius are set on it.
     */
    private final GradientDrawable strokeDrawable;

    public ColorAdapter(BaseActivity activity, List<ColorEntity> colors, ColorSelectListener listener) {
        this(activity, 0, colors, listener);
    }
    public ColorAdapter(BaseActivity activity, int shape, List<ColorEntity> colors, ColorSelectListener listener) {
        this.activity = activity;
        this.shape = shape;
        this.colors = colors;
        this.listener = listener;
        strokeDrawable = new GradientDrawable();
        // Shape 1 gives a 20dp radius and any other value gives 4dp. The stroke is 2dp wide, in
        // the color resource IdRes.recyclerId.
        int radius = DensityUtil.dp2px(activity, shape == 1 ? 20.0F : 4.0F);
        strokeDrawable.setStroke(DensityUtil.dp2px(activity, 2.0F), androidx.core.content.ContextCompat.getColor(activity, IdRes.recyclerId));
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

    /**
     * Replaces the list by reference and rebinds every item, since both the size and the contents
     * may differ.
     */
    public void setColors(List<ColorEntity> colors) {
        this.colors = colors;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public void notifyCheckChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    /**
     * Linear scan that returns the first index whose getColor3 equals color, or -1 if none does.
     * For example, colors [red, blue, blue] with blue give 1.
     */
    public int findPositionByColor(int color) {
        for (int i = 0; i < colors.size(); i++) {
            if (colors.get(i).getColor3() == color) {
                return i;
            }
        }
        return -1;
    }

    public class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ColorButton colorButton;

        public ColorHolder(@NonNull View itemView) {
            super(itemView);
            colorButton = itemView.findViewById(ResourceIdsGroupOne.color_button);
            colorButton.setShape(shape);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            colorButton.setColor(colors.get(position).getColor3(), false);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View view) {
            // No notifyCheckChanged is called here, so the frame moves only when the listener or
            // its owner triggers the refresh.
            int position = getAdapterPosition();
            listener.onColorSelected(position, colors.get(position).getColor3());
        }

        /**
         * Compares by color value, so if the list holds the same color twice, both items are
         * framed.
         */
        public void refreshCheckState(int position) {
            ((FrameLayout) itemView).setForeground(listener.getSelectedColor() == colors.get(position).getColor3() ? strokeDrawable : null);
        }
    }

    public interface ColorSelectListener {

        int getSelectedColor();

        void onColorSelected(int position, int color);
    }

}
