/*
 * Describes one decorative shape in a collage template and serializes it for Android Parcels. Its
 * eight fields travel in one fixed order (int, string, four ints, two floats), kept identical in
 * writeToParcel, the Parcel constructor and readFromParcel.
 */
package com.prisario.photoeditor.view.collage.template;

import android.os.Parcel;
import android.os.Parcelable;

public class ShapeInfo implements Parcelable {
    private int shape;
    private String color;
    /**
     * The four attach indexes start at -1, so a ShapeInfo made with the no-arg constructor reports
     * -1 for each until a setter changes it; -1 is written and read back like any other value.
     */
    private int attachAreaLeft = -1;
    private int attachAreaTop = -1;
    private int attachAreaRight = -1;
    private int attachAreaBottom = -1;
    private float ratio;
    private float size;

    public ShapeInfo() {

    }

    /**
     * Reads in the same order writeToParcel writes, overwriting the -1 defaults with whatever was
     * parcelled.
     */
    public ShapeInfo(Parcel source) {
        shape = source.readInt();
        color = source.readString();
        attachAreaLeft = source.readInt();
        attachAreaTop = source.readInt();
        attachAreaRight = source.readInt();
        attachAreaBottom = source.readInt();
        ratio = source.readFloat();
        size = source.readFloat();
    }

    /**
     * Used by Template when it rebuilds its shape list with createTypedArrayList.
     */
    public static final Creator<ShapeInfo> CREATOR = new Creator<ShapeInfo>() {
        @Override
        public ShapeInfo createFromParcel(Parcel source) {
            return new ShapeInfo(source);
        }

        @Override
        public ShapeInfo[] newArray(int size) {
            return new ShapeInfo[size];
        }
    };

    public int getShape() {
        return shape;
    }

    public String getColor() {
        return color;
    }

    public int getAttachAreaLeft() {
        return attachAreaLeft;
    }

    public int getAttachAreaTop() {
        return attachAreaTop;
    }

    public int getAttachAreaRight() {
        return attachAreaRight;
    }

    public int getAttachAreaBottom() {
        return attachAreaBottom;
    }

    public float getRatio() {
        return ratio;
    }

    public float getSize() {
        return size;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setAttachAreaLeft(int attachAreaLeft) {
        this.attachAreaLeft = attachAreaLeft;
    }

    public void setAttachAreaTop(int attachAreaTop) {
        this.attachAreaTop = attachAreaTop;
    }

    public void setAttachAreaRight(int attachAreaRight) {
        this.attachAreaRight = attachAreaRight;
    }

    public void setAttachAreaBottom(int attachAreaBottom) {
        this.attachAreaBottom = attachAreaBottom;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setSize(float size) {
        this.size = size;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(shape);
        // color is a String, so a null color comes back from the Parcel as null.
        dest.writeString(color);
        dest.writeInt(attachAreaLeft);
        dest.writeInt(attachAreaTop);
        dest.writeInt(attachAreaRight);
        dest.writeInt(attachAreaBottom);
        dest.writeFloat(ratio);
        dest.writeFloat(size);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Refills this object with the same read sequence as the Parcel constructor; a change to the
     * field order must be made here as well.
     */
    public void readFromParcel(Parcel in) {
        shape = in.readInt();
        color = in.readString();
        attachAreaLeft = in.readInt();
        attachAreaTop = in.readInt();
        attachAreaRight = in.readInt();
        attachAreaBottom = in.readInt();
        ratio = in.readFloat();
        size = in.readFloat();
    }

}
