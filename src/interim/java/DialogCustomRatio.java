package com.prisario.photoeditor.dialog;

import androidx.fragment.app.DialogFragment;

import com.prisario.photoeditor.entity.RatioEntity;

/**
 * INTERIM, not the project's class: the custom ratio dialog
 * (src/main/java/com/prisario/photoeditor/dialog/DialogCustomRatio.java) joins the build with the
 * collage job. Until then this holds only the members that the photo mixer's crop screen calls;
 * it shows an empty dialog and sets no ratio. Delete this file when the real DialogCustomRatio
 * is in the build.
 */
public class DialogCustomRatio extends DialogFragment {
    private RatioListener listener;

    public static DialogCustomRatio create(RatioEntity entity) {
        return new DialogCustomRatio();
    }

    public void setListener(RatioListener listener) {
        this.listener = listener;
    }

    public interface RatioListener {
        void onRatioSet(float width, float height);
    }
}
