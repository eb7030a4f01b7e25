/*
 * Holds one colour-palette entry: an id plus seven int slots. color1 and color2 carry gradient
 * settings, and color3 to color7 carry the colours themselves, with a zero slot counting as
 * unused. It is Parcelable, writing and reading the eight ints in one fixed order. equals and
 * hashCode cover all eight fields, so two entries match only when the id and every slot agree.
 */
package com.prisario.photoeditor.utils.color;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class ColorEntity implements Parcelable {

    public int id;
    public int color1;
    public int color2;
    public int color3;
    public int color4;
    public int color5;
    public int color6;
    public int color7;

    /**
     * Leaves every slot at 0, so getColors returns an empty array until colours are set.
     */
    public ColorEntity() {

    }

    public int getColor3() {
        return color3;
    }

    public int getColor4() {
        return color4;
    }

    public int getColor1() {
        return color1;
    }

    public int getColor2() {
        return color2;
    }

    public int getId() {
        return id;
    }

    public void setColor3(int color3) {
        this.color3 = color3;
    }

    public void setColor4(int color4) {
        this.color4 = color4;
    }

    public void setColor5(int color5) {
        this.color5 = color5;
    }

    public void setColor6(int color6) {
        this.color6 = color6;
    }

    public void setColor7(int color7) {
        this.color7 = color7;
    }

    public void setColor1(int color1) {
        this.color1 = color1;
    }

    public void setColor2(int color2) {
        this.color2 = color2;
    }

    public void setId(int id) {
        this.id = id;
    }


    /**
     * Single-colour entry: only id and color3 are set, so getColors gives a one-element array when
     * that colour is non-zero.
     */
    public ColorEntity(int id, int color3) {
        this.id = id;
        this.color3 = color3;
    }

    // Non-zero colors from color3 to color7, in order
    public int[] getColors() {
        // The first pass sizes the array and the second fills it in slot order. E.g. color3=red,
        // color4=0, color5=blue and the rest 0 gives a count of 2 and {red, blue}. A colour whose
        // int is 0 (fully transparent black) reads as empty and is dropped.
        int colorCount = 0;
        if (this.color3 != 0) {
            colorCount++;
        }
        if (this.color4 != 0) {
            colorCount++;
        }
        if (this.color5 != 0) {
            colorCount++;
        }
        if (this.color6 != 0) {
            colorCount++;
        }
        if (this.color7 != 0) {
            colorCount++;
        }
        int[] colors = new int[colorCount];
        int position = 0;
        if (this.color3 != 0) {
            colors[position] = this.color3;
            position++;
        }
        if (this.color4 != 0) {
            colors[position] = this.color4;
            position++;
        }
        if (this.color5 != 0) {
            colors[position] = this.color5;
            position++;
        }
        if (this.color6 != 0) {
            colors[position] = this.color6;
            position++;
        }
        if (this.color7 != 0) {
            colors[position] = this.color7;
            position++;
        }
        return colors;
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding or reordering a field means changing
     * both together.
     */
    public ColorEntity(Parcel in) {
        id = in.readInt();
        color1 = in.readInt();
        color2 = in.readInt();
        color3 = in.readInt();
        color4 = in.readInt();
        color5 = in.readInt();
        color6 = in.readInt();
        color7 = in.readInt();
    }

    public static final Creator<ColorEntity> CREATOR = new Creator<ColorEntity>() {
        @Override
        public ColorEntity createFromParcel(Parcel in) {
            return new ColorEntity(in);
        }

        @Override
        public ColorEntity[] newArray(int size) {
            return new ColorEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ColorEntity that = (ColorEntity) o;
        // Compares every slot, including the gradient fields, so the same colours with a different
        // direction are unequal.
        return id == that.id &&
                color1 == that.color1 &&
                color2 == that.color2 &&
                color3 == that.color3 &&
                color4 == that.color4 &&
                color5 == that.color5 &&
                color6 == that.color6 &&
                color7 == that.color7;
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, keeping the two consistent for
        // hash-based collections.
        return Objects.hash(id, color1, color2, color3, color4, color5, color6, color7);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(color1);
        dest.writeInt(color2);
        dest.writeInt(color3);
        dest.writeInt(color4);
        dest.writeInt(color5);
        dest.writeInt(color6);
        dest.writeInt(color7);
    }

    /**
     * color1 holds a gradient's kind (0 linear, anything else radial) and color2 a linear
     * gradient's orientation, as BackgroundColorManager reads them; the editors read both under
     * two names.
     */
    public int getType() {
        return color1;
    }

    public int getGradientType() {
        return color1;
    }

    public int getDirection() {
        return color2;
    }

    public int getOrientation() {
        return color2;
    }

    /** The colour of a plain colour entry: its first colour slot. */
    public int getColor() {
        return color3;
    }

    /** A plain colour entry as a canvas background: its colour, as an Integer. */
    public Object getBackground() {
        // color3 is auto-boxed to an Integer here.
        return color3;
    }
}
