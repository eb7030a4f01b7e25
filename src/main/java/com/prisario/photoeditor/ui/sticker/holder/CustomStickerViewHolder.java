/*
 * Row that shows the user's own stickers, read from the CustomSticker storage folder, in a
 * four-column grid. refresh lists the folder, sorts it by numeric name with the largest first, and
 * gives it to the inner CustomStickerAdapter. That adapter's first cell is always an add tile that
 * opens the photo picker, followed by one cell per file. A shared isDeleteMode flag, toggled by
 * long press and cleared when the row is hidden, decides whether every sticker cell shows its
 * delete button; changes go out as a "DELETE_BTN" payload so only that button is redrawn.
 */
package com.prisario.photoeditor.ui.sticker.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.base.BaseViewHolder;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.view.VisibleFrameLayout;
import com.widget.library.FileUtil;
import com.welmerix.common.view.recycler.CanScrollGridLayoutManager;

import event.StickerEvent;


import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import bus.EventBus;

import app.editor.ImageLoader;
import app.editor.StoragePaths;

import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

public class CustomStickerViewHolder extends BaseViewHolder {
    public View emptyView;
    public RecyclerView recyclerView;
    public CustomStickerAdapter adapter;
    public CanScrollGridLayoutManager layoutManager;
    /**
     * Shared by all sticker cells: showDeleteBtn reads it, onLongClick flips it, and hiding the
     * row resets it.
     */
    public boolean isDeleteMode;

    public CustomStickerViewHolder(View view, AppCompatActivity activity) {
        super(view, activity);
        recyclerView = (RecyclerView) view.findViewById(ResourceIdsGroupOne.custom_sticker_recycler);
        emptyView = view.findViewById(ResourceIdsGroupOne.custom_sticker_empty);
        // The empty view opens the same single-photo picker as the add tile, so an empty folder
        // still offers a way to add a sticker.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoSelectActivity.openActivity(mActivity, 81, new PhotoSelectCallback(), new PhotoSelectParams().setMaxCount(1).setSelectType(6));
            }
        });
        recyclerView.setHasFixedSize(true);
        layoutManager = new CanScrollGridLayoutManager(mActivity, 4);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CustomStickerAdapter();
        recyclerView.setAdapter(adapter);
        ((VisibleFrameLayout) view).setVisibilityChangedListener(new VisibleFrameLayout.OnVisibilityChangedListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                // Hiding the row leaves delete mode, so it comes back with the buttons hidden. The
                // range starts at 1 to skip the add tile: three files give a count of 4, so
                // positions 1 to 3 are refreshed.
                if (visibility == View.GONE || visibility == View.INVISIBLE) {
                    isDeleteMode = false;
                    adapter.notifyItemRangeChanged(1, adapter.getItemCount() - 1, "DELETE_BTN");
                }
            }
        });
        isDeleteMode = false;
    }

    @Override
    public void bind(int position, Object item) {
        // The entry is not used; content comes only from the folder.
        refresh(position);
    }

    @Override
    public void refresh(int position) {
        // A missing folder is treated like an empty one: null items leave only the add tile.
        File dir = new File(StoragePaths.getPath("CustomSticker"));
        if (!dir.exists()) {
            adapter.updateItems(null);
        } else {
            List<File> files = FileUtil.listFiles(dir, false);
            Collections.sort(files, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    File file1 = (File) o1;
                    File file2 = (File) o2;
                    // Names are parsed as longs, so every file must have a numeric name or
                    // parseLong throws NumberFormatException. Larger numbers sort first, so 12
                    // comes before 5.
                    return Long.parseLong(file1.getName()) > Long.parseLong(file2.getName()) ? -1 : 1;
                }
            });
            adapter.updateItems(files);
        }
    }

    public class CustomStickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List items;

        public void updateItems(List items) {
            this.items = items;
            notifyDataSetChanged();
            // The count includes the add tile, so more than 1 means at least one file; with none,
            // the empty view takes the grid's place.
            if (getItemCount() > 1) {
                emptyView.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 0 gets the add-tile layout; every other type gets the plain sticker cell
            // layout.
            if (getItemViewType(viewType) == 0) {
                return new CustomAddHolder(LayoutInflater.from(mActivity).inflate(ResourceIdsGroupTwo.item_sticker_custom_add, parent, false));
            }
            return new CustomStickerHolder(LayoutInflater.from(mActivity).inflate(ResourceIdsGroupTwo.item_sticker, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 0) {
                ((CustomAddHolder) holder).bind(position);
            } else {
                ((CustomStickerHolder) holder).bind(position);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            // A payload only refreshes the delete button
            if (payloads.isEmpty()) {
                // With no payload, the base call falls through to the two-argument
                // onBindViewHolder for a full bind.
                super.onBindViewHolder(holder, position, payloads);
            } else {
                // The add tile has no delete button, so payload updates skip it.
                if (getItemViewType(position) != 0) {
                    ((CustomStickerHolder) holder).showDeleteBtn();
                }
            }
        }

        @Override
        public int getItemCount() {
            // Always one more than the file count, for the add tile; null items give 1.
            return items != null ? 1 + items.size() : 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }
    }

    public class CustomStickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private final AppCompatImageView stickerItemThumb;
        private final View stickerDeleteBtn;

        public CustomStickerHolder(View itemView) {
            super(itemView);
            stickerDeleteBtn = itemView.findViewById(ResourceIdsGroupOne.sticker_delete);
            stickerDeleteBtn.setOnClickListener(this);
            stickerItemThumb = (AppCompatImageView) itemView.findViewById(ResourceIdsGroupOne.sticker_item_thumb);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void bind(int position) {
            // Runs on every full bind, so a recycled cell matches the current delete mode.
            showDeleteBtn();
            // Position minus one indexes the file list, because position 0 is the add tile.
            File file = (File) adapter.items.get(position - 1);
            ImageLoader.loadImage(mActivity, file.getPath(), stickerItemThumb);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Uses the holder's current adapter position, so the file chosen matches the cell the
            // user sees.
            File file = (File) adapter.items.get(getAdapterPosition() - 1);
            if (id == ResourceIdsGroupOne.sticker_delete) {
                FileUtil.deleteFile(file);
                // Rereads the folder, which rebuilds the grid and shows the empty view once the
                // last file is gone; refresh ignores the position argument.
                refresh(0);
            } else {
                // Posts a StickerEvent carrying the chosen file's path on the default EventBus.
                EventBus.getDefault().post(new StickerEvent(0, file.getPath()));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // One toggle flips the mode for all cells; the payload update then redraws only their
            // delete buttons.
            isDeleteMode = !isDeleteMode;
            adapter.notifyItemRangeChanged(1, adapter.getItemCount() - 1, "DELETE_BTN");
            // Returning true consumes the long press, so no click follows it.
            return true;
        }

        public void showDeleteBtn() {
            stickerDeleteBtn.setVisibility(isDeleteMode ?  View.VISIBLE : View.INVISIBLE);
        }
    }

    public class CustomAddHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CustomAddHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {

        }

        @Override
        public void onClick(View v) {
            PhotoSelectActivity.openActivity(mActivity, 81, new PhotoSelectCallback(), new PhotoSelectParams().setMaxCount(1).setSelectType(6));
        }
    }
}
