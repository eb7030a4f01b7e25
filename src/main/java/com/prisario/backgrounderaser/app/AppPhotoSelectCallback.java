/*
 * Decides what happens after photos are picked on the photo-select screen, based on the numeric
 * action in the select params. Actions -1 and 0 to 4 show a feature ad first and, in its callback,
 * open the editor, collage, freestyle, stitch or multi-fit screen with request codes 17 to 21. The
 * opened screen gets a save listener, this package's share delegate and its home delegate. Actions
 * 11, 12 and 13 open app screens directly, and action 6 returns the photo to the caller. The class
 * is stateless and parcels to nothing.
 */
package com.prisario.backgrounderaser.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.backgrounderaser.activity.CutoutActivity;
import com.prisario.backgrounderaser.activity.MixerPhotoCropActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.IPhotoSelectCallback;
import com.prisario.photoeditor.manager.PhotoSaveListener;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.MultiFitParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.StitchParams;
import com.widget.library.ListUtils;

import app.support.AdHelper;

import java.util.List;

public class AppPhotoSelectCallback implements IPhotoSelectCallback {

    public AppPhotoSelectCallback() {

    }

    public AppPhotoSelectCallback(Parcel in) {
    }

    @Override
    public void onPhotosSelected(PhotoSelectActivity selectActivity, List photos, PhotoSelectParams selectParams) {
        // A null or empty list returns at once, so every branch below can take photos.get(0)
        // without a bounds check.
        if (ListUtils.isEmpty(photos)) {
            return;
        }
        if (selectParams.getAction() == -1) {
            // a template or a layout of type 2 opens the editor, anything else opens the collage
            AdHelper.showFeatureAd(selectActivity, true, new Runnable() {
                @Override
                public void run() {
                    // A template wins over a layout; both editor paths use only the first photo,
                    // while the collage fallback gets every photo.
                    if (selectParams.getTemplate() != null) {
                        EditorManager.openEditor(selectActivity, 17, new EditorParams().setPhotoPath(((Photo) photos.get(0)).getData()).setTemplate(selectParams.getTemplate()).setSaveListener(new PhotoSaveListener()).setShareDelegate(new AppGoShareDelegate()).setHomeDelegate(new AppGoHomeDelegate()));
                    } else if (selectParams.getLayout() != null && selectParams.getLayoutType() == 2) {
                        EditorManager.openEditor(selectActivity, 17, new EditorParams().setPhotoPath(((Photo) photos.get(0)).getData()).setLayoutType(selectParams.getLayoutType()).setLayout(selectParams.getLayout()).setSaveListener(new PhotoSaveListener()).setShareDelegate(new AppGoShareDelegate()).setHomeDelegate(new AppGoHomeDelegate()));
                    } else {
                        // Padding, space, background, layout type and layout are all copied from
                        // the select params, so the collage starts with the layout chosen before
                        // picking.
                        EditorManager.openCollage(selectActivity, 18, new CollageParams()
                                .setPhotos(photos).setPadding(selectParams.getPadding()).setSpace(selectParams.getSpace()).setBackground(selectParams.getBackground())
                                .setLayoutType(selectParams.getLayoutType()).setLayout(selectParams.getLayout())
                                .setSaveListener(new PhotoSaveListener()).setShareDelegate(new AppGoShareDelegate()).setHomeDelegate(new AppGoHomeDelegate()));
                    }
                }
            });

        } else if (selectParams.getAction() == 0) {
            // Action 0 opens the plain editor on the first photo with request code 17, the same
            // code as the template and layout cases.
            AdHelper.showFeatureAd(selectActivity, true, new Runnable() {
                @Override
                public void run() {
                    EditorManager.openEditor(selectActivity, 17, new EditorParams().setPhotoPath(((Photo) photos.get(0)).getData()).setSaveListener(new PhotoSaveListener())
                            .setShareDelegate(new AppGoShareDelegate()).setHomeDelegate(new AppGoHomeDelegate()));
                }
            });
        } else if (selectParams.getAction() == 1) {
            AdHelper.showFeatureAd(selectActivity, true, new Runnable() {
                @Override
                public void run() {
                    // Action 1 opens a collage of every picked photo with the library's default
                    // padding, space and layout, under request code 18.
                    EditorManager.openCollage(selectActivity, 18, new CollageParams().setPhotos(photos).setSaveListener(new PhotoSaveListener()).setShareDelegate(new AppGoShareDelegate()).setHomeDelegate(new AppGoHomeDelegate()));
                }
            });
        } else if (selectParams.getAction() == 2) {
            AdHelper.showFeatureAd(selectActivity, true, new Runnable() {
                @Override
                public void run() {
                    // Freestyle mode gets request code 19, separate from the collage's 18.
                    EditorManager.openFreestyle(selectActivity, 19, new FreestyleParams().setPhotos(photos).setSaveListener(new PhotoSaveListener()).setShareDelegate(new AppGoShareDelegate()).setHomeDelegate(new AppGoHomeDelegate()));
                }
            });
        } else if (selectParams.getAction() == 3) {
            AdHelper.showFeatureAd(selectActivity, true, new Runnable() {
                @Override
                public void run() {
                    // Stitch mode receives every picked photo under request code 20.
                    EditorManager.openStitch(selectActivity, 20, new StitchParams().setPhotos(photos).setSaveListener(new PhotoSaveListener()).setShareDelegate(new AppGoShareDelegate()).setHomeDelegate(new AppGoHomeDelegate()));
                }
            });
        } else if (selectParams.getAction() == 4) {
            AdHelper.showFeatureAd(selectActivity, true, new Runnable() {
                @Override
                public void run() {
                    // Multi-fit mode uses request code 21, the last in the 17 to 21 range used by
                    // the library screens.
                    EditorManager.openMultiFit(selectActivity, 21, new MultiFitParams().setPhotos(photos).setSaveListener(new PhotoSaveListener()).setShareDelegate(new AppGoShareDelegate()).setHomeDelegate(new AppGoHomeDelegate()));
                }
            });
        } else if (selectParams.getAction() == 11) {
            // No ad is shown here, and the select screen stays open under the cutout screen.
            CutoutActivity.openActivity(selectActivity, ((Photo) photos.get(0)).getData());
        } else if (selectParams.getAction() == 6) {
            // hand the chosen photo back to the caller
            Intent data = new Intent();
            // The photo is cast to Parcelable to fit in the intent; the caller reads it back under
            // "key_selected_photo".
            data.putExtra("key_selected_photo", (Parcelable) photos.get(0));
            selectActivity.setResult(Activity.RESULT_OK, data);
            selectActivity.finish();
        } else if (selectParams.getAction() == 12) {
            // Actions 12 and 13 both open the crop screen on the first photo and differ only in
            // this boolean; the select screen is finished afterwards. Any action not matched above
            // does nothing.
            MixerPhotoCropActivity.openActivity(selectActivity, ((Photo) photos.get(0)).getData(), true);
            selectActivity.finish();
        } else if (selectParams.getAction() == 13) {
            MixerPhotoCropActivity.openActivity(selectActivity, ((Photo) photos.get(0)).getData(), false);
            selectActivity.finish();
        }
    }

    /**
     * Builds instances without reading the parcel, because writeToParcel stores nothing.
     */
    public static final Parcelable.Creator<AppPhotoSelectCallback> CREATOR = new Parcelable.Creator<AppPhotoSelectCallback>() {
        @Override
        public AppPhotoSelectCallback createFromParcel(Parcel in) {
            return new AppPhotoSelectCallback(in);
        }

        @Override
        public AppPhotoSelectCallback[] newArray(int size) {
            return new AppPhotoSelectCallback[size];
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
