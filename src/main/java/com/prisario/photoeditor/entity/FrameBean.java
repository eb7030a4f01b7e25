/*
 * FrameBean holds a list of frame categories and a list of frame assets. Each Frame carries its
 * category name, its preview and asset strings, its download, pre-unzip and post-unzip file
 * locations, and a color. Only Frame is Parcelable, so single frames can be passed between
 * components, while FrameBean and Type are plain holders with getters and setters. A frame's
 * identity rests on its preview string alone.
 */
package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

public class FrameBean {

    private List<Type> types;
    private List<Frame> frames;

    public List<Frame> getFrames() {
        return frames;
    }

    public List<Type> getTypes() {
        return types;
    }

    public void setFrames(List<Frame> frames) {
        this.frames = frames;
    }

    public void setTypes(List<Type> types) {
        this.types = types;
    }

    /**
     * Type is one category entry with its name, an int priority and a promotion string. It defines
     * no equals, so instances compare by reference.
     */
    public static class Type {
        private String type;
        private int priority;
        private String promotion;

        public int getPriority() {
            return priority;
        }

        public String getPromotion() {
            return promotion;
        }

        public String getType() {
            return type;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public void setPromotion(String promotion) {
            this.promotion = promotion;
        }

        public void setType(String type) {
            this.type = type;
        }
    }


    public static class Frame implements Parcelable {
        private String type;    //所属类别
        private String preview; //预览图
        private String frame;   //素材本身
        private String downloadPath;   //文件下载好的位置
        private String savePath;   //文件解压之前的位置
        private String unzipPath;   //文件解压之后的位置
        private int color;

        /**
         * Builds a frame that carries only a color; every string field stays null until it is set.
         */
        public Frame(int color) {
            this.color = color;
        }

        public Frame() {
        }

        /**
         * Reads color first and then the six strings, the same order that writeToParcel and
         * readFromParcel use.
         */
        public Frame(Parcel in) {
            color = in.readInt();
            type = in.readString();
            preview = in.readString();
            frame = in.readString();
            downloadPath = in.readString();
            savePath = in.readString();
            unzipPath = in.readString();
        }


        public int getColor() {
            return color;
        }

        public String getDownloadPath() {
            return downloadPath;
        }

        public String getFrame() {
            return frame;
        }

        public String getPreview() {
            return preview;
        }

        public String getSavePath() {
            return savePath;
        }

        public String getType() {
            return type;
        }

        public String getUnzipPath() {
            return unzipPath;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setDownloadPath(String downloadPath) {
            this.downloadPath = downloadPath;
        }

        public void setFrame(String frame) {
            this.frame = frame;
        }

        public void setPreview(String preview) {
            this.preview = preview;
        }

        public void setSavePath(String savePath) {
            this.savePath = savePath;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUnzipPath(String unzipPath) {
            this.unzipPath = unzipPath;
        }

        /**
         * Two frames are equal when their preview strings match, even if type, asset or paths
         * differ. Through Objects.equals, two null previews also count as equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Frame frame = (Frame) o;
            return Objects.equals(preview, frame.preview);
        }

        @Override
        public int hashCode() {
            // Hashes only preview, so the hash stays consistent with equals.
            return Objects.hash(preview);
        }

        public static final Creator<Frame> CREATOR = new Creator<Frame>() {
            @Override
            public Frame createFromParcel(Parcel in) {
                return new Frame(in);
            }

            @Override
            public Frame[] newArray(int size) {
                return new Frame[size];
            }
        };

        /**
         * Refills an existing instance in place from a parcel, using the same field order as the
         * Parcel constructor.
         */
        public void readFromParcel(Parcel source) {
            color = source.readInt();
            type = source.readString();
            preview = source.readString();
            frame = source.readString();
            downloadPath = source.readString();
            savePath = source.readString();
            unzipPath = source.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Color is written first, and both read paths depend on this order.
            dest.writeInt(color);
            dest.writeString(type);
            dest.writeString(preview);
            dest.writeString(frame);
            dest.writeString(downloadPath);
            dest.writeString(savePath);
            dest.writeString(unzipPath);
        }
    }
}
