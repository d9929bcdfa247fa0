/* Stand-in for the Mars xlog native library (libmarsxlog.so), which ships only for Android devices.
 * The Java side of xlog is the stand-in in stubs/com/tencent/mars/xlog; this empty library only lets
 * System.loadLibrary("marsxlog") succeed on the build host. build/resources.sh compiles it into
 * target/native, which the tests put on java.library.path. */
