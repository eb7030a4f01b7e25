package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * One entry of the local sticker list: a sticker image path, or a section title (title only).
 * Entries are equal when their paths are, so a recent sticker is found by its path alone.
 */
public class LocalSticker implements Parcelable {
    public String title;
    public String path;

    public LocalSticker() {
    }

    /**
     * Reads title then path, the order writeToParcel writes them.
     */
    public LocalSticker(Parcel in) {
        title = in.readString();
        path = in.readString();
    }

    public static final Creator<LocalSticker> CREATOR = new Creator<LocalSticker>() {
        @Override
        public LocalSticker createFromParcel(Parcel in) {
            return new LocalSticker(in);
        }

        @Override
        public LocalSticker[] newArray(int size) {
            return new LocalSticker[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        // A title entry has a null path, so any two titles are equal and a sticker never equals a
        // title; null o is never equal.
        return o instanceof LocalSticker && Objects.equals(path, ((LocalSticker) o).path);
    }

    @Override
    public int hashCode() {
        // Hashes path alone to match equals; every title hashes to 0.
        return Objects.hashCode(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(path);
    }
}
