package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.IPhotoSaveListener;

import java.util.List;

/**
 * Launch parameters for the multi-fit screen: the picked photos and the save, share and home
 * delegates. The parcel fields are read back in the order they are written.
 */
public class MultiFitParams implements Parcelable {
  public static final String TAG = "MultiFitParams";
  public static final Creator<MultiFitParams> CREATOR =
      new Creator<MultiFitParams>() {
        @Override
        public MultiFitParams createFromParcel(Parcel source) {
          return new MultiFitParams(source);
        }

        @Override
        public MultiFitParams[] newArray(int size) {
          return new MultiFitParams[size];
        }
      };
  /** Photo items; the parcel constructor rebuilds the list with Photo.CREATOR. */
  public List photos;
  public IGoHomeDelegate homeDelegate;
  public IGoShareDelegate shareDelegate;
  public IPhotoSaveListener saveListener;

  public MultiFitParams() {}

  public IGoHomeDelegate getHomeDelegate() {
    return this.homeDelegate;
  }

  public IGoShareDelegate getShareDelegate() {
    return this.shareDelegate;
  }

  public IPhotoSaveListener getSaveListener() {
    return this.saveListener;
  }

  public List getPhotos() {
    return this.photos;
  }

  public MultiFitParams setHomeDelegate(IGoHomeDelegate homeDelegate) {
    this.homeDelegate = homeDelegate;
    return this;
  }

  public MultiFitParams setShareDelegate(IGoShareDelegate shareDelegate) {
    this.shareDelegate = shareDelegate;
    return this;
  }

  public MultiFitParams setSaveListener(IPhotoSaveListener saveListener) {
    this.saveListener = saveListener;
    return this;
  }

  public MultiFitParams setPhotos(List photos) {
    this.photos = photos;
    return this;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /** Order: photos, save listener, share delegate, home delegate. */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeTypedList(this.photos);
    dest.writeParcelable(this.saveListener, flags);
    dest.writeParcelable(this.shareDelegate, flags);
    dest.writeParcelable(this.homeDelegate, flags);
  }

  public MultiFitParams(Parcel in) {
    this.photos = in.createTypedArrayList(Photo.CREATOR);
    this.saveListener =
        (IPhotoSaveListener) in.readParcelable(IPhotoSaveListener.class.getClassLoader());
    this.shareDelegate =
        (IGoShareDelegate) in.readParcelable(IGoShareDelegate.class.getClassLoader());
    this.homeDelegate =
        (IGoHomeDelegate) in.readParcelable(IGoHomeDelegate.class.getClassLoader());
  }
}
