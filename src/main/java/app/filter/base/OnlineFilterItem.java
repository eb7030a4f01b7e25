package app.filter.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import java.io.File;

import app.filter.TextureBlendFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

/**
 * A lookup filter whose lookup table image is downloaded: until getDownloadedItem() hands a
 * file, the filter draws the picture unchanged.
 */
public abstract class OnlineFilterItem extends TextureBlendFilter {

    public String downloadUrl;
    public Context context;
    public int lookupIntensityLocation;

    public OnlineFilterItem(String downloadUrl, Context context) {
        super(GPUImageLookupFilter.LOOKUP_FRAGMENT_SHADER);
        this.downloadUrl = downloadUrl;
        this.context = context;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public abstract String getAssetName();

    /** The downloaded lookup table file, or null while it is not there. */
    public abstract Object getDownloadedItem();

    @Override
    public void onInit() {
        super.onInit();
        // The lookup shader's own mix uniform, set by setIntensity below.
        lookupIntensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
        Object item = getDownloadedItem();
        // Anything but a File, null while nothing is downloaded, leaves the overlay unset.
        if (item instanceof File) {
            Bitmap lookup = BitmapFactory.decodeFile(((File) item).getAbsolutePath());
            // A file that fails to decode is treated as not downloaded.
            if (lookup != null) {
                // Set here, before onInitialized calls setIntensity, which reads overlayBitmap.
                setOverlayBitmap(lookup);
            }
        }
    }

    @Override
    public void setIntensity(int intensity) {
        super.setIntensity(intensity);
        // Without a lookup table the shader would map every colour to black: keep the picture.
        setFloat(lookupIntensityLocation, overlayBitmap == null ? 0.0f : intensity / 100.0f);
    }
}
