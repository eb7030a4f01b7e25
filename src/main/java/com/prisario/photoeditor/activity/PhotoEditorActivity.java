package com.prisario.photoeditor.activity;

import java.io.File;

import app.editor.StoragePaths;

/**
 * The photo editor screen. Only the member that the cutout screen uses is here yet; the screen
 * itself comes with the photo editor job.
 */
public class PhotoEditorActivity {

    /**
     * A new PNG file in the editor's cache folder, for an image handed back to the editor.
     */
    public static File getOutputFile() {
        return new File(StoragePaths.cachePath(), System.currentTimeMillis() + ".png");
    }
}
