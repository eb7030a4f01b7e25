/*
 * Routes a finished photo selection to the next screen, chosen by the selection type in the
 * params. Types 0, 1, 2, 3 and 4 open the single editor, collage, freestyle, stitch and multi-fit
 * screens, and type 6 hands the first photo back to the caller as an activity result. Type -1
 * picks between the editor and the collage depending on the source path, template and mode. Each
 * launched screen gets a new PhotoSaveListener, GoShareDelegate and GoHomeDelegate. The callback
 * holds no state, so its parcel form is empty.
 */
package com.prisario.photoeditor.manager;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.MultiFitParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.StitchParams;
import com.widget.library.ListUtils;

import java.util.List;

/**
 * Stateless, so it can travel inside an Intent or Bundle and be rebuilt without losing anything.
 */
public class PhotoSelectCallback implements IPhotoSelectCallback {
  public static final Parcelable.Creator<PhotoSelectCallback> CREATOR =
      new Parcelable.Creator<PhotoSelectCallback>() {
        @Override
        public PhotoSelectCallback createFromParcel(Parcel source) {
          return new PhotoSelectCallback(source);
        }

        @Override
        public PhotoSelectCallback[] newArray(int size) {
          return new PhotoSelectCallback[size];
        }
      };

  public PhotoSelectCallback() {}

  @Override
  public void onPhotosSelected(
      PhotoSelectActivity activity, List photos, PhotoSelectParams params) {
    // With an empty selection nothing is launched and the selection activity stays open.
    if (!ListUtils.isEmpty(photos)) {
      // Type -1 is the mixed case: a set source path wins, then a template with mode 2 sends the
      // first photo to the editor, and anything else becomes a collage.
      if (params.getType() == -1) {
        if (params.getSourcePath() != null) {
          // Only the first photo is edited. The source path is passed along with it, and any other
          // selected photos are ignored.
          EditorManager.startEditor(
              activity,
              17,
              new EditorParams()
                  .setImagePath(((Photo) photos.get(0)).getData())
                  .setSourcePath(params.getSourcePath())
                  .setSaveListener(new PhotoSaveListener())
                  .setShareDelegate(new GoShareDelegate())
                  .setHomeDelegate(new GoHomeDelegate()));
        } else if (params.getTemplate() == null || params.getMode() != 2) {
          // Reached when the template is null or the mode is not 2. Unlike the plain collage
          // branch below, this keeps the caller's padding, spacing, mode, template and save
          // listener, and adds PhotoSaveListener as the default listener.
          EditorManager.startCollage(
              activity,
              18,
              new CollageParams()
                  .setPhotos(photos)
                  .setPadding(params.getPadding())
                  .setSpacing(params.getSpacing())
                  .setSaveListener(params.getSaveListener())
                  .setMode(params.getMode())
                  .setTemplate(params.getTemplate())
                  .setDefaultSaveListener(new PhotoSaveListener())
                  .setShareDelegate(new GoShareDelegate())
                  .setHomeDelegate(new GoHomeDelegate()));
        } else {
          // Template is set and mode is 2, so the template is applied to one image in the editor
          // instead of a collage.
          EditorManager.startEditor(
              activity,
              17,
              new EditorParams()
                  .setImagePath(((Photo) photos.get(0)).getData())
                  .setMode(params.getMode())
                  .setTemplate(params.getTemplate())
                  .setSaveListener(new PhotoSaveListener())
                  .setShareDelegate(new GoShareDelegate())
                  .setHomeDelegate(new GoHomeDelegate()));
        }
      } else if (params.getType() == 0) {
        // Type 0 edits only the first selected photo. The editor request code is 17 here, as in
        // the other editor branches.
        EditorManager.startEditor(
            activity,
            17,
            new EditorParams()
                .setImagePath(((Photo) photos.get(0)).getData())
                .setSaveListener(new PhotoSaveListener())
                .setShareDelegate(new GoShareDelegate())
                .setHomeDelegate(new GoHomeDelegate()));
      } else if (params.getType() != 1) {
        // Types other than 2, 3, 4 and 6 reaching this branch (for example 5) launch nothing.
        if (params.getType() == 2) {
          EditorManager.openFreestyle(
              activity,
              19,
              new FreestyleParams()
                  .setPhotos(photos)
                  .setSaveListener(new PhotoSaveListener())
                  .setShareDelegate(new GoShareDelegate())
                  .setHomeDelegate(new GoHomeDelegate()));
        } else if (params.getType() == 3) {
          EditorManager.openStitch(
              activity,
              20,
              new StitchParams()
                  .setPhotos(photos)
                  .setSaveListener(new PhotoSaveListener())
                  .setShareDelegate(new GoShareDelegate())
                  .setHomeDelegate(new GoHomeDelegate()));
        } else if (params.getType() == 4) {
          EditorManager.openMultiFit(
              activity,
              21,
              new MultiFitParams()
                  .setPhotos(photos)
                  .setSaveListener(new PhotoSaveListener())
                  .setShareDelegate(new GoShareDelegate())
                  .setHomeDelegate(new GoHomeDelegate()));
        } else if (params.getType() == 6) {
          // Type 6 opens no screen; the first photo is returned as a parcelable extra under
          // "key_selected_photo".
          Intent intent = new Intent();
          intent.putExtra("key_selected_photo", (Parcelable) photos.get(0));
          // -1 is Activity.RESULT_OK. Finishing hands the result back to whoever started the
          // selection activity for a result.
          activity.setResult(-1, intent);
          activity.finish();
        }
      } else {
        // Type 1 builds a collage from all photos using only default settings: no padding,
        // spacing, mode or template is copied from the params.
        EditorManager.startCollage(
            activity,
            18,
            new CollageParams()
                .setPhotos(photos)
                .setDefaultSaveListener(new PhotoSaveListener())
                .setShareDelegate(new GoShareDelegate())
                .setHomeDelegate(new GoHomeDelegate()));
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {}

  /**
   * Reads nothing, which matches the empty writeToParcel above.
   */
  public PhotoSelectCallback(Parcel in) {}
}
