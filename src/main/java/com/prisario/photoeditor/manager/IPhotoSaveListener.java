package com.prisario.photoeditor.manager;

import android.os.Parcelable;

import java.util.List;

/**
 * Told the paths of the files a save task wrote. Parcelable so it can travel in an editor's
 * parameters.
 */
public interface IPhotoSaveListener extends Parcelable {

    void onSaveFinished(List paths);

    default void onSaved(List paths) {
        onSaveFinished(paths);
    }
}
