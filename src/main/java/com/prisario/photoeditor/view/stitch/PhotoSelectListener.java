package com.prisario.photoeditor.view.stitch;

import com.prisario.photoeditor.entity.StitchPhoto;

/**
 * Told by StitchView when a tap selects a photo, or clears the selection (null).
 */
public interface PhotoSelectListener {
    /**
     * Implementations must accept null, which means the selection was cleared.
     */
    void onPhotoSelected(StitchPhoto photo);
}
