/*
 * Shows the user's own stickers as a four-column grid backed by the files in the app's
 * "CustomSticker" folder. Adapter position 0 is always an "add" tile and position p maps to file p
 * - 1, with files sorted newest-numbered first. Tapping the add tile or the empty-state tip opens
 * a single-photo picker; tapping a sticker posts a StickerEvent with its path, and its delete
 * button removes the file and reloads the list. A shared deleteMode flag, toggled by long press
 * and cleared when the page is hidden, controls every delete button and is pushed to visible items
 * through a "DELETE_BTN" partial rebind instead of a full reload.
 */
package com.prisario.backgrounderaser.ui.cutout.editor;

import android.graphics.LightingColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.base.BaseViewHolder;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.view.VisibleFrameLayout;
import com.widget.library.DensityUtil;
import com.widget.library.FileUtil;
import com.welmerix.common.view.recycler.CanScrollGridLayoutManager;

import app.editor.ImageLoader;
import app.editor.StoragePaths;
import event.StickerEvent;
import res.R;
import theme.ThemeColor;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import com.widget.library.DrawableUtil;

public class CutoutCustomStickerViewHolder extends BaseViewHolder {
    public RecyclerView stickerList;
    public View addView;
    public CustomStickerAdapter adapter;
    /**
     * Shared by all sticker holders, so a long press on any one sticker shows or hides the delete
     * buttons on all of them.
     */
    public boolean deleteMode;
    public CanScrollGridLayoutManager layoutManager;

    public CutoutCustomStickerViewHolder(View itemView, AppCompatActivity activity) {
        super(itemView, activity);
        // Opaque light gray: the top byte 0xff is full alpha.
        itemView.setBackgroundColor(0xfff2f2f2);
        stickerList = (RecyclerView) itemView.findViewById(R.id.custom_sticker_rv);
        addView = itemView.findViewById(R.id.custom_tip_layout);
        ImageView addImage = addView.findViewById(R.id.editor_crop_camera);
        TextView addText = addView.findViewById(R.id.editor_title_camera);
        // LightingColorFilter(0, c) multiplies each pixel's RGB by zero and adds c, so the icon's
        // visible pixels all take the theme text color while keeping their alpha.
        addImage.setColorFilter(
                new LightingColorFilter(0x00000000, ThemeColor.getColor(mActivity, R.color.theme_text_color)));
        addText.setTextColor(ThemeColor.getColor(mActivity, R.color.theme_text_color));
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same picker request as the add tile: at most one photo, with fixed request code
                // and select mode.
                PhotoSelectActivity.openActivity(mActivity, 0x51, new PhotoSelectCallback(),
                        new PhotoSelectParams().setMaxCount(1).setSelectMode(6));
            }
        });

        stickerList.setHasFixedSize(true);
        // Four stickers per row; the add tile takes the first cell.
        layoutManager = new CanScrollGridLayoutManager(mActivity, 4);
        stickerList.setLayoutManager(layoutManager);
        adapter = new CustomStickerAdapter();
        stickerList.setAdapter(adapter);
        ((VisibleFrameLayout) itemView)
                .setVisibilityChangedListener(new VisibleFrameLayout.OnVisibilityChangedListener() {
                    @Override
                    public void onVisibilityChanged(int visibility) {
                        // Hiding the page resets delete mode so it does not persist on return.
                        if (visibility == View.GONE || visibility == View.INVISIBLE) {
                            deleteMode = false;
                            // Rebinds only positions 1 to count - 1 with a payload, skipping the
                            // add tile; with 3 stickers the count is 4 and positions 1 to 3
                            // refresh their delete buttons.
                            adapter.notifyItemRangeChanged(1, adapter.getItemCount() - 1, "DELETE_BTN");
                        }
                    }
                });
        deleteMode = false;
    }

    @Override
    public void bind(int position, Object item) {
        refresh(position);
    }

    /**
     * Rebuilds the list from disk each time, so files added or deleted elsewhere appear on the
     * next bind; position is not used.
     */
    @Override
    public void refresh(int position) {
        File file = new File(StoragePaths.getPath("CustomSticker"));
        // With no folder the adapter gets null, leaving only the add tile and switching to the
        // empty-state tip.
        if (!file.exists()) {
            adapter.updateStickers(null);
        } else {
            List<File> list = FileUtil.listFiles(file, false);
            // Descending by numeric file name
            Collections.sort(list, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    // Larger numbers first, e.g. a file named "30" sorts ahead of "12"; the names
                    // are parsed as longs.
                    if (Long.parseLong(o1.getName()) > Long.parseLong(o2.getName())) {
                        return -1;
                    }
                    return 1;
                }
            });
            adapter.updateStickers(list);
        }
    }

    /**
     * Holder for the add tile at position 0; it restyles itself from the theme on every bind.
     */
    public class CustomAddHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout layout;
        private TextView text;
        private ImageView icon;

        public CustomAddHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.sticker_add_item_layout);
            icon = itemView.findViewById(R.id.sticker_add_item_icon);
            text = itemView.findViewById(R.id.sticker_add_item_text);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            layout.setBackground(DrawableUtil.createBorderDrawable(-65794,
                    ThemeColor.getColor(mActivity, R.color.bg_layout_view),
                    DensityUtil.dp2px(mActivity, 5.0f)));
            icon.setColorFilter(
                    new LightingColorFilter(0x00000000, ThemeColor.getColor(mActivity, R.color.theme_text_color)));
            text.setTextColor(ThemeColor.getColor(mActivity, R.color.theme_text_color));
        }

        @Override
        public void onClick(View v) {
            PhotoSelectActivity.openActivity(mActivity, 0x51, new PhotoSelectCallback(),
                    new PhotoSelectParams().setMaxCount(1).setSelectMode(6));
        }
    }

    public class CustomStickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private final AppCompatImageView stickerItemThumb;
        private final View stickerDeleteBtn;

        public CustomStickerHolder(View itemView) {
            super(itemView);
            stickerDeleteBtn = itemView.findViewById(R.id.item_sticker_delete);
            stickerDeleteBtn.setOnClickListener(this);
            stickerItemThumb = itemView.findViewById(R.id.item_sticker_thumb);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * Subtracts one from the adapter position because position 0 is the add tile.
         */
        public void bind(int position) {
            showDeleteBtn();
            ImageLoader.loadImage(mActivity,
                    adapter.stickers
                            .get(position - 1)
                            .getPath(),
                    stickerItemThumb);
        }

        @Override
        public void onClick(View v) {
            // The holder listens on both its root view and its delete button, so the id tells
            // which was tapped.
            int viewId = v.getId();
            File file = adapter.stickers
                    .get(getAdapterPosition() - 1);
            if (viewId == R.id.item_sticker_delete) {
                // After deleting, the whole folder is re-read rather than removing one item from
                // the list.
                FileUtil.deleteFile(file);
                refresh(getAdapterPosition());
            } else {
                // Type 0 marks a custom sticker; the default-sticker grid posts type 1 for its
                // items.
                bus.EventBus.getDefault().post(new StickerEvent(0, file.getPath()));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so no tap also fires on release.
            deleteMode = !deleteMode;
            adapter.notifyItemRangeChanged(1, adapter.getItemCount() - 1, "DELETE_BTN");
            return true;
        }

        public void showDeleteBtn() {
            stickerDeleteBtn.setVisibility(deleteMode ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Holds the sorted sticker files; getItemCount is always one more than their number because of
     * the add tile.
     */
    public class CustomStickerAdapter extends RecyclerView.Adapter {
        public List<File> stickers;

        public void updateStickers(List<File> newsticker) {
            stickers = newsticker;
            notifyDataSetChanged();
            // A count above 1 means at least one sticker exists, so the grid replaces the tip;
            // INVISIBLE keeps each hidden view's space in the layout.
            if (getItemCount() > 1) {
                addView.setVisibility(View.INVISIBLE);
                stickerList.setVisibility(View.VISIBLE);
            } else {
                addView.setVisibility(View.VISIBLE);
                stickerList.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 0) {
                ((CustomAddHolder) holder).bind(position);
            } else {
                ((CustomStickerHolder) holder).bind(position);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
            // An empty payload list asks for a full bind; a "DELETE_BTN" payload on a sticker item
            // only updates its delete button, and on the add tile it does nothing.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else if (getItemViewType(position) != 0) {
                ((CustomStickerHolder) holder).showDeleteBtn();
            }
        }

        @Override
        public int getItemCount() {
            if (stickers != null) return stickers.size() + 1;
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return 0;
            return 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // getItemViewType maps 0 to 0 and anything else to 1, so passing viewType here yields
            // the same type.
            if (getItemViewType(viewType) == 0) {
                return new CustomAddHolder(LayoutInflater.from(mActivity)
                        .inflate(R.layout.sticker_add_item_view, parent, false));
            }
            return new CustomStickerHolder(LayoutInflater.from(mActivity)
                    .inflate(R.layout.layout_sticker_item, parent, false));
        }
    }
}
