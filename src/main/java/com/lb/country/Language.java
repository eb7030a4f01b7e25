/*
 * Holds a language name and code, carries both across Android parcels, and treats two instances as
 * equal whenever their codes match, whatever their names.
 */
package com.lb.country;

import android.os.Parcel;
import android.os.Parcelable;

public class Language implements Parcelable {
    public String name;
    public String code;

    /**
     * Reads name first and code second, the same order writeToParcel writes them; changing the
     * order on only one side would swap the two values after unparcelling.
     */
    public Language(Parcel source) {
        this.name = source.readString();
        this.code = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Language language = (Language) o;
        // Equality and hashCode both use only the code, so two languages with the same code, or
        // both with a null code, are equal and hash alike.
        return code != null ? code.equals(language.code) : language.code == null;
    }

    @Override
    public int hashCode() {
        int result = code != null ? code.hashCode() : 0;
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.code);
    }
    public static final Creator<Language> CREATOR = new Creator<Language>() {
        @Override
        public Language createFromParcel(Parcel source) {
            return new Language(source);
        }

        @Override
        public Language[] newArray(int size) {
            return new Language[size];
        }
    };
}
