package com.prisario.backgrounderaser.app;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.manager.IGoHomeDelegate;

/**
 * INTERIM, not the project's class: the app's home delegate
 * (src/main/java/com/prisario/backgrounderaser/app/AppGoHomeDelegate.java) joins the build with
 * the start job. Until then this is a delegate that can travel in the share screen's params, as
 * the adjust screen hands it on; going home does nothing here. Delete this file when the real
 * AppGoHomeDelegate is in the build.
 */
public class AppGoHomeDelegate implements IGoHomeDelegate {
    public AppGoHomeDelegate() {
    }

    @Override
    public void goHome(Activity activity, Runnable runnable) {
    }

    public static final Parcelable.Creator<AppGoHomeDelegate> CREATOR = new Parcelable.Creator<AppGoHomeDelegate>() {
        @Override
        public AppGoHomeDelegate createFromParcel(Parcel in) {
            return new AppGoHomeDelegate();
        }

        @Override
        public AppGoHomeDelegate[] newArray(int size) {
            return new AppGoHomeDelegate[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
    }
}
