package com.prisario.photoeditor.manager;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.widget.library.ListUtils;

import java.util.List;

/**
 * INTERIM, not the project's class: the picker's router
 * (src/main/java/com/prisario/photoeditor/manager/PhotoSelectCallback.java) joins the build with
 * the start, once the editors it opens (editor, collage, freestyle, multi-fit) are in. Until then
 * this holds only its type 6 route, as the real class writes it: the picked photo goes back to the
 * screen that opened the picker (the stitch screen's add and replace). It lies outside its
 * package folder so that the compiler excludes, which name the real file's path, leave it in.
 * Delete this file when the real PhotoSelectCallback is in the build.
 */
public class PhotoSelectCallback implements IPhotoSelectCallback {
    public static final Parcelable.Creator<PhotoSelectCallback> CREATOR =
            new Parcelable.Creator<PhotoSelectCallback>() {
                @Override
                public PhotoSelectCallback createFromParcel(Parcel source) {
                    return new PhotoSelectCallback();
                }

                @Override
                public PhotoSelectCallback[] newArray(int size) {
                    return new PhotoSelectCallback[size];
                }
            };

    @Override
    public void onPhotosSelected(PhotoSelectActivity activity, List photos, PhotoSelectParams params) {
        if (!ListUtils.isEmpty(photos) && params.getType() == 6) {
            Intent intent = new Intent();
            intent.putExtra("key_selected_photo", (Parcelable) photos.get(0));
            activity.setResult(-1, intent);
            activity.finish();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
