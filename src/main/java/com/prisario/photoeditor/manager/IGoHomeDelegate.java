package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.os.Parcelable;

/**
 * What the share screen's home button does; runnable is the screen's own way home (closing it).
 */
public interface IGoHomeDelegate extends Parcelable {

    void goHome(Activity activity, Runnable runnable);
}
