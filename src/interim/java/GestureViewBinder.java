package com.prisario.photoeditor.view.editor;

import android.view.View;
import android.view.ViewGroup;

/**
 * INTERIM, not the project's class: the pan and zoom binder
 * (src/main/java/com/prisario/photoeditor/view/editor/GestureViewBinder.java) joins the build with
 * the photo editor job. Until then this holds only its factory, which the adjust screen calls;
 * it binds no gestures. Delete this file when the real GestureViewBinder is in the build.
 */
public class GestureViewBinder {

    public static GestureViewBinder create(ViewGroup container, View target,
                                           boolean translationEnabled, boolean scaleEnabled, boolean rotationEnabled) {
        return new GestureViewBinder();
    }
}
