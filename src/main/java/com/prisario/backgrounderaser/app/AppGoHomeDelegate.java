/*
 * Handles the editor's go-home request by finishing every tracked editor-framework screen except
 * the main screen, which leaves MainActivity on top. It holds no state, so it parcels to nothing
 * and CREATOR rebuilds it with the empty Parcel constructor.
 */
package com.prisario.backgrounderaser.app;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.backgrounderaser.activity.MainActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.widget.library.ActivityTracker;

import java.util.List;

public class AppGoHomeDelegate implements IGoHomeDelegate {
    public AppGoHomeDelegate() {
    }

    public AppGoHomeDelegate(Parcel in) {
    }

    @Override
    public void goHome(Activity activity, Runnable runnable) {
        // close every editor screen above the main screen
        for (Activity temp : (List<Activity>) ActivityTracker.getInstance().getActivities()) {
            // Only BaseActivity screens are finished; MainActivity is kept, and activities outside
            // that hierarchy stay open.
            if (temp instanceof BaseActivity && !(temp instanceof MainActivity)) {
                temp.finish();
            }
        }
    }

    /**
     * Rebuilds the delegate without reading from the parcel, because writeToParcel stores nothing.
     */
    public static final Parcelable.Creator<AppGoHomeDelegate> CREATOR = new Parcelable.Creator<AppGoHomeDelegate>() {
        @Override
        public AppGoHomeDelegate createFromParcel(Parcel in) {
            return new AppGoHomeDelegate(in);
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
