package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.IPhotoSaveListener;
import com.prisario.photoeditor.view.collage.template.Template;

import java.util.List;

/**
 * What the collage screen is opened with: the photos, the layout and look the picker chose, the
 * shop item it starts with, and where saving and sharing go. Setters return this for chaining;
 * each value has one field, and its other setter names point at it.
 */
public class CollageParams implements Parcelable {
    public static final String PARAMS_KEY = "CollageParams";
    public static final Creator<CollageParams> CREATOR = new Creator<CollageParams>() {
        @Override
        public CollageParams createFromParcel(Parcel source) {
            return new CollageParams(source);
        }

        @Override
        public CollageParams[] newArray(int size) {
            return new CollageParams[size];
        }
    };

    public List<Photo> photos;
    public int padding;
    public int space;
    public int background;
    public int layoutType;
    public Template template;
    public FontEntity fontEntity;
    public int resourceType;
    public String useGroupName;
    public FrameBean.Frame frame;
    public String savePath;
    public IPhotoSaveListener saveListener;
    /** Used when the picker handed on no save listener of its own. */
    public IPhotoSaveListener defaultSaveListener;
    public IGoShareDelegate shareDelegate;
    public IGoHomeDelegate homeDelegate;

    public CollageParams() {
    }

    public CollageParams setPhotos(List<Photo> photos) {
        this.photos = photos;
        return this;
    }

    public CollageParams setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public CollageParams setSpace(int space) {
        this.space = space;
        return this;
    }

    public CollageParams setSpacing(int space) {
        return setSpace(space);
    }

    public CollageParams setBackground(int background) {
        this.background = background;
        return this;
    }

    public CollageParams setLayoutType(int layoutType) {
        this.layoutType = layoutType;
        return this;
    }

    public CollageParams setMode(int layoutType) {
        return setLayoutType(layoutType);
    }

    public CollageParams setTemplate(Template template) {
        this.template = template;
        return this;
    }

    public CollageParams setLayout(Template template) {
        return setTemplate(template);
    }

    public CollageParams setSaveListener(IPhotoSaveListener saveListener) {
        this.saveListener = saveListener;
        return this;
    }

    public CollageParams setDefaultSaveListener(IPhotoSaveListener defaultSaveListener) {
        this.defaultSaveListener = defaultSaveListener;
        return this;
    }

    public CollageParams setShareDelegate(IGoShareDelegate shareDelegate) {
        this.shareDelegate = shareDelegate;
        return this;
    }

    public CollageParams setHomeDelegate(IGoHomeDelegate homeDelegate) {
        this.homeDelegate = homeDelegate;
        return this;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public Template getTemplate() {
        return template;
    }

    public FontEntity getFontEntity() {
        return fontEntity;
    }

    public int getResourceType() {
        return resourceType;
    }

    public String getUseGroupName() {
        return useGroupName;
    }

    public FrameBean.Frame getFrame() {
        return frame;
    }

    public String getSavePath() {
        return savePath;
    }

    public IPhotoSaveListener getSaveListener() {
        return saveListener != null ? saveListener : defaultSaveListener;
    }

    public IGoShareDelegate getShareDelegate() {
        return shareDelegate;
    }

    /** What the share screen's home button goes through. */
    public IGoHomeDelegate getShareData() {
        return homeDelegate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(photos);
        dest.writeInt(padding);
        dest.writeInt(space);
        dest.writeInt(background);
        dest.writeInt(layoutType);
        dest.writeParcelable(template, flags);
        dest.writeParcelable(fontEntity, flags);
        dest.writeInt(resourceType);
        dest.writeString(useGroupName);
        dest.writeParcelable(frame, flags);
        dest.writeString(savePath);
        dest.writeParcelable(saveListener, flags);
        dest.writeParcelable(defaultSaveListener, flags);
        dest.writeParcelable(shareDelegate, flags);
        dest.writeParcelable(homeDelegate, flags);
    }

    public CollageParams(Parcel in) {
        photos = in.createTypedArrayList(Photo.CREATOR);
        padding = in.readInt();
        space = in.readInt();
        background = in.readInt();
        layoutType = in.readInt();
        template = in.readParcelable(Template.class.getClassLoader());
        fontEntity = in.readParcelable(FontEntity.class.getClassLoader());
        resourceType = in.readInt();
        useGroupName = in.readString();
        frame = in.readParcelable(FrameBean.Frame.class.getClassLoader());
        savePath = in.readString();
        saveListener = in.readParcelable(IPhotoSaveListener.class.getClassLoader());
        defaultSaveListener = in.readParcelable(IPhotoSaveListener.class.getClassLoader());
        shareDelegate = in.readParcelable(IGoShareDelegate.class.getClassLoader());
        homeDelegate = in.readParcelable(IGoHomeDelegate.class.getClassLoader());
    }
}
