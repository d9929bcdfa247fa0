/*
 * Wraps a native image-conversion library. The class loads that library when it is first
 * initialized, and each public java method passes its arguments unchanged to a private native
 * method. No array length, stride or size is checked on the Java side.
 */
package org.android.opensource.libraryyuv;

public class LibYUV {

    static {
        // Runs once, at class initialization, before any wrapper can be called. If either library
        // cannot be found, the first use of the class throws UnsatisfiedLinkError and later uses
        // throw NoClassDefFoundError.
        System.loadLibrary("yuvwrap");
        System.loadLibrary("yuv");
    }

    public static void javaABGRToI420(byte[] src, int srcStride, int width, int height,
                                      byte[] dstY, int dstStrideY, byte[] dstU, int dstStrideU,
                                      byte[] dstV, int dstStrideV) {
        ABGRToI420(src, srcStride, width, height, dstY, dstStrideY, dstU, dstStrideU, dstV, dstStrideV);
    }

    /**
     * Writes luma and the interleaved VU chroma into two separate arrays. The five-argument
     * overload below instead fills a single array through a different native entry point.
     */
    public static void javaARGBToNV21(byte[] src, int srcStride, int width, int height, byte[] dstY,
                               byte[] dstVU) {
        ARGBToNV21(src, srcStride, width, height, dstY, dstVU);
    }

    public static void javaI420ToNV12(byte[] srcYuv, int width, int height, byte[] dst) {
        I420ToNV12(srcYuv, width, height, dst);
    }

    public static void javaNV12ToI420(byte[] srcYuv, int width, int height, byte[] dst) {
        NV12ToI420(srcYuv, width, height, dst);
    }

    public static void javaARGBToNV21(byte[] src, int srcStride, int width, int height, byte[] dst) {
        ARGBToNV21SingleOutArray(src, srcStride, width, height, dst);
    }

    private static native void RGBAToARGB(byte[] src, int srcStride, byte[] dst, int dstStride, int width, int height);

    private static native void ABGRToI420(byte[] src, int srcStride, int width, int height,
                                          byte[] dstY, int dstStrideY, byte[] dstU, int dstStrideU,
                                          byte[] dstV, int dstStrideV);

    private static native void NV21ToARGB(byte[] srcY, int srcStrideY, byte[] srcVU, int srcStrideVU, byte[] dst, int dstStride, int width, int height);

    private static native void ARGBToNV21(byte[] src, int srcStride, int width, int height, byte[] dstY, byte[] dstVU);

    private static native void I420ToNV12(byte[] srcYuv, int width, int height, byte[] dst);

    private static native void NV12ToI420(byte[] srcYuv, int width, int height, byte[] dst);

    private static native void ARGBToNV21SingleOutArray(byte[] src, int srcStride, int width, int height, byte[] dst);
}
