/*
 * LocalStickerGroup bundles a group name, an icon reference and a list of LocalSticker items, and
 * moves them through a Parcel as one unit. The Parcel constructor, readFromParcel and
 * writeToParcel all use the order name, icon, list.
 */
package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LocalStickerGroup implements Parcelable {
    private String groupName;
    private String groupIcon;
    private List<LocalSticker> stickerList;

    public LocalStickerGroup() {
    }

    public LocalStickerGroup(Parcel in) {
        groupName = in.readString();
        groupIcon = in.readString();
        // Rebuilds the list with LocalSticker's CREATOR, so it must match how writeTypedList
        // stores each item. A null list that was written out comes back as null.
        stickerList = in.createTypedArrayList(LocalSticker.CREATOR);
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<LocalSticker> getStickerList() {
        return stickerList;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setStickerList(List<LocalSticker> stickerList) {
        this.stickerList = stickerList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupName);
        dest.writeString(groupIcon);
        dest.writeTypedList(stickerList);
    }

    public static final Creator<LocalStickerGroup> CREATOR = new Creator<LocalStickerGroup>() {
        @Override
        public LocalStickerGroup createFromParcel(Parcel in) {
            return new LocalStickerGroup(in);
        }

        @Override
        public LocalStickerGroup[] newArray(int size) {
            return new LocalStickerGroup[size];
        }
    };

    /**
     * Overwrites all three fields of an existing instance. It replaces the list object rather than
     * adding to the current one.
     */
    public void readFromParcel(Parcel source) {
        groupName = source.readString();
        groupIcon = source.readString();
        stickerList = source.createTypedArrayList(LocalSticker.CREATOR);
    }
}
