/* Stand-in for libarmscreen.so, the ARM screen-casting SDK's native DLNA control point behind
 * com.tencent.edu.arm.armscreenlib.DMRControl, which ships only for Android devices. Each native call
 * is handed to the stand-in control point written in Java, stubs/com/tencent/edu/arm/armscreenlib/
 * DLNAControlPoint.java, which does the SSDP search and the AVTransport actions.
 * build/resources.sh compiles it into target/native. */
#include <jni.h>

#define FN(name) Java_com_tencent_edu_arm_armscreenlib_DMRControl_##name
#define CP "com/tencent/edu/arm/armscreenlib/DLNAControlPoint"

static jmethodID method(JNIEnv *env, jclass *cls, const char *name, const char *sig) {
    *cls = (*env)->FindClass(env, CP);
    return *cls ? (*env)->GetStaticMethodID(env, *cls, name, sig) : NULL;
}

#define CALL(kind, fail, name, sig, ...) \
    jclass cls; jmethodID m = method(env, &cls, name, sig); \
    return m ? (*env)->CallStatic##kind##Method(env, cls, m, __VA_ARGS__) : fail;

JNIEXPORT void JNICALL FN(nSetUpEnvironment)(JNIEnv *env, jobject self, jlong h, jobject weak) {
    jclass cls; jmethodID m = method(env, &cls, "setUpEnvironment", "(JLjava/lang/Object;)V");
    if (m) (*env)->CallStaticVoidMethod(env, cls, m, h, weak);
}
JNIEXPORT jlong JNICALL FN(nInit)(JNIEnv *env, jclass c) {
    jclass cls; jmethodID m = method(env, &cls, "init", "()J");
    return m ? (*env)->CallStaticLongMethod(env, cls, m) : 0;
}
JNIEXPORT jobject JNICALL FN(nGetActiveRenders)(JNIEnv *env, jclass c, jlong h) {
    CALL(Object, NULL, "getActiveRenders", "(J)Ljava/util/ArrayList;", h)
}
JNIEXPORT jobject JNICALL FN(nGetCurrentRender)(JNIEnv *env, jclass c, jlong h) {
    CALL(Object, NULL, "getCurrentRender", "(J)Landroid/os/Bundle;", h)
}
JNIEXPORT jint JNICALL FN(nChooseRenderWithUUID)(JNIEnv *env, jclass c, jlong h, jstring uuid) {
    CALL(Int, -1, "chooseRenderWithUUID", "(JLjava/lang/String;)I", h, uuid)
}
JNIEXPORT jint JNICALL FN(nRenderSetAVTransportWithURI)(JNIEnv *env, jclass c, jlong h, jstring uri, jobject cb) {
    CALL(Int, -1, "setAVTransportURI", "(JLjava/lang/String;Ljava/lang/Object;)I", h, uri, cb)
}
JNIEXPORT jint JNICALL FN(nRenderPlay)(JNIEnv *env, jclass c, jlong h, jobject cb) {
    CALL(Int, -1, "play", "(JLjava/lang/Object;)I", h, cb)
}
JNIEXPORT jint JNICALL FN(nRenderPause)(JNIEnv *env, jclass c, jlong h, jobject cb) {
    CALL(Int, -1, "pause", "(JLjava/lang/Object;)I", h, cb)
}
JNIEXPORT jint JNICALL FN(nRenderStop)(JNIEnv *env, jclass c, jlong h, jobject cb) {
    CALL(Int, -1, "stop", "(JLjava/lang/Object;)I", h, cb)
}
JNIEXPORT jint JNICALL FN(nRenderGetPosition)(JNIEnv *env, jclass c, jlong h, jobject cb) {
    CALL(Int, -1, "getPosition", "(JLjava/lang/Object;)I", h, cb)
}
JNIEXPORT jint JNICALL FN(nRenderSeek)(JNIEnv *env, jclass c, jlong h, jlong seconds, jobject cb) {
    CALL(Int, -1, "seek", "(JJLjava/lang/Object;)I", h, seconds, cb)
}
JNIEXPORT jint JNICALL FN(nResearchDevice)(JNIEnv *env, jclass c, jlong h) {
    CALL(Int, -1, "researchDevice", "(J)I", h)
}
JNIEXPORT jlong JNICALL FN(nInitHttpProxy)(JNIEnv *env, jclass c) {
    jclass cls; jmethodID m = method(env, &cls, "initHttpProxy", "()J");
    return m ? (*env)->CallStaticLongMethod(env, cls, m) : 0;
}
JNIEXPORT jstring JNICALL FN(nStartHttpProxy)(JNIEnv *env, jclass c, jlong p, jstring to, jstring from) {
    CALL(Object, NULL, "startHttpProxy", "(JLjava/lang/String;Ljava/lang/String;)Ljava/lang/String;", p, to, from)
}
