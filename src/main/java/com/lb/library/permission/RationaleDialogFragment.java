package com.lb.library.permission;

import android.app.DialogFragment;

/**
 * Framework dialog fragment that shows a permission rationale; its parent fragment, or else its
 * activity, is the host that requests the permissions.
 */
@SuppressWarnings("deprecation")
public class RationaleDialogFragment extends DialogFragment {
}
