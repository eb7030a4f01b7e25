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

import java.util.List;

/**
 * Colour list with "none" at 0, a custom picker at 1 and the manager's colours from 2 on; for
 * example, list index 3 shows at position 5.
 */
public class ColorNonePickerAdapter extends RecyclerView.Adapter<ColorNonePickerAdapter.ColorHolder> {

    private AppCompatActivity activity;
    private int theme;
    private int shape;
    private List<ColorEntity> colors;
    private ColorNonePickerSelectListener listener;
    private final GradientDrawable strokeDrawable;

    public ColorNonePickerAdapter(AppCompatActivity activity, ColorNonePickerSelectListener listener) {
        this(activity, 0, 0, listener);
    }

    public ColorNonePickerAdapter(AppCompatActivity activity, int theme, int shape, ColorNonePickerSelectListener listener) {
        this.activity = activity;
        this.theme = theme;

        this.shape = shape;
        this.listener = listener;
        colors = BackgroundColorManager.getInstance(activity).getSolidColors();
        strokeDrawable = new GradientDrawable();
        int radius = DensityUtil.dp2px(activity, shape == 1 ? 20.0F : 4.0F);
        strokeDrawable.setStroke(DensityUtil.dp2px(activity, 2.0F), w.a_2.b(activity, IdRes.recyclerId));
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

    // position 0 is the "none" item, position 1 the picker, the colors start at 2
    @Override
    public int getItemCount() {
        return colors.size() + 2;
    }

    public void notifyCheckChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    /**
     * If picker is true, returns 1 regardless of colour; a colour not in the list falls back to 0,
     * the "none" item, not -1.
     */
    public int findPositionByColor(int color, boolean picker) {
        if (picker) {
            return 1;
        }
        for (int i = 0; i < colors.size(); i++) {
            if (colors.get(i).getColor3() == color) {
                return i + 2;
            }
        }
        return 0;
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

        public void bind(int position) {
            if (position == 0) {
                this.colorButton.setStyle(0);
            } else if (position == 1) {
                // Style 1 is the picker button; its shown colour is set later, in
                // refreshCheckState.
                this.colorButton.setStyle(1);
            } else {
                this.colorButton.setStyle(3);
                this.colorButton.setColor((colors.get(position - 2)).getColor3(), false);
            }
            refreshCheckState(position);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (position == 0 || position == 1) {
                // Both "none" and the picker report colour 0; the listener tells them apart by
                // position.
                listener.onColorSelected(position, 0);
            } else {
                listener.onColorSelected(position, colors.get(position - 2).getColor3());
            }
        }

        public void refreshCheckState(int position) {
            if (position == 0) {
                ((FrameLayout) itemView).setForeground(listener.isNoneSelected() ? strokeDrawable : null);
            } else if (position == 1) {
                // The picker swatch shows the chosen colour only while the picker is active, and
                // is otherwise reset to 0 and left unframed.
                if (!listener.isPickerActive()) {
                    colorButton.setColor(0, false);
                    ((FrameLayout) itemView).setForeground(null);
                } else {
                    // The frame is set here without consulting isNoneSelected, so the listener
                    // must not report both as active.
                    colorButton.setColor(listener.getSelectedColor(), true);
                    ((FrameLayout) itemView).setForeground(strokeDrawable);
                }
            } else {
                // While the picker is active, no list swatch is framed, even if its colour equals
                // the picked one.
                boolean selected = !listener.isPickerActive() && listener.getSelectedColor() == colorButton.getColor();
                ((FrameLayout) itemView).setForeground(selected ? strokeDrawable : null);
            }
        }


    }

    public interface ColorNonePickerSelectListener {

        boolean isNoneSelected();

        boolean isPickerActive();

        int getSelectedColor();

        void onColorSelected(int position, int color);
    }
}
