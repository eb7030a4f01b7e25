package com.lb.library.permission;

import java.util.List;

/**
 * Callbacks for the outcome of a permission request.
 */
public interface PermissionCallbacks {

    /**
     * Told when permissions were refused, including when the user dismisses the rationale.
     */
    interface PermissionDeniedListener {
        /**
         * requestCode is the one the request was made with; perms lists the refused permissions.
         */
        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * Listener for permissions that were granted.
     */
    interface PermissionGrantedListener {
    }
}
