/*
 * RatioEntity describes one aspect-ratio choice: a position key, a display name, a drawable id,
 * and width and height proportions. getRatioEntity looks one up by position in the list from
 * AdjustItemFactory.getRatioList. Equality and hashing use position alone, so position acts as the
 * identity. It is Parcelable, with the same field order on read and write.
 */
package com.prisario.photoeditor.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

import app.editor.AdjustItemFactory;

public class RatioEntity implements Parcelable {
    private int position;//位置
    private String ratioName;
    private int drawableId;
    private float width;//宽比例
    private float height;//高比例

    public RatioEntity(int position, String ratioName, int drawableId, float width, float height) {
        this.position = position;
        this.ratioName = ratioName;
        this.drawableId = drawableId;
        this.width = width;
        this.height = height;
    }

    public RatioEntity(Parcel in) {
        position = in.readInt();
        ratioName = in.readString();
        drawableId = in.readInt();
        width = in.readFloat();
        height = in.readFloat();
    }

    /**
     * Scans in list order and returns the first entry whose position matches, so any later entries
     * with the same position are never reached. When none matches, the fallback needs a list of at
     * least seven entries, or get(6) throws IndexOutOfBoundsException.
     */
    public static RatioEntity getRatioEntity(Context context, int position) {
        List<RatioEntity> ratioEntityList = AdjustItemFactory.getRatioList(context);
        for (RatioEntity ration : ratioEntityList) {
            if (ration.getPosition() == position) {
                return ration;
            }
        }
        // 未找到时返回列表中第7项
        return ratioEntityList.get(6);
    }

    public static final Creator<RatioEntity> CREATOR = new Creator<RatioEntity>() {
        @Override
        public RatioEntity createFromParcel(Parcel in) {
            return new RatioEntity(in);
        }

        @Override
        public RatioEntity[] newArray(int size) {
            return new RatioEntity[size];
        }
    };

    public int getDrawableId() {
        return drawableId;
    }

    public float getHeight() {
        return height;
    }

    public int getPosition() {
        return position;
    }

    public String getRatioName() {
        return ratioName;
    }

    public float getWidth() {
        return width;
    }

    /**
     * Only width and height have setters. Outside readFromParcel, position, and with it equality
     * and hash, stays fixed after construction.
     */
    public void setHeight(float height) {
        this.height = height;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RatioEntity that = (RatioEntity) o;
        return position == that.position;
    }

    @Override
    public int hashCode() {
        return Objects.hash(position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(position);
        parcel.writeString(ratioName);
        parcel.writeInt(drawableId);
        parcel.writeFloat(width);
        parcel.writeFloat(height);
    }


    /**
     * Overwrites every field, including position, which changes this instance's equality and hash.
     * Calling it while the instance sits in a hash-based collection leaves it filed under its old
     * hash.
     */
    public void readFromParcel(Parcel source) {
        position = source.readInt();
        ratioName = source.readString();
        drawableId = source.readInt();
        width = source.readFloat();
        height = source.readFloat();
    }
}
