/*
 * Runs a panel that lists background image files under a given title, with cancel and confirm
 * buttons. Picking an image starts an asynchronous bitmap load into the shared background view,
 * stores its path at once and remembers the picked index. attach snapshots the view's parameters
 * and marks the current image. Cancel or back restores the snapshot. Confirm keeps the change and,
 * if an image is selected, passes openIndex to the menu as its state.
 */
package com.prisario.photoeditor.ui.collage;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.ImageLoader;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.BgImageAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.collage.CollageBgView;
import com.widget.library.DensityUtil;
import handler.BackPressHandler;

import java.util.List;

public class CollageBgImageView implements View.OnClickListener, BackPressHandler {
    private CollageActivity mActivity;
    private CollageBgMenu collageBgMenu;
    private View mView;
    private BgImageAdapter bgImageAdapter;
    private CollageBgView collageBgView;
    private BgParams resetBgParams;
    private int openIndex;
    private boolean needReset;
    private List<String> mFilePaths;
    private int selectPosition = -1;

    public CollageBgImageView(CollageActivity activity, CollageBgView collageBgView, CollageBgMenu collageBgMenu, int openIndex, List<String> filePath, String title) {
        this.mActivity = activity;
        this.collageBgView = collageBgView;
        this.collageBgMenu = collageBgMenu;
        this.openIndex = openIndex;
        this.mFilePaths = filePath;

        mView = activity.getLayoutInflater().inflate(ResourceIdsGroupTwo.collage_bg_image_layout, null);
        // Consumes all touches so nothing behind the panel reacts.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(ResourceIdsGroupOne.btn_cancel).setOnClickListener(this);
        mView.findViewById(ResourceIdsGroupOne.btn_confirm).setOnClickListener(this);
        TextView textView = mView.findViewById(ResourceIdsGroupOne.title_text);
        textView.setText(title);
        RecyclerView recyclerView = mView.findViewById(ResourceIdsGroupOne.image_recycler_view);
        int margin = DensityUtil.dp2px(mActivity, 4f);
        recyclerView.addItemDecoration(new app.decoration.SpaceItemDecoration2(margin, true, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        bgImageAdapter = new BgImageAdapter(mActivity, mFilePaths, new BgImageAdapter.ImageSelectListener() {
            @Override
            public int getSelectedImage() {
                // The adapter reads the highlighted cell from selectPosition.
                return selectPosition;
            }

            @Override
            public void onImageSelected(int index, String filePath) {
                // The bitmap is delivered later through the target, while the path and index are
                // recorded right away.
                ImageLoader.loadBitmap(mActivity, filePath, new target.BgImageTarget(collageBgView));
                collageBgView.setImagePath(filePath);
                selectPosition = index;
            }
        });
        recyclerView.setAdapter(bgImageAdapter);
    }

    public void attach(CollageMenuContainer menuContainer) {
        menuContainer.show(this, mView);
        resetBgParams = collageBgView.getBgParams();
        needReset = true;
        // indexOf gives -1 when the current path is not in this list. Confirm then leaves the menu
        // state unchanged unless the user picks an image.
        if (collageBgView.getBgObject() instanceof Bitmap) {
            selectPosition = mFilePaths.indexOf(collageBgView.getImagePath());
        }
    }

    @Override
    public void onBackPressed() {
        if (needReset) {
            collageBgView.setBgParams(resetBgParams);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIdsGroupOne.btn_cancel) {
            mActivity.onBackPressed();
        } else if (id == ResourceIdsGroupOne.btn_confirm) {
            needReset = false;
            if (selectPosition >= 0) {
                // openIndex, passed in by the creator, serves as the menu state for this panel.
                collageBgMenu.setCurrentState(openIndex);
            }
            mActivity.onBackPressed();
        }
    }
}
