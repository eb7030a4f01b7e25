package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.os.Parcelable;

/**
 * Runs between an editor's save and its share screen: runnable opens the share screen, and the
 * delegate decides whether and when to run it. The editors call it under three names.
 */
public interface IGoShareDelegate extends Parcelable {

    void share(Activity activity, Runnable runnable);

    default void goShare(Activity activity, Runnable runnable) {
        share(activity, runnable);
    }

    default void interceptShare(Activity activity, Runnable runnable) {
        share(activity, runnable);
    }
}
