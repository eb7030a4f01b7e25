/*
 * MosaicGroup pairs a group name with a list of MosaicEntity items, each naming a thumbnail path
 * and a shader image path. MosaicEntity is Parcelable so single items can be passed on, while the
 * group itself is a plain holder. Two shader asset paths are predefined for the blur and mosaic
 * styles.
 */
package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Objects;

public class MosaicGroup {
    private String group;
    private ArrayList<MosaicEntity> mosaicList;

    public String getGroup() {
        return group;
    }

    public ArrayList<MosaicEntity> getMosaicList() {
        return mosaicList;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setMosaicList(ArrayList<MosaicEntity> mosaicList) {
        this.mosaicList = mosaicList;
    }

    public static class MosaicEntity implements Parcelable {
        public static final String BLUR_SHADER = "mosaic/1_shader.webp";  //模糊素材的着色器
        public static final String MOSAIC_SHADER = "mosaic/0_shader.webp";  //马赛克素材的着色器

        private String thumbPath;
        private String shaderPath;

        /**
         * Both paths are stored as given; no check is made that either one points to an existing
         * file.
         */
        public MosaicEntity(String thumbPath, String shaderPath) {
            this.thumbPath = thumbPath;
            this.shaderPath = shaderPath;
        }

        /**
         * Reads thumbPath and then shaderPath, the same order writeToParcel writes them.
         */
        public MosaicEntity(Parcel in) {
            thumbPath = in.readString();
            shaderPath = in.readString();
        }

        /**
         * Equality needs both paths to match. Through Objects.equals, a null path equals only
         * another null path.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            MosaicEntity that = (MosaicEntity) o;
            return Objects.equals(thumbPath, that.thumbPath) &&
                    Objects.equals(shaderPath, that.shaderPath);
        }


        public static final Creator<MosaicEntity> CREATOR = new Creator<MosaicEntity>() {
            @Override
            public MosaicEntity createFromParcel(Parcel in) {
                return new MosaicEntity(in);
            }

            @Override
            public MosaicEntity[] newArray(int size) {
                return new MosaicEntity[size];
            }
        };

        public String getShaderPath() {
            return shaderPath;
        }

        public String getThumbPath() {
            return thumbPath;
        }


        /**
         * Refills this instance in place, in the same order as the Parcel constructor.
         */
        public void readFromParcel(Parcel source) {
            thumbPath = source.readString();
            shaderPath = source.readString();
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(thumbPath);
            dest.writeString(shaderPath);
        }
    }
}
