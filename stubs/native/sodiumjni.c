/*
 * Stand-in for the camera SDK's native libsodiumjni, which cameragroup.utils.DecryptUtil loads
 * when its class starts. DecryptUtil declares no native method of its own, so the stand-in only
 * has to exist for the load to succeed; the decryption itself is done by the com.tutk stand-in.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
