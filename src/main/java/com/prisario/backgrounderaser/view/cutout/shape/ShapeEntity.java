package com.prisario.backgrounderaser.view.cutout.shape;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A cutout shape: its type (the preset that CutoutShapes and ShapePaths draw), the sort number of
 * its category in ShapeLibrary, and the corner radius in dp that the rounded rectangle uses.
 */
public class ShapeEntity implements Parcelable {

    private final int type;
    private final int sort;
    /**
     * The only mutable field, and it is part of equals and hashCode, so changing it on an entity
     * held in a hash set or map key loses that entry.
     */
    private int radius;

    public ShapeEntity(int type, int sort) {
        this.type = type;
        this.sort = sort;
    }

    /**
     * Reads in the order writeToParcel writes (type, sort, radius); the two must change together.
     */
    protected ShapeEntity(Parcel in) {
        type = in.readInt();
        sort = in.readInt();
        radius = in.readInt();
    }

    public static final Creator<ShapeEntity> CREATOR = new Creator<ShapeEntity>() {
        @Override
        public ShapeEntity createFromParcel(Parcel in) {
            return new ShapeEntity(in);
        }

        @Override
        public ShapeEntity[] newArray(int size) {
            return new ShapeEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(sort);
        dest.writeInt(radius);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getType() {
        return type;
    }

    public int getSort() {
        return sort;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    /**
     * Equal when type and radius match, so a record restored from a parcel finds its entry in the
     * library's list.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ShapeEntity that = (ShapeEntity) o;
        // Sort is not compared, so entities of the same type and radius are equal even when their
        // categories differ.
        return type == that.type && radius == that.radius;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, radius);
    }
}
