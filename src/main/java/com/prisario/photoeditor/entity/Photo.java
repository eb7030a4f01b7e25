/*
 * Photo describes one image: its id, its data string, its taken and modified times, its bucket id
 * and name, an int error flag and its pixel size. It travels between components as a Parcelable.
 * Equality and hashing both rest on data alone, so two instances with the same data count as one
 * photo in sets and maps. isAssetsPhoto checks data for the path held in StoragePaths.assets.
 */
package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

import app.editor.StoragePaths;

public class Photo implements Parcelable {
    private long id;
    private String data;
    private long dateTaken;
    private long lastModify;
    private long bucketId;
    private String bucketName;
    private int isError;
    private int width;
    private int height;

    /**
     * Reads nine fields in writeToParcel's order: id, data, dateTaken, lastModify, bucketId,
     * bucketName, isError, width, height.
     */
    public Photo(Parcel in) {
        id = in.readLong();
        data = in.readString();
        dateTaken = in.readLong();
        lastModify = in.readLong();
        bucketId = in.readLong();
        bucketName = in.readString();
        isError = in.readInt();
        width = in.readInt();
        height = in.readInt();
    }

    public Photo() { }

    /**
     * Builds a photo from its data string only. The numeric fields stay 0 and bucketName stays
     * null until set.
     */
    public Photo(String data) {
        this.data = data;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    public long getBucketId() {
        return bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getData() {
        return data;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public int getHeight() {
        return height;
    }

    public long getId() {
        return id;
    }

    public int getIsError() {
        return isError;
    }

    public long getLastModify() {
        return lastModify;
    }

    public int getWidth() {
        return width;
    }

    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsError(int isError) {
        this.isError = isError;
    }

    public void setLastModify(long lastModify) {
        this.lastModify = lastModify;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Photo photo = (Photo) o;
        // Only data is compared, so two photos with the same data but a different id, size or
        // times are equal.
        return Objects.equals(data, photo.data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeString(data);
        parcel.writeLong(dateTaken);
        parcel.writeLong(lastModify);
        parcel.writeLong(bucketId);
        parcel.writeString(bucketName);
        parcel.writeInt(isError);
        parcel.writeInt(width);
        parcel.writeInt(height);
    }

    /**
     * Refills this instance in place, using the same order as the Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        id = source.readLong();
        data = source.readString();
        dateTaken = source.readLong();
        lastModify = source.readLong();
        bucketId = source.readLong();
        bucketName = source.readString();
        isError = source.readInt();
        width = source.readInt();
        height = source.readInt();
    }

    /**
     * Returns true only when data is non-empty and contains StoragePaths.assets as a substring.
     * The TextUtils.isEmpty check comes first, so a null data returns false before contains is
     * reached.
     */
    public boolean isAssetsPhoto(){
        return !TextUtils.isEmpty(data) && data.contains(StoragePaths.assets);
    }
}
