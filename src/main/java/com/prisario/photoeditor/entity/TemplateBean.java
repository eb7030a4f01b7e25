/*
 * Holds a parsed poster template config: a list of templates and a list of categories, both
 * returned as held. Each template carries its file name, preview, download, save and unzip paths,
 * its category and picture size, and can travel in an Android Parcel. Only the three paths have
 * setters, so they are the values a caller can fill in after the template is built.
 */
package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The poster template config: each template is a zip on the resource server, saved at savePath
 * and unpacked into unzipPath.
 */
public class TemplateBean {
    /**
     * No initializer, so getTemplates and getTypes return null until these fields are filled.
     */
    private List<Template> templates;

    public List<Template> getTemplates() {
        return templates;
    }

    /**
     * One template; its paths are filled in from the template file name after parsing.
     */
    public static class Template implements Parcelable {
        public static final Parcelable.Creator<Template> CREATOR = new Parcelable.Creator<Template>() {
            @Override
            public Template createFromParcel(Parcel source) {
                return new Template(source);
            }

            @Override
            public Template[] newArray(int size) {
                return new Template[size];
            }
        };

        private String template;
        private String preview;
        private String downloadPath;
        private String savePath;
        private String unzipPath;

        public Template() {
        }

        /**
         * Reads in the order writeToParcel writes: five strings for name, preview and paths, then
         * type, width and height. Those last three are declared further down the class but sit at
         * the end of the parcel, and both methods must keep the same order.
         */
        protected Template(Parcel in) {
            template = in.readString();
            preview = in.readString();
            downloadPath = in.readString();
            savePath = in.readString();
            unzipPath = in.readString();
            type = in.readString();
            width = in.readInt();
            height = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(template);
            dest.writeString(preview);
            dest.writeString(downloadPath);
            dest.writeString(savePath);
            dest.writeString(unzipPath);
            dest.writeString(type);
            dest.writeInt(width);
            dest.writeInt(height);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getTemplate() {
            return template;
        }

        public String getPreview() {
            return preview;
        }

        public String getDownloadPath() {
            return downloadPath;
        }

        /**
         * Nothing here derives one path from another, so download, save and unzip paths each need
         * their own setter call.
         */
        public void setDownloadPath(String downloadPath) {
            this.downloadPath = downloadPath;
        }

        public String getSavePath() {
            return savePath;
        }

        public void setSavePath(String savePath) {
            this.savePath = savePath;
        }

        public String getUnzipPath() {
            return unzipPath;
        }

        public void setUnzipPath(String unzipPath) {
            this.unzipPath = unzipPath;
        }

        // The template's category, and the size of its picture.
        private String type;
        /**
         * Both default to 0, so a template whose size was never filled reports 0 x 0.
         */
        private int width;
        private int height;

        public String getType() {
            return type;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    private List<Type> types;

    /** The categories the templates are listed under, in their order. */
    public List<Type> getTypes() {
        return types;
    }

    /**
     * One category of the template list.
     */
    public static class Type {
        /**
         * Has a getter but no setter, so it stays null until the field is filled.
         */
        private String type;

        public String getType() {
            return type;
        }
    }
}
