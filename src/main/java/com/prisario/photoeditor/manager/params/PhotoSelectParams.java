package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.view.collage.template.Template;

/**
 * What the photo picker is opened for: how many photos, and the shop item (font, frame, resource
 * group, layout) that the editor opened with them starts with. Setters return this for chaining.
 */
public class PhotoSelectParams implements Parcelable {
    public static final Parcelable.Creator<PhotoSelectParams> CREATOR = new Parcelable.Creator<PhotoSelectParams>() {
        @Override
        public PhotoSelectParams createFromParcel(Parcel source) {
            return new PhotoSelectParams(source);
        }

        @Override
        public PhotoSelectParams[] newArray(int size) {
            return new PhotoSelectParams[size];
        }
    };

    public int pickMode;
    public int maxCount;
    public int resourceType;
    public String groupName;
    public FontEntity fontEntity;
    public FrameBean.Frame frame;
    public Template template;

    public PhotoSelectParams() {
    }

    protected PhotoSelectParams(Parcel in) {
        pickMode = in.readInt();
        maxCount = in.readInt();
        resourceType = in.readInt();
        groupName = in.readString();
        fontEntity = in.readParcelable(FontEntity.class.getClassLoader());
        frame = in.readParcelable(FrameBean.Frame.class.getClassLoader());
        template = in.readParcelable(Template.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pickMode);
        dest.writeInt(maxCount);
        dest.writeInt(resourceType);
        dest.writeString(groupName);
        dest.writeParcelable(fontEntity, flags);
        dest.writeParcelable(frame, flags);
        dest.writeParcelable(template, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public PhotoSelectParams setPickMode(int pickMode) {
        this.pickMode = pickMode;
        return this;
    }

    public PhotoSelectParams setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public PhotoSelectParams setResourceType(int resourceType) {
        this.resourceType = resourceType;
        return this;
    }

    public PhotoSelectParams setGroupName(String groupName) {
        this.groupName = groupName;
        return this;
    }

    public PhotoSelectParams setFontEntity(FontEntity fontEntity) {
        this.fontEntity = fontEntity;
        return this;
    }

    public PhotoSelectParams setFrame(FrameBean.Frame frame) {
        this.frame = frame;
        return this;
    }

    public PhotoSelectParams setTemplate(Template template) {
        this.template = template;
        return this;
    }
}
