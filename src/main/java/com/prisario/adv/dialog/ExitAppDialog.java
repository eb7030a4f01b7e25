/*
 * Shows a single exit dialog for an Activity and tracks it in a static field. At construction it
 * colors its views according to the isShowExit flag carried by the ExitParams. The window width is
 * set to 90% of the dialog width for the current configuration, both after show and on each
 * configuration change. onShow and onDismiss raise and lower AppState's active count, and any
 * click dismisses the dialog before acting on the clicked view.
 */
package com.prisario.adv.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.AdColorIds;
import com.prisario.adv.AdLayoutIds;
import com.prisario.adv.AdStyleIds;
import com.prisario.adv.AdViewIds;
import com.prisario.appwall.GiftEntity;
import com.lb.library.configuration.ConfigurationLinearLayout;
import com.widget.library.ColorUtil;
import com.widget.library.DensityUtil;
import com.widget.library.DrawableUtil;
import com.widget.library.LogUtil;
import com.widget.library.ScreenUtil;
import com.widget.library.ViewUtil;

import java.util.LinkedList;

import app.ui.state.AppState;

import priretra.ExitParams;

import appwall.AppWallManager;

import listener.ConfigurationListener;

import image.BitmapLoader;

import app.wall.strategy.RateStrategy;

public class ExitAppDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener, DialogInterface.OnShowListener, ConfigurationListener {
   /**
    * The currently shown dialog; show() replaces it and dismissAll or onDismiss clears it.
    */
   private static ExitAppDialog sExitAppDialog;
   private ExitParams mExitParams;
   private final Activity mActivity;

   /**
    * The view with id AdViewIds.q must be a ConfigurationLinearLayout, because it is the one that
    * reports configuration changes. Colors are applied once, here, from isShowExit.
    */
   public ExitAppDialog(Activity activity, ExitParams params) { super(activity, AdStyleIds.a); this.mActivity = activity; this.setContentView(AdLayoutIds.f); ConfigurationLinearLayout configurationLinearLayout = this.findViewById(AdViewIds.q); configurationLinearLayout.setOnConfigurationChangeListener(this); this.setOnDismissListener(this); this.setOnShowListener(this); this.mExitParams = params; boolean canAdv = params.a().isShowExit(); this.applyColor(configurationLinearLayout, canAdv); }

   /**
    * The width is fixed after super.show(), once the window exists.
    */
   public void show() { super.show(); if (this.getWindow() != null) { this.setupWindow(this.getWindow()); }  }

   /**
    * Nothing happens for a null or finishing activity; otherwise any previous exit dialog is
    * dismissed first.
    */
   public static void show(Activity activity, ExitParams params) { if (activity != null && !activity.isFinishing()) { dismissAll(); sExitAppDialog = new ExitAppDialog(activity, params); sExitAppDialog.show(); }  }

   /**
    * This is a breadth-first walk. The root and every view with a non-zero id are styled, and
    * child groups are queued. A child ViewGroup with an id is styled twice, once as a child and
    * again when dequeued, and the second pass sets the same values.
    */
   private void applyColor(ViewGroup vg, boolean canAdv) { LinkedList queue = new LinkedList(); queue.add(vg); while (!queue.isEmpty()) { ViewGroup group = (ViewGroup) queue.remove(0); if (group.getId() != 0) { this.applyColorByTag(group, group.getId(), canAdv); }  int childCount = group.getChildCount(); for (int i = 0; i < childCount; ++i) { View child = group.getChildAt(i); if (child.getId() != 0) { this.applyColorByTag(child, child.getId(), canAdv); }  if (child instanceof ViewGroup) { queue.add((ViewGroup) child); }  } }  }

   /**
    * Views with ids l, p, h, m, g, f and e are cast to TextView; the others are matched by id and
    * left alone. In the corner-radii array, entries come in pairs from top-left clockwise, so
    * [0,0,r,r,0,0,0,0] rounds only the top-right corner by 4 dp.
    */
   private void applyColorByTag(View view, int viewId, boolean canAdv) { if (viewId == AdViewIds.l) { GradientDrawable drawable = new GradientDrawable(); int radius = DensityUtil.dp2px(view.getContext(), 4.0F); drawable.setCornerRadii(new float[]{0.0F, 0.0F, (float) radius, (float) radius, 0.0F, 0.0F, 0.0F, 0.0F}); TextView textView = (TextView) view; int textColor; if (canAdv) { textColor = 1728053247; } else { textColor = -1; }  int backgroundColor; if (canAdv) { backgroundColor = 452984831; } else { backgroundColor = 436207616; }  drawable.setColor(backgroundColor); ViewUtil.setBackground(view, drawable); textView.setTextColor(textColor); } else { if (viewId != AdViewIds.p && viewId != AdViewIds.h) { if (viewId != AdViewIds.m && viewId != AdViewIds.g) { if (viewId == AdViewIds.o) { ViewUtil.setBackground(view, DrawableUtil.createRoundedSelector(ColorUtil.getColor(view.getContext(), canAdv ? AdColorIds.b : AdColorIds.c), 654311423, DensityUtil.dp2px(view.getContext(), 40.0F))); } else if (viewId == AdViewIds.f || viewId == AdViewIds.e) { ((TextView) view).setTextColor(ColorUtil.getColor(view.getContext(), canAdv ? AdColorIds.b : AdColorIds.c)); }  } else { ((TextView) view).setTextColor(ColorUtil.getColor(view.getContext(), canAdv ? AdColorIds.e : AdColorIds.d)); }  } else { ((TextView) view).setTextColor(ColorUtil.getColor(view.getContext(), canAdv ? AdColorIds.g : AdColorIds.f)); }  }  }

   /**
    * finally clears the field even when dismiss throws, and the exception is only logged.
    */
   public static void dismissAll() { try { Dialog dialogRate = sExitAppDialog; if (dialogRate != null) { dialogRate.dismiss(); }  } catch (Exception e) { LogUtil.logException("RateDialog", e); } finally { sExitAppDialog = null; }  }

   /**
    * The gift is stored as the view's tag, so onClick can tell this view apart and open that gift.
    */
   private void fillGiftToView(GiftEntity gift, View view) { ImageView iconView = view.findViewById(AdViewIds.n); TextView titleView = view.findViewById(AdViewIds.p); TextView descriptionView = view.findViewById(AdViewIds.m); BitmapLoader.loadImage(iconView, gift.getIconPath()); titleView.setText(gift.getTitle()); descriptionView.setText(gift.getDescription()); view.setTag(gift); view.setOnClickListener(this); }

   /**
    * The window is updated only when the computed width differs from the current one.
    */
   private void setupWindow(Window window) { WindowManager.LayoutParams lp = window.getAttributes(); int width = ScreenUtil.getDialogWidthForConfiguration(this.mActivity, this.mActivity.getResources().getConfiguration(), 0.9F); if (lp.width != width) { lp.width = width; window.setAttributes(lp); }  }

   /**
    * On first use the ViewStub still has a parent and is inflated. After that it is detached, so
    * the inflated view is looked up by AdViewIds.u. If no gift is returned, the view stays
    * untouched.
    */
   private void showGiftView() { GiftEntity gift = (GiftEntity) AppWallManager.getInstance().getGiftManager().queryGifts(new RateStrategy(true)); if (gift == null) { return; }  ViewStub stub = this.findViewById(AdViewIds.y); View giftView; if (stub != null && stub.getParent() != null) { giftView = stub.inflate(); } else { giftView = this.findViewById(AdViewIds.u); }  if (giftView == null) { return; }  this.fillGiftToView(gift, giftView); }

   /**
    * The view with id AdViewIds.f sets the forced flag; any other view opens the gift in its tag,
    * if it has one.
    */
   public void onClick(View v) { dismissAll(); if (AdViewIds.f == v.getId()) { AppState.setForced(true); } else { Object tag = v.getTag(); if (tag instanceof GiftEntity) { AppWallManager.getInstance().openGift((GiftEntity) tag); }  }  }

   /**
    * The field is cleared only if it still points to this dialog, so closing an older dialog
    * leaves a newer one tracked.
    */
   public void onDismiss(DialogInterface dialogInterface) { AppState.decrementActiveCount(); if (sExitAppDialog == this) { sExitAppDialog = null; }  }

   public void onShow(DialogInterface dialogInterface) { AppState.incrementActiveCount(); }

   /**
    * Unlike setupWindow, this uses the new configuration and always writes the width.
    */
   public void onViewConfigurationChanged(Configuration configuration) { Window window = this.getWindow(); if (window != null) { WindowManager.LayoutParams params = window.getAttributes(); params.width = ScreenUtil.getDialogWidthForConfiguration(this.getContext(), configuration, 0.9F); window.setAttributes(params); }  }
}
