/*
 * Shows a bottom exit-confirmation dialog that embeds ad and/or gift content from an ExitLayout
 * and runs the caller's exit action on confirm or back. showExitDialog picks the ExitLayout from
 * whether an ad is loaded and whether a gift exists; when it finds neither, or the app state or
 * activity rules out a dialog, it runs the exit action at once instead. While shown, the dialog is
 * held in the static sExitDialog, which the dismiss helpers and onDismiss clear. The content
 * container is refilled for the current orientation on binding and on each configuration change,
 * and then the ad views are recoloured for the theme.
 */
package com.prisario.adv.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prisario.adv.AdColorIds;
import com.prisario.adv.AdManager;
import com.prisario.adv.AdStringIds;
import com.prisario.adv.AdViewIds;
import com.prisario.adv.AdLayoutIds;
import com.prisario.adv.DialogThemeColors;
import com.prisario.adv.dialog.base.BaseAdBottomDialog;
import com.prisario.adv.dialog.layout.ExitAdLayout;
import com.prisario.adv.dialog.layout.ExitAdmobWithGiftLayout;
import com.prisario.adv.dialog.layout.ExitGiftLayout;
import com.prisario.adv.dialog.layout.ExitLayout;
import com.prisario.appwall.GiftEntity;
import com.lb.library.configuration.ConfigurationFrameLayout;
import com.widget.library.ColorUtil;
import com.widget.library.DensityUtil;
import com.widget.library.DrawableUtil;
import com.widget.library.LogUtil;
import com.widget.library.ScreenUtil;
import com.widget.library.UiHandler;
import com.widget.library.ViewUtil;

import java.util.LinkedList;

import app.ui.state.AppState;

import appwall.AppWallManager;

import listener.ConfigurationListener;

import app.wall.strategy.RateStrategy;

public class ExitDialog extends BaseAdBottomDialog implements DialogInterface.OnDismissListener, View.OnClickListener, DialogInterface.OnShowListener, ConfigurationListener {

    /**
     * Holds the one dialog that static helpers act on; each shown dialog replaces it, and
     * dismissAll, dismissDialogInActivity and onDismiss set it back to null.
     */
    private static ExitDialog sExitDialog;

    private final Activity mActivity;
    private final Runnable mExitOperation;
    private final ExitLayout mExitLayout;
    private ConfigurationFrameLayout mContainerView;
    private View mAdFlagView;

    /**
     * The fields are assigned before prepareContentView, so they are already set if content
     * binding runs during that call and reads mExitLayout or mActivity.
     */
    public ExitDialog(Activity activity, boolean cancelable, boolean cancelTouchOutside, final Runnable exitOperation, ExitLayout exitLayout) {
        super(activity, cancelable, cancelTouchOutside);
        mExitOperation = exitOperation;
        mActivity = activity;
        mExitLayout = exitLayout;
        prepareContentView();
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    @Override
    public int getLayoutId() {
        return AdLayoutIds.dialog_exit;
    }

    @Override
    public int getNavigationBarColor() {
        // In the black theme the navigation bar gets a fixed colour; otherwise the base class
        // chooses it.
        return mBlackTheme ? 0xFF373942 : super.getNavigationBarColor();
    }

    @Override
    public void onBindContentView(View dialogView) {
        ((TextView) dialogView.findViewById(AdViewIds.exit_title)).setText(AdStringIds.exit_app_message);
        mAdFlagView = dialogView.findViewById(AdViewIds.exit_ad_flag);
        mContainerView = dialogView.findViewById(AdViewIds.exit_container);
        // The container reports later configuration changes back to this dialog so the ad content
        // can be swapped for the new orientation.
        mContainerView.setOnConfigurationChangeListener(this);
        // Called directly once so the container is filled for the orientation in effect when the
        // dialog is bound.
        onViewConfigurationChanged(mActivity.getResources().getConfiguration());
        dialogView.findViewById(AdViewIds.exit_cancel).setOnClickListener(this);
        dialogView.findViewById(AdViewIds.exit_confirm).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back acts like the confirm button rather than cancel: the dialog closes and the exit
        // action still runs.
        dismissAll();
        doExitOperation();
    }

    @Override
    public void onClick(View v) {
        // Confirm closes the dialog and schedules the exit action; cancel only closes it; clicks
        // on other views are ignored.
        if (AdViewIds.exit_confirm == v.getId()) {
            dismissAll();
            doExitOperation();
        } else if (AdViewIds.exit_cancel == v.getId()) {
            dismissAll();
        }
    }

    // Walks the view tree breadth-first and recolours every view that has an id.
    private void applyColor(ViewGroup root, boolean blackTheme) {
        // Used as a FIFO queue: new groups go on the tail, remove(0) takes the head, so the tree
        // is visited level by level.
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
     * Maps each known id to its light or dark colours; views with any other id are left unchanged.
     * The TextView casts require the title, button, headline, body and ad-title ids to belong to
     * TextViews.
     */
    private void applyColorByTag(View view, int id, boolean blackTheme) {
        if (id == AdViewIds.exit_root || id == AdViewIds.dialog_background) {
            view.setBackgroundResource(blackTheme ? DialogThemeColors.dialog_bg_dark : DialogThemeColors.dialog_bg_light);
        } else if (id == AdViewIds.exit_ad_layout) {
            view.setBackgroundColor(blackTheme ? 0x1A000000 : 0xFFFFFFFF);
        } else if (id == AdViewIds.exit_title) {
            ((TextView) view).setTextColor(blackTheme ? 0xFFFFFFFF : 0xFF000000);
        } else if (id == AdViewIds.exit_cancel || id == AdViewIds.exit_confirm) {
            ((TextView) view).setTextColor(blackTheme ? 0xFFFFFFFF : 0xFF000000);
            ViewUtil.setBackground(view, DrawableUtil.createSelectorDrawable(0, blackTheme ? 0x33FFFFFF : 0x1A000000));
        } else if (id == AdViewIds.exit_divider) {
            view.setBackgroundColor(blackTheme ? 0x26FFFFFF : 0x1A000000);
        } else if (id == AdViewIds.exit_ad_label) {
            view.setBackgroundColor(blackTheme ? 0xFFF1F1F1 : 0x99000000);
        } else if (id == AdViewIds.exit_ad_title || id == AdViewIds.exit_gift_title || id == AdViewIds.ad_headline) {
            ((TextView) view).setTextColor(ColorUtil.getColor(view.getContext(), blackTheme ? AdColorIds.text_primary_dark : AdColorIds.text_primary_light));
        } else if (id == AdViewIds.exit_ad_body || id == AdViewIds.ad_body) {
            ((TextView) view).setTextColor(ColorUtil.getColor(view.getContext(), blackTheme ? AdColorIds.text_secondary_dark : AdColorIds.text_secondary_light));
        } else if (id == AdViewIds.exit_ad_action || id == AdViewIds.ad_action) {
            // 40dp is converted to pixels for the view's density, for example 80px at a density of
            // 2, and passed as the size argument of the rounded selector.
            int height = DensityUtil.dp2px(view.getContext(), 40.0f);
            ViewUtil.setBackground(view, DrawableUtil.createRoundedSelector(ColorUtil.getColor(view.getContext(), blackTheme ? AdColorIds.button_dark : AdColorIds.button_light), 0x26FFFFFF, height));
        }
    }

    /**
     * Dismisses only when the held dialog belongs to the given activity; a dialog from another
     * activity is left open. If dismiss throws, the exception is logged and the reference is not
     * cleared here.
     */
    public static void dismissDialogInActivity(Activity activity) {
        try {
            if (sExitDialog != null && sExitDialog.mActivity == activity) {
                sExitDialog.dismiss();
                sExitDialog = null;
            }
        } catch (Exception e) {
            LogUtil.logException("RateDialog", e);
        }
    }

    /**
     * The finally block clears the reference even when dismiss throws, so a failed dismiss cannot
     * leave a stale dialog held.
     */
    public static void dismissAll() {
        try {
            if (sExitDialog != null) {
                sExitDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtil.logException("RateDialog", e);
        } finally {
            sExitDialog = null;
        }
    }

    /**
     * The exit action runs 50 ms later on the UI handler rather than inline, so it starts after
     * the dismiss call has returned; a null action is skipped.
     */
    private void doExitOperation() {
        UiHandler.getInstance().postDelayed(() -> {
            if (mExitOperation != null) {
                mExitOperation.run();
            }
        }, 50);
    }


    public static void showExitDialog(Activity activity, String adPlacement, boolean cancelable, boolean cancelableTouchOutside,
                                      boolean playFullScreenAd, final Runnable exitOperation) {
        ExitLayout exitLayout = null;
        // No dialog is built unless AppState reports ready and the activity is present and not
        // finishing; otherwise control falls through to the direct exit below.
        if (AppState.isReady() && activity != null && !activity.isFinishing()) {
            boolean hasAd = AdManager.getInstance().isAdLoaded(adPlacement);
            GiftEntity gift = null;
            // A gift is looked up only when playFullScreenAd is true; otherwise gift stays null
            // and only the ad decides the layout.
            if (playFullScreenAd) {
                gift = (GiftEntity) AppWallManager.getInstance().getGiftManager().queryGifts(
                        new RateStrategy(true));
            }
            // Ad and gift give ExitAdmobWithGiftLayout, ad alone gives ExitAdLayout, gift alone
            // gives ExitGiftLayout, and with neither exitLayout stays null.
            if (hasAd) {
                exitLayout = gift == null ? new ExitAdLayout(activity, adPlacement) : new ExitAdmobWithGiftLayout(activity, adPlacement, gift);
            } else {
                // With no ad loaded, a load is requested for this placement so one may be ready
                // next time.
                AdManager.getInstance().loadAd(adPlacement);
                if (gift != null) {
                    exitLayout = new ExitGiftLayout(activity, gift);
                }
            }
            if(exitLayout != null) {
                // The new dialog replaces the static reference without dismissing any dialog held
                // before.
                sExitDialog = new ExitDialog(activity, cancelable, cancelableTouchOutside, exitOperation, exitLayout);
                sExitDialog.show();
                return;
            }
        }
        // Reached when no dialog was shown; here the exit action runs synchronously, without the
        // 50 ms delay used on confirm.
        if(exitOperation != null){
            exitOperation.run();
        }
    }

    /**
     * Paired with onShow: every shown dialog decrements the active count it added, and the static
     * reference is cleared however the dialog closed.
     */
    public void onDismiss(DialogInterface dialog) {
        AppState.decrementActiveCount();
        sExitDialog = null;
    }

    public void onShow(DialogInterface dialog) {
        AppState.incrementActiveCount();
    }

    @Override
    public void onViewConfigurationChanged(Configuration configuration) {
        // Old content is removed first so an orientation change does not stack two views.
        mContainerView.removeAllViews();
        View adView = mExitLayout.getContentView(ScreenUtil.isLandscape(configuration));
        if (adView != null) {
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            mContainerView.addView(adView, new FrameLayout.LayoutParams(-1, -2));
            // Colouring starts from the container's parent so sibling views such as the title and
            // buttons are covered as well as the new ad view.
            applyColor((ViewGroup) mContainerView.getParent(), mBlackTheme);
        }
        // The ad flag is hidden when the layout returned no view for this orientation.
        ViewUtil.setHidden(mAdFlagView, adView == null);
    }


}
