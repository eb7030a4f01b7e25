/*
 * Album holds one media bucket's id, display name, path and item count, and carries them between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel must keep the same
 * field order: id, name, path, count. Three negative constant ids mark the all-photos, Google and
 * other pseudo-albums, and count plays no part in equality.
 */
package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Album is keyed by bucketId alone, and equals() and hashCode() both use only that field, so two
 * equal albums hash the same in hash-based collections.
 */
public class Album implements Parcelable {
    private long bucketId;
    private String bucketDisplayName;
    private String bucketPath;
    private int count;

    /**
     * The pseudo-album ids are negative and declared int; they widen to long when stored in
     * bucketId or compared with it.
     */
    public static final int ALL_ALBUM_BUCKET_ID = -100;
    public static final int GOOGLE_ALBUM_BUCKET_ID = -101;
    public static final int OTHER_ALBUM_BUCKET_ID = -102;

    public Album() {

    }

    /**
     * Reads the fields in the exact order writeToParcel writes them. Changing one side without the
     * other shifts every later field.
     */
    public Album(Parcel in) {
        bucketId = in.readLong();
        bucketDisplayName = in.readString();
        bucketPath = in.readString();
        count = in.readInt();
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    public String getBucketDisplayName() {
        return bucketDisplayName;
    }

    public long getBucketId() {
        return bucketId;
    }

    public String getBucketPath() {
        return bucketPath;
    }

    public int getCount() {
        return count;
    }

    public void setBucketDisplayName(String bucketDisplayName) {
        this.bucketDisplayName = bucketDisplayName;
    }

    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    public void setBucketPath(String bucketPath) {
        this.bucketPath = bucketPath;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Album album = (Album) o;
        return bucketId == album.bucketId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its high and low halves. For bucketId -100,
        // the low half 0xFFFFFF9C XOR the high half 0xFFFFFFFF leaves 0x63, so the hash is 99.
        return (int) (bucketId ^ (bucketId >>> 32));
    }

    @Override
    public String toString() {
        return "Album{" +
                "bucketId=" + bucketId +
                ", bucketDisplayName='" + bucketDisplayName + '\'' +
                ", bucketPath='" + bucketPath + '\'' +
                ", count=" + count +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(bucketId);
        dest.writeString(bucketDisplayName);
        dest.writeString(bucketPath);
        dest.writeInt(count);
    }
}
