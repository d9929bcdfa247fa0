/* Stand-in for libyuv.so, the colour-conversion library that ships only for Android devices. The one
 * conversion the app calls (through LibYUV in org.android.opensource.libraryyuv) is done by the
 * wrapper's stand-in, yuvwrap.c; this empty library only lets System.loadLibrary("yuv") succeed on
 * the build host. build/resources.sh compiles it into target/native. */
