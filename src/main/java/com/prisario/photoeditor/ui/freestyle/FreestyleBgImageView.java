/*
 * Shows a panel with a horizontal list of background images built from the given paths, and
 * previews each tapped image on the background view at once. attach must run before the panel is
 * used: it records the view's current background parameters and sets needReset, so leaving without
 * completing puts them back. Tapping complete clears needReset and, if an image was picked, passes
 * openIndex to the menu's applyAction. Both complete and cancel then go through the activity's
 * back handling.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.BgImageAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.freestyle.FreestyleBgView;
import com.widget.library.DensityUtil;

import java.util.List;

import handler.BackPressHandler;
import app.decoration.SpaceItemDecoration2;
import app.editor.ImageLoader;
import res.R;
import target.BgImageTarget;

public class FreestyleBgImageView implements View.OnClickListener, BackPressHandler {

    private FreestyleBgView freestyleBgView;
    private FreestyleBgMenu freestyleBgMenu;
    private FreestyleActivity mActivity;
    private View mView;
    private int openIndex;
    private List<String> mFilePaths;
    private BgImageAdapter bgImageAdapter;
    private BgParams resetBgParams;
    private boolean needReset;
    /**
     * Index into mFilePaths of the highlighted image, or -1 when nothing is chosen;
     * getSelectedImage hands this value to the adapter.
     */
    private int selectPosition = -1;

    public FreestyleBgImageView(FreestyleActivity activity, FreestyleBgView freestyleBgView,
                                FreestyleBgMenu freestyleBgMenu, int openIndex, List<String> filePaths, String title) {
        mActivity = activity;
        this.freestyleBgView = freestyleBgView;
        this.freestyleBgMenu = freestyleBgMenu;
        this.openIndex = openIndex;
        mFilePaths = filePaths;

        mView = mActivity.getLayoutInflater().inflate(R.layout.freestyle_bg_image_detail_layout, null);
        // consume touches so they don't reach the views below
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(R.id.iv_detail_cancel).setOnClickListener(this);
        mView.findViewById(R.id.iv_detail_complete).setOnClickListener(this);
        ((TextView) mView.findViewById(R.id.tv_image_detail_title)).setText(title);

        RecyclerView rvImage = mView.findViewById(R.id.rv_image_select);
        int paddingDp = DensityUtil.dp2px(mActivity, 4f);
        SpaceItemDecoration2 itemDecoration = new SpaceItemDecoration2(paddingDp, true, false);
        rvImage.addItemDecoration(itemDecoration);
        rvImage.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayout.HORIZONTAL, false));
        bgImageAdapter = new BgImageAdapter(mActivity, filePaths, new BgImageAdapter.ImageSelectListener() {
            @Override
            public int getSelectedImage() {
                return selectPosition;
            }

            @Override
            public void onImageSelected(int position, String path) {
                // The image goes onto the background as soon as it is tapped, before complete.
                // That is why attach keeps resetBgParams, so a cancel can undo the preview.
                ImageLoader.loadBitmap(mActivity, path, new BgImageTarget(freestyleBgView));
                freestyleBgView.setImagePath(path);
                selectPosition = position;
            }
        });
        rvImage.setAdapter(bgImageAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_detail_complete) {
            needReset = false;
            // With selectPosition still -1 nothing is applied, but needReset is already cleared,
            // so the background as it now stands is kept.
            if (selectPosition >= 0) {
                freestyleBgMenu.applyAction(openIndex);
            }
        } else if (id != R.id.iv_detail_cancel) {
            return;
        }
        mActivity.onBackPressed();
    }

    public void attach(FreestyleSubPanel panel) {
        panel.attach(this, mView);
        resetBgParams = freestyleBgView.getBgParams();
        needReset = true;
        if (freestyleBgView.getBgObject() instanceof Bitmap) {
            // indexOf gives -1 when the current image path is not in this list. When the
            // background is not a Bitmap, selectPosition keeps whatever value an earlier pick
            // left.
            selectPosition = mFilePaths.indexOf(freestyleBgView.getImagePath());
        }
    }

    @Override
    public void onBackPressed() {
        // needReset is true from attach until complete is tapped, so only a cancel or a plain back
        // restores the parameters captured in attach.
        if (needReset) {
            freestyleBgView.setBgParams(resetBgParams);
        }
    }
}
