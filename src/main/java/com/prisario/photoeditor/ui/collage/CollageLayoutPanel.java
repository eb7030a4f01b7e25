/*
 * Controls the collage layout with three seek bars and two option groups. All three bars follow
 * the same pattern. Each shows its value, but writes its own static CollageScale field and calls
 * collageView.updateLayout only for user changes. Each wraps a drag in setAdjusting(true) and
 * setAdjusting(false) and saves its final value to AppSettings when the touch ends. On creation
 * each bar is restored from the same setting its stop handler saves. refreshData shows or hides
 * the two groups based on the current collage layout.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.photoeditor.view.collage.CollageScale;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import app.editor.AppSettings;
import res.R;

public class CollageLayoutPanel extends BasePager {
    public CollageActivity activity;
    public CollageView collageView;
    public Group layoutGroup;
    public Group ratioGroup;
    public CustomSeekBar spacingSeekBar;
    public CustomSeekBar cornerSeekBar;
    public CustomSeekBar marginSeekBar;
    public TextView spacingValue;
    public TextView cornerValue;
    public TextView marginValue;

    public CollageLayoutPanel(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.activity = activity;
        this.collageView = collageView;
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.photoedit_collage_layout, null);
        this.layoutGroup = (Group) mContentView.findViewById(R.id.layout_group);
        this.ratioGroup = (Group) mContentView.findViewById(R.id.ratio_group);
        this.spacingSeekBar = (CustomSeekBar) mContentView.findViewById(R.id.spacing_seek_bar);
        this.cornerSeekBar = (CustomSeekBar) mContentView.findViewById(R.id.corner_seek_bar);
        this.marginSeekBar = (CustomSeekBar) mContentView.findViewById(R.id.margin_seek_bar);
        this.spacingValue = (TextView) mContentView.findViewById(R.id.spacing_value);
        this.cornerValue = (TextView) mContentView.findViewById(R.id.corner_value);
        this.marginValue = (TextView) mContentView.findViewById(R.id.margin_value);
        this.spacingSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                spacingValue.setText(String.valueOf(progress));
                // The fromUser check keeps programmatic changes, such as the restore after this
                // listener, from rewriting CollageScale or relaying out; only the label is
                // updated.
                if (fromUser) {
                    CollageScale.ratioFirst = progress;
                    collageView.updateLayout();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Marks the view as being adjusted for the length of the drag; onStopTrackingTouch
                // clears the flag before saving.
                collageView.setAdjusting(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                collageView.setAdjusting(false);
                // Saved only when the touch ends, so one drag writes the setting once rather than
                // on every step.
                AppSettings.getInstance().setCollagePadding(seekBar.getProgress());
            }
        });
        // Set after the listener is attached, so any callback from this restore fills the label
        // without touching the layout.
        this.spacingSeekBar.setProgress(AppSettings.getInstance().getCollagePadding());
        this.cornerSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                cornerValue.setText(String.valueOf(progress));
                if (fromUser) {
                    // The three bars each own one field: spacing writes ratioFirst, corner writes
                    // ratioSecond, margin writes ratioThird.
                    CollageScale.ratioSecond = progress;
                    collageView.updateLayout();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                collageView.setAdjusting(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                collageView.setAdjusting(false);
                // This bar's value is kept under the collage space setting and is restored from it
                // just after this listener.
                AppSettings.getInstance().setCollageSpace(seekBar.getProgress());
            }
        });
        this.cornerSeekBar.setProgress(AppSettings.getInstance().getCollageSpace());
        this.marginSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                marginValue.setText(String.valueOf(progress));
                if (fromUser) {
                    CollageScale.ratioThird = progress;
                    collageView.updateLayout();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                collageView.setAdjusting(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                collageView.setAdjusting(false);
                // This bar's value is kept under the collage radius setting and is restored from
                // it on the next line.
                AppSettings.getInstance().setCollageRadius(seekBar.getProgress());
            }
        });
        this.marginSeekBar.setProgress(AppSettings.getInstance().getCollageRadius());
    }

    @Override
    public void refreshData() {
        // 0 is View.VISIBLE, and GONE also frees the group's space. The two checks are
        // independent, so both groups, one of them or neither can show.
        this.layoutGroup.setVisibility(this.collageView.getCollageLayout().allAreasFree() ? 0 : View.GONE);
        this.ratioGroup.setVisibility(this.collageView.getCollageLayout().hasRemovableArea() ? 0 : View.GONE);
    }
}
