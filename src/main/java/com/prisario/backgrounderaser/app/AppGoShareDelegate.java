/*
 * Handles the editor's share request by running the given runnable at once on the calling thread,
 * adding no step of its own. It is stateless, so it parcels to nothing and CREATOR returns a fresh
 * instance.
 */
package com.prisario.backgrounderaser.app;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.manager.IGoShareDelegate;

public class AppGoShareDelegate implements IGoShareDelegate {
    public AppGoShareDelegate() {
    }

    public AppGoShareDelegate(Parcel in) {
    }

    @Override
    public void share(Activity activity, Runnable runnable) {
        // The activity argument is not consulted; whatever the runnable does is the whole share
        // step.
        runnable.run();
    }

    public static final Parcelable.Creator<AppGoShareDelegate> CREATOR = new Parcelable.Creator<AppGoShareDelegate>() {
        @Override
        public AppGoShareDelegate createFromParcel(Parcel in) {
            return new AppGoShareDelegate(in);
        }

        @Override
        public AppGoShareDelegate[] newArray(int size) {
            return new AppGoShareDelegate[size];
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
