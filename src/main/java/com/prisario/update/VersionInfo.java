/*
 * Captures this app's installed version name and last update time from the package manager, and
 * offers a validity check and a readable dump. fromContext never throws: when the lookup fails it
 * logs the error and returns an object with a null name and a zero time, which isValid reports as
 * invalid.
 */
package com.prisario.update;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.widget.library.LogUtil;
import com.widget.library.DateUtil;

public class VersionInfo {
    public long lastUpdateTime;
    public String versionName;

    public static VersionInfo fromContext(Context context) {
        VersionInfo versionInfo = new VersionInfo();
        try {
            // Looks up the calling app's own package by its package name.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
            versionInfo.setVersionName(packageInfo.versionName);
            versionInfo.setLastUpdateTime(packageInfo.lastUpdateTime);
        } catch (Exception ex) {
            LogUtil.logException("VersionInfo", ex);
        }
        return versionInfo;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isValid() {
        // Both fields must be set: a null name, or a zero time as left by a failed lookup, makes
        // the info invalid.
        return lastUpdateTime > 0 && versionName != null;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        return "VersionInfo{" +
                "lastUpdateTime=" + DateUtil.format(lastUpdateTime, null) +
                ", versionName='" + versionName + '\'' +
                '}';
    }
}
