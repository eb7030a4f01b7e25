/*
 * Provides the single-photo transform menu of the template editor: buttons for a fixed rotate,
 * zoom in, zoom out, reset and close, plus a CursorSeekBar for free rotation of the selected
 * photo. show and hide bracket an editing session. show turns off photo swapping and loads the
 * selected view's put degrees into the seek bar. hide turns swapping back on, saves the operation
 * through the view group and zeroes the bar. Every change is delegated to TemplateViewGroup.
 */
package com.prisario.photoeditor.ui.template;

import android.view.View;
import android.widget.LinearLayout;

import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.ui.base.MenuView;
import com.prisario.photoeditor.view.CursorSeekBar;
import com.prisario.photoeditor.view.template.TemplateViewGroup;
import com.widget.library.DensityUtil;

import app.editor.EditorUtils;

import app.res.DrawableRes;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

public class TemplateSingleRotateMenu extends MenuView implements View.OnClickListener, CursorSeekBar.SeekBarListener {

    private TemplateActivity mActivity;
    private TemplateViewGroup mTemplateViewGroup;
    private CursorSeekBar cursorSeekBar;

    public TemplateSingleRotateMenu(TemplateActivity mActivity, TemplateViewGroup mTemplateViewGroup) {
        super(mActivity);
        this.mActivity = mActivity;
        this.mTemplateViewGroup = mTemplateViewGroup;
        initView();
    }

    @Override
    public int getHeight() {
        // Fixed menu height of 180dp, converted to pixels for the current screen density.
        return DensityUtil.dp2px(mActivity, 180.0F);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.layout_template_single_rotate;
    }

    @Override
    public void hide() {
        mTemplateViewGroup.setSwapEnabled(true);
        mTemplateViewGroup.saveSingleOperation();
        // The bar goes back to 0 after the save; show later reloads the real angle from the
        // current view.
        cursorSeekBar.setProgress(0.0F, false);
    }

    public void initView() {
        view.findViewById(ViewIds.reset).setOnClickListener(this);
        view.findViewById(ViewIds.close).setOnClickListener(this);
        cursorSeekBar = view.findViewById(ViewIds.cursor_seek_bar);
        cursorSeekBar.setListener(this);
        EditorUtils.bindItem((LinearLayout) view.findViewById(ViewIds.rotate), DrawableRes.ic_rotate, StringIds.rotate, this);
        EditorUtils.bindItem((LinearLayout) view.findViewById(ViewIds.zoom_in), DrawableRes.ic_zoom_in, StringIds.zoom_in, this);
        EditorUtils.bindItem((LinearLayout) view.findViewById(ViewIds.zoom_out), DrawableRes.ic_zoom_out, StringIds.zoom_out, this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Reset undoes the pending single operation and puts the bar back at 0, passing true here
        // unlike the false used in show and hide.
        if (id == ViewIds.reset) {
            mTemplateViewGroup.resetSingleOperation();
            cursorSeekBar.setProgress(0.0F, true);
        } else if (id == ViewIds.close) {
            mActivity.hideMenu();
        } else if (id == ViewIds.rotate) {
            mTemplateViewGroup.setSingleRotate();
        } else if (id == ViewIds.zoom_in) {
            mTemplateViewGroup.setSingleZoomIn();
        } else if (id == ViewIds.zoom_out) {
            mTemplateViewGroup.setSingleZoomOut();
        }
    }

    @Override
    public void onProgressChanged(CursorSeekBar seekBar, float progress, boolean fromUser) {
        // Only user drags rotate. A programmatic setProgress that reports fromUser as false leaves
        // the photo untouched, so loading the angle in show does not apply it again.
        if (fromUser) mTemplateViewGroup.setSingleRotate(progress);
    }

    @Override
    public void onStartTrackingTouch(CursorSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(CursorSeekBar seekBar) {
    }

    @Override
    public void show() {
        mTemplateViewGroup.setSwapEnabled(false);
        // Requires a current template view. Swapping stays off until hide, so photos are not
        // exchanged while this menu is open.
        cursorSeekBar.setProgress(mTemplateViewGroup.getCurrentTemplateView().getPutDegrees(), false);
    }
}
