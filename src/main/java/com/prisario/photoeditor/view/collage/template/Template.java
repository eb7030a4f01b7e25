/*
 * Bundles one collage template, its area and shape lists plus three asset paths, and makes the
 * whole set Parcelable. The three strings are written first and then the two typed lists, whose
 * elements go through the AreaInfo and ShapeInfo creators. Identity rests on the thumbnail and
 * shape paths alone, and the photo count a template serves is parsed out of the thumbnail path.
 */
package com.prisario.photoeditor.view.collage.template;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

public class Template implements Parcelable {
    private List<AreaInfo> areaInfos;
    private List<ShapeInfo> shapeInfos;
    private String previewPath;
    private String thumbPath;
    private String shapePath;

    public Template() {

    }

    public Template(Parcel source) {
        previewPath = source.readString();
        thumbPath = source.readString();
        shapePath = source.readString();
        // If a null list was written, createTypedArrayList returns null, so either list can be
        // null after unpacking.
        areaInfos = source.createTypedArrayList(AreaInfo.CREATOR);
        shapeInfos = source.createTypedArrayList(ShapeInfo.CREATOR);
    }
    
    public static final Creator<Template> CREATOR = new Creator<Template>() {
        @Override
        public Template createFromParcel(Parcel source) {
            return new Template(source);
        }

        @Override
        public Template[] newArray(int size) {
            return new Template[size];
        }
    };

    public List<AreaInfo> getAreaInfos() {
        return areaInfos;
    }
    
    public List<ShapeInfo> getShapeInfos() {
        return shapeInfos;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getShapePath() {
        return shapePath;
    }

    public void setAreaInfos(List<AreaInfo> areaInfos) {
        this.areaInfos = areaInfos;
    }

    public void setShapeInfos(List<ShapeInfo> shapeInfos) {
        this.shapeInfos = shapeInfos;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setShapePath(String shapePath) {
        this.shapePath = shapePath;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only thumbPath and shapePath decide equality, so templates whose preview paths or lists
     * differ still compare equal; hashCode uses the same two fields to stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Template template = (Template) o;
        return Objects.equals(thumbPath, template.thumbPath) && Objects.equals(shapePath, template.shapePath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(thumbPath, shapePath);
    }

    /**
     * Takes the second underscore-separated piece of thumbPath as the photo count, e.g. "x_4_y"
     * splits into x, 4, y and yields 4; a path with no underscore, a non-numeric piece or a null
     * thumbPath throws.
     */
    public int getAmount() {
        return Integer.parseInt(thumbPath.split("_")[1]);
    }

    public void readFromParcel(Parcel in) {
        previewPath = in.readString();
        thumbPath = in.readString();
        shapePath = in.readString();
        areaInfos = in.createTypedArrayList(AreaInfo.CREATOR);
        shapeInfos = in.createTypedArrayList(ShapeInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(previewPath);
        dest.writeString(thumbPath);
        dest.writeString(shapePath);
        dest.writeTypedList(areaInfos);
        dest.writeTypedList(shapeInfos);
    }

}
