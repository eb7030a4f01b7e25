/*
 * Lists shop fonts, each with a preview image and a download button whose state comes from
 * DownloadManager. Tapping a row starts the download when the button shows 0. When it shows 2, the
 * tap checks the unzipped files and hands the font to ShopActivity. The holder is its own download
 * listener: it tracks progress and, on success, unzips the archive, then records the font in
 * FontDao and posts a FontUpdateEvent on an IO thread. A downloaded font whose unzip folder is
 * missing is unzipped again when its row is bound.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.widget.library.ListUtils;
import com.widget.library.NetworkUtils;

import util.AppUtils;
import com.widget.library.FileUtil;
import util.FontFileUtils;

import bus.EventBus;
import app.concurrent.ExecutorPools;
import app.database.FontDao;
import app.download.DownloadConfig;
import app.download.DownloadManager;
import bus.AppBus;
import api.DownloadListener;
import app.editor.ImageLoader;
import app.event.FontUpdateEvent;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import res.ResourceStrings;

import java.util.List;
import com.widget.library.ToastUtil;

public class ShopTextItemAdapter extends RecyclerView.Adapter {
   public final BaseActivity activity;
   public final LayoutInflater inflater;
   /**
    * Null until setFonts; the row count comes from ListUtils.getSize.
    */
   public List fonts;

   public ShopTextItemAdapter(BaseActivity baseActivity) {
      this.activity = baseActivity;
      this.inflater = LayoutInflater.from(baseActivity);
   }

   @Override
   public int getItemCount() {
      return ListUtils.getSize(this.fonts);
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
      return new ItemHolder(this.activity, this.inflater.inflate(ResourceIdsGroupTwo.item_shop_text, viewGroup, false));
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int n) {
      ((ItemHolder)viewHolder).bind((FontEntity)this.fonts.get(n));
   }

   public void setFonts(List list) {
      this.fonts = list;
      this.notifyDataSetChanged();
   }

   /**
    * Static, so it takes the activity explicitly; onClick casts it to ShopActivity on the use
    * path.
    */
   public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
      private ButtonProgressView btnDownload;
      private FontEntity fontEntity;
      private final BaseActivity mActivity;
      private ImageView ivPreview;

      public ItemHolder(BaseActivity baseActivity, View view) {
         super(view);
         this.mActivity = baseActivity;
         this.ivPreview = view.findViewById(ResourceIdsGroupOne.font_preview);
         ImageView imageView = this.ivPreview;
         // Pins the preview to the reading start: the right edge in right-to-left layouts, the
         // left edge otherwise.
         ImageView.ScaleType scaleType = AppUtils.isLayoutRtl() ? ImageView.ScaleType.FIT_END : ImageView.ScaleType.FIT_START;
         imageView.setScaleType(scaleType);
         this.btnDownload = view.findViewById(ResourceIdsGroupOne.font_download);
         // The whole row is the click target; onClick reads the button's state to decide what to
         // do.
         view.setOnClickListener(this);
      }

      public void bind(FontEntity fontEntity) {
         this.fontEntity = fontEntity;
         // A font with no download path counts as state 0 and shows the remote thumbnail.
         int state = fontEntity.getDownloadPath() == null ? 0 : DownloadManager.getDownloadState(fontEntity.getDownloadPath(), fontEntity.getSavePath());
         if (state == 3) {
            // A finished download shows the preview file from the unzip folder. If the folder is
            // missing, the remote thumbnail is shown and the archive is unzipped so later binds
            // can use the local file.
            if (FileUtil.fileExists(fontEntity.getUnzipPath())) {
               ImageLoader.loadImage(this.mActivity, fontEntity.getUnzipPath().concat("/preview"), this.ivPreview);
            } else {
               ImageLoader.loadImage(this.mActivity, DownloadConfig.resourceBaseUrl + fontEntity.getThumbPath(), this.ivPreview);
               FontFileUtils.unzip(fontEntity.getSavePath(), fontEntity.getUnzipPath());
            }
         } else {
            ImageLoader.loadImage(this.mActivity, DownloadConfig.resourceBaseUrl + fontEntity.getThumbPath(), this.ivPreview);
         }
         this.refreshCheckState();
      }

      @Override
      public void onClick(View view) {
         if (this.btnDownload.getState() == 0) {
            // When offline, a toast is shown and no download starts. Otherwise progress is reset
            // and this holder is passed as the listener.
            if (!NetworkUtils.isNetworkAvailable(this.mActivity)) {
               ToastUtil.showToast(this.mActivity, ResourceStrings.network_error, 500);
               return;
            }
            this.btnDownload.setProgress(0.0f);
            DownloadManager.startDownload(this.fontEntity.getDownloadPath(), this.fontEntity.getSavePath(), true, this);
         } else if (this.btnDownload.getState() == 2) {
            // If the unzip check fails, the button drops back to 0 so the next tap downloads the
            // font again.
            if (!FontFileUtils.checkUnzip(this.fontEntity.getSavePath(), this.fontEntity.getUnzipPath())) {
               this.btnDownload.setState(0);
               return;
            }
            ((ShopActivity)this.mActivity).useFont(this.fontEntity);
         }
      }

      @Override
      public void onDownloadEnd(final String downloadPath, int n) {
         FontEntity fontEntity = this.fontEntity;
         // Events are ignored unless they match the font bound now, since the holder's font
         // changes on every rebind.
         if (fontEntity != null && fontEntity.getDownloadPath() != null && this.fontEntity.getDownloadPath().equals(downloadPath)) {
            // Result 2 shows the error dialog, result 0 unzips and records the font, and any other
            // result shows a failure toast. Both failure paths reset the button to 0.
            if (n == 2) {
               this.btnDownload.setState(0);
               DownloadManager.showDownloadErrorDialog(this.mActivity);
            } else if (n == 0) {
               FontFileUtils.unzip(this.fontEntity.getSavePath(), this.fontEntity.getUnzipPath());
               // The DAO write and the event post run on the IO executor, not on the thread that
               // delivers the callback.
               ExecutorPools.getIoExecutor().execute(new Runnable() {
                  @Override
                  public void run() {
                     FontDao.getInstance().touchFont(downloadPath);
                     EventBus.getDefault().post(new FontUpdateEvent());
                  }
               });
            } else {
               ToastUtil.showToast(this.mActivity, ResourceStrings.download_failed, 500);
               this.btnDownload.setState(0);
            }
         }
      }

      @Override
      public void onDownloadProgress(String path, long downloaded, long total) {
         FontEntity fontEntity = this.fontEntity;
         if (fontEntity != null && fontEntity.getDownloadPath() != null && this.fontEntity.getDownloadPath().equals(path)) {
            // Float division gives a percentage: 512 of 2048 bytes gives 25.0, where integer
            // division would give 0 before scaling.
            this.btnDownload.setProgress((float)downloaded / (float)total * 100.0f);
         }
      }

      @Override
      public void onDownloadStart(String path) {
         FontEntity fontEntity = this.fontEntity;
         if (fontEntity != null && fontEntity.getDownloadPath() != null && this.fontEntity.getDownloadPath().equals(path)) {
            this.btnDownload.setProgress(0.0f);
         }
      }

      public void refreshCheckState() {
         // 0 shows button state 0, and 1 only resets progress. 2 registers for download events
         // without changing the button, 3 falls through to button state 2, and any other value
         // leaves the button alone.
         int state = DownloadManager.getDownloadState(this.fontEntity.getDownloadPath(), this.fontEntity.getSavePath());
         if (state != 0) {
            if (state != 1) {
               if (state == 2) {
                  AppBus.addDownloadListener(this.fontEntity.getDownloadPath(), this);
                  return;
               } else if (state != 3) {
                  return;
               }
            } else {
               this.btnDownload.setProgress(0.0f);
               return;
            }
         } else {
            this.btnDownload.setState(0);
            return;
         }
         this.btnDownload.setState(2);
      }
   }
}
