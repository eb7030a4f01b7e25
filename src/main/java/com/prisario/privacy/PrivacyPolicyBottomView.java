/*
 * Builds a consent bar from a layout: an image toggles an agree state, and a start button acts on
 * that state. The image's selected flag is the only record of the choice. Each toggle restyles the
 * button through resetStartViewBackground. A start tap either detaches the bar, saves agreement
 * and, depending on the options, sends an event and calls launcherMainClass, or shows a tip. One
 * Runnable hides that tip; showStartTip schedules it, and dismiss runs it at once.
 */
package com.prisario.privacy;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.widget.library.ActivityTracker;
import com.widget.library.DensityUtil;
import com.widget.library.DrawableUtil;

import java.util.Objects;

public class PrivacyPolicyBottomView implements View.OnClickListener {

    /**
     * Inflated with no parent, so it is attached elsewhere; dismiss finds its container through
     * getParent.
     */
    private final View mRootView;
    private final ImageView mImageView;
    private final TextView mStartView, mToastView;
    /**
     * Reassigned by replaceContainer, so later density, agreement and launch calls use the newest
     * activity.
     */
    private Activity mActivity;
    private PrivacyPolicyOptions mOptions;

    public PrivacyPolicyBottomView(Activity activity, PrivacyPolicyOptions options) {
        mActivity = activity;
        mRootView = activity.getLayoutInflater().inflate(R.layout.layout_privacy_policy_bottom_view, null);
        mImageView = mRootView.findViewById(R.id.privacy_policy_agree);
        TextView privacyPolicy = mRootView.findViewById(R.id.privacy_policy);
        TextView authorize = mRootView.findViewById(R.id.authorize);
        mStartView = mRootView.findViewById(R.id.start);
        mToastView = mRootView.findViewById(R.id.privacy_toast);
        DensityUtil.dp2px(mActivity, 48);
        mOptions = options;

        mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mImageView.setOnClickListener(this);
        mStartView.setOnClickListener(this);

        // Styles the button from the image's current selected flag before any click, so both start
        // out consistent.
        resetStartViewBackground();
    }

    /**
     * Selected gives a rounded fill in the highlight color, white text and the select icon.
     * Unselected gives a DISABLE_BG fill, highlight-colored text and the deselect icon.
     */
    private void resetStartViewBackground() {
        float radius = DensityUtil.dp2px(mActivity, 100);
        boolean selected = mImageView.isSelected();
        mStartView.setBackground(DrawableUtil.createRoundRectDrawable(radius, selected ? mOptions.getColorHighlightBg() : PrivacyPolicyOptions.DISABLE_BG));
        mStartView.setTextColor(selected ? Color.WHITE : mOptions.getColorHighlightBg());
        mImageView.setImageResource(selected ? R.drawable.ic_privacy_policy_bottom_select : R.drawable.ic_privacy_policy_bottom_deselect);
    }

    public void replaceContainer(Activity activity, ViewGroup newContainer) {
        mActivity = activity;
        dismiss();
    }

    /**
     * Throws NullPointerException when the root view has no parent, and otherwise does nothing.
     */
    public void show() {
        Objects.requireNonNull(mRootView.getParent());
    }

    /**
     * Acts only while attached. It detaches the bar, clears the container's tag under
     * privacy_policy_container, and cancels any pending hide. It then runs the hide, so the tip is
     * gone.
     */
    private void dismiss() {
        if (mRootView != null && mRootView.getParent() != null) {
            ViewGroup container = (ViewGroup) mRootView.getParent();
            container.removeView(mRootView);
            container.setTag(R.id.privacy_policy_container, null);
            mToastView.removeCallbacks(mDismissTask);
            mDismissTask.run();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mImageView) {
            v.setSelected(!v.isSelected());
            resetStartViewBackground();
        } else if (v == mStartView) {
            if (mImageView.isSelected()) {
                dismiss();
                PrivacyPolicyAgreement.setAgreed(mActivity, true);
                if (mOptions.isNotifyOtherAfterAgreePrivacy()) {
                    ActivityTracker.getInstance().sendEvent(PrivacyPolicyAgreement.EVENT_TYPE_AGREE_PRIVACY);
                }
                if (mOptions.isLaunchAfterAgreePrivacy()) {
                    mOptions.launcherMainClass(mActivity);
                }
            } else {
                showStartTip();
            }
        }
    }

    /**
     * Removing the pending hide first restarts the 2000 ms timer, so taps at 0 and 1500 ms keep
     * the tip visible until 3500 ms.
     */
    private void showStartTip() {
        mToastView.removeCallbacks(mDismissTask);
        mToastView.setVisibility(View.VISIBLE);
        mToastView.postDelayed(mDismissTask, 2000);
    }

    /**
     * Field initializers run before the constructor body, so this task exists before any listener
     * can call dismiss or showStartTip.
     */
    private final Runnable mDismissTask = new Runnable() {
        @Override
        public void run() {
            mToastView.setVisibility(View.GONE);
        }
    };


}
