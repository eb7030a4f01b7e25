/*
 * Home screen with three parts: tool buttons that each open a photo-select flow with its own mode
 * and photo limit, a row of four sample thumbnails that leads to the mixer, and a template list
 * filled from the cutout template bean loaded in the background. All clicks go through one onClick
 * that dispatches on view id. Ad hooks run on a fresh create, on resume, on back press and when a
 * BaseActivity screen is launched. Both onResume and template download events ask the template
 * adapter to refresh its holders.
 */
package com.prisario.backgrounderaser.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.backgrounderaser.adapter.HomeTemplateAdapter;
import com.prisario.backgrounderaser.app.AppGoHomeDelegate;
import com.prisario.backgrounderaser.app.AppGoShareDelegate;
import com.prisario.backgrounderaser.entity.CutoutTemplateBean;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.manager.PhotoSaveListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.update.UpdateManager;
import com.widget.library.AndroidUtil;
import com.widget.library.DensityUtil;
import com.widget.library.ReflectUtils;
import com.widget.library.ScreenUtil;

import app.res2.ResDrawable;
import app.res2.ResId;
import appres.ResLayout;

import event.TemplateDownloadEvent;

import app.support.AdHelper;

import app.editor.ImageLoader;

import bus.EventSubscribe;

import cutout.CutoutTemplateManager;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private CutoutTemplateBean cutoutTemplateBean;
    private HomeTemplateAdapter homeTemplateAdapter;

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        // Runs only on a fresh start; when the activity is recreated, savedInstanceState is
        // non-null and the ad create hook is skipped.
        if (savedInstanceState == null) {
            AdHelper.onMainCreate(this);
        }
        UpdateManager.getInstance().checkUpdateInMainActivity(this, savedInstanceState);

        Toolbar toolbar = findViewById(ResId.toolbar);
        toolbar.setNavigationOnClickListener(this);

        findViewById(ResId.settings).setOnClickListener(this);
        findViewById(ResId.cutout).setOnClickListener(this);
        findViewById(ResId.edit).setOnClickListener(this);
        findViewById(ResId.collage).setOnClickListener(this);
        findViewById(ResId.freestyle).setOnClickListener(this);
        findViewById(ResId.stitch).setOnClickListener(this);
        findViewById(ResId.multi_fit).setOnClickListener(this);
        findViewById(ResId.cutout_template).setOnClickListener(this);

        LinearLayout layout = findViewById(ResId.mixer_layout);
        layout.setOnClickListener(this);
        // Thumbnail width is the screen width minus 16dp of padding on each side and three 8dp
        // gaps, divided by four; the height is 4/3 of that width. For example, on a 1080px screen
        // where 8dp is 24px and 16dp is 48px, the width is (1080 - 96 - 72) / 4 = 228 and the
        // height is 228 * 4 / 3 = 304.
        int margin = DensityUtil.dp2px(this, 8.0F);
        int width = (ScreenUtil.getScreenWidth(this) - DensityUtil.dp2px(this, 16.0F) * 2 - margin * 3) / 4;
        int height = width * 4 / 3;
        // Cleared first so the row holds exactly these four images, even if the layout already had
        // children.
        layout.removeAllViews();
        for (int i = 0; i < 4; i++) {
            AppCompatImageView imageView = new AppCompatImageView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            // Only the first three images get a right margin, which gives the three gaps
            // subtracted in the width.
            if (i != 3) {
                params.rightMargin = margin;
            }
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            switch (i) {
                case 0:
                    ImageLoader.loadRoundedResource(this, ResDrawable.mixer_sample_1, imageView, 8);
                    break;
                case 1:
                    ImageLoader.loadRoundedResource(this, ResDrawable.mixer_sample_2, imageView, 8);
                    break;
                case 2:
                    ImageLoader.loadRoundedResource(this, ResDrawable.mixer_sample_3, imageView, 8);
                    break;
                case 3:
                    ImageLoader.loadRoundedResource(this, ResDrawable.mixer_sample_4, imageView, 8);
                    break;
            }
            layout.addView(imageView);
        }

        RecyclerView recyclerView = findViewById(ResId.template_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty; setTemplateBean in onDataLoaded fills it.
        recyclerView.setAdapter(homeTemplateAdapter = new HomeTemplateAdapter(this));
        loadData();
    }

    @Override
    public int getLayoutId() {
        return ResLayout.activity_main;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public Object loadDataInBackgroundThread(Object tag) {
        return CutoutTemplateManager.getInstance().loadTemplateBean();
    }

    @Override
    public void onDataLoaded(Object tag, Object data) {
        // A null result leaves the template list without a bean.
        if (data == null) {
            return;
        }
        cutoutTemplateBean = (CutoutTemplateBean) data;
        homeTemplateAdapter.setTemplateBean(cutoutTemplateBean);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResId.settings) {
            AndroidUtil.start(this, SettingActivity.class);
        } else if (id == ResId.cutout) {
            startCutout();
        } else if (id == ResId.edit) {
            startEdit();
        } else if (id == ResId.collage) {
            startCollage();
        } else if (id == ResId.freestyle) {
            startFreestyle();
        } else if (id == ResId.stitch) {
            startStitch();
        } else if (id == ResId.multi_fit) {
            startMultiFit();
        } else if (id == ResId.cutout_template) {
            CutoutTemplateListActivity.openActivity(MainActivity.this, 0, 0);
        } else if (id == ResId.mixer_layout) {
            SelectMixerPhotoActivity.openActivity(this);
        }
    }

    /**
     * Every photo-select entry uses request code 0 and the shared editor params; only mode and
     * limits differ. The photo caps are: edit 1, collage 18, freestyle 9, stitch 16, cutout 1,
     * multi-fit 9.
     */
    private void startEdit() {
        PhotoSelectParams params = new PhotoSelectParams().setMode(0).setMaxCount(1);
        EditorManager.openPhotoSelect(this, 0, EditorManager.getInstance().getEditorParams(), params);
    }

    private void startCollage() {
        PhotoSelectParams params = new PhotoSelectParams().setMode(1).setMaxCount(18);
        EditorManager.openPhotoSelect(this, 0, EditorManager.getInstance().getEditorParams(), params);
    }

    private void startFreestyle() {
        PhotoSelectParams params = new PhotoSelectParams().setMode(2).setMaxCount(9);
        EditorManager.openPhotoSelect(this, 0, EditorManager.getInstance().getEditorParams(), params);
    }

    private void startStitch() {
        PhotoSelectParams params = new PhotoSelectParams().setMode(3).setMaxCount(16);
        EditorManager.openPhotoSelect(this, 0, EditorManager.getInstance().getEditorParams(), params);
    }

    private void startCutout() {
        // Single photo, with auto-cutout switched on.
        PhotoSelectParams params = new PhotoSelectParams().setMode(11).setMaxCount(1).setAutoCutout(true);
        EditorManager.openPhotoSelect(this, 0, EditorManager.getInstance().getEditorParams(), params);
    }

    private void startMultiFit() {
        // The same photo cannot be picked twice in this flow.
        PhotoSelectParams params = new PhotoSelectParams().setMode(4).setMaxCount(9).setAllowDuplicate(false);
        EditorManager.openPhotoSelect(this, 0, EditorManager.getInstance().getEditorParams(), params);
    }

    /**
     * Opens the poster editor with request code 0, passing delegates for saving, sharing and going
     * home.
     */
    private void startTemplate() {
        PosterParams params = new PosterParams().setSaveListener(new PhotoSaveListener())
                .setGoShareDelegate(new AppGoShareDelegate())
                .setGoHomeDelegate(new AppGoHomeDelegate());
        EditorManager.openPoster(this, 0, params);
    }

    @Override
    public void onBackPressed() {
        // Closing is left to the ad helper; the activity ends only if the helper runs this
        // callback.
        AdHelper.onMainBackPressed(this, new Runnable() {
            @Override
            public void run() {
                AndroidUtil.end(MainActivity.this);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        AdHelper.onMainResume(this);
        // A screen opened from here releases the download listeners when it closes; the holders
        // attach theirs again.
        homeTemplateAdapter.refreshHolders();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        ComponentName cn = intent.getComponent();
        if (cn != null && ReflectUtils.isAssignableByName(cn.getClassName(), BaseActivity.class)) {
            AdHelper.setSubActivityStarted(true);
        }
    }

    @EventSubscribe
    public void onTemplateDownloaded(TemplateDownloadEvent event) {
        // Refreshes the holders the same way onResume does.
        homeTemplateAdapter.refreshHolders();
    }
}
