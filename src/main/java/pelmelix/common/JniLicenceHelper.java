/*
 * Loads the native SDK library once, registers native methods for a given class, and records in
 * static flags whether loading and registration succeeded. initJniEnv is the entry point. It
 * stores the context that checkLisence later reads, writes the SdkContext class name into a shared
 * memory region, and then registers natives for TccCryptor. loadSdkLibraryIfNot and
 * registerNatives share the sdkLoaded and libLoaded flags, so a failure in either step makes
 * initJniEnv return false.
 */
package pelmelix.common;

import android.content.Context;
import android.os.MemoryFile;

import com.tencent.tmsdual.l.Tlm;

import java.io.IOException;

import kcsdkint.KcLog;
import kcsdkint.LibraryLoader;
import kcsdkint.SdkContext;

import pelmelix.common.lib.TccCryptor;

public class JniLicenceHelper {
    /**
     * Filled by initJniContext: one length byte at offset 0, then the class name bytes starting at
     * offset 1.
     */
    private static MemoryFile jniContextFile;
    private static boolean sdkLoaded = false;
    /**
     * Starts true and is cleared only by a failed load or a failed registration, so it means no
     * failure has been seen yet rather than that the library is loaded.
     */
    private static boolean libLoaded = true;
    /**
     * Set by initJniEnv and read by checkLisence, so initJniEnv must run before any licence check.
     */
    private static Context appContext;

    /**
     * Returns 0 on success; registerNatives treats any other value as an error code and logs it.
     */
    public static native int doRegisterNatives(int flag, Class<?> cls);

    public static boolean fakeLicenceCheckTwo() {
        return true;
    }

    public static boolean fakeLicenceCheckOne() {
        return true;
    }

    public static boolean checkLisence() {
        // The && short-circuits: the Tlm check runs only if the first check passes, and the result
        // is true only when all three return true.
        return fakeLicenceCheckOne() && Tlm.getInstance(appContext).checkLicence() && fakeLicenceCheckTwo();
    }

    public static void initJniContext() throws IOException {
        byte[] buf = SdkContext.class.getName().getBytes("utf-8");
        // The length is kept in a single byte; for example, a 20-byte name stores the value 20
        // here.
        byte[] sizeBuf = new byte[]{(byte) buf.length};
        // The region is 512 bytes, so the length byte plus the name must fit within it.
        jniContextFile = new MemoryFile("pelmelix2-jni-context", 512);
        jniContextFile.writeBytes(sizeBuf, 0, 0, 1);
        jniContextFile.writeBytes(buf, 0, 1, buf.length);
    }

    public static boolean initJniEnv(Context context) {
        appContext = context;
        try {
            initJniContext();
        } catch (Throwable e) {
            // A failure to write the context is only logged; native registration still goes ahead
            // below.
            KcLog.e("JniLicenceHelper", "skipping initJniContext", e);
        }
        registerNatives(context, 0, TccCryptor.class, null);
        // libLoaded reflects the outcome of the registerNatives call just above, because that call
        // clears it on any failure.
        if (libLoaded) {
            return true;
        }
        KcLog.e("JniLicenceHelper", "Error: libKcsdk load failed!!");
        return false;
    }

    public static boolean loadSdkLibraryIfNot(Context context, LibraryLoader.LoadListener listener) {
        // sdkLoaded is set only after a successful load, so a failed load is tried again on the
        // next call.
        if (sdkLoaded) {
            return true;
        }
        String libName = SdkContext.getString("sdk_libname");
        libLoaded = LibraryLoader.load(context.getApplicationContext(), libName, listener);
        if (!libLoaded) {
            KcLog.e("JniLicenceHelper", "lib: " + libName + " load failed");
        }
        sdkLoaded = libLoaded;
        return sdkLoaded;
    }

    public static boolean registerNatives(Context context, int flag, Class<?> cls, LibraryLoader.LoadListener listener) {
        try {
            if (loadSdkLibraryIfNot(context, listener)) {
                // Reached only once the library is loaded, since native methods cannot be bound
                // before that.
                int ret = doRegisterNatives(flag, cls);
                if (ret != 0) {
                    libLoaded = false;
                    KcLog.e("JniLicenceHelper", "Failed to register " + cls.toString() + "(err=" + ret + ")");
                    return false;
                }
                return true;
            }
            KcLog.i("JniLicenceHelper", "so load failed!!");
            return false;
        } catch (Error e) {
            // This catches Error rather than Exception, so linkage errors such as
            // UnsatisfiedLinkError from the native call end here and are reported as a failed
            // load.
            libLoaded = false;
            return false;
        }
    }
}
