/*
 * Holds a parsed resource config as three lists of groups, one each for stickers, backgrounds and
 * decorations. Each group can be written to and rebuilt from an Android Parcel, carrying its
 * preview links, light flag, preview ratio, upload time and image entries with it. Groups compare
 * and hash by name alone, so sets of groups or lookups in a list match them by name whatever their
 * other values.
 */
package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A resource config as the server gives it: groups of stickers, backgrounds or decorations, each
 * group a list of image files under the resource base URL.
 */
public class ResourceBean {
    /**
     * The three lists have no initializer and no setter, so each getter returns null until its
     * field is filled.
     */
    private List<GroupBean> stickers;
    private List<GroupBean> backgrounds;
    private List<GroupBean> decorates;

    /**
     * Hands back the held list itself rather than a copy, so a caller's changes to it are seen by
     * every other holder of this config.
     */
    public List<GroupBean> getStickers() {
        return stickers;
    }

    public List<GroupBean> getBackgrounds() {
        return backgrounds;
    }

    public List<GroupBean> getDecorates() {
        return decorates;
    }

    /**
     * One downloadable group; its name tags the download, names its folder and tells two groups
     * apart. A dark preview, when given, is shown instead of the plain one; light groups get a
     * dark backing; a preview ratio of 0 keeps the images square.
     */
    public static class GroupBean implements Parcelable {
        /**
         * Android finds the rebuild code through this public static field named CREATOR, which
         * hands the Parcel to the protected constructor.
         */
        public static final Parcelable.Creator<GroupBean> CREATOR = new Parcelable.Creator<GroupBean>() {
            @Override
            public GroupBean createFromParcel(Parcel source) {
                return new GroupBean(source);
            }

            @Override
            public GroupBean[] newArray(int size) {
                return new GroupBean[size];
            }
        };

        private String group_name;
        private String group_bg_url;
        private String preview_bg_url;
        private String preview_d_bg_url;
        private int light;
        private float previewRatio;
        private long uploadTime;
        /**
         * Starts empty so a group built with the no-argument constructor gives an empty list
         * rather than null; the Parcel constructor replaces it with whatever list was written.
         */
        private List<DataListBean> dataList = new ArrayList<>();

        public GroupBean() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: four strings, an int, a float, a long,
         * then the typed image list; changing one side without the other shifts every later value.
         */
        protected GroupBean(Parcel in) {
            group_name = in.readString();
            group_bg_url = in.readString();
            preview_bg_url = in.readString();
            preview_d_bg_url = in.readString();
            light = in.readInt();
            previewRatio = in.readFloat();
            uploadTime = in.readLong();
            dataList = in.createTypedArrayList(DataListBean.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(group_name);
            dest.writeString(group_bg_url);
            dest.writeString(preview_bg_url);
            dest.writeString(preview_d_bg_url);
            dest.writeInt(light);
            dest.writeFloat(previewRatio);
            dest.writeLong(uploadTime);
            // Each entry goes through its own writeToParcel and comes back through
            // DataListBean.CREATOR in the constructor.
            dest.writeTypedList(dataList);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getGroup_bg_url() {
            return group_bg_url;
        }

        public String getPreview_bg_url() {
            return preview_bg_url;
        }

        public String getPreview_d_bg_url() {
            return preview_d_bg_url;
        }

        public int getLight() {
            return light;
        }

        public float getPreviewRatio() {
            return previewRatio;
        }

        public long getUploadTime() {
            return uploadTime;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        /**
         * The name drives equals and hashCode, so a group should get its name before it goes into
         * a hashed set or map.
         */
        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        /**
         * Only group_name counts: two groups with the same name but different links or image lists
         * are equal, and so are two groups whose names are both null; getClass is compared, so a
         * subclass instance never equals a plain GroupBean.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            return Objects.equals(group_name, ((GroupBean) o).group_name);
        }

        @Override
        public int hashCode() {
            // Agrees with equals: Objects.hashCode gives 0 for a null name, so every unnamed group
            // shares one hash.
            return Objects.hashCode(group_name);
        }

        /**
         * One image of a group, its path relative to the resource base URL.
         */
        public static class DataListBean implements Parcelable {
            public static final Parcelable.Creator<DataListBean> CREATOR = new Parcelable.Creator<DataListBean>() {
                @Override
                public DataListBean createFromParcel(Parcel source) {
                    return new DataListBean(source);
                }

                @Override
                public DataListBean[] newArray(int size) {
                    return new DataListBean[size];
                }
            };

            private String url;

            public DataListBean() {
            }

            protected DataListBean(Parcel in) {
                url = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(url);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
