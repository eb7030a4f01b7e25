/*
 * Shows full-screen or compact progress dialogs and tracks them in two static slots, one for
 * loading and one for leaving. Every show method calls dismissAll first, so showing any dialog
 * replaces whatever either slot held. None of these dialogs can be canceled by the user, so they
 * close only through dismissAll, dismissDialogInActivity or a direct dismiss().
 */
package com.prisario.adv.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.WindowManager;

import com.prisario.adv.AdLayoutIds;
import com.prisario.adv.AdStyleIds;
import com.widget.library.LogUtil;

public class CustomProgressDialog extends Dialog implements DialogInterface.OnDismissListener {
   /**
    * Most recent dialog from showLeavingDialog, or null.
    */
   private static CustomProgressDialog mLeavingDialog;
   /**
    * Most recent dialog from showLoadingDialog or showSmallLoadingDialog, or null.
    */
   private static CustomProgressDialog mLoadingDialog;

   /**
    * When fullScreen is set, width and height of -1 (MATCH_PARENT) make the window fill the
    * screen, and a dimAmount of 0 leaves the content behind it undimmed. The dialog registers
    * itself as its own dismiss listener, so onDismiss can clear the static slots.
    */
   public CustomProgressDialog(Context context, int layout, boolean fullScreen) { super(context, AdStyleIds.c); this.setContentView(layout); if (fullScreen) { WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes(); layoutParams.gravity = Gravity.CENTER; layoutParams.height = -1; layoutParams.width = -1; layoutParams.dimAmount = 0.0F; this.getWindow().setAttributes(layoutParams); }  this.setCancelable(false); this.setCanceledOnTouchOutside(false); this.setOnDismissListener(this); }

   /**
    * Each slot is dismissed inside its own try, so a failure on the loading dialog still lets the
    * leaving dialog close. Both fields are nulled even when dismiss throws.
    */
   public static void dismissAll() { try { Dialog mLoadingDialog = CustomProgressDialog.mLoadingDialog; if (mLoadingDialog != null) { mLoadingDialog.dismiss(); }  } catch (Exception e) { LogUtil.logException("CustomProgressDialog", e); }  CustomProgressDialog.mLoadingDialog = null; try { Dialog mLeavingDialog = CustomProgressDialog.mLeavingDialog; if (mLeavingDialog != null) { mLeavingDialog.dismiss(); }  } catch (Exception e) { LogUtil.logException("CustomProgressDialog", e); }  CustomProgressDialog.mLeavingDialog = null; }

   /**
    * A slot is closed only if its dialog was built on this activity. Dialog wraps the given
    * context in a ContextThemeWrapper, so getBaseContext() returns the original activity. Dialogs
    * of other activities stay tracked.
    */
   public static void dismissDialogInActivity(Activity activity) { try { Dialog mLoadingDialog = CustomProgressDialog.mLoadingDialog; if (mLoadingDialog != null && ((ContextWrapper) mLoadingDialog.getContext()).getBaseContext() == activity) { CustomProgressDialog.mLoadingDialog.dismiss(); CustomProgressDialog.mLoadingDialog = null; }  } catch (Exception e) { LogUtil.logException("CustomProgressDialog", e); }  try { Dialog mLeavingDialog = CustomProgressDialog.mLeavingDialog; if (mLeavingDialog != null && ((ContextWrapper) mLeavingDialog.getContext()).getBaseContext() == activity) { CustomProgressDialog.mLeavingDialog.dismiss(); CustomProgressDialog.mLeavingDialog = null; }  } catch (Exception e) { LogUtil.logException("CustomProgressDialog", e); }  }

   /**
    * The slot is filled even when the activity is finishing and show() is skipped. A non-null
    * context must be an Activity, because it is cast.
    */
   public static void showLeavingDialog(Context context, boolean isAdv) { dismissAll(); CustomProgressDialog dialog; if (isAdv) { dialog = new CustomProgressDialog(context, AdLayoutIds.o, true); } else { dialog = new CustomProgressDialog(context, AdLayoutIds.p, true); }  mLeavingDialog = dialog; if (context != null && !((Activity) context).isFinishing()) { mLeavingDialog.show(); }  }

   public static void showLoadingDialog(Context context, int layout) { dismissAll(); mLoadingDialog = new CustomProgressDialog(context, layout, true); if (context != null && !((Activity) context).isFinishing()) { mLoadingDialog.show(); }  }

   /**
    * This is the only variant built with fullScreen false, so it keeps the theme's own window
    * size.
    */
   public static void showSmallLoadingDialog(Context context) { dismissAll(); mLoadingDialog = new CustomProgressDialog(context, AdLayoutIds.l, false); if (context != null && !((Activity) context).isFinishing()) { mLoadingDialog.show(); }  }

   /**
    * Dismissing either tracked dialog clears both tracked references through dismissAll; an
    * older dialog dismissed later leaves the newer ones alone.
    */
   public void onDismiss(DialogInterface dialogInterface) { if (this == mLoadingDialog || this == mLeavingDialog) { dismissAll(); } }
}
