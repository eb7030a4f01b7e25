/*
 * Handles the buttons of a permission rationale dialog. Each constructor works out the host from
 * the dialog fragment, preferring its parent fragment over its activity, and stores the request
 * config and the denied callback. A click first dismisses all CommenBaseDialog instances. On the
 * positive button it gets a PermissionHelper that matches the host's type and requests the
 * permissions with the stored code. Any other button reports the denial through the callback.
 */
package com.lb.library.permission;

import helper.PermissionHelper;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import com.lb.library.dialog.CommenBaseDialog;

import java.util.Arrays;

import rationale.RationaleConfig;

/**
 * Click listener of the permission rationale dialog
 */
public class RationaleClickListener implements DialogInterface.OnClickListener {
    public Object host;
    public RationaleConfig request;
    public PermissionCallbacks.PermissionDeniedListener callbacks;

    public RationaleClickListener(RationaleDialogFragment rationaleDialogFragment, RationaleConfig request_,
                                  PermissionCallbacks.PermissionDeniedListener deniedCallback,
                                  PermissionCallbacks.PermissionGrantedListener grantedCallback) {

        // A parent fragment takes priority over the activity, and the host's runtime type later
        // decides which PermissionHelper factory is used.
        host = rationaleDialogFragment.getParentFragment() != null ?
                rationaleDialogFragment.getParentFragment() :
                rationaleDialogFragment.getActivity();
        request = request_;
        callbacks = deniedCallback;
    }

    public RationaleClickListener(RationaleDialogFragmentCompat rationaleDialogFragment, RationaleConfig request_,
                                  PermissionCallbacks.PermissionDeniedListener deniedCallback,
                                  PermissionCallbacks.PermissionGrantedListener grantedCallback) {
        this.host = rationaleDialogFragment.getParentFragment() != null ?
                rationaleDialogFragment.getParentFragment() :
                rationaleDialogFragment.getActivity();
        this.request = request_;
        this.callbacks = deniedCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing first means no dialog is still showing when the permission request or the
        // denial callback runs.
        CommenBaseDialog.dismissAll();
        RationaleConfig request = this.request;
        int requestCode = request.requestCode;
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // User clicked OK, request the permissions from the host
            String[] perms = request.permissions;
            PermissionHelper permissionHelper;

            // The support Fragment is checked first, then the framework Fragment, then Activity.
            // Any other host, including a null one when the fragment had no activity, reaches the
            // exception below.
            if (host instanceof Fragment) {
                permissionHelper = PermissionHelper.fromFragment((Fragment) host);
            } else if (host instanceof android.app.Fragment) {
                permissionHelper = PermissionHelper.fromFrameworkFragment((android.app.Fragment) host);
            } else if (host instanceof Activity) {
                permissionHelper = PermissionHelper.fromActivity((Activity) host);
            } else {
                throw new RuntimeException("Host must be an Activity or Fragment!");
            }

            permissionHelper.requestPermissions(requestCode, perms);

        } else {
            // User canceled the dialog
            notifyDenied();
        }
    }

    public final void notifyDenied() {
        // With no callback registered, a denial is silently ignored.
        if (callbacks != null) {
            RationaleConfig request = this.request;
            // Arrays.asList gives a fixed-size list backed by the config's array rather than a
            // copy.
            callbacks.onPermissionsDenied(request.requestCode, Arrays.asList(request.permissions));
        }
    }
}
