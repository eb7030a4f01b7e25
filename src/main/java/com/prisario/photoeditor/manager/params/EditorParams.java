package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.IPhotoSaveListener;
import com.prisario.photoeditor.view.collage.template.Template;

/**
 * Launch parameters for the photo editor: the photo to edit, where the picker found it, a layout
 * to start in, and the delegates that saving, sharing and home go through. setPhotoPath and
 * setImagePath name one value, as do setMode and setLayoutType, setTemplate and setLayout.
 */
public class EditorParams implements Parcelable {
    public static final String TAG = "EditorParams";

    public String photoPath;
    public String sourcePath;
    public int layoutType;
    public Template template;
    public IPhotoSaveListener saveListener;
    public IGoShareDelegate shareDelegate;
    public IGoHomeDelegate homeDelegate;

    public EditorParams() {
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public EditorParams setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
        return this;
    }

    public EditorParams setImagePath(String photoPath) {
        return setPhotoPath(photoPath);
    }

    public EditorParams setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
        return this;
    }

    public EditorParams setLayoutType(int layoutType) {
        this.layoutType = layoutType;
        return this;
    }

    public EditorParams setMode(int layoutType) {
        return setLayoutType(layoutType);
    }

    public EditorParams setTemplate(Template template) {
        this.template = template;
        return this;
    }

    public EditorParams setLayout(Template template) {
        return setTemplate(template);
    }

    public IPhotoSaveListener getSaveListener() {
        return saveListener;
    }

    public EditorParams setSaveListener(IPhotoSaveListener saveListener) {
        this.saveListener = saveListener;
        return this;
    }

    public IGoShareDelegate getShareDelegate() {
        return shareDelegate;
    }

    public EditorParams setShareDelegate(IGoShareDelegate shareDelegate) {
        this.shareDelegate = shareDelegate;
        return this;
    }

    public IGoHomeDelegate getHomeDelegate() {
        return homeDelegate;
    }

    public EditorParams setHomeDelegate(IGoHomeDelegate homeDelegate) {
        this.homeDelegate = homeDelegate;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parcel constructor reads the fields back in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photoPath);
        dest.writeString(sourcePath);
        dest.writeInt(layoutType);
        dest.writeParcelable(template, flags);
        dest.writeParcelable(saveListener, flags);
        dest.writeParcelable(shareDelegate, flags);
        dest.writeParcelable(homeDelegate, flags);
    }

    public EditorParams(Parcel in) {
        photoPath = in.readString();
        sourcePath = in.readString();
        layoutType = in.readInt();
        template = in.readParcelable(Template.class.getClassLoader());
        saveListener = in.readParcelable(IPhotoSaveListener.class.getClassLoader());
        shareDelegate = in.readParcelable(IGoShareDelegate.class.getClassLoader());
        homeDelegate = in.readParcelable(IGoHomeDelegate.class.getClassLoader());
    }

    public static final Creator<EditorParams> CREATOR = new Creator<EditorParams>() {
        @Override
        public EditorParams createFromParcel(Parcel in) {
            return new EditorParams(in);
        }

        @Override
        public EditorParams[] newArray(int size) {
            return new EditorParams[size];
        }
    };
}
