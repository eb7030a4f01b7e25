/*
 * Builds the sticker panel in the editor's function area and fills a five-column grid from one
 * flat list that mixes group titles and stickers. A title entry is one with no path. The span
 * lookup, the view type and the binding all use this same test, so each title takes a whole row.
 * refreshData reloads the list from LocalStickerLoader and redraws the grid, and the recent and
 * custom refresh calls only call it.
 */
package com.prisario.photoeditor.ui.sticker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.backgrounderaser.R;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.entity.LocalSticker;
import com.prisario.photoeditor.entity.ResourceBean;

import java.util.ArrayList;
import java.util.List;

import app.editor.ImageLoader;
import bus.EventBus;
import event.StickerEvent;
import photo.text.LocalStickerLoader;
import photoeditor.config.ConfigRegistry;

/**
 * The editors' sticker panel: the recent and built-in stickers in one grid, each group under its
 * title. A tapped sticker is posted as a StickerEvent of type 1, which the editor adds.
 */
public class StickerMenuView extends StickerFunctionView {
    private static final int SPAN_COUNT = 5;
    /**
     * Shared by the span lookup and the adapter, which both index it by position, so it must
     * change only together with a notify call.
     */
    private final List<LocalSticker> items = new ArrayList<>();
    private final RecyclerView recyclerView;
    private final GridLayoutManager layoutManager;
    private final StickerAdapter adapter = new StickerAdapter();

    public StickerMenuView(BaseEditorActivity activity) {
        super(activity, R.layout.sticker_menu_view);
        view.findViewById(R.id.sticker_menu_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(true);
            }
        });
        recyclerView = view.findViewById(R.id.sticker_recycler_view);
        layoutManager = new GridLayoutManager(activity, SPAN_COUNT);
        // Titles span all five columns so each group starts on its own row; each sticker takes one
        // cell.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return isTitle(items.get(position)) ? SPAN_COUNT : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        refreshData();
    }

    private static boolean isTitle(LocalSticker sticker) {
        return sticker.getPath() == null;
    }

    /**
     * Clears and reloads the whole list, then notifies the whole set, so positions and the grid
     * stay in step. The constructor runs this once so the grid is filled before the first show.
     */
    public void refreshData() {
        items.clear();
        items.addAll(LocalStickerLoader.loadStickers(activity));
        adapter.notifyDataSetChanged();
    }

    public void refreshRecentSticker() {
        refreshData();
    }

    public void refreshCustomSticker() {
        refreshData();
    }

    /**
     * Scrolls the grid to the group of that name.
     */
    public void setSelectPager(String groupName) {
        // Scans in order and puts the first title with that name at the top. Nothing happens when
        // no title matches.
        for (int i = 0; i < items.size(); i++) {
            if (isTitle(items.get(i)) && groupName.equals(items.get(i).getTitle())) {
                layoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }

    /**
     * Whether the group of that name is one of the shop's sticker groups.
     */
    public boolean isSticker(String groupName) {
        // Returns false when there is no shop configuration or it lists no sticker groups.
        ResourceBean bean = ConfigRegistry.getStickerBean();
        if (bean == null || bean.getStickers() == null) {
            return false;
        }
        for (ResourceBean.GroupBean group : bean.getStickers()) {
            if (groupName.equals(group.getGroup_name())) {
                return true;
            }
        }
        return false;
    }

    public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // View type 0 is a title row and 1 is a sticker cell, matching the layouts chosen
            // below.
            return isTitle(items.get(position)) ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = activity.getLayoutInflater().inflate(viewType == 0 ? R.layout.sticker_menu_title
                    : R.layout.sticker_menu_item, parent, false);
            // An empty holder is enough, because binding reads straight from itemView.
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final LocalSticker sticker = items.get(position);
            if (isTitle(sticker)) {
                ((TextView) holder.itemView).setText(sticker.getTitle());
                return;
            }
            ImageLoader.loadImage(activity, sticker.getPath(), (ImageView) holder.itemView);
            // The listener is set again on every bind and captures this position's sticker, so a
            // recycled cell posts the sticker it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new StickerEvent(1, sticker.getPath()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
