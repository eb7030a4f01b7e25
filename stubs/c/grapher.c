/*
 * Stand-in for libgrapher, the AI portrait segmentation library behind GrapherNativeBridge, which
 * can't be had here. It runs no model: it takes the mean colour of the image's border as the
 * background and keeps every pixel that differs from it by more than a fixed threshold, returning
 * a frame of the bitmap's size (RGBA bytes, premultiplied, as Bitmap.copyPixelsFromBuffer reads
 * them) with the kept pixels opaque and the rest clear.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

#define THRESHOLD 48

typedef struct {
    int width;
    int height;
    unsigned char *rgba;
} Frame;

typedef struct {
    int ready;
} Segmenter;

JNIEXPORT jlong JNICALL
Java_com_fenvaro_media_grapher_GrapherNativeBridge_createPortraitSeg(JNIEnv *env, jclass clazz, jstring modelPath) {
    Segmenter *seg = malloc(sizeof(Segmenter));
    seg->ready = 1;
    return (jlong) (intptr_t) seg;
}

JNIEXPORT void JNICALL
Java_com_fenvaro_media_grapher_GrapherNativeBridge_releasePortraitSeg(JNIEnv *env, jclass clazz, jlong handle) {
    free((Segmenter *) (intptr_t) handle);
}

static int channel(jint p, int shift) {
    return ((unsigned int) p >> shift) & 0xff;
}

JNIEXPORT jlong JNICALL
Java_com_fenvaro_media_grapher_GrapherNativeBridge_processPortraitSeg(JNIEnv *env, jclass clazz, jlong handle,
        jobject bitmap) {
    jclass bitmapClass = (*env)->GetObjectClass(env, bitmap);
    jmethodID getWidth = (*env)->GetMethodID(env, bitmapClass, "getWidth", "()I");
    jmethodID getHeight = (*env)->GetMethodID(env, bitmapClass, "getHeight", "()I");
    jmethodID getPixels = (*env)->GetMethodID(env, bitmapClass, "getPixels", "([IIIIIII)V");
    int width = (*env)->CallIntMethod(env, bitmap, getWidth);
    int height = (*env)->CallIntMethod(env, bitmap, getHeight);
    int count = width * height;
    jintArray array = (*env)->NewIntArray(env, count);
    (*env)->CallVoidMethod(env, bitmap, getPixels, array, 0, width, 0, 0, width, height);
    jint *pixels = (*env)->GetIntArrayElements(env, array, NULL);

    long sum[3] = {0, 0, 0};
    long border = 0;
    for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
            if (x == 0 || y == 0 || x == width - 1 || y == height - 1) {
                jint p = pixels[y * width + x];
                sum[0] += channel(p, 16);
                sum[1] += channel(p, 8);
                sum[2] += channel(p, 0);
                border++;
            }
        }
    }
    int bg[3] = {0, 0, 0};
    if (border > 0) {
        for (int c = 0; c < 3; c++) {
            bg[c] = (int) (sum[c] / border);
        }
    }

    Frame *frame = malloc(sizeof(Frame));
    frame->width = width;
    frame->height = height;
    frame->rgba = calloc((size_t) count * 4, 1);
    for (int i = 0; i < count; i++) {
        jint p = pixels[i];
        int r = channel(p, 16), g = channel(p, 8), b = channel(p, 0);
        int d = abs(r - bg[0]);
        if (abs(g - bg[1]) > d) d = abs(g - bg[1]);
        if (abs(b - bg[2]) > d) d = abs(b - bg[2]);
        if (d > THRESHOLD) {
            frame->rgba[i * 4] = (unsigned char) r;
            frame->rgba[i * 4 + 1] = (unsigned char) g;
            frame->rgba[i * 4 + 2] = (unsigned char) b;
            frame->rgba[i * 4 + 3] = 0xff;
        }
    }
    (*env)->ReleaseIntArrayElements(env, array, pixels, JNI_ABORT);
    (*env)->DeleteLocalRef(env, array);
    return (jlong) (intptr_t) frame;
}

JNIEXPORT jint JNICALL
Java_com_fenvaro_media_grapher_GrapherNativeBridge_imageFrameGetWidth(JNIEnv *env, jclass clazz, jlong frame) {
    return ((Frame *) (intptr_t) frame)->width;
}

JNIEXPORT jint JNICALL
Java_com_fenvaro_media_grapher_GrapherNativeBridge_imageFrameGetHeight(JNIEnv *env, jclass clazz, jlong frame) {
    return ((Frame *) (intptr_t) frame)->height;
}

JNIEXPORT jbyteArray JNICALL
Java_com_fenvaro_media_grapher_GrapherNativeBridge_imageFrameGetBuffer(JNIEnv *env, jclass clazz, jlong handle) {
    Frame *frame = (Frame *) (intptr_t) handle;
    jsize size = frame->width * frame->height * 4;
    jbyteArray buffer = (*env)->NewByteArray(env, size);
    (*env)->SetByteArrayRegion(env, buffer, 0, size, (const jbyte *) frame->rgba);
    return buffer;
}

JNIEXPORT void JNICALL
Java_com_fenvaro_media_grapher_GrapherNativeBridge_deleteImageFrame(JNIEnv *env, jclass clazz, jlong handle) {
    Frame *frame = (Frame *) (intptr_t) handle;
    free(frame->rgba);
    free(frame);
}
