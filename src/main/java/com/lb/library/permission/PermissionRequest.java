/*
 * Holds one runtime permission request: the helper that issues it, the permission names, the
 * request code and the handler that shows a rationale. The nested builder takes these from an
 * Activity host. In build it supplies a MaterialRationaleHandler with default CommenMaterialDialog
 * parameters when none was set, then constructs the request. Equality and hashing look only at the
 * permissions and the request code, so two requests that differ only in helper or handler are
 * equal.
 */
package com.lb.library.permission;

import helper.PermissionHelper;

import android.app.Activity;

import com.lb.library.dialog.CommenMaterialDialog;

import java.util.Arrays;

import rationale.MaterialRationaleHandler;
import rationale.RationaleHandler;

public final class PermissionRequest {

    public final PermissionHelper helper;
    public final String[] permissions;
    public final int requestCode;
    public final RationaleHandler rationaleHandler;

    public PermissionRequest(PermissionHelper helper,
                             String[] perms,
                             int requestCode,
                             RationaleHandler rationaleHandler) {
        this.helper = helper;
        // The array is cloned here because the builder passes its own array through unchanged.
        // Later edits to the caller's array therefore do not reach this request.
        this.permissions = perms.clone();
        this.requestCode = requestCode;
        this.rationaleHandler = rationaleHandler;
    }

    public RationaleHandler getRationaleHandler() {
        return rationaleHandler;
    }

    public PermissionHelper getHelper() {
        return helper;
    }

    public String[] getPermissions() {
        // Returns a fresh copy on each call, so changing the result does not change the stored
        // array.
        return permissions.clone();
    }

    public int getRequestCode() {
        return requestCode;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        } else {
            PermissionRequest other = (PermissionRequest) o;
            // Arrays.equals compares element by element in order, so the same permissions listed
            // in a different order are not equal.
            if (!Arrays.equals(this.permissions, other.permissions)) {
                result = false;
            } else if (requestCode != other.requestCode) {
                result = false;
            }
            return result;
        }
    }

    @Override
    public int hashCode() {
        int result = Arrays.hashCode(permissions);
        // Uses the same two inputs as equals, so equal requests get equal hash codes.
        result = 31 * result + requestCode;
        return result;
    }

    @Override
    public String toString() {
        return "PermissionRequest{" +
                "mHelper=" + helper +
                ", mPerms=" + Arrays.toString(permissions) +
                ", mRequestCode=" + requestCode +
                '}';
    }

    /**
     * 请求构造器
     */
    public static final class PermissionRequestBuilder {
        public final PermissionHelper helper;
        public final int requestCode;
        public final String[] permissions;
        public RationaleHandler rationaleHandler;

        public PermissionRequestBuilder(Activity host, int requestCode, String... perms) {
            // The helper is fixed when the builder is created, and the builder only accepts an
            // Activity host.
            this.helper = PermissionHelper.fromActivity(host);
            this.requestCode = requestCode;
            this.permissions = perms;
        }

        public PermissionRequest build() {
            // The default handler is stored in the builder field, so repeated build calls share
            // one handler instead of creating a new one each time.
            if (rationaleHandler == null) {
                rationaleHandler = new MaterialRationaleHandler(helper.getContext(), CommenMaterialDialog.MaterialParams.createDefault(helper.getContext()));
            }
            return new PermissionRequest(helper, permissions, requestCode, rationaleHandler);
        }

        public PermissionRequestBuilder setRationale(CommenMaterialDialog.MaterialParams materialParams) {
            // Replaces any handler set earlier; requests that were already built keep the handler
            // they were given.
            rationaleHandler = new MaterialRationaleHandler(helper.getContext(), materialParams);
            return this;
        }
    }
}
