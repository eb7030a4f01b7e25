package com.prisario.photoeditor.activity;

import android.os.Bundle;
import android.view.View;

import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * EARLY COPY for the callers' compile (BgAdapter, CollageFrameFragment): the members that every
 * caller of the multi-fit screen calls, in their final signatures. The real class is the fit
 * job's src/main/java/com/prisario/photoeditor/activity/MultiFitActivity.java; on merge, take
 * the fit branch's file.
 */
public class MultiFitActivity extends BaseEditorActivity {
    public FrameBean.Frame frame;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
    }

    public List<Photo> getSelectPhotos() {
        return new ArrayList<>();
    }

    public void addPhoto(Photo photo) {
    }

    public void deletePhoto(Photo photo) {
    }

    public List<String> getBackgroundBlurPictures() {
        return new ArrayList<>();
    }

    public FrameBean.Frame getCurrentFrame() {
        return frame;
    }

    public void setFrame(FrameBean.Frame frame) {
        this.frame = frame;
    }

    public void hideMenu() {
    }

    public void refreshBackground() {
    }

    public void refreshBitmap() {
    }

    public void refreshBorder() {
    }

    public void refreshScale() {
    }

    public void refreshShadow() {
    }
}
