package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.manager.IGoHomeDelegate;

/**
 * What an editor hands to the share screen: the delegate its home button goes through. The
 * cutout screens set it directly, the other editors pass on their params' share data.
 */
public class ShareParams implements Parcelable {
    public IGoHomeDelegate goHomeDelegate;

    public ShareParams() {
    }

    public IGoHomeDelegate getGoHomeDelegate() {
        return goHomeDelegate;
    }

    /**
     * Returns this so that calls can be chained.
     */
    public ShareParams setGoHomeDelegate(IGoHomeDelegate goHomeDelegate) {
        this.goHomeDelegate = goHomeDelegate;
        return this;
    }

    /**
     * This is the same as setGoHomeDelegate, under the name the editors call.
     */
    public ShareParams setShareData(IGoHomeDelegate goHomeDelegate) {
        return setGoHomeDelegate(goHomeDelegate);
    }

    /**
     * This reads the one field that writeToParcel writes. Keep the two in step. A null delegate
     * comes back as null.
     */
    public ShareParams(Parcel in) {
        goHomeDelegate = in.readParcelable(IGoHomeDelegate.class.getClassLoader());
    }

    public static final Creator<ShareParams> CREATOR = new Creator<ShareParams>() {
        @Override
        public ShareParams createFromParcel(Parcel in) {
            return new ShareParams(in);
        }

        @Override
        public ShareParams[] newArray(int size) {
            return new ShareParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(goHomeDelegate, flags);
    }
}
