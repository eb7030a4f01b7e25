package photoeditor.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.prisario.photoeditor.entity.FrameBean;
import com.widget.library.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.editor.StoragePaths;

/**
 * Helpers for the editor's frames. A built-in frame (a plain colour, or an image in the assets)
 * has no archive to download.
 */
public abstract class FrameDrawableUtils {
    public static boolean isBuiltIn(FrameBean.Frame frame) {
        // A null frame path counts as built-in, a plain colour. A path that starts with
        // StoragePaths.assets is an asset image.
        return frame.getFrame() == null || frame.getFrame().startsWith(StoragePaths.assets);
    }

    /**
     * An image frame's picture, stretched to the bounds it is drawn in: the assets' image of a
     * built-in frame, or the picture in a downloaded frame's unzip folder.
     */
    public static Drawable createDrawable(Context context, FrameBean.Frame frame) {
        return new BitmapDrawable(context.getResources(), decode(context, frame, null));
    }

    /**
     * The width and height of an image frame's picture.
     */
    public static int[] getFrameSize(Context context, FrameBean.Frame frame) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the size into options, and no bitmap is made.
        decode(context, frame, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    private static Bitmap decode(Context context, FrameBean.Frame frame, BitmapFactory.Options options) {
        // AssetManager.open takes a path relative to the assets folder, so the prefix is cut off.
        // A downloaded frame's picture is the first entry FileUtil.listFiles gives for its unzip
        // folder.
        try (InputStream in = isBuiltIn(frame)
                ? context.getAssets().open(frame.getFrame().substring(StoragePaths.assets.length()))
                : new FileInputStream(FileUtil.listFiles(new File(frame.getUnzipPath()), true).get(0))) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            // On an I/O error the result is null, and createDrawable then wraps a null bitmap.
            return null;
        }
    }

    /**
     * The place of the frame's type among the frame list's types (its tab), -1 if none matches.
     */
    public static int getTypePosition(FrameBean frameBean, FrameBean.Frame frame) {
        List<FrameBean.Type> types = frameBean.getTypes();
        for (int i = 0; i < types.size(); i++) {
            // Types without a name never match, and a frame with a null type gives -1.
            if (types.get(i).getType() != null && types.get(i).getType().equals(frame.getType())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The frames of one type, in list order.
     */
    public static ArrayList<FrameBean.Frame> getFramesByType(FrameBean frameBean, String type) {
        ArrayList<FrameBean.Frame> frames = new ArrayList<>();
        for (FrameBean.Frame frame : frameBean.getFrames()) {
            // A null type matches nothing, so it gives an empty list.
            if (type != null && type.equals(frame.getType())) {
                frames.add(frame);
            }
        }
        return frames;
    }
}
