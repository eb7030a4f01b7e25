package com.lb.library.permission;

import androidx.appcompat.app.AppCompatDialogFragment;

/**
 * AndroidX dialog fragment that shows a permission rationale; its parent fragment, or else its
 * activity, is the host that requests the permissions.
 */
public class RationaleDialogFragmentCompat extends AppCompatDialogFragment {
}
