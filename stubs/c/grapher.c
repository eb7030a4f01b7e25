/*
 * Stand-in for libgrapher, the AI portrait segmentation library behind GrapherNativeBridge, which
 * can't be had here. It runs no model: it takes the mean colour of the image's border as the
 * background and keeps every pixel that differs from it by more than a fixed threshold, returning
 * a frame of the bitmap's size with the kept pixels opaque and the rest clear. The frame's bytes
 * are in the order that the running host's Bitmap.copyPixelsFromBuffer reads an ARGB_8888 pixel
 * (R,G,B,A on a device, B,G,R,A on some hosts), found once by a probe.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

#define THRESHOLD 48

typedef struct {
    int width;
    int height;
    unsigned char *bytes;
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

/* Byte offsets of red, green and blue in a pixel that copyPixelsFromBuffer reads; alpha is last. */
static int order[3] = {-1, -1, -1};

/* Copies the bytes 0, 1, 2, 255 into a 1x1 ARGB_8888 bitmap: its pixel's colours are the offsets. */
static void probe_order(JNIEnv *env, jclass bitmapClass) {
    jclass configClass = (*env)->FindClass(env, "android/graphics/Bitmap$Config");
    jobject argb = (*env)->GetStaticObjectField(env, configClass, (*env)->GetStaticFieldID(env, configClass,
            "ARGB_8888", "Landroid/graphics/Bitmap$Config;"));
    jobject probe = (*env)->CallStaticObjectMethod(env, bitmapClass, (*env)->GetStaticMethodID(env, bitmapClass,
            "createBitmap", "(IILandroid/graphics/Bitmap$Config;)Landroid/graphics/Bitmap;"), 1, 1, argb);
    const jbyte bytes[4] = {0, 1, 2, (jbyte) 0xff};
    jbyteArray array = (*env)->NewByteArray(env, 4);
    (*env)->SetByteArrayRegion(env, array, 0, 4, bytes);
    jclass bufferClass = (*env)->FindClass(env, "java/nio/ByteBuffer");
    jobject buffer = (*env)->CallStaticObjectMethod(env, bufferClass, (*env)->GetStaticMethodID(env, bufferClass,
            "wrap", "([B)Ljava/nio/ByteBuffer;"), array);
    (*env)->CallVoidMethod(env, probe, (*env)->GetMethodID(env, bitmapClass, "copyPixelsFromBuffer",
            "(Ljava/nio/Buffer;)V"), buffer);
    jint p = (*env)->CallIntMethod(env, probe, (*env)->GetMethodID(env, bitmapClass, "getPixel", "(II)I"), 0, 0);
    order[0] = channel(p, 16);
    order[1] = channel(p, 8);
    order[2] = channel(p, 0);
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
    if (order[0] < 0) {
        probe_order(env, bitmapClass);
    }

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
    frame->bytes = calloc((size_t) count * 4, 1);
    for (int i = 0; i < count; i++) {
        jint p = pixels[i];
        int r = channel(p, 16), g = channel(p, 8), b = channel(p, 0);
        int d = abs(r - bg[0]);
        if (abs(g - bg[1]) > d) d = abs(g - bg[1]);
        if (abs(b - bg[2]) > d) d = abs(b - bg[2]);
        if (d > THRESHOLD) {
            frame->bytes[i * 4 + order[0]] = (unsigned char) r;
            frame->bytes[i * 4 + order[1]] = (unsigned char) g;
            frame->bytes[i * 4 + order[2]] = (unsigned char) b;
            frame->bytes[i * 4 + 3] = 0xff;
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
    (*env)->SetByteArrayRegion(env, buffer, 0, size, (const jbyte *) frame->bytes);
    return buffer;
}

JNIEXPORT void JNICALL
Java_com_fenvaro_media_grapher_GrapherNativeBridge_deleteImageFrame(JNIEnv *env, jclass clazz, jlong handle) {
    Frame *frame = (Frame *) (intptr_t) handle;
    free(frame->bytes);
    free(frame);
}
