/*
 * Carries three optional callback delegates for a launch as a Parcelable, and each setter returns
 * the same object so the setters can be chained. writeToParcel and the Parcel constructor must
 * keep the same order (save, share, home). A Parcel is read back in sequence, so changing the
 * order on one side only would give each delegate to the wrong field or fail the cast.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.IPhotoSaveListener;

/**
 * Launch parameters for the template editor: the delegates that saving, sharing and home go
 * through.
 */
public class PosterParams implements Parcelable {
    public static final String TAG = "PosterParams";

    public IPhotoSaveListener saveListener;
    public IGoShareDelegate goShareDelegate;
    public IGoHomeDelegate goHomeDelegate;

    public PosterParams() {
    }

    public IPhotoSaveListener getSaveListener() {
        return saveListener;
    }

    public PosterParams setSaveListener(IPhotoSaveListener saveListener) {
        this.saveListener = saveListener;
        return this;
    }

    public IGoShareDelegate getGoShareDelegate() {
        return goShareDelegate;
    }

    public PosterParams setGoShareDelegate(IGoShareDelegate goShareDelegate) {
        this.goShareDelegate = goShareDelegate;
        return this;
    }

    public IGoHomeDelegate getGoHomeDelegate() {
        return goHomeDelegate;
    }

    public PosterParams setGoHomeDelegate(IGoHomeDelegate goHomeDelegate) {
        this.goHomeDelegate = goHomeDelegate;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each delegate is written whole with its own class name, so its runtime class must be
        // Parcelable. A null field is written as a null marker and read back as null.
        dest.writeParcelable(saveListener, flags);
        dest.writeParcelable(goShareDelegate, flags);
        dest.writeParcelable(goHomeDelegate, flags);
    }

    public PosterParams(Parcel in) {
        // The interface's class loader finds and loads the concrete delegate class named in the
        // parcel.
        saveListener = in.readParcelable(IPhotoSaveListener.class.getClassLoader());
        goShareDelegate = in.readParcelable(IGoShareDelegate.class.getClassLoader());
        goHomeDelegate = in.readParcelable(IGoHomeDelegate.class.getClassLoader());
    }

    /**
     * The framework needs this static CREATOR to rebuild the object; it calls the Parcel
     * constructor above.
     */
    public static final Creator<PosterParams> CREATOR = new Creator<PosterParams>() {
        @Override
        public PosterParams createFromParcel(Parcel in) {
            return new PosterParams(in);
        }

        @Override
        public PosterParams[] newArray(int size) {
            return new PosterParams[size];
        }
    };
}
