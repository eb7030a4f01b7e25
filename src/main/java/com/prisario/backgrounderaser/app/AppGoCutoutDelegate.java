/*
 * Starts the cutout screen when the editor asks for one, choosing by request code between cutting
 * out the editor image and cutting out a sticker. It holds no state, so parcelling writes nothing
 * and CREATOR builds a fresh instance.
 */
package com.prisario.backgrounderaser.app;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.backgrounderaser.activity.CutoutActivity;
import com.prisario.photoeditor.manager.IGoCutoutDelegate;

public class AppGoCutoutDelegate implements IGoCutoutDelegate {
    public AppGoCutoutDelegate() {
    }

    public AppGoCutoutDelegate(Parcel in) {
    }

    @Override
    public void startCutout(Activity activity, String path, int requestCode) {
        // Code 83 cuts out the editor image and 82 cuts out a sticker; any other code starts
        // nothing.
        if (requestCode == 83) {
            CutoutActivity.cutoutEditorImage(activity, path, requestCode);
        } else if (requestCode == 82) {
            CutoutActivity.cutoutSticker(activity, path, requestCode);
        }
    }

    public static final Parcelable.Creator<AppGoCutoutDelegate> CREATOR = new Parcelable.Creator<AppGoCutoutDelegate>() {
        @Override
        public AppGoCutoutDelegate createFromParcel(Parcel in) {
            return new AppGoCutoutDelegate(in);
        }

        @Override
        public AppGoCutoutDelegate[] newArray(int size) {
            return new AppGoCutoutDelegate[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written, which matches the Parcel constructor reading nothing back.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
    }
}
