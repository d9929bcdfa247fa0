/* Stand-in for libyuvwrap.so, the JNI wrapper of libyuv behind org.android.opensource.libraryyuv.LibYUV,
 * which ships only for Android devices. It does the conversion the app calls for real: ABGRToI420,
 * a bitmap's RGBA bytes (libyuv's "ABGR") to I420 planes with the BT.601 limited-range formula, the
 * chroma of each 2x2 block averaged. build/resources.sh compiles it into target/native. */
#include <jni.h>

static unsigned char clamp(int v) { return (unsigned char) (v < 0 ? 0 : (v > 255 ? 255 : v)); }

JNIEXPORT void JNICALL Java_org_android_opensource_libraryyuv_LibYUV_ABGRToI420(JNIEnv *env, jclass cls,
        jbyteArray src, jint srcStride, jint width, jint height, jbyteArray dstY, jint strideY,
        jbyteArray dstU, jint strideU, jbyteArray dstV, jint strideV) {
    jbyte *s = (*env)->GetByteArrayElements(env, src, NULL);
    jbyte *y = (*env)->GetByteArrayElements(env, dstY, NULL);
    jbyte *u = (*env)->GetByteArrayElements(env, dstU, NULL);
    jbyte *v = (*env)->GetByteArrayElements(env, dstV, NULL);
    for (int row = 0; row < height; row++) {
        const unsigned char *p = (const unsigned char *) s + (long) row * srcStride;
        for (int col = 0; col < width; col++, p += 4) {
            y[(long) row * strideY + col] = (jbyte) clamp(((66 * p[0] + 129 * p[1] + 25 * p[2] + 128) >> 8) + 16);
        }
    }
    for (int row = 0; row < height; row += 2) {
        for (int col = 0; col < width; col += 2) {
            int r = 0, g = 0, b = 0, n = 0;
            for (int dy = 0; dy < 2 && row + dy < height; dy++) {
                for (int dx = 0; dx < 2 && col + dx < width; dx++) {
                    const unsigned char *p = (const unsigned char *) s + (long) (row + dy) * srcStride + (col + dx) * 4;
                    r += p[0]; g += p[1]; b += p[2]; n++;
                }
            }
            r /= n; g /= n; b /= n;
            long at = (long) (row / 2) * strideU + col / 2;
            u[at] = (jbyte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
            at = (long) (row / 2) * strideV + col / 2;
            v[at] = (jbyte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
        }
    }
    (*env)->ReleaseByteArrayElements(env, src, s, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, dstY, y, 0);
    (*env)->ReleaseByteArrayElements(env, dstU, u, 0);
    (*env)->ReleaseByteArrayElements(env, dstV, v, 0);
}
