package com.prisario.photoeditor.manager;

import android.os.Parcel;

import java.util.List;

/**
 * The save listener the editors are given: it hands the saved paths on to the listener that the
 * app set on the editor's settings (EditorManager.init), if any. It has no state of its own.
 */
public class PhotoSaveListener implements IPhotoSaveListener {

    public PhotoSaveListener() {
    }

    public PhotoSaveListener(Parcel in) {
    }

    @Override
    public void onSaveFinished(List paths) {
        IPhotoSaveListener appListener = EditorManager.getInstance().getShopConfig().getSaveListener();
        if (appListener != null) {
            appListener.onSaveFinished(paths);
        }
    }

    public static final Creator<PhotoSaveListener> CREATOR = new Creator<PhotoSaveListener>() {
        @Override
        public PhotoSaveListener createFromParcel(Parcel in) {
            return new PhotoSaveListener(in);
        }

        @Override
        public PhotoSaveListener[] newArray(int size) {
            return new PhotoSaveListener[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
