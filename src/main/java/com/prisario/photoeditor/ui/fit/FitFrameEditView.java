/*
 * Shows an editor for a downloaded border style inside the three-level view. The current photo,
 * border and mask go to a BorderView sized to the border's aspect ratio, and flip buttons mirror
 * it. The save button or a back press renders the result into the FitView. Callers call attach
 * before setFrameEntity, because attach hides the image area and setFrameEntity shows it again.
 */
package com.prisario.photoeditor.ui.fit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.view.editor.TransparentFrameLayout;
import com.prisario.photoeditor.view.editor.fit.BorderView;
import com.prisario.photoeditor.view.editor.fit.FitView;

import entity.BorderEntity;
import handler.BackPressHandler;
import app.concurrent.ExecutorPools;

import java.io.File;

import res.Ids;
import res.Layouts;

public class FitFrameEditView implements BackPressHandler, View.OnClickListener {

    private PhotoEditorActivity mActivity;
    private View mFrameEditView;
    private FrameLayout layoutFrameEditParent;
    private BorderEntity mBorderEntity;
    private TransparentFrameLayout transparentFrameLayout;
    private BorderView borderView;
    private FitView fitView;

    public FitFrameEditView(PhotoEditorActivity activity, FitView fitView) {
        this.mActivity = activity;
        this.fitView = fitView;
        LayoutInflater inflater = activity.getLayoutInflater();
        mFrameEditView = inflater.inflate(Layouts.layout_frame_edit_view, null);
        layoutFrameEditParent = mFrameEditView.findViewById(Ids.frame_edit_view_fl);
        transparentFrameLayout = mFrameEditView.findViewById(Ids.image_fl);
        borderView = mFrameEditView.findViewById(Ids.border_view);

        mFrameEditView.findViewById(Ids.vertical_flip).setOnClickListener(this);
        mFrameEditView.findViewById(Ids.horizontal_flip).setOnClickListener(this);
        mFrameEditView.findViewById(Ids.save_frame_texture).setOnClickListener(this);
    }

    public void setFrameEntity(BorderEntity borderEntity) {
        // Passing the same entity again, as decided by equals, only shows the image area again,
        // without reloading the bitmaps.
        if (mBorderEntity != null && mBorderEntity.equals(borderEntity)) {
            transparentFrameLayout.setVisibility(View.VISIBLE);
            return;
        }
        mBorderEntity = borderEntity;
        // Posted to the view's queue, so the parent's width and height are read after layout
        // rather than immediately.
        borderView.post(new Runnable() {
            @Override
            public void run() {
                Bitmap borderBitmap = BitmapFactory.decodeFile(mBorderEntity.getUnzipPath() + File.separator +
                        mBorderEntity.getBorderName());
                Bitmap maskBitmap = BitmapFactory.decodeFile(mBorderEntity.getUnzipPath() + File.separator +
                        mBorderEntity.getMaskName());
                Bitmap currentBitmap = mActivity.getCurrentBitmap();
                int parentWidth = layoutFrameEditParent.getWidth();
                int parentHeight = layoutFrameEditParent.getHeight();
                int bitmapWidth = borderBitmap.getWidth();
                int bitmapHeight = borderBitmap.getHeight();
                int width;
                int height;
                // Fits the border's aspect ratio inside the parent. For a 1080x1440 parent (ratio
                // 0.75) and a 1000x500 border (ratio 2.0), the parent is relatively narrower, so
                // width is 1080 and height is 1080 / 2 = 540. A relatively wider parent keeps the
                // full height instead.
                if (parentWidth / (float) parentHeight >= bitmapWidth / (float) bitmapHeight) {
                    height = parentHeight;
                    width = (int) (parentHeight * (bitmapWidth / (float) bitmapHeight));
                } else {
                    width = parentWidth;
                    height = (int) (parentWidth / (bitmapWidth / (float) bitmapHeight));
                }
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) transparentFrameLayout.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                transparentFrameLayout.setLayoutParams(layoutParams);
                borderView.setBitmaps(currentBitmap, borderBitmap, maskBitmap);
                transparentFrameLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    public void attach(FitThreeLevelView threeLevelView) {
        threeLevelView.show(this, mFrameEditView);
        // Stays hidden until setFrameEntity has sized the area and set the bitmaps.
        transparentFrameLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Rendering runs on the IO executor while processing(true) is shown. The result is then
        // set on the UI thread, passing false as the second argument, where border selection
        // passes true.
        mActivity.processing(true);
        ExecutorPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = borderView.createBitmap();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.processing(false);
                        fitView.setOriginalBitmap(bitmap, false);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == Ids.vertical_flip) {
            borderView.verticalFlip();
        } else if (id == Ids.horizontal_flip) {
            borderView.horizontalFlip();
        } else if (id == Ids.save_frame_texture) {
            // Saving goes through the activity's back handling rather than calling this class's
            // onBackPressed directly.
            mActivity.onBackPressed();
        }
    }
}
