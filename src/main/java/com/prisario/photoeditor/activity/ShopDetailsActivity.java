/*
 * Displays one downloadable resource group (background, sticker or frame) received through the
 * launching intent, with a sized preview image, a grid of item thumbnails and a download button.
 * Callers start it for a result through openActivity. bindView reads the extras and sets the
 * title, then initData chooses the save folder, restores the button from DownloadManager's
 * recorded state and wires up the clicks. Download callbacks update the button and are forwarded
 * to dialogDownload only while that dialog exists and is visible. Clicking the button in its
 * finished state returns the group name to the caller. Thumbnails load from the saved file once it
 * has been downloaded.
 */
package com.prisario.photoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.dialog.DialogResourceDownload;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.widget.library.ScreenUtil;
import com.widget.library.DensityUtil;
import com.widget.library.NetworkUtils;

import theme.ThemeColor;

import config.ShopDownloadGate;

import app.decoration.SpaceItemDecoration2;

import app.download.DownloadConfig;
import app.download.DownloadManager;

import api.DownloadListener;

import res.R;

import app.editor.CategoryLabels;
import app.editor.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import com.widget.library.ToastUtil;

public class ShopDetailsActivity extends BaseActivity {
    private TextView tvGroupName;
    private TextView tvNumber;
    private ImageView ivPreview;
    private RecyclerView recyclerView;
    private PreviewAdapter previewAdapter;
    private ButtonProgressView progressView;
    /**
     * Resource kind taken from the intent: 0 background, 1 sticker, 2 frame, matching the titles
     * chosen in bindView.
     */
    private int mResourceType;
    private ResourceBean.GroupBean resource;
    private DialogResourceDownload dialogDownload;
    /**
     * Folder for this group's files, set in initData; setDownload and every PreviewHolder build
     * their paths from it, so it must be set before either runs.
     */
    private String savePath;

    /**
     * Writes the type and group into the extras that bindView reads back under the same keys; the
     * result arrives in the activity's onActivityResult with the given request code.
     */
    public static void openActivity(AppCompatActivity activity, int resourceType, ResourceBean.GroupBean groupBean, int code) {
        Intent intent = new Intent(activity, ShopDetailsActivity.class);
        intent.putExtra("key_resource_type", resourceType);
        intent.putExtra("key_group_bean", groupBean);
        activity.startActivityForResult(intent, code);
    }

    /**
     * Same extras as the activity variant, but the result goes to the fragment's onActivityResult.
     */
    public static void openActivity(Fragment fragment, int resourceType, ResourceBean.GroupBean groupBean, int code) {
        Intent intent = new Intent(fragment.getActivity(), ShopDetailsActivity.class);
        intent.putExtra("key_resource_type", resourceType);
        intent.putExtra("key_group_bean", groupBean);
        fragment.startActivityForResult(intent, code);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_details;
    }

    @Override
    public boolean isBlackStatusIcon() {
        return true;
    }


    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvGroupName = findViewById(R.id.tv_group_name);
        tvNumber = findViewById(R.id.tv_number);
        ivPreview = findViewById(R.id.iv_preview);
        recyclerView = findViewById(R.id.recycler_view);
        progressView = findViewById(R.id.progress_view);
        // A missing extra falls back to 0, so the screen is then treated as a background group.
        mResourceType = getIntent().getIntExtra("key_resource_type", 0);
        resource = getIntent().getParcelableExtra("key_group_bean");
        switch (mResourceType) {
            case 2:
                toolbar.setTitle(R.string.shop_title_frame);
                break;
            case 1:
                toolbar.setTitle(R.string.shop_title_sticker);
                break;
            case 0:
                toolbar.setTitle(R.string.shop_title_background);
                break;
            default:
                break;
        }
        initData();
    }

    /**
     * Dereferences resource throughout, so the launching intent must carry the group extra.
     */
    private void initData() {
        if (mResourceType == 0) {
            tvNumber.setText(String.format(getString(R.string.background_count), resource.getDataList().size()));
            savePath = DownloadConfig.saveRoot + "/Background/" + resource.getGroup_name();
        } else {
            tvNumber.setText(String.format(getString(R.string.rmv_count), resource.getDataList().size()));
            savePath = DownloadConfig.saveRoot + "/Sticker/" + resource.getGroup_name();
        }
        tvGroupName.setText(CategoryLabels.localize(this, resource.getGroup_name()));
        // The dark preview URL takes priority when present, and the same choice sets the image's
        // aspect ratio below.
        final boolean darkPreview = resource.getPreview_d_bg_url() != null;
        final String capturedUrl = darkPreview ? resource.getPreview_d_bg_url() : resource.getPreview_bg_url();
        // Posting defers the sizing until the view has been laid out, so getWidth returns the real
        // width instead of 0.
        ivPreview.post(new Runnable() {
            @Override
            public void run() {
                int imageWidthPixels = ivPreview.getWidth();
                float scale = darkPreview ? 1.33f : 2.4f;
                // A width of 720 gives 720 / 1.33 = 541 for a dark preview and 720 / 2.4 = 300
                // otherwise, after truncation to int.
                int imageHeightPixels = (int) (imageWidthPixels / scale);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivPreview.getLayoutParams();
                params.width = imageWidthPixels;
                params.height = imageHeightPixels;
                ivPreview.setLayoutParams(params);
                ImageLoader.loadImage(ShopDetailsActivity.this, DownloadConfig.resourceBaseUrl + capturedUrl, ivPreview, 8);
            }
        });

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setHasFixedSize(false);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(DensityUtil.dp2px(ShopDetailsActivity.this, 8), true, true));
        // Three grid columns normally and four on large screens.
        int columns = 3;
        if (ScreenUtil.isLargeScreen(this)) columns = 4;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, columns);
        recyclerView.setLayoutManager(gridLayoutManager);
        previewAdapter = new PreviewAdapter(resource.getDataList());
        recyclerView.setAdapter(previewAdapter);

        progressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // State 0 is the idle download button: with no network only a toast is shown;
                // otherwise the download starts.
                if (progressView.getState() == 0) {
                    if (!NetworkUtils.isNetworkAvailable(ShopDetailsActivity.this)) {
                        ToastUtil.showToast(ShopDetailsActivity.this, R.string.no_network, 500);
                        return;
                    }
                    setDownload();
                    // The shared gate is read but its value is not used here
                    ShopDownloadGate gate = EditorManager.shopDownloadGate;
                } else if (progressView.getState() == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("key_use_group", resource.getGroup_name());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        // URLs are built exactly as in setDownload, so the state lookup matches the download that
        // setDownload starts.
        List<String> urlList = new ArrayList<>();
        for (ResourceBean.GroupBean.DataListBean dataListBean : resource.getDataList()) {
            urlList.add(DownloadConfig.resourceBaseUrl + dataListBean.getUrl());
        }
        // Restore the button according to the group's current download state
        int downloadState = DownloadManager.getDownloadState(resource.getGroup_name(), savePath, urlList);
        // 0 shows the idle button, 1 shows empty progress, 2 starts the download again through
        // setDownload, and 3 shows the finished button; any other value leaves the button
        // untouched.
        switch (downloadState) {
            case 0:
                progressView.setState(0);
                break;
            case 1:
                progressView.setProgress(0);
                break;
            case 2:
                setDownload();
                break;
            case 3:
                progressView.setState(2);
                break;
        }

    }


    /**
     * Starts downloading every item in the group under the group name as tag; the listener below
     * is the only path that moves the button out of the progress display.
     */
    private void setDownload() {
        List<String> urlList = new ArrayList<>();
        for (int i = 0; i < resource.getDataList().size(); i++) {
            urlList.add(DownloadConfig.resourceBaseUrl + resource.getDataList().get(i).getUrl());
        }
        DownloadManager.startDownload(resource.getGroup_name(), urlList, savePath, new DownloadListener() {
            @Override
            public void onDownloadStart(String tag) {
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadStart(tag);
                }
            }

            @Override
            public void onDownloadProgress(String tag, long finishSize, long totalSize) {
                // Converts bytes to a percentage, for example 3 of 4 bytes gives 75.0.
                progressView.setProgress((float) finishSize / totalSize * 100);
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadProgress(tag, finishSize, totalSize);
                }

            }

            @Override
            public void onDownloadEnd(String tag, int result) {
                // Result 2 resets the button and shows the error dialog, result 1 resets it with a
                // toast, and result 0 fills it to 100; any other value changes only what the
                // dialog receives.
                if (result == 2) {
                    progressView.setState(0);
                    DownloadManager.showDownloadErrorDialog(ShopDetailsActivity.this);
                } else if (result == 1) {
                    ToastUtil.showToast(ShopDetailsActivity.this, R.string.download_failed, 500);
                    progressView.setState(0);
                } else if (result == 0) {
                    progressView.setProgress(100);
                }
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadEnd(tag, result);
                }
            }
        });
        // Switches the button to progress display at once, before any callback has reported.
        progressView.setProgress(0);
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK, but without key_use_group, so callers tell it apart from
        // a chosen group by that missing extra.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }

    /**
     * Holds one thumbnail; url is the address actually loaded, and localPath is where the file
     * would sit after download.
     */
    public class PreviewHolder extends RecyclerView.ViewHolder {
        public String url;
        public String localPath;

        public PreviewHolder(View v) {
            super(v);
            // Backgrounds fill the cell, while other types get 20dp of padding on every side.
            int padding = mResourceType == 0 ? 0 : DensityUtil.dp2px(ShopDetailsActivity.this, 20);
            v.setPadding(padding, padding, padding, padding);
            // Groups flagged light get a backdrop drawable behind the thumbnail; the rest have
            // none.
            v.setBackground(resource.getLight() == 1 ?  ThemeColor.getDrawable(ShopDetailsActivity.this, R.drawable.bg_005) : null);
        }

        public void bindImage(String url, int position) {
            this.localPath = savePath + "/" + DownloadManager.getFileName(url);
            // Loads from disk when that single file is recorded with state 3, otherwise falls back
            // to the remote URL.
            if (DownloadManager.getDownloadState(url, localPath) == 3) {
                this.url = this.localPath;
            } else {
                this.url = url;
            }
            // A ratio of 0 means no fixed shape, so the image loads as is.
            if (resource.getPreviewRatio() == 0) {
                ImageLoader.loadImage(ShopDetailsActivity.this, this.url, (ImageView) itemView, 8);
            } else if (previewAdapter.itemWidth == 0) {
                itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        previewAdapter.itemWidth = itemView.getWidth();
                        // Height is width divided by ratio, for example 300 / 1.5 = 200.
                        ImageLoader.loadImageWithRatio(ShopDetailsActivity.this, PreviewHolder.this.url,  (ImageView) itemView, 8, resource.getPreviewRatio(), (int) (previewAdapter.itemWidth / resource.getPreviewRatio()));

                    }
                });
            } else {
                ImageLoader.loadImageWithRatio(ShopDetailsActivity.this, this.url,  (ImageView) itemView, 8, resource.getPreviewRatio(), (int) (previewAdapter.itemWidth / resource.getPreviewRatio()));
            }
        }

    }

    public class PreviewAdapter extends RecyclerView.Adapter<PreviewHolder> {
        /**
         * Raw list of DataListBean items, cast on each bind.
         */
        public List items;
        public LayoutInflater inflater;
        /**
         * Measured cell width shared by all holders; 0 until the first one is laid out.
         */
        public int itemWidth;

        public PreviewAdapter(List images) {
            items = images;
            inflater = getLayoutInflater();
        }

        @Override
        public PreviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PreviewHolder(inflater.inflate(R.layout.item_preview_image,
                    parent, false));
        }

        @Override
        public void onBindViewHolder(PreviewHolder viewholder, int position) {
            // Prefixes the item's relative URL with the resource base so that bindImage gets a
            // full address.
            viewholder.bindImage(DownloadConfig.resourceBaseUrl + ((ResourceBean.GroupBean.DataListBean) items.get(position)).getUrl(), position);

        }

        @Override
        public int getItemCount() {
            // A null list shows an empty grid instead of failing.
            return items == null ? 0 : items.size();
        }

    }

}
