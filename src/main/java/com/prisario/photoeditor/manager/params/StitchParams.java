/*
 * Holds the inputs for the stitch screen: the photos, an optional title, and the save, share and
 * home delegates. The chainable setters return this so a caller can build one in a single
 * expression, as the selection callback does. It travels by Parcel: writeToParcel and the Parcel
 * constructor must keep the same field order, or every later field is read from the wrong slot.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.IPhotoSaveListener;

import java.util.List;

public class StitchParams implements Parcelable {
  public static final String TAG = "StitchParams";
  public static final Creator<StitchParams> CREATOR =
      new Creator<StitchParams>() {
        @Override
        public StitchParams createFromParcel(Parcel source) {
          return new StitchParams(source);
        }

        @Override
        public StitchParams[] newArray(int size) {
          return new StitchParams[size];
        }
      };
  /**
   * Raw list, but it is written as a typed list and rebuilt with Photo.CREATOR, so it must hold
   * Photo objects to survive parcelling.
   */
  public List photos;
  public IGoHomeDelegate homeDelegate;
  public IGoShareDelegate shareDelegate;
  public IPhotoSaveListener saveListener;
  /**
   * Has no setter here; it is set through the public field and parcelled as a plain string.
   */
  public String title;

  public StitchParams() {}

  public IGoHomeDelegate getHomeDelegate() {
    return this.homeDelegate;
  }

  public IGoShareDelegate getShareDelegate() {
    return this.shareDelegate;
  }

  public String getTitle() {
    return this.title;
  }

  public IPhotoSaveListener getSaveListener() {
    return this.saveListener;
  }

  public List getPhotos() {
    return this.photos;
  }

  public StitchParams setHomeDelegate(IGoHomeDelegate homeDelegate) {
    this.homeDelegate = homeDelegate;
    return this;
  }

  public StitchParams setShareDelegate(IGoShareDelegate shareDelegate) {
    this.shareDelegate = shareDelegate;
    return this;
  }

  public StitchParams setSaveListener(IPhotoSaveListener saveListener) {
    this.saveListener = saveListener;
    return this;
  }

  public StitchParams setPhotos(List photos) {
    this.photos = photos;
    return this;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Write order: photos, title, save listener, share delegate, home delegate. The constructor
    // below reads in exactly this order.
    dest.writeTypedList(this.photos);
    dest.writeString(this.title);
    // Each delegate is written as a nested Parcelable, so a null delegate is written as null and
    // read back as null.
    dest.writeParcelable(this.saveListener, flags);
    dest.writeParcelable(this.shareDelegate, flags);
    dest.writeParcelable(this.homeDelegate, flags);
  }

  public StitchParams(Parcel in) {
    // createTypedArrayList returns a new ArrayList, so the rebuilt params never share the sender's
    // list.
    this.photos = in.createTypedArrayList(Photo.CREATOR);
    this.title = in.readString();
    // Uses each interface's class loader so the concrete delegate class can be found when it is
    // unparcelled.
    this.saveListener =
        (IPhotoSaveListener)
            in.readParcelable(IPhotoSaveListener.class.getClassLoader());
    this.shareDelegate =
        (IGoShareDelegate) in.readParcelable(IGoShareDelegate.class.getClassLoader());
    this.homeDelegate =
        (IGoHomeDelegate) in.readParcelable(IGoHomeDelegate.class.getClassLoader());
  }
}
