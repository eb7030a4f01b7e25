/*
 * Holds the layout description of one collage template area and carries it across Android Parcels.
 * Its setters fill the fields, and writeToParcel, the Parcel constructor and readFromParcel move
 * all eleven fields in one fixed order: four ints, two strings, one byte for the flag, two floats,
 * then two strings. A field added later must go into all three places at the same position, or
 * every field read after it is shifted.
 */
package com.prisario.photoeditor.view.collage.template;

import android.os.Parcel;
import android.os.Parcelable;

public class AreaInfo implements Parcelable {
    /**
     * Values meant for type; nothing in this class checks that type actually holds one of these
     * five constants.
     */
    public static final int TYPE_LINE = 0; // 直线
    public static final int TYPE_AREA = 1; // 区域
    public static final int TYPE_GRID = 2; // 网格
    public static final int TYPE_EQUAL_LINE = 3; // 直线
    public static final int TYPE_SPIRAL = 4;
    
    /**
     * Kind of area, stored as a plain int and passed through the Parcel unchanged.
     */
    private int type;
    private int position;
    private int direction;

    /**
     * The String fields here and below may be null; Parcel.writeString and readString carry null
     * through, so a missing value is still null after a round trip.
     */
    private int equalCount;
    private String horizontalLines;
    private String verticalLines;
    
    /**
     * Parcelled as one byte, 1 for true and 0 for false; reading treats any non-zero byte as true.
     */
    private boolean spiralReverse;
    private float centerWidthRatio;
    private float centerHeightRatio;

    private String areaLocation;
    private String shapes;
    
    public AreaInfo() {

    }
    
    /**
     * Used by CREATOR; reads the fields in exactly the order writeToParcel writes them.
     */
    public AreaInfo(Parcel source) {
        type = source.readInt();
        position = source.readInt();
        direction = source.readInt();
        equalCount = source.readInt();
        horizontalLines = source.readString();
        verticalLines = source.readString();
        spiralReverse = source.readByte() != 0;
        centerWidthRatio = source.readFloat();
        centerHeightRatio = source.readFloat();
        areaLocation = source.readString();
        shapes = source.readString();
    }

    /**
     * Lets Android rebuild AreaInfo objects and arrays from a Parcel, for example when a Template
     * unpacks its area list.
     */
    public static final Creator<AreaInfo> CREATOR = new Creator<AreaInfo>() {
        @Override
        public AreaInfo createFromParcel(Parcel source) {
            return new AreaInfo(source);
        }

        @Override
        public AreaInfo[] newArray(int size) {
            return new AreaInfo[size];
        }
    };

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public int getDirection() {
        return direction;
    }

    public int getEqualCount() {
        return equalCount;
    }

    public String getHorizontalLines() {
        return horizontalLines;
    }

    public String getVerticalLines() {
        return verticalLines;
    }

    public boolean isSpiralReverse() {
        return spiralReverse;
    }

    public float getCenterWidthRatio() {
        return centerWidthRatio;
    }

    public float getCenterHeightRatio() {
        return centerHeightRatio;
    }

    public String getAreaLocation() {
        return areaLocation;
    }

    public String getShapes() {
        return shapes;
    }
    
    public void setType(int type) {
        this.type = type;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setEqualCount(int equalCount) {
        this.equalCount = equalCount;
    }

    public void setHorizontalLines(String horizontalLines) {
        this.horizontalLines = horizontalLines;
    }

    public void setVerticalLines(String verticalLines) {
        this.verticalLines = verticalLines;
    }

    public void setSpiralReverse(boolean spiralReverse) {
        this.spiralReverse = spiralReverse;
    }

    public void setCenterWidthRatio(float centerWidthRatio) {
        this.centerWidthRatio = centerWidthRatio;
    }

    public void setCenterHeightRatio(float centerHeightRatio) {
        this.centerHeightRatio = centerHeightRatio;
    }

    public void setAreaLocation(String areaLocation) {
        this.areaLocation = areaLocation;
    }

    public void setShapes(String shapes) {
        this.shapes = shapes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(position);
        dest.writeInt(direction);
        dest.writeInt(equalCount);
        dest.writeString(horizontalLines);
        dest.writeString(verticalLines);
        dest.writeByte((byte) (spiralReverse ? 1 : 0));
        dest.writeFloat(centerWidthRatio);
        dest.writeFloat(centerHeightRatio);
        dest.writeString(areaLocation);
        dest.writeString(shapes);
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no special content flags are reported.
        return 0;
    }

    /**
     * Performs the same reads as the Parcel constructor but refills an existing object; keep both
     * in step with writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        type = in.readInt();
        position = in.readInt();
        direction = in.readInt();
        equalCount = in.readInt();
        horizontalLines = in.readString();
        verticalLines = in.readString();
        spiralReverse = in.readByte() != 0;
        centerWidthRatio = in.readFloat();
        centerHeightRatio = in.readFloat();
        areaLocation = in.readString();
        shapes = in.readString();
    }

}
