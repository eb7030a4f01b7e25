/*
 * Declares a parcelable callback that receives the photos a user picked in the photo selection
 * screen, together with the selection parameters.
 */
package com.prisario.photoeditor.manager;

import android.os.Parcelable;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

import java.util.List;

public interface IPhotoSelectCallback extends Parcelable {
    void onPhotosSelected(PhotoSelectActivity activity, List photos, PhotoSelectParams params);
}
