// Stand-in for the KingCard SDK's native library loader (kcsdkint.LibraryLoader): System.loadLibrary, with the
// listener told of the outcome.
package kcsdkint;

import android.content.Context;

public class LibraryLoader {
    public interface LoadListener {
        void onLoaded(String libName, boolean success);
    }

    public static boolean load(Context context, String libName, LoadListener listener) {
        boolean ok;
        try {
            System.loadLibrary(libName);
            ok = true;
        } catch (Throwable e) {
            KcLog.e("LibraryLoader", "load " + libName + " failed", e);
            ok = false;
        }
        if (listener != null) {
            listener.onLoaded(libName, ok);
        }
        return ok;
    }
}
