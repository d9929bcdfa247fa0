/* Stand-in for the device library libvirtual-bg.so (virtual background by human segmentation), which
 * ships only for Android devices with its model. This host has no segmentation engine, so it reports
 * what the real library reports on a device it can't run on: not supported (-1, which the live room
 * reads as "hide virtual background"), and every handle 0. */
#include <jni.h>

#define FN(name) Java_com_tencent_edu_virtualBackground_LibVirtualBg_##name

JNIEXPORT jlong JNICALL FN(nInit)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jlong JNICALL FN(nSegmentCreate)(JNIEnv *env, jobject self, jlong ctx, jstring path, jint type) { return 0; }
JNIEXPORT jint JNICALL FN(nSetBackground)(JNIEnv *env, jobject self, jlong segment, jstring path) { return -1; }
JNIEXPORT jbyteArray JNICALL FN(nVirtualBg)(JNIEnv *env, jobject self, jlong segment, jint w, jint h, jbyteArray bytes) { return NULL; }
JNIEXPORT jint JNICALL FN(nDestroy)(JNIEnv *env, jobject self, jlong ctx, jlong segment) { return 0; }
JNIEXPORT jint JNICALL FN(nConfirmIsSupport)(JNIEnv *env, jobject self) { return -1; }
