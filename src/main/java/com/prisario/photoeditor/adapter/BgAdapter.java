/*
 * Builds the background picker: a row of group tiles that starts with fixed base groups and then
 * lists downloadable resource groups. Base groups carry negative resourcesIndex values chosen in
 * the constructor. setGroups appends downloaded groups with indexes 0, 1, 2 and so on, following
 * the order of the server list. Selection is shown by comparing each tile's resourcesIndex with
 * listener.getSelectedIndex(). Downloadable tiles query DownloadManager for their state and
 * register themselves on AppBus for progress callbacks. A tap either starts a download or selects
 * the group, depending on that state.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.BgGroup;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.view.ColorButton;
import com.widget.library.DensityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import config.FilterSet;
import app.download.DownloadConfig;
import app.download.DownloadManager;
import bus.AppBus;
import api.DownloadListener;
import res.Colors;
import res.Drawables;
import res.Layouts;
import res.Strings;
import res.ViewIds;
import theme.ThemeColor;
import app.editor.CategoryLabels;
import app.editor.ImageLoader;
import com.widget.library.ObjectUtil;

public class BgAdapter extends RecyclerView.Adapter<BgAdapter.BgHolder> {
    public BaseActivity activity;
    /**
     * The list the adapter actually shows: a copy of baseGroups followed by any groups passed to
     * setGroups.
     */
    public final List<BgGroup> displayedGroups = new ArrayList<>();
    /**
     * Fixed leading tiles, built once in the constructor and reused on every setGroups call.
     */
    public final List<BgGroup> baseGroups = new ArrayList<>();
    public OnBgListener listener;
    public GradientDrawable normalBackground;
    /**
     * Drawn as the frame's foreground, so the border sits on top of the tile content of whichever
     * tile is selected.
     */
    public GradientDrawable selectedBackground;
    public int cornerRadius;

    /**
     * After setGroups, this count is also the adapter position of the first downloaded group.
     */
    public int getBaseGroupCount() {
        return baseGroups.size();
    }

    public interface OnBgListener {

        void onDownloadGroup(ResourceBean.GroupBean group);

        void onGroupClick(BgGroup group);


        int getSelectedIndex();

        int getSelectedColor();
    }

    public void notifyCheckChanged() {
        // The "check" payload sends every row to refreshCheckState instead of a full bind, so
        // icons and thumbnails are not reloaded.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public class BgHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private FrameLayout frame;
        private ImageView mGroupIcon;
        private TextView mGroupName;
        private BgGroup bgGroup;
        private DownloadProgressView downloadProgressView;
        private ColorButton colorButton;

        public BgHolder(View itemView) {
            super(itemView);
            frame = itemView.findViewById(ViewIds.frame);
            mGroupIcon = itemView.findViewById(ViewIds.iv_group_icon);
            colorButton = itemView.findViewById(ViewIds.cv_color);
            mGroupName = itemView.findViewById(ViewIds.tv_group_name);
            downloadProgressView = itemView.findViewById(ViewIds.download_progress_view);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            bgGroup = displayedGroups.get(position);
            // Icon tiles: the resource icon is centred inside the tile. refreshCheckState later
            // gives these tiles the filled tile background and a white tint.
            if (bgGroup.getResourcesIndex() == -1 || bgGroup.getResourcesIndex() == -3 || bgGroup.getResourcesIndex() == -4) {
                mGroupName.setText(bgGroup.getNameId());
                mGroupIcon.setVisibility(View.VISIBLE);
                mGroupIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.clear(activity, mGroupIcon);
                mGroupIcon.setImageResource(bgGroup.getIconId());
                colorButton.setVisibility(View.GONE);
                refreshCheckState(position);
            } else if (bgGroup.getResourcesIndex() == -2) {
                mGroupName.setText(bgGroup.getNameId());
                mGroupIcon.setVisibility(View.GONE);
                colorButton.setVisibility(View.VISIBLE);
                colorButton.setStyle(1);
                colorButton.setRectangleRadius(DensityUtil.dp2px(activity, 5.0F));
                colorButton.setColor(Color.TRANSPARENT, false);
                refreshCheckState(position);
            } else if (bgGroup.getResourcesIndex() == -5) {
                mGroupName.setText(bgGroup.getNameId());
                mGroupIcon.setVisibility(View.GONE);
                colorButton.setVisibility(View.VISIBLE);
                colorButton.setStyle(3);
                colorButton.setRectangleRadius(DensityUtil.dp2px(activity, 5.0F));
                colorButton.setColor(Color.WHITE, false);
                refreshCheckState(position);
            } else if (bgGroup.getResourcesIndex() == -6) {
                mGroupName.setText(bgGroup.getNameId());
                mGroupIcon.setVisibility(View.GONE);
                colorButton.setVisibility(View.VISIBLE);
                colorButton.setStyle(3);
                colorButton.setRectangleRadius(DensityUtil.dp2px(activity, 5.0F));
                colorButton.setColor(Color.BLACK, false);
                refreshCheckState(position);
            } else if (bgGroup.getResourcesIndex() == -7 || bgGroup.getResourcesIndex() == -8 || bgGroup.getResourcesIndex() == -9) {
                mGroupName.setText(bgGroup.getNameId());
                mGroupIcon.setVisibility(View.VISIBLE);
                mGroupIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.loadRoundedResource(activity, bgGroup.getIconId(), mGroupIcon, 5);
                colorButton.setVisibility(View.GONE);
                refreshCheckState(position);
            } else {
                mGroupName.setText(CategoryLabels.localize(activity, bgGroup.getGroupBean().getGroup_name()));
                mGroupIcon.setVisibility(View.VISIBLE);
                mGroupIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Downloaded groups cache their thumbnail under downloadDir plus the String
                // hashCode of the URL. A negative hash, such as -12345, simply yields a name
                // beginning with '-'.
                String dir = DownloadConfig.downloadDir + bgGroup.getGroupBean().getGroup_bg_url().hashCode();
                File file = new File(dir);
                // On a cache miss, the image is shown straight from the network and downloaded to
                // dir at the same time, so later binds load the local file.
                if (!file.exists()) {
                    ImageLoader.loadImage(activity, DownloadConfig.resourceBaseUrl + bgGroup.getGroupBean().getGroup_bg_url(), mGroupIcon, 5);
                    DownloadManager.startDownload(DownloadConfig.resourceBaseUrl + bgGroup.getGroupBean().getGroup_bg_url(), dir, true, null);
                } else {
                    ImageLoader.loadImage(activity, dir, mGroupIcon, 5);
                }
                colorButton.setVisibility(View.GONE);
                refreshCheckState(position);
            }
        }

        @Override
        public void onClick(View v) {
            // Base groups (negative index) always select straight away. A downloadable group
            // ignores the tap in state 1 or 2, asks the listener to download in state 0, and
            // selects in any other state.
            if (bgGroup.getResourcesIndex() >= 0) {
                String dir = DownloadConfig.bgPath + bgGroup.getGroupBean().getGroup_name();
                List<String> urls = new ArrayList<>();
                for (ResourceBean.GroupBean.DataListBean bean : bgGroup.getGroupBean().getDataList()) {
                    urls.add(DownloadConfig.resourceBaseUrl + bean.getUrl());
                }
                // The state depends on the group name, its folder under bgPath and the full list
                // of item URLs, so the list is rebuilt on each tap.
                int state = DownloadManager.getDownloadState(bgGroup.getGroupBean().getGroup_name(), dir, urls);
                if (state == 2 || state == 1) {
                    return;
                }
                if (state == 0) {
                    listener.onDownloadGroup(bgGroup.getGroupBean());
                    return;
                }
            }
            listener.onGroupClick(bgGroup);
        }

        @Override
        public void onDownloadEnd(String groupName, int result) {
            // The holder may be rebound to a base group that has no GroupBean, so callbacks for
            // such holders return early.
            if (bgGroup.getGroupBean() == null) {
                return;
            }
            // AppBus callbacks carry a group name. The name is checked because a recycled holder
            // may now show a different group from the one it registered for.
            if (ObjectUtil.isEqual(bgGroup.getGroupBean().getGroup_name(), groupName)) {
                // Result 2 resets the view to state 0 and shows the error dialog. Result 0 sets
                // state 3. Any other result resets to state 0 without a dialog.
                if (result == 2) {
                    downloadProgressView.setState(0);
                    DownloadManager.showDownloadErrorDialog(activity);
                } else if (result == 0) {
                    downloadProgressView.setState(3);
                } else {
                    downloadProgressView.setState(0);
                }
            }
        }

        @Override
        public void onDownloadProgress(String groupName, long current, long total) {
            if (bgGroup.getGroupBean() == null) {
                return;
            }
            if (ObjectUtil.isEqual(bgGroup.getGroupBean().getGroup_name(), groupName)) {
                downloadProgressView.setState(2);
                // total is cast to float so the division is not integer division. For example, 512
                // of 2048 gives 0.25 instead of 0.
                downloadProgressView.setProgress(current / (float) total);
            }
        }

        @Override
        public void onDownloadStart(String groupName) {
            if (bgGroup.getGroupBean() == null) {
                return;
            }
            if (ObjectUtil.isEqual(bgGroup.getGroupBean().getGroup_name(), groupName)) {
                downloadProgressView.setState(2);
                downloadProgressView.setProgress(0);
            }
        }

        /**
         * The position argument is not read. Everything comes from the bound bgGroup and the
         * listener.
         */
        public void refreshCheckState(int position) {
            if (bgGroup.getResourcesIndex() == -2) {
                if (listener.getSelectedIndex() == bgGroup.getResourcesIndex()) {
                    colorButton.setColor(listener.getSelectedColor(), true);
                } else {
                    colorButton.setColor(Color.TRANSPARENT, false);
                }
            } else if (bgGroup.getResourcesIndex() == -1 || bgGroup.getResourcesIndex() == -3 || bgGroup.getResourcesIndex() == -4) {
                frame.setBackground(normalBackground);
                mGroupIcon.setColorFilter(Color.WHITE);
            } else {
                frame.setBackground(null);
                mGroupIcon.setColorFilter(null);
            }
            // The download state is rechecked on every refresh and pushed to the progress view.
            // The holder re-registers itself under the group name each time.
            if (bgGroup.getResourcesIndex() >= 0) {
                String dir = DownloadConfig.bgPath + bgGroup.getGroupBean().getGroup_name();
                List<String> urls = new ArrayList<>();
                for (ResourceBean.GroupBean.DataListBean bean : bgGroup.getGroupBean().getDataList()) {
                    urls.add(DownloadConfig.resourceBaseUrl + bean.getUrl());
                }
                int state = DownloadManager.getDownloadState(bgGroup.getGroupBean().getGroup_name(), dir, urls);
                downloadProgressView.setState(state);
                AppBus.addDownloadListener(bgGroup.getGroupBean().getGroup_name(), BgHolder.this);
                // The progress view is hidden only in state 3. In every other state it stays
                // visible on downloadable tiles.
                if (state != 3) {
                    downloadProgressView.setVisibility(View.VISIBLE);
                } else {
                    downloadProgressView.setVisibility(View.GONE);
                }
            } else {
                downloadProgressView.setVisibility(View.GONE);
            }
            // Any tile whose resourcesIndex equals the selected index gets the border. That
            // includes base groups, through their negative index.
            frame.setForeground(listener.getSelectedIndex() == bgGroup.getResourcesIndex() ? selectedBackground : null);
        }
    }

    @Override
    public void onBindViewHolder(BgHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(BgHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @Override
    public BgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BgHolder(LayoutInflater.from(activity).inflate(Layouts.item_bg_group, parent, false));
    }


    public BgAdapter(BaseActivity activity, OnBgListener listener, boolean simple) {
        this.activity = activity;
        this.listener = listener;
        cornerRadius = DensityUtil.dp2px(activity, 5.0F);
        // 方格
        normalBackground = new GradientDrawable();
        normalBackground.setColor(ThemeColor.getColor(activity, Colors.bg_tile));
        normalBackground.setCornerRadius(cornerRadius);

        // 选中边框
        selectedBackground = new GradientDrawable();
        selectedBackground.setStroke(DensityUtil.dp2px(activity, 2.0F), ThemeColor.getColor(activity, Colors.accent));
        selectedBackground.setCornerRadius(cornerRadius);


        // The simple layout shows at most two base tiles: -1 only when the config is pro, and -4
        // always.
        if (simple) {
            if (EditorManager.getInstance().getConfig().isPro()) {
                baseGroups.add(new BgGroup(-1, Drawables.ic_bg_special, Strings.bg_special));
            }

            baseGroups.add(new BgGroup(-4, Drawables.ic_bg_basic, Strings.bg_basic));
        } else {
            // The custom-colour tile is left out inside MultiFitActivity. White and black swatches
            // are always added in this branch.
            if (!(activity instanceof MultiFitActivity)) {
                baseGroups.add(new BgGroup(-2, 0, Strings.bg_color_custom));
            }
            baseGroups.add(new BgGroup(-5, 0, Strings.bg_color_white));
            baseGroups.add(new BgGroup(-6, 0, Strings.bg_color_black));
            List<FilterSet> filterSets = EditorManager.getInstance().getConfig().getFilterSets();
            for (FilterSet filterSet : filterSets) {
                // Filter sets of type 0, 1 and 2 map to indexes -7, -8 and -9. Any other type adds
                // no tile.
                if (filterSet.getType() == 0) {
                    baseGroups.add(new BgGroup(-7, filterSet.getIcon(), filterSet.getTitleRes()));
                } else if (filterSet.getType() == 1) {
                    baseGroups.add(new BgGroup(-8, filterSet.getIcon(), filterSet.getTitleRes()));
                }else if (filterSet.getType() == 2) {
                    baseGroups.add(new BgGroup(-9, filterSet.getIcon(), filterSet.getTitleRes()));
                }
            }
        }
        // Until setGroups is called, the adapter shows only the base groups.
        displayedGroups.addAll(baseGroups);
    }

    @Override
    public int getItemCount() {
        return displayedGroups.size();
    }

    /**
     * Rebuilds the list from scratch. For example, 3 base tiles plus 2 groups give positions 3 and
     * 4 with resourcesIndex 0 and 1. A null list leaves only the base tiles.
     */
    public void setGroups(List<ResourceBean.GroupBean> groups) {
        displayedGroups.clear();
        displayedGroups.addAll(baseGroups);

        if (groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                displayedGroups.add(new BgGroup(i, groups.get(i)));
            }
        }
        notifyDataSetChanged();
    }
}
