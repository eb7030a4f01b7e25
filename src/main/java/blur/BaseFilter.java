package blur;

import app.filter.base.ImageFilter;

/**
 * Base of the blur and mosaic filters: a level from 0 to 100 that each filter maps onto its
 * shader's uniforms.
 */
public abstract class BaseFilter extends ImageFilter {

    public int level;
    public int levelLocation;

    public BaseFilter(String fragmentShader) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Looked up per program. The result is -1 when the shader declares no "level" uniform.
        levelLocation = android.opengl.GLES20.glGetUniformLocation(programId, "level");
    }

    public abstract int getDefaultLevel();

    /**
     * Receives the new level; each subclass decides which uniforms it drives.
     */
    public abstract void onLevelChanged(int level);
}
