package filter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import app.filter.TextureBlendFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

/**
 * A colour lookup filter: the resource is a 512x512 lookup table image (8x8 tiles of 64 blue
 * levels) that maps each colour; the intensity mixes the mapped colour over the original.
 */
public class ResFilter extends TextureBlendFilter {

    public int lookupIntensityLocation;

    public ResFilter(int lookupRes, Context context, int type) {
        super(GPUImageLookupFilter.LOOKUP_FRAGMENT_SHADER);
        this.filterType = type;
        // The lookup image is decoded here, once per filter, from the given resource.
        setOverlayBitmap(BitmapFactory.decodeResource(context.getResources(), lookupRes));
    }

    @Override
    public void onInit() {
        super.onInit();
        lookupIntensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
    }

    @Override
    public void setIntensity(int intensity) {
        super.setIntensity(intensity);
        // The 0..100 intensity maps to the shader's 0..1 mix. At 100 only the looked-up colour
        // shows; at 0 only the original does.
        setFloat(lookupIntensityLocation, intensity / 100.0f);
    }
}
