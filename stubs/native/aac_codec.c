/*
 * Stand-in for the native AAC codec (libaac_codec) behind com.xiaomi.aaccodec.AACDecode and
 * AACEncode. No AAC codec can be had here: decode turns each input frame into one frame
 * (1024 samples, 16-bit mono) of silence and encode returns an empty frame, so the camera's audio
 * path runs end to end without producing sound.
 */
#include <jni.h>
#include <string.h>

#define FRAME_BYTES 2048

JNIEXPORT void JNICALL Java_com_xiaomi_aaccodec_AACDecode_nativeInit(JNIEnv *env, jclass clazz) {
}

JNIEXPORT jint JNICALL Java_com_xiaomi_aaccodec_AACDecode_initial(JNIEnv *env, jobject thiz) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_xiaomi_aaccodec_AACDecode_decode(JNIEnv *env, jobject thiz, jbyteArray input,
        jint offset, jint length, jbyteArray output, jint outputOffset) {
    jsize room = (*env)->GetArrayLength(env, output) - outputOffset;
    jint count = room < FRAME_BYTES ? room : FRAME_BYTES;
    if (length <= 0 || count <= 0) {
        return 0;
    }
    jbyte zeros[FRAME_BYTES];
    memset(zeros, 0, sizeof(zeros));
    (*env)->SetByteArrayRegion(env, output, outputOffset, count, zeros);
    return count;
}

JNIEXPORT void JNICALL Java_com_xiaomi_aaccodec_AACDecode_release(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_xiaomi_aaccodec_AACEncode_nativeInit(JNIEnv *env, jclass clazz) {
}

JNIEXPORT jint JNICALL Java_com_xiaomi_aaccodec_AACEncode_initial(JNIEnv *env, jobject thiz, jint sampleRate,
        jint channels, jint bitRate) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_xiaomi_aaccodec_AACEncode_getOneFrameSamplesCount(JNIEnv *env, jobject thiz) {
    return 1024;
}

JNIEXPORT jbyteArray JNICALL Java_com_xiaomi_aaccodec_AACEncode_encode(JNIEnv *env, jobject thiz, jbyteArray input,
        jint offset, jint length) {
    return (*env)->NewByteArray(env, 0);
}

JNIEXPORT void JNICALL Java_com_xiaomi_aaccodec_AACEncode_release(JNIEnv *env, jobject thiz) {
}
