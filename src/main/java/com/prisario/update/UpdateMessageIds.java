/*
 * Holds string resource ids for update status messages; onStateUpdate in AppUpdateChecker toasts
 * the pending, downloading, unknown and failed ones.
 */
package com.prisario.update;

public abstract class UpdateMessageIds {
    public static int unknownStatusMessage = 2131820610;
    public static int downloadingMessage = 2131820611;
    public static int installingMessage = 2131820612;
    public static int pendingMessage = 2131820613;
    public static int updateNotifyText = 2131820644;
    public static int failedMessage = 2131821597;
}
