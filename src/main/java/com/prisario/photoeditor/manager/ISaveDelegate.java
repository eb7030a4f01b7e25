/*
 * Declares a parcelable delegate that saves from a bitmap provider.
 */
package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.os.Parcelable;

public interface ISaveDelegate extends Parcelable {
    void performSave(Activity activity, BitmapProvider bitmapProvider);
}
