/*
 * Declares a parcelable delegate that launches a cutout flow for an image path.
 */
package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.os.Parcelable;

public interface IGoCutoutDelegate extends Parcelable {
    void startCutout(Activity activity, String path, int requestCode);
}
