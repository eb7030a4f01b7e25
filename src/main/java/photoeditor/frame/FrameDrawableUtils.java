package photoeditor.frame;

import com.prisario.photoeditor.entity.FrameBean;

import app.editor.StoragePaths;

/**
 * Helpers for the editor's frames. A built-in frame (a plain colour, or an image in the assets)
 * has no archive to download.
 */
public abstract class FrameDrawableUtils {
    public static boolean isBuiltIn(FrameBean.Frame frame) {
        return frame.getFrame() == null || frame.getFrame().startsWith(StoragePaths.assets);
    }
}
