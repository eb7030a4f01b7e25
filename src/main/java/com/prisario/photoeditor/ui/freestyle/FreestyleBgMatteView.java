/*
 * Shows a panel of matte textures from BgMatteAdapter and previews the tapped one on the
 * background view as a shader background. attach captures the current background parameters and
 * sets needReset, so leaving through cancel or back restores them. Tapping complete clears
 * needReset and, when a matte was picked, reports ACTION_SHADER to the menu. On attach, the
 * highlighted entry is found by comparing the view's shader drawable id with
 * AdjustItemFactory.matteResIds, so list positions must follow that array's order.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.BgMatteAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.freestyle.FreestyleBgView;
import com.widget.library.DensityUtil;

import handler.BackPressHandler;
import app.decoration.SpaceItemDecoration2;
import app.editor.AdjustItemFactory;
import res.R;

public class FreestyleBgMatteView implements View.OnClickListener, BackPressHandler {
    private FreestyleBgView freestyleBgView;
    private FreestyleBgMenu freestyleBgMenu;
    private FreestyleActivity mActivity;
    private View mView;
    private BgMatteAdapter bgMatteAdapter;
    private BgParams resetBgParams;
    private boolean needReset;
    /**
     * Position in the matte list, or -1 when nothing is highlighted; getSelectedMatte hands it to
     * the adapter.
     */
    private int selectPosition = -1;

    public FreestyleBgMatteView(FreestyleActivity activity, FreestyleBgView freestyleBgView, FreestyleBgMenu freestyleBgMenu) {
        mActivity = activity;
        this.freestyleBgView = freestyleBgView;
        this.freestyleBgMenu = freestyleBgMenu;

        mView = mActivity.getLayoutInflater().inflate(R.layout.freestyle_bg_matte_detail_layout, null);
        // consume touches so they don't reach the views below
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(R.id.iv_detail_cancel).setOnClickListener(this);
        mView.findViewById(R.id.iv_detail_complete).setOnClickListener(this);
        RecyclerView rvMatte = mView.findViewById(R.id.rv_matte_select);
        int paddingDp = DensityUtil.dp2px(activity, 4f);
        SpaceItemDecoration2 itemDecoration = new SpaceItemDecoration2(paddingDp, true, false);
        rvMatte.addItemDecoration(itemDecoration);
        rvMatte.setLayoutManager(new LinearLayoutManager(activity, LinearLayout.HORIZONTAL, false));
        bgMatteAdapter = new BgMatteAdapter(activity, new BgMatteAdapter.MatteSelectListener() {
            @Override
            public int getSelectedMatte() {
                return selectPosition;
            }

            @Override
            public void onMatteSelected(int position, int bgMatteId) {
                // Applied right away as a preview, so cancel depends on resetBgParams to undo it.
                freestyleBgView.setShaderBg(bgMatteId);
                selectPosition = position;
            }
        });
        rvMatte.setAdapter(bgMatteAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_detail_complete) {
            needReset = false;
            if (selectPosition >= 0) {
                // Unlike the image panel, which passes the openIndex it was given, this always
                // reports the fixed shader action.
                freestyleBgMenu.applyAction(FreestyleBgMenu.ACTION_SHADER);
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
        // Matches the current shader drawable against matteResIds; if none match, selectPosition
        // keeps its previous value.
        if (freestyleBgView.getBgObject() instanceof Shader) {
            for (int i = 0; i < AdjustItemFactory.matteResIds.length; i++) {
                if (freestyleBgView.getShaderDrawableId() == AdjustItemFactory.matteResIds[i]) {
                    // The loop has no break, so it runs to the end and the last matching index
                    // wins; for example, a match at i = 3 sets selectPosition to 3.
                    selectPosition = i;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Restores the parameters from attach only when the panel was left without tapping
        // complete.
        if (needReset) {
            freestyleBgView.setBgParams(resetBgParams);
        }
    }
}
