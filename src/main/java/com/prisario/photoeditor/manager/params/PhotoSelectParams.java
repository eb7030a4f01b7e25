package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.manager.IPhotoSaveListener;
import com.prisario.photoeditor.view.collage.template.Template;

/**
 * What the photo picker is opened for: the action that the picker's callback takes with the
 * photos, how many photos, and the shop item (font, frame, resource group, layout) that the editor
 * opened with them starts with. Setters return this for chaining. The callers name one value in
 * several ways: each value has one field, and its other setters and getters point at it.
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

    /** The action code that the callback switches on (0 edit, 1 collage, ..., 6 return the photo). */
    public int action;
    public int maxCount;
    public int resourceType;
    public String groupName;
    public FontEntity fontEntity;
    public FrameBean.Frame frame;
    public Template template;

    public PhotoSelectParams() {
    }

    protected PhotoSelectParams(Parcel in) {
        action = in.readInt();
        maxCount = in.readInt();
        resourceType = in.readInt();
        groupName = in.readString();
        fontEntity = in.readParcelable(FontEntity.class.getClassLoader());
        frame = in.readParcelable(FrameBean.Frame.class.getClassLoader());
        template = in.readParcelable(Template.class.getClassLoader());
        layoutType = in.readInt();
        padding = in.readInt();
        space = in.readInt();
        background = in.readInt();
        sourcePath = in.readString();
        allowDuplicate = in.readInt() == 1;
        showCamera = in.readInt() == 1;
        autoCutout = in.readInt() == 1;
        saveListener = in.readParcelable(IPhotoSaveListener.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(action);
        dest.writeInt(maxCount);
        dest.writeInt(resourceType);
        dest.writeString(groupName);
        dest.writeParcelable(fontEntity, flags);
        dest.writeParcelable(frame, flags);
        dest.writeParcelable(template, flags);
        dest.writeInt(layoutType);
        dest.writeInt(padding);
        dest.writeInt(space);
        dest.writeInt(background);
        dest.writeString(sourcePath);
        dest.writeInt(allowDuplicate ? 1 : 0);
        dest.writeInt(showCamera ? 1 : 0);
        dest.writeInt(autoCutout ? 1 : 0);
        dest.writeParcelable(saveListener, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public PhotoSelectParams setMode(int action) {
        this.action = action;
        return this;
    }

    public PhotoSelectParams setPickMode(int action) {
        return setMode(action);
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

    public int layoutType;
    public int padding;
    public int space;
    public int background;
    public String sourcePath;
    /** Whether one photo may be picked more than once. */
    public boolean allowDuplicate = true;
    /** Whether the grid starts with a cell that takes a photo with the camera. */
    public boolean showCamera;
    public boolean autoCutout;

    public PhotoSelectParams setSelectType(int action) {
        return setMode(action);
    }

    public PhotoSelectParams setSelectMode(int action) {
        return setMode(action);
    }

    public PhotoSelectParams setFunctionType(int action) {
        return setMode(action);
    }

    public PhotoSelectParams setOpenType(int action) {
        return setMode(action);
    }

    public PhotoSelectParams setRequestType(int action) {
        return setMode(action);
    }

    public PhotoSelectParams setFrom(int action) {
        return setMode(action);
    }

    public PhotoSelectParams setMediaType(int action) {
        return setMode(action);
    }

    public PhotoSelectParams setSpanCount(int action) {
        return setMode(action);
    }

    /** Short name of setMode. */
    public PhotoSelectParams w(int action) {
        return setMode(action);
    }

    public int getAction() {
        return action;
    }

    public int getType() {
        return action;
    }

    public PhotoSelectParams setLimit(int maxCount) {
        return setMaxCount(maxCount);
    }

    /** Short name of setMaxCount. */
    public PhotoSelectParams t(int maxCount) {
        return setMaxCount(maxCount);
    }

    public int getMaxCount() {
        return maxCount;
    }

    public Template getTemplate() {
        return template;
    }

    public Template getLayout() {
        return template;
    }

    /** The layout's type: 2 edits one photo in the layout, others make a collage. */
    public int getLayoutType() {
        return layoutType;
    }

    public int getMode() {
        return layoutType;
    }

    public int getPadding() {
        return padding;
    }

    public int getSpace() {
        return space;
    }

    public int getSpacing() {
        return space;
    }

    public int getBackground() {
        return background;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public PhotoSelectParams setAllowDuplicate(boolean allowDuplicate) {
        this.allowDuplicate = allowDuplicate;
        return this;
    }

    public boolean isAllowDuplicate() {
        return allowDuplicate;
    }

    public PhotoSelectParams setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public PhotoSelectParams setAutoCutout(boolean autoCutout) {
        this.autoCutout = autoCutout;
        return this;
    }

    /** Told where the editor opened with the photos saved them. */
    public IPhotoSaveListener saveListener;

    public IPhotoSaveListener getSaveListener() {
        return saveListener;
    }
}
