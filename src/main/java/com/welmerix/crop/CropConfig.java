package com.welmerix.crop;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a photo was last cropped (the crop screen's ratio index and its crop box), handed back with
 * the cropped file so that cropping the same photo again starts from it.
 */
public class CropConfig implements Parcelable {
    public static final Creator<CropConfig> CREATOR = new Creator<CropConfig>() {
        @Override
        public CropConfig createFromParcel(Parcel source) {
            return new CropConfig(source);
        }

        @Override
        public CropConfig[] newArray(int size) {
            return new CropConfig[size];
        }
    };

    public final int ratioIndex;
    public final Parcelable cropInfo;

    public CropConfig(int ratioIndex, Parcelable cropInfo) {
        this.ratioIndex = ratioIndex;
        this.cropInfo = cropInfo;
    }

    /**
     * Fields are read in the order writeToParcel writes them: the int, then the parcelable.
     */
    protected CropConfig(Parcel in) {
        ratioIndex = in.readInt();
        // This class's loader lets the app's own Parcelable class be found. A null cropInfo
        // written by writeParcelable reads back as null.
        cropInfo = in.readParcelable(CropConfig.class.getClassLoader());
    }

    public int getRatioIndex() {
        return ratioIndex;
    }

    public Parcelable getCropInfo() {
        return cropInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ratioIndex);
        dest.writeParcelable(cropInfo, flags);
    }
}
