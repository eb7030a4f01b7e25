/*
 * Shows a bottom rating dialog with a star row, an emoji preview, rate and skip buttons, and an
 * optional gift card. Picking a star swaps the emoji and enables the rate button; a star index of
 * 3 or more records a successful rating and closes the dialog at once. Every exit path closes the
 * dialog through dismissAll and reports (rate, cancel) to the RateCompleteListener 50 ms later.
 * The button paths and the high-star path also write RateStore and AppState. A landscape or
 * portrait layout is chosen from mLandscape, and the content is rebuilt whenever a configuration
 * change or regained window focus shows a different orientation.
 */
package com.prisario.adv.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.AdColorIds;
import com.prisario.adv.AdManager;
import com.prisario.adv.AdStringIds;
import com.prisario.adv.AdViewIds;
import com.prisario.adv.AdLayoutIds;
import com.prisario.adv.DialogThemeColors;
import com.prisario.adv.dialog.base.BaseAdBottomDialog;
import com.prisario.appwall.GiftEntity;
import com.lb.library.configuration.ConfigurationLinearLayout;
import com.widget.library.ColorMixer;
import com.widget.library.ColorUtil;
import com.widget.library.DensityUtil;
import com.widget.library.DrawableUtil;
import com.widget.library.LogUtil;
import com.widget.library.MarketUtil;
import com.widget.library.ScreenUtil;
import com.widget.library.UiHandler;
import com.widget.library.ViewUtil;

import java.util.LinkedList;

import app.ui.state.AppState;

import appwall.AppWallManager;

import ads.config.RateStore;

import image.BitmapLoader;

import listener.ConfigurationListener;

import debug.DebugLog;

import app.wall.strategy.RateStrategy;

import anim.Interpolations;

public class RateDialog extends BaseAdBottomDialog implements DialogInterface.OnDismissListener, View.OnClickListener, RateStarGroup.OnRateListener, DialogInterface.OnShowListener, ConfigurationListener {
    private static final String TAG = "RateDialog";

    /**
     * Holds the one dialog that the static helpers act on; cleared by dismissAll,
     * dismissDialogInActivity and onDismiss.
     */
    private static RateDialog mRateDialog;
    /**
     * Emoji drawables indexed by star position: index 0 gives rate_emoji_1 and index 4 gives
     * rate_emoji_5.
     */
    private final int[] mEmojiRes = {
            DialogThemeColors.rate_emoji_1,
            DialogThemeColors.rate_emoji_2,
            DialogThemeColors.rate_emoji_3,
            DialogThemeColors.rate_emoji_4,
            DialogThemeColors.rate_emoji_5
    };

    private final Activity mActivity;
    private final RateCompleteListener mOnRateCompleteListener;
    private final boolean mShowGift;
    private final GiftEntity mGiftEntity;
    private ImageView mEmojiView;
    private TextView mRateButton;
    private RateStarGroup mRateStarGroup;
    private ScaleAnimation mScaleAnimation;

    /**
     * Picks the layout in getLayoutId; updated whenever a different orientation is detected, just
     * before the content is rebuilt.
     */
    private boolean mLandscape;

    /**
     * Value later passed to AppState.setReady after a store visit, which decides whether
     * ExitDialog.showExitDialog may build its dialog afterwards.
     */
    private boolean mCanShowExitDialogAfterRate;

    public RateDialog(Activity activity, RateCompleteListener listener, boolean cancelable, boolean cancelableTouchOutside, boolean showGift,
                      boolean canShowExitDialogAfterRate) {
        super(activity, cancelable, cancelableTouchOutside);
        mOnRateCompleteListener = listener;
        mActivity = activity;
        // The gift is shown only when both the caller and the app-wall config allow it.
        mShowGift = showGift && AppWallManager.getInstance().getConfig().isShowGift();
        mCanShowExitDialogAfterRate = canShowExitDialogAfterRate;
        // The gift is queried once here, so rebuilds after rotation reuse the same gift; it may
        // still be null when the query finds none.
        mGiftEntity = mShowGift ? (GiftEntity) AppWallManager.getInstance().getGiftManager().queryGifts(new RateStrategy(true))
                : null;
        // Set before prepareContentView because getLayoutId reads it to choose the layout.
        mLandscape = ScreenUtil.isLandscape(activity.getResources().getConfiguration());
        prepareContentView();
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    @Override
    public int getLayoutId() {
        return mLandscape ? AdLayoutIds.dialog_rate_landscape : AdLayoutIds.dialog_rate;
    }

    @Override
    public void onBindContentView(View dialogView) {
        mEmojiView = dialogView.findViewById(AdViewIds.rate_emoji);
        mRateStarGroup = new RateStarGroup((ViewGroup) findViewById(AdViewIds.rate_star_group));
        mRateStarGroup.setOnRateListener(this);
        mRateButton = dialogView.findViewById(AdViewIds.rate_button);
        // The rate button starts disabled and is enabled by onRate once a star is picked.
        mRateButton.setEnabled(false);
        TextView skipButton = dialogView.findViewById(AdViewIds.rate_skip);
        mRateButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        ConfigurationLinearLayout layout = dialogView.findViewById(AdViewIds.rate_content);
        layout.setOnConfigurationChangeListener(this);
        // Called with the current configuration; it rebuilds the content only if that orientation
        // differs from the one the layout was chosen for.
        onViewConfigurationChanged(mActivity.getResources().getConfiguration());
        if (mGiftEntity != null) {
            ViewStub viewStub = dialogView.findViewById(AdViewIds.rate_gift_stub);
            // A ViewStub loses its parent once inflated, so this check keeps the stub from being
            // inflated a second time.
            if (viewStub != null && viewStub.getParent() != null) {
                View giftView = viewStub.inflate();
                if (giftView != null) {
                    fillGiftToView(mGiftEntity, giftView);
                }
            }
        }
        // Colouring runs after the gift view is inflated so the gift's views are recoloured too.
        applyColor(layout, mBlackTheme);
    }

    @Override
    public void onBackPressed() {
        // Back counts as a cancel with no rating: (rate=false, cancel=true).
        dismissAll();
        notifyRateComplete(false, true);
    }

    @Override
    public void onClick(View v) {
        if (AdViewIds.rate_skip == v.getId()) {
            // Skip after a star was picked still opens the store and records the result like the
            // rate button, but is reported as a cancel; skip with no star picked only closes.
            if (mRateStarGroup.getRateIndex() >= 0) {
                MarketUtil.openMarket(getContext(), AdStringIds.rate_market_tip);
                RateStore.setRateResult(false);
                AppState.incrementClickCount();
                // ExitDialog.showExitDialog shows nothing while AppState is not ready, so this
                // value controls whether an exit dialog can follow.
                AppState.setReady(mCanShowExitDialogAfterRate);
            }
            dismissAll();
            notifyRateComplete(false, true);
        } else if (AdViewIds.rate_button == v.getId()) {
            // The rate button is only enabled after a star is picked, so this path always follows
            // a choice, and it reports (rate=true, cancel=false).
            MarketUtil.openMarket(getContext(), AdStringIds.rate_market_tip);
            RateStore.setRateResult(false);
            AppState.incrementClickCount();
            AppState.setReady(mCanShowExitDialogAfterRate);
            dismissAll();
            notifyRateComplete(true, false);
        } else {
            // Gift card clicks are recognised by the GiftEntity tag that fillGiftToView stores
            // under the rate_gift_icon key; other untagged clicks do nothing.
            Object tag = v.getTag(AdViewIds.rate_gift_icon);
            if (tag instanceof GiftEntity) {
                GiftEntity giftEntity = (GiftEntity) tag;
                AppWallManager.getInstance().openGift(giftEntity);
            }
        }
    }

    // Walks the view tree breadth-first and recolours every view that has an id.
    private void applyColor(ViewGroup root, boolean blackTheme) {
        LinkedList<ViewGroup> queue = new LinkedList<>();
        queue.add(root);
        ViewGroup viewGroup;
        while (!queue.isEmpty()) {
            viewGroup = queue.remove(0);
            if (viewGroup.getId() != 0) {
                applyColorByTag(viewGroup, viewGroup.getId(), blackTheme);
            }
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = viewGroup.getChildAt(i);
                if (child.getId() != 0) {
                    applyColorByTag(child, child.getId(), blackTheme);
                }
                if (child instanceof ViewGroup) {
                    queue.add((ViewGroup) child);
                }
            }
        }
    }

    /**
     * Maps each known id to its light or dark style; views with other ids are left unchanged.
     */
    private void applyColorByTag(View view, int id, boolean blackTheme) {
        if (id == AdViewIds.rate_gift_label) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(blackTheme ? 0x1AFFFFFF : 0x1A000000);
            int roundness = DensityUtil.dp2px(view.getContext(), 10.0f);
            // GradientDrawable reads the eight values as x/y radius pairs for top-left, top-right,
            // bottom-right and bottom-left; landscape rounds only the top-left corner and portrait
            // only the top-right. At a density of 2, 10dp gives 20px radii.
            float[] radii = new float[8];
            if (mLandscape) {
                radii[0] = roundness;
                radii[1] = roundness;
            } else {
                radii[2] = roundness;
                radii[3] = roundness;
            }
            drawable.setCornerRadii(radii);
            ViewUtil.setBackground(view, drawable);
            ((TextView) view).setTextColor(blackTheme ? 0x66FFFFFF : 0xFFFFFFFF);
        } else if (id == AdViewIds.rate_gift_title) {
            ((TextView) view).setTextColor(ColorUtil.getColor(view.getContext(), blackTheme ? AdColorIds.text_primary_dark : AdColorIds.text_primary_light));
        } else if (id == AdViewIds.rate_gift_message) {
            ((TextView) view).setTextColor(ColorUtil.getColor(view.getContext(), blackTheme ? AdColorIds.text_secondary_dark : AdColorIds.text_secondary_light));
        } else if (id == AdViewIds.rate_gift_action) {
            int height = DensityUtil.dp2px(view.getContext(), 40.0f);
            ViewUtil.setBackground(view, DrawableUtil.createRoundedSelector(ColorUtil.getColor(view.getContext(), blackTheme ? AdColorIds.button_dark : AdColorIds.button_light), 0x26FFFFFF, height));
        } else if (id == AdViewIds.rate_title) {
            ((TextView) view).setTextColor(ColorUtil.getColor(view.getContext(), blackTheme ? AdColorIds.text_primary_dark : AdColorIds.text_primary_light));
        } else if (id == AdViewIds.rate_message) {
            ((TextView) view).setTextColor(ColorUtil.getColor(view.getContext(), blackTheme ? AdColorIds.text_secondary_dark : AdColorIds.text_secondary_light));
        } else if (id == AdViewIds.rate_button || id == AdViewIds.rate_skip) {
            // Rate and skip share one rounded selector with an 8dp radius, converted through the
            // activity's density.
            ViewUtil.setBackground(view, DrawableUtil.createRoundedSelector(blackTheme ? 0x1AFFFFFF : 0xFFEEEEEE, blackTheme ? 0x1AFFFFFF : 0x1A000000, DensityUtil.dp2px(mActivity, 8f)));
            ((TextView) view).setTextColor(blackTheme ? ColorMixer.createEnabledStateList(0xFFFFFFFF, 0x80FFFFFF) : ColorMixer.createEnabledStateList(0xFF4D4D4D, 0x604D4D4D));
        }
    }

    /**
     * Built on first use and reused for every later star pick.
     */
    private Animation createEmojiAnimation() {
        if (mScaleAnimation == null) {
            // Scale runs from 0 to 1 around the view centre, so the scale factor at each frame
            // equals the interpolator's output.
            mScaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // Shrinks from full size to half size in the first half, then grows back to full size.
            mScaleAnimation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float v) {
                    if (v < 0.5f) {
                        return Interpolations.evaluate(1, 0.5f, Interpolations.progress(0, 0.5f, v));
                    }
                    return Interpolations.evaluate(0.5f, 1, Interpolations.progress(0.5f, 1, v));
                }
            });
            // The whole animation lasts 300 ms.
            mScaleAnimation.setDuration(300);
        }
        return mScaleAnimation;
    }

    @Override
    public void onRate(int index) {
        if (DebugLog.isDebug()) {
            Log.i(TAG, "onRate index:" + index);
        }
        int res;
        if (index >= 0) {
            // A non-negative index wraps with modulo, so index 5 shows the same emoji as index 0;
            // a negative index shows the last emoji.
            res = mEmojiRes[index % mEmojiRes.length];
        } else {
            res = mEmojiRes[mEmojiRes.length - 1];
        }
        mEmojiView.setImageResource(res);
        mEmojiView.startAnimation(createEmojiAnimation());
        mRateButton.setEnabled(true);
        Context context = getContext();
        // Index 3 or above is taken as a successful rating: the result is stored, the app state is
        // marked ready and clicked, the ad manager is told, and the dialog closes reporting
        // (rate=true, cancel=false).
        if (index >= 3) {
            RateStore.setRateResult(true);
            AppState.incrementClickCount();
            AppState.setReady(true);
            AdManager.getInstance().onRateSuccess(context);
            dismissAll();
            notifyRateComplete(true, false);
        }
    }

    public static void showRateDialog(Activity activity, RateCompleteListener listener, boolean cancelable, boolean cancelableTouchOutside,
                                      boolean showGift, boolean canShowExitDialogAfterRate) {
        // Unlike the exit dialog, there is no AppState check; with a null or finishing activity
        // nothing is shown and the listener is never called.
        if (activity != null && !activity.isFinishing()) {
            // The new dialog replaces the static reference without dismissing any dialog held
            // before.
            mRateDialog = new RateDialog(activity, listener, cancelable, cancelableTouchOutside, showGift, canShowExitDialogAfterRate);
            mRateDialog.show();
        }
    }

    /**
     * Dismisses only a dialog belonging to the given activity; if dismiss throws, the error is
     * logged and the reference stays set.
     */
    public static void dismissDialogInActivity(Activity activity) {
        try {
            if (mRateDialog != null && mRateDialog.mActivity == activity) {
                mRateDialog.dismiss();
                mRateDialog = null;
            }
        } catch (Exception e) {
            LogUtil.logException("RateDialog", e);
        }
    }

    /**
     * The finally block clears the reference even when dismiss throws.
     */
    public static void dismissAll() {
        try {
            if (mRateDialog != null) {
                mRateDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtil.logException("RateDialog", e);
        } finally {
            mRateDialog = null;
        }
    }


    /**
     * The listener is called 50 ms later on the UI handler, after the dismiss call has returned; a
     * null listener is skipped.
     */
    private void notifyRateComplete(final boolean rate, final boolean cancel) {
        UiHandler.getInstance().postDelayed(() -> {
            if (mOnRateCompleteListener != null) {
                mOnRateCompleteListener.onRateComplete(rate, cancel);
            }
        }, 50);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppState.decrementActiveCount();
        mRateDialog = null;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        AppState.incrementActiveCount();
    }

    @Override
    public void onViewConfigurationChanged(Configuration newConfig) {
        boolean landscape = ScreenUtil.isLandscape(newConfig);
        if (LogUtil.debug) {
            Log.e(TAG, "onViewConfigurationChanged landscape:" + landscape);
        }
        // Rebuilds only when orientation actually flips, so the layout matching the new
        // orientation is inflated and rebound.
        if (mLandscape != landscape) {
            mLandscape = landscape;
            prepareContentView();
        }
    }

    private void fillGiftToView(GiftEntity giftEntity, View adView) {
        ImageView iconView = adView.findViewById(AdViewIds.rate_gift_icon);
        TextView titleView = adView.findViewById(AdViewIds.rate_gift_title);
        TextView messageView = adView.findViewById(AdViewIds.rate_gift_message);
        BitmapLoader.loadImage(iconView, giftEntity.getIconPath());
        titleView.setText(giftEntity.getTitle());
        messageView.setText(giftEntity.getDescription());
        // The entity is stored as a tag keyed by the rate_gift_icon id so onClick can tell gift
        // clicks apart from the buttons and open that gift.
        adView.setTag(AdViewIds.rate_gift_icon, giftEntity);
        adView.setOnClickListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time the window regains focus, the activity's orientation is checked again and the
        // content is rebuilt if it no longer matches mLandscape.
        if (hasFocus && mActivity != null) {
            boolean landscape = ScreenUtil.isLandscape(mActivity);
            if (LogUtil.debug) {
                Log.e(TAG, "onWindowFocusChanged landscape:" + landscape);
            }
            if (mLandscape != landscape) {
                mLandscape = landscape;
                prepareContentView();
            }
        }
    }

    /**
     * Rate button and high-star picks report (true, false); skip and back report (false, true).
     */
    public interface RateCompleteListener {
        void onRateComplete(boolean rate, boolean cancel);
    }
}
