/*
 * libimgutil_core: the image helpers behind NativeProc (cutout pens). Pixels are Java ARGB ints,
 * one per pixel, row by row; a pixel whose int is 0 is cleared (fully transparent).
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define ALPHA(p) (((unsigned int) (p) >> 24) & 0xff)

/* Largest difference of the four channels of two pixels. */
static int channel_distance(jint a, jint b) {
    int d = 0;
    for (int shift = 0; shift < 32; shift += 8) {
        int ca = ((unsigned int) a >> shift) & 0xff;
        int cb = ((unsigned int) b >> shift) & 0xff;
        int diff = ca > cb ? ca - cb : cb - ca;
        if (diff > d) {
            d = diff;
        }
    }
    return d;
}

/*
 * Flood fill (4-connected) from (x, y) over the pixels of src whose colour is within tolerance of
 * the start pixel; each reached pixel is cleared in dst. Returns how many dst pixels changed.
 */
static int fill_clear(const jint *src, jint *dst, int width, int height, int x, int y, int tolerance) {
    if (x < 0 || y < 0 || x >= width || y >= height) {
        return 0;
    }
    int count = width * height;
    unsigned char *seen = calloc(count, 1);
    int *stack = malloc(sizeof(int) * count);
    if (seen == NULL || stack == NULL) {
        free(seen);
        free(stack);
        return 0;
    }
    jint seed = src[y * width + x];
    int top = 0;
    int changed = 0;
    stack[top++] = y * width + x;
    seen[y * width + x] = 1;
    while (top > 0) {
        int i = stack[--top];
        if (dst[i] != 0) {
            dst[i] = 0;
            changed++;
        }
        int px = i % width;
        int py = i / width;
        int next[4] = {px > 0 ? i - 1 : -1, px < width - 1 ? i + 1 : -1,
                       py > 0 ? i - width : -1, py < height - 1 ? i + width : -1};
        for (int k = 0; k < 4; k++) {
            int n = next[k];
            if (n >= 0 && !seen[n] && channel_distance(src[n], seed) <= tolerance) {
                seen[n] = 1;
                stack[top++] = n;
            }
        }
    }
    free(seen);
    free(stack);
    return changed;
}

/* Auto pen: clears, in place, the region around (startX, startY) that is within tolerance of it. */
JNIEXPORT jint JNICALL
Java_com_jalralin_collagemaker_photoproc_editorview_NativeProc_nativeAuto(JNIEnv *env, jclass clazz,
        jintArray pixels, jint width, jint height, jint startX, jint startY, jint tolerance) {
    jint *data = (*env)->GetIntArrayElements(env, pixels, NULL);
    int count = width * height;
    jint *copy = malloc(sizeof(jint) * count);
    memcpy(copy, data, sizeof(jint) * count);
    int changed = fill_clear(copy, data, width, height, startX, startY, tolerance);
    free(copy);
    (*env)->ReleaseIntArrayElements(env, pixels, data, 0);
    return changed;
}

/*
 * Magic pen: the region of src around (x, y) within tolerance of it is cleared in mask. Returns 1
 * when mask changed, else 0.
 */
JNIEXPORT jint JNICALL
Java_com_jalralin_collagemaker_photoproc_editorview_NativeProc_nativeMagic(JNIEnv *env, jclass clazz,
        jintArray src, jintArray mask, jint width, jint height, jint x, jint y, jint tolerance) {
    jint *in = (*env)->GetIntArrayElements(env, src, NULL);
    jint *out = (*env)->GetIntArrayElements(env, mask, NULL);
    int changed = fill_clear(in, out, width, height, x, y, tolerance);
    (*env)->ReleaseIntArrayElements(env, src, in, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, mask, out, 0);
    return changed > 0 ? 1 : 0;
}

/* Number of the 8 neighbours of (x, y) that are not transparent. */
static int opaque_neighbours(const jint *src, int width, int height, int x, int y) {
    int n = 0;
    for (int dy = -1; dy <= 1; dy++) {
        for (int dx = -1; dx <= 1; dx++) {
            int nx = x + dx, ny = y + dy;
            if ((dx || dy) && nx >= 0 && ny >= 0 && nx < width && ny < height
                    && ALPHA(src[ny * width + nx]) > 0) {
                n++;
            }
        }
    }
    return n;
}

/* Clears in dst each visible pixel of src that has at most one visible neighbour. */
JNIEXPORT jint JNICALL
Java_com_jalralin_collagemaker_photoproc_editorview_NativeProc_nativeRemoveSpike(JNIEnv *env, jclass clazz,
        jintArray src, jintArray dst, jint width, jint height) {
    jint *in = (*env)->GetIntArrayElements(env, src, NULL);
    jint *out = (*env)->GetIntArrayElements(env, dst, NULL);
    int removed = 0;
    for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
            int i = y * width + x;
            if (ALPHA(in[i]) > 0 && opaque_neighbours(in, width, height, x, y) <= 1) {
                out[i] = 0;
                removed++;
            } else {
                out[i] = in[i];
            }
        }
    }
    (*env)->ReleaseIntArrayElements(env, src, in, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, dst, out, 0);
    return removed;
}

/*
 * Softens the edge: each visible pixel takes as alpha the mean alpha of its 3x3 block (pixels off
 * the image count as transparent); transparent pixels stay transparent.
 */
JNIEXPORT jint JNICALL
Java_com_jalralin_collagemaker_photoproc_editorview_NativeProc_nativeSmooth(JNIEnv *env, jclass clazz,
        jintArray src, jintArray dst, jint width, jint height) {
    jint *in = (*env)->GetIntArrayElements(env, src, NULL);
    jint *out = (*env)->GetIntArrayElements(env, dst, NULL);
    int changed = 0;
    for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
            int i = y * width + x;
            if (ALPHA(in[i]) == 0) {
                out[i] = 0;
                continue;
            }
            int sum = 0;
            for (int dy = -1; dy <= 1; dy++) {
                for (int dx = -1; dx <= 1; dx++) {
                    int nx = x + dx, ny = y + dy;
                    if (nx >= 0 && ny >= 0 && nx < width && ny < height) {
                        sum += ALPHA(in[ny * width + nx]);
                    }
                }
            }
            unsigned int alpha = sum / 9;
            out[i] = (jint) ((alpha << 24) | ((unsigned int) in[i] & 0x00ffffff));
            if (out[i] != in[i]) {
                changed++;
            }
        }
    }
    (*env)->ReleaseIntArrayElements(env, src, in, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, dst, out, 0);
    return changed;
}

/* Trims one pixel off the mask: a visible pixel with a transparent 4-neighbour is cleared. */
JNIEXPORT jint JNICALL
Java_com_jalralin_collagemaker_photoproc_editorview_NativeProc_nativeClip1Px(JNIEnv *env, jclass clazz,
        jintArray src, jintArray dst, jint width, jint height) {
    jint *in = (*env)->GetIntArrayElements(env, src, NULL);
    jint *out = (*env)->GetIntArrayElements(env, dst, NULL);
    int cleared = 0;
    for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
            int i = y * width + x;
            int edge = ALPHA(in[i]) > 0 && (
                    (x > 0 && ALPHA(in[i - 1]) == 0) || (x < width - 1 && ALPHA(in[i + 1]) == 0)
                    || (y > 0 && ALPHA(in[i - width]) == 0) || (y < height - 1 && ALPHA(in[i + width]) == 0));
            if (edge) {
                out[i] = 0;
                cleared++;
            } else {
                out[i] = in[i];
            }
        }
    }
    (*env)->ReleaseIntArrayElements(env, src, in, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, dst, out, 0);
    return cleared;
}
