package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.os.Parcel;

/**
 * The editor library's own step between a save and the share screen: it opens the share screen
 * at once.
 */
public class GoShareDelegate implements IGoShareDelegate {
    public static final Creator<GoShareDelegate> CREATOR = new Creator<GoShareDelegate>() {
        @Override
        public GoShareDelegate createFromParcel(Parcel in) {
            return new GoShareDelegate();
        }

        @Override
        public GoShareDelegate[] newArray(int size) {
            return new GoShareDelegate[size];
        }
    };

    @Override
    public void share(Activity activity, Runnable runnable) {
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
