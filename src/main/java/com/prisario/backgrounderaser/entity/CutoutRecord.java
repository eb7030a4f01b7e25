/*
 * Carries one cutout result between screens as a Parcelable. The parcel constructor and
 * writeToParcel must keep one field order, and copy gives a separate record that can be edited
 * without touching this one's matrix values.
 */
package com.prisario.backgrounderaser.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.backgrounderaser.view.cutout.shape.ShapeEntity;

/**
 * One cutout result handed between the cutout screens: the source photo, the saved cutout file,
 * and, for a shape cutout, the shape and its matrix values.
 */
public class CutoutRecord implements Parcelable {

    private String originalPath;
    private String cutoutPath;
    private boolean shapeCutout;
    private ShapeEntity shapeEntity;
    private float[] shapeMatrixValues;

    public CutoutRecord() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: two strings, the flag, the shape, then the
     * float array. A change to one side needs the same change on the other.
     */
    protected CutoutRecord(Parcel in) {
        originalPath = in.readString();
        cutoutPath = in.readString();
        // The boolean travels as a byte, 1 for true and 0 for false.
        shapeCutout = in.readByte() != 0;
        shapeEntity = in.readParcelable(ShapeEntity.class.getClassLoader());
        // A null array written with writeFloatArray comes back as null, not as an empty array.
        shapeMatrixValues = in.createFloatArray();
    }

    public static final Creator<CutoutRecord> CREATOR = new Creator<CutoutRecord>() {
        @Override
        public CutoutRecord createFromParcel(Parcel in) {
            return new CutoutRecord(in);
        }

        @Override
        public CutoutRecord[] newArray(int size) {
            return new CutoutRecord[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalPath);
        dest.writeString(cutoutPath);
        dest.writeByte((byte) (shapeCutout ? 1 : 0));
        dest.writeParcelable(shapeEntity, flags);
        dest.writeFloatArray(shapeMatrixValues);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getCutoutPath() {
        return cutoutPath;
    }

    public void setCutoutPath(String cutoutPath) {
        this.cutoutPath = cutoutPath;
    }

    public boolean isShapeCutout() {
        return shapeCutout;
    }

    public void setShapeCutout(boolean shapeCutout) {
        this.shapeCutout = shapeCutout;
    }

    public ShapeEntity getShapeEntity() {
        return shapeEntity;
    }

    public void setShapeEntity(ShapeEntity shapeEntity) {
        this.shapeEntity = shapeEntity;
    }

    public float[] getShapeMatrixValues() {
        return shapeMatrixValues;
    }

    public void setShapeMatrixValues(float[] shapeMatrixValues) {
        this.shapeMatrixValues = shapeMatrixValues;
    }

    /**
     * The picture that stands for this record in the cutout editor: the cutout file once there is
     * one, otherwise the original photo.
     */
    public String getImageParamsPath() {
        // An empty cutout path counts as none. With cutoutPath "" or null the original path is
        // returned, which may itself be null.
        return cutoutPath != null && !cutoutPath.isEmpty() ? cutoutPath : originalPath;
    }

    public CutoutRecord copy() {
        CutoutRecord record = new CutoutRecord();
        record.originalPath = originalPath;
        record.cutoutPath = cutoutPath;
        record.shapeCutout = shapeCutout;
        record.shapeEntity = shapeEntity;
        // The clone lets the copy's matrix change without moving the original's, but the shape
        // object above is the same instance in both records.
        record.shapeMatrixValues = shapeMatrixValues == null ? null : shapeMatrixValues.clone();
        return record;
    }
}
