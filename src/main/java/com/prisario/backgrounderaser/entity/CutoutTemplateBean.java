/*
 * Holds the parsed template config: the types and templates at the top, and each template with its
 * layers. Template and Layer are Parcelables, so a chosen template can be handed to another screen
 * whole, with its layers written inside its own parcel.
 */
package com.prisario.backgrounderaser.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.utils.color.ColorEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The cutout templates of assets/config/cutout_template.json: the template types (one tab each)
 * and the templates. A template's preview and archive are named relative to its directory on the
 * resource server; CutoutTemplateManager turns them into URLs and local paths. Its layers place
 * the archive's images and texts on the editor's canvas.
 */
public class CutoutTemplateBean {
    /**
     * Both lists start empty, so a bean that nothing fills gives no types and no templates rather
     * than null.
     */
    private List<Type> types = new ArrayList<>();
    private List<Template> templates = new ArrayList<>();

    public List<Type> getTypes() {
        return types;
    }

    public List<Template> getTemplates() {
        return templates;
    }

    /**
     * A template names its type by a plain string of its own. Nothing here links it to a Type
     * entry, so grouping templates under tabs is up to the caller.
     */
    public static class Type {
        private String type;

        public String getType() {
            return type;
        }
    }

    public static class Template implements Parcelable {
        private String type;
        private String directory;
        private String preview;
        private String template;
        private int width;
        private int height;
        /**
         * The background color stays a string here; turning it into a color value is left to
         * whoever reads it.
         */
        private String bgColor;
        private List<Layer> layers = new ArrayList<>();
        /**
         * Unlike the config fields above, these three paths have setters, so they can be filled in
         * after parsing; they are parceled along with the rest, so set values survive the trip.
         */
        private String downloadPath;
        private String savePath;
        private String unzipPath;

        /**
         * Reads the eleven fields in exactly the order writeToParcel writes them. Adding a field
         * means adding it to both at the same place; otherwise every later field is read wrong.
         */
        protected Template(Parcel in) {
            type = in.readString();
            directory = in.readString();
            preview = in.readString();
            template = in.readString();
            width = in.readInt();
            height = in.readInt();
            bgColor = in.readString();
            // Each layer is built by Layer.CREATOR from its own part of the parcel. A layers list
            // written as null comes back null here, not as the empty list the field starts with.
            layers = in.createTypedArrayList(Layer.CREATOR);
            downloadPath = in.readString();
            savePath = in.readString();
            unzipPath = in.readString();
        }

        public static final Creator<Template> CREATOR = new Creator<Template>() {
            @Override
            public Template createFromParcel(Parcel in) {
                return new Template(in);
            }

            @Override
            public Template[] newArray(int size) {
                return new Template[size];
            }
        };

        public String getType() {
            return type;
        }

        public String getDirectory() {
            return directory;
        }

        public String getPreview() {
            return preview;
        }

        public void setPreview(String preview) {
            this.preview = preview;
        }

        /** The archive's file name in the directory. */
        public String getTemplate() {
            return template;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getBgColor() {
            return bgColor;
        }

        public List<Layer> getLayers() {
            return layers;
        }

        public String getDownloadPath() {
            return downloadPath;
        }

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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeString(directory);
            dest.writeString(preview);
            dest.writeString(template);
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeString(bgColor);
            // Writes the count and then each layer through its own writeToParcel, so the layer
            // format is nested inside the template's and must match Layer's constructor.
            dest.writeTypedList(layers);
            dest.writeString(downloadPath);
            dest.writeString(savePath);
            dest.writeString(unzipPath);
        }

        /**
         * One layer: type 0 a sticker, 1 a cut-out photo, 2 a text, 3 the scene (background)
         * image. Images are files in the archive and sit at x, y in template pixels; a text's x,
         * y and size are fractions of the canvas.
         */
        public static class Layer implements Parcelable {
            private int type;
            private String imagePath;
            /**
             * By the rule above, a text layer with x 0.5 on a canvas 1080 pixels wide sits 540
             * pixels from the left, while an image layer's x is already in template pixels.
             */
            private float x;
            private float y;
            private float size;
            private float degree;
            private String text;
            private String font;
            private ColorEntity colorEntity;
            private float letterSpacing;
            private float lineSpacing;
            private int alignment;

            /**
             * Reads twelve fields in the order writeToParcel writes them. The color sits in the
             * middle, so a mismatch there shifts every later float and int.
             */
            protected Layer(Parcel in) {
                type = in.readInt();
                imagePath = in.readString();
                x = in.readFloat();
                y = in.readFloat();
                size = in.readFloat();
                degree = in.readFloat();
                text = in.readString();
                font = in.readString();
                // The class loader lets the parcel rebuild a ColorEntity; a null color written by
                // writeParcelable comes back as null.
                colorEntity = in.readParcelable(ColorEntity.class.getClassLoader());
                letterSpacing = in.readFloat();
                lineSpacing = in.readFloat();
                alignment = in.readInt();
            }

            public static final Creator<Layer> CREATOR = new Creator<Layer>() {
                @Override
                public Layer createFromParcel(Parcel in) {
                    return new Layer(in);
                }

                @Override
                public Layer[] newArray(int size) {
                    return new Layer[size];
                }
            };

            public int getType() {
                return type;
            }

            public String getImagePath() {
                return imagePath;
            }

            public float getX() {
                return x;
            }

            public float getY() {
                return y;
            }

            public float getSize() {
                return size;
            }

            public float getDegree() {
                return degree;
            }

            public String getText() {
                return text;
            }

            public String getFont() {
                return font;
            }

            public ColorEntity getColorEntity() {
                return colorEntity;
            }

            public float getLetterSpacing() {
                return letterSpacing;
            }

            public float getLineSpacing() {
                return lineSpacing;
            }

            public int getAlignment() {
                return alignment;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(type);
                dest.writeString(imagePath);
                dest.writeFloat(x);
                dest.writeFloat(y);
                dest.writeFloat(size);
                dest.writeFloat(degree);
                dest.writeString(text);
                dest.writeString(font);
                dest.writeParcelable(colorEntity, flags);
                dest.writeFloat(letterSpacing);
                dest.writeFloat(lineSpacing);
                dest.writeInt(alignment);
            }
        }
    }
}
