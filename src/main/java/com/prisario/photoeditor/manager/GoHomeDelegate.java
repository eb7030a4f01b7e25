package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.os.Parcel;

/**
 * The editor library's own way home from the share screen: the screen's own way (closing it).
 */
public class GoHomeDelegate implements IGoHomeDelegate {
    public static final Creator<GoHomeDelegate> CREATOR = new Creator<GoHomeDelegate>() {
        @Override
        public GoHomeDelegate createFromParcel(Parcel in) {
            return new GoHomeDelegate();
        }

        @Override
        public GoHomeDelegate[] newArray(int size) {
            return new GoHomeDelegate[size];
        }
    };

    @Override
    public void goHome(Activity activity, Runnable runnable) {
        runnable.run();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
