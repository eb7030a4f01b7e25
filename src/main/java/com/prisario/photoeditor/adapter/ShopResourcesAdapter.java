/*
 * Lists the resource groups in a shop, showing each group's name, item count, preview, download
 * button and a "new" tag. type selects background groups (0) or sticker groups (1 or 2), which
 * sets both the count text and the local folder that the group is checked against. Each holder
 * asks DownloadManager for the group's state, shows it on the button, and registers on AppBus
 * under the group name so that onDownloadEnd can update the button later. Taps either open the
 * details screen or hand a downloaded group to ShopActivity.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.view.NewTagView;

import java.util.ArrayList;
import java.util.List;

import app.download.DownloadConfig;
import app.download.DownloadManager;
import bus.AppBus;
import api.DownloadListener;
import app.editor.CategoryLabels;
import app.editor.ImageLoader;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import res.ResourceStrings;

public class ShopResourcesAdapter extends RecyclerView.Adapter {
    public ShopActivity activity;
    public Fragment fragment;
    /**
     * Null until setResources; getItemCount reports zero rows for null.
     */
    public List resources;
    public int type;

    public ShopResourcesAdapter(ShopActivity activity, Fragment fragment, int type) {
        this.activity = activity;
        this.fragment = fragment;
        this.type = type;
    }

    public void setResources(List list) {
        this.resources = list;
        notifyDataSetChanged();
    }

    /**
     * Sends the "check" payload to every row; any non-empty payload reruns only refresh, so the
     * preview and texts are not reloaded.
     */
    public void notifyCheckChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public ResourcesHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ResourcesHolder(LayoutInflater.from(this.activity).inflate(ResourceIdsGroupTwo.item_shop_resources, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((ResourcesHolder) viewHolder, i);
    }

    public void bindHolder(ResourcesHolder resourcesHolder, int i) {
        resourcesHolder.bind(i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List list) {
        bindHolderWithPayloads((ResourcesHolder) viewHolder, i, list);
    }

    public void bindHolderWithPayloads(ResourcesHolder resourcesHolder, int i, List list) {
        if (list.isEmpty()) {
            super.onBindViewHolder(resourcesHolder, i, list);
        } else {
            resourcesHolder.refresh();
        }
    }

    @Override
    public int getItemCount() {
        List list = this.resources;
        return list == null ? 0 : list.size();
    }

    public class ResourcesHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private ResourceBean.GroupBean groupBean;
        private ButtonProgressView mDownload;
        private ImageView mGroupImagePreview;
        private TextView mGroupName;
        private TextView mGroupSize;
        private NewTagView newTagView;
        /**
         * Local folder for the group: DownloadConfig.saveRoot plus Background or Sticker plus the
         * group name. bind sets it and refresh passes it to the state check.
         */
        private String savePath;

        /**
         * Progress and start events are ignored, so the button changes only when a download ends
         * or refresh runs.
         */
        @Override
        public void onDownloadProgress(String tag, long bytesDownloaded, long bytesTotal) {
        }

        @Override
        public void onDownloadStart(String tag) {
        }

        public ResourcesHolder(View view) {
            super(view);
            this.newTagView = (NewTagView) view.findViewById(ResourceIdsGroupOne.new_tag_view);
            this.mGroupImagePreview = (ImageView) view.findViewById(ResourceIdsGroupOne.group_image_preview);
            this.mGroupName = (TextView) view.findViewById(ResourceIdsGroupOne.group_name);
            this.mGroupSize = (TextView) view.findViewById(ResourceIdsGroupOne.group_size);
            this.mDownload = (ButtonProgressView) view.findViewById(ResourceIdsGroupOne.group_download);
            view.setOnClickListener(this);
            this.mDownload.setOnClickListener(this);
        }

        public void bind(int i) {
            String str;
            this.groupBean = (ResourceBean.GroupBean) ShopResourcesAdapter.this.resources.get(i);
            int type = ShopResourcesAdapter.this.type;
            // For any type other than 0, 1 and 2, the size text is null and savePath keeps
            // whatever value it already held.
            if (type != 0) {
                if (type == 1 || type == 2) {
                    str = String.format(ShopResourcesAdapter.this.activity.getString(ResourceStrings.sticker_count), new Object[]{Integer.valueOf(this.groupBean.getDataList().size())});
                    this.savePath = DownloadConfig.saveRoot + "/Sticker/" + this.groupBean.getGroup_name();
                } else {
                    str = null;
                }
            } else {
                str = String.format(ShopResourcesAdapter.this.activity.getString(ResourceStrings.background_count), new Object[]{Integer.valueOf(this.groupBean.getDataList().size())});
                this.savePath = DownloadConfig.saveRoot + "/Background/" + this.groupBean.getGroup_name();
            }
            this.mGroupName.setText(CategoryLabels.localize(ShopResourcesAdapter.this.activity, this.groupBean.getGroup_name()));
            this.mGroupSize.setText(str);
            // The preview path is appended to resourceBaseUrl with no separator added.
            ImageLoader.loadImage(ShopResourcesAdapter.this.activity, DownloadConfig.resourceBaseUrl + this.groupBean.getPreview_bg_url(), this.mGroupImagePreview);
            refresh();
        }

        public void refresh() {
            // The state check receives the full URL of every item in the group, built the same way
            // as the preview URL.
            List arrayList = new ArrayList();
            for (ResourceBean.GroupBean.DataListBean url : this.groupBean.getDataList()) {
                arrayList.add(DownloadConfig.resourceBaseUrl + url.getUrl());
            }
            int state = DownloadManager.getDownloadState(this.groupBean.getGroup_name(), this.savePath, arrayList);
            // States 0 and 2 both register for the end event and show button state 0. State 3
            // shows button state 2, which onClick treats as ready to use, and any other state
            // shows 0.
            if (state == 0 || state == 2) {
                AppBus.addDownloadListener(this.groupBean.getGroup_name(), this);
                this.mDownload.setState(0);
            } else if (state == 3) {
                this.mDownload.setState(2);
            } else {
                this.mDownload.setState(0);
            }
            // tagged as new for 30 days after upload, unless already downloaded
            boolean isNew = System.currentTimeMillis() - this.groupBean.getUploadTime() < 2592000000L && state != 3;
            // uploadTime is compared with currentTimeMillis, so it is in milliseconds since the
            // epoch. A group uploaded ten days ago and not at state 3 shows the tag; one uploaded
            // 31 days ago does not.
            this.newTagView.setVisibility(isNew ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View view) {
            // A tap on the card, or on the button while it shows 0, opens the details screen with
            // request code 37. A button tap in state 2 uses the group, and a button tap in any
            // other state does nothing.
            if (view.getId() != ResourceIdsGroupOne.group_download || this.mDownload.getState() == 0) {
                ShopDetailsActivity.openActivity(ShopResourcesAdapter.this.fragment, ShopResourcesAdapter.this.type, this.groupBean, 37);
            } else if (this.mDownload.getState() == 2) {
                ShopResourcesAdapter.this.activity.useResource(ShopResourcesAdapter.this.type, this.groupBean.getGroup_name());
            }
        }

        @Override
        public void onDownloadEnd(String tag, int result) {
            // Listeners are registered under the group name, so the tag is compared to skip events
            // for other groups.
            if (!this.groupBean.getGroup_name().equals(tag)) {
                return;
            }
            // Results 1 and 2 put the button back to 0, where a tap opens details. Result 0 marks
            // the group ready and hides the tag, matching what refresh shows for state 3, and
            // other results change nothing.
            if (result == 2 || result == 1) {
                this.mDownload.setState(0);
            } else if (result == 0) {
                this.mDownload.setState(2);
                this.newTagView.setVisibility(View.GONE);
            }
        }
    }
}
