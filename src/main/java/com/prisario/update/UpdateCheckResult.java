/*
 * Mutable holder for one flag telling a caller whether to show an update dialog.
 */
package com.prisario.update;

public class UpdateCheckResult {
    public boolean showDialog;

    public boolean getShowDialog() {
        return showDialog;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }
}
