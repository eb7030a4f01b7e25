package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.IPhotoSaveListener;

import java.util.ArrayList;
import java.util.List;

/**
 * What the freestyle screen is opened with: the photos, the listener told of a save, and the
 * delegates of the share and home steps. The share screen gets the home delegate as its share
 * data. Setters return this for chaining; the parcel is read back in the order it is written.
 */
public class FreestyleParams implements Parcelable {
    public static final String EXTRA_KEY = "key_freestyle_params";
    public static final Creator<FreestyleParams> CREATOR = new Creator<FreestyleParams>() {
        @Override
        public FreestyleParams createFromParcel(Parcel source) {
            return new FreestyleParams(source);
        }

        @Override
        public FreestyleParams[] newArray(int size) {
            return new FreestyleParams[size];
        }
    };

    public List<Photo> photos = new ArrayList<>();
    /** Folder of the saved picture; null saves into the folder the settings hold. */
    public String savePath;
    public IPhotoSaveListener saveListener;
    public IGoShareDelegate shareDelegate;
    public IGoHomeDelegate homeDelegate;

    public FreestyleParams() {
    }

    public FreestyleParams(Parcel in) {
        photos = in.createTypedArrayList(Photo.CREATOR);
        savePath = in.readString();
        saveListener = in.readParcelable(IPhotoSaveListener.class.getClassLoader());
        shareDelegate = in.readParcelable(IGoShareDelegate.class.getClassLoader());
        homeDelegate = in.readParcelable(IGoHomeDelegate.class.getClassLoader());
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public FreestyleParams setPhotos(List photos) {
        this.photos = new ArrayList<Photo>(photos);
        return this;
    }

    public String getSavePath() {
        return savePath;
    }

    public IPhotoSaveListener getSaveListener() {
        return saveListener;
    }

    public FreestyleParams setSaveListener(IPhotoSaveListener saveListener) {
        this.saveListener = saveListener;
        return this;
    }

    public IGoShareDelegate getShareDelegate() {
        return shareDelegate;
    }

    public FreestyleParams setShareDelegate(IGoShareDelegate shareDelegate) {
        this.shareDelegate = shareDelegate;
        return this;
    }

    public FreestyleParams setHomeDelegate(IGoHomeDelegate homeDelegate) {
        this.homeDelegate = homeDelegate;
        return this;
    }

    /** What the share screen is handed: the delegate of its home button. */
    public IGoHomeDelegate getShareData() {
        return homeDelegate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(photos);
        dest.writeString(savePath);
        dest.writeParcelable(saveListener, flags);
        dest.writeParcelable(shareDelegate, flags);
        dest.writeParcelable(homeDelegate, flags);
    }
}
