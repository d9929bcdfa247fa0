/*
 * Java front end for a native control object, held as the cSelf handle, and for a separate native
 * HTTP proxy, held as cHttpServer. The constructor loads the native libraries, creates the native
 * object and hands it a weak reference to this instance. Native code then calls the static
 * onNativeEvent and onNativeLog. Events are posted to the main thread and fanned out to registered
 * callbacks. Each command checks its handle, returning an error value when the handle is 0, and
 * wraps any per-command callback in InnerDLNAControlCallback so results also arrive on the main
 * thread. destroy zeroes cSelf, after which every command returns the invalid-state result.
 */
package com.tencent.edu.arm.armscreenlib;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.edu.arm.armscreenlib.log.ARMLog;
import com.tencent.edu.arm.armscreenlib.model.RenderDeviceModel;
import com.tencent.edu.arm.armscreenlib.soloader.ARMLibLoader;
import com.tencent.edu.arm.armscreenlib.soloader.ARMLibLoaderMgr;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class DMRControl {
    private static final String TAG = "DMRControl";
    /**
     * Returned by every int command, and by getPosition, when cSelf is 0.
     */
    public static final int DMRControl_ERROR_INVALID_STATE = -1000;

    /**
     * Handle returned by nInit. It is 0 when creation failed or after destroy(), and every command
     * tests it before calling native code.
     */
    private long cSelf; // cppDMRControl

    /**
     * Independent of cSelf: 0 until initHttpProxy succeeds and again after destroyHttpProxy.
     */
    private long cHttpServer;

    /**
     * As a set, adding the same callback twice keeps one entry. Copy-on-write iteration tolerates
     * adds and removes made from inside a callback.
     */
    private Set<NativeDLNAEventCallback> mNativeDLNACallbacks = new CopyOnWriteArraySet<>();

    /**
     * Main-looper handler; both event fan-out and per-command results are posted through it.
     */
    private Handler mHandler;

    public DMRControl() {
        this(null);
    }

    public DMRControl(ARMLibLoader armLibLoader){
        mHandler = new Handler(Looper.getMainLooper());
        // The libraries must be loaded before nInit, because calling a native method whose library
        // is not loaded throws UnsatisfiedLinkError.
        ARMLibLoaderMgr.loadLibrariesOnce(armLibLoader);

        cSelf = nInit();
        // On failure the environment is never set up, and every later command returns the
        // invalid-state value.
        if (cSelf == 0) {
            ARMLog.e(TAG, "init cppDMRControl failed");
            return;
        }
        ARMLog.i(TAG, "init cppDMRControl success");

        // Passing a WeakReference leaves this object collectable; it comes back as weakThiz in the
        // static callbacks.
        nSetUpEnvironment(cSelf, new WeakReference<DMRControl>(this));
    }

    @CalledByNative
    private static void onNativeEvent(Object weakThiz, final int eventType, final ArrayList<Bundle> bundle) {
        // Throws if the argument is not a WeakReference or its referent has been collected, so
        // events are never delivered to a dead instance.
        if (!(weakThiz instanceof WeakReference)) {
            throw new IllegalStateException("<null weakThiz>.onNativeInvoke()");
        }

        @SuppressWarnings("unchecked")
        final DMRControl dmrControl = (DMRControl) ((WeakReference) weakThiz).get();
        if (dmrControl == null) {
            throw new IllegalStateException("<null weakThiz>.onNativeInvoke()");
        }
        ARMLog.i(TAG, "onNativeEvent, eventType:%s, bundle:%s", eventType, bundle);

        // Native code may call in on any thread; posting moves delivery to the main thread.
        // eventType and bundle are final so the Runnable can capture them.
        dmrControl.mHandler.post(new Runnable() {
            @Override
            public void run() {
                Iterator<NativeDLNAEventCallback> iterator = dmrControl.mNativeDLNACallbacks.iterator();
                while (iterator.hasNext()) {
                    NativeDLNAEventCallback callback = iterator.next();
                    if (callback != null) {
                        callback.onEvent(eventType, bundle);
                    }
                }
            }
        });
    }

    @CalledByNative
    private static void onNativeLog(Object weakThiz, int pri, String tag, byte[] buf) {
        // Bytes are decoded with the platform default charset. The priority follows
        // android.util.Log numbering: 2 or 3 logs as debug, 4 as info, 5 as warn, and 6 or above
        // as error.
        String str = new String(buf);
        if (pri <= 3) {
            ARMLog.d(tag, str);
        } else if (pri <= 4) {
            ARMLog.i(tag, str);
        } else if (pri <= 5) {
            ARMLog.w(tag, str);
        } else {
            ARMLog.e(tag, str);
        }
    }

    /**
     * Static and handle-free, but the native library must already be loaded, as the constructor
     * does.
     */
    public static void setLogLevel(int level) {
        nSetLogLevel(level);
    }

    public void addDLNAEventCallback(NativeDLNAEventCallback callback) {
        mNativeDLNACallbacks.add(callback);
    }

    public int chooseRenderWithUUID(String uuid) {
        if (cSelf != 0) {
            ARMLog.d(TAG, "nChooseRenderWithUUID jni call");
            return nChooseRenderWithUUID(cSelf, uuid);
        }
        ARMLog.e(TAG, "chooseRenderWithUUID, cppDMRControl not init");
        return DMRControl_ERROR_INVALID_STATE;
    }

    /**
     * Zeroing the handle makes a second destroy return -1000 instead of passing the same handle to
     * native code again.
     */
    public int destroy() {
        if (cSelf != 0) {
            ARMLog.d(TAG, "nDestroy jni call");
            int err = nDestroy(cSelf);
            cSelf = 0;
            return err;
        }
        ARMLog.e(TAG, "destroy, cppDMRControl have already destroy");
        return DMRControl_ERROR_INVALID_STATE;
    }

    /**
     * Returns null both when uninitialised and when the native list is null or empty, so callers
     * cannot tell the two apart. Missing keys get the defaults "defaultRenderName" and "0-0-0-0",
     * and each device is logged at error level.
     */
    public List<RenderDeviceModel> getActiveRenders() {
        if (cSelf != 0) {
            ArrayList<Bundle> bundle = nGetActiveRenders(cSelf);
            if (bundle == null || bundle.size() == 0){
                return null;
            }else {
                List<RenderDeviceModel> renders = new ArrayList<>();
                for (Bundle b : bundle) {
                    String name = b.getString("name", "defaultRenderName");
                    String uuid = b.getString("uuid", "0-0-0-0");
                    ARMLog.e(TAG, "java name:%s, uuid:%s", name, uuid);
                    RenderDeviceModel m = new RenderDeviceModel();
                    m.name = name;
                    m.uuid = uuid;

                    renders.add(m);
                }
                return renders;
            }
            
        }

        ARMLog.e(TAG, "getActiveRenders, cppDMRControl not init");
        return null;
    }

    /**
     * Any key missing from the native bundle becomes an empty string; a null bundle gives null.
     */
    public RenderDeviceModel getCurrentRender() {
        if (cSelf != 0) {
            ARMLog.d(TAG, "nGetCurrentRender jni call");
            Bundle b = nGetCurrentRender(cSelf);
            if (b == null)
            {
                return null;
            }
            else
            {
                RenderDeviceModel model = new RenderDeviceModel();
                model.name = b.getString("name", "");
                model.uuid = b.getString("uuid", "");

                model.manufacturer = b.getString("manufacturer", "");
                model.modelName = b.getString("modelName", "");
                model.modelNumber = b.getString("modelNumber", "");
                model.serialNumber = b.getString("serialNumber", "");
                model.descriptionURL = b.getString("descriptionURL", "");
                model.localDMCIp = b.getString("localDMCIp", "");

                return model;
            }
        }
        ARMLog.e(TAG, "getCurrentRenders, cppDMRControl not init");
        return null;
    }

    /**
     * The native int result is widened to long. Unlike the other commands, the wrapper is built
     * before the handle check.
     */
    public long getPosition(DLNAControlCallback dlnaControlCallback) {
        InnerDLNAControlCallback innerDLNAControlCallback = new InnerDLNAControlCallback(mHandler, dlnaControlCallback);
        if (cSelf != 0) {
            ARMLog.d(TAG, "nRenderGetPosition jni call");
            return nRenderGetPosition(cSelf, innerDLNAControlCallback);
        }
        ARMLog.e(TAG, "getPosition, cppDMRControl not init");
        return DMRControl_ERROR_INVALID_STATE;
    }

    public void removeDLNAEventCallback(NativeDLNAEventCallback callback) {
        mNativeDLNACallbacks.remove(callback);
    }

    public int renderPause(DLNAControlCallback dlnaControlCallback) {
        if (cSelf != 0) {
            // The wrapper forwards only success, posting it to the main handler; a null user
            // callback makes it a no-op. The int returned here is the immediate native result.
            InnerDLNAControlCallback innerDLNAControlCallback = new InnerDLNAControlCallback(mHandler, dlnaControlCallback);
            ARMLog.d(TAG, "nRenderPause jni call");
            return nRenderPause(cSelf, innerDLNAControlCallback);
        }
        ARMLog.e(TAG, "renderPause, cppDMRControl not init");
        return DMRControl_ERROR_INVALID_STATE;
    }

    public int renderPlay(DLNAControlCallback dlnaControlCallback) {
        if (cSelf != 0) {
            InnerDLNAControlCallback innerDLNAControlCallback = new InnerDLNAControlCallback(mHandler, dlnaControlCallback);
            ARMLog.d(TAG, "nRenderPlay jni call");
            return nRenderPlay(cSelf, innerDLNAControlCallback);
        }
        ARMLog.e(TAG, "renderPlay, cppDMRControl not init");
        return DMRControl_ERROR_INVALID_STATE;
    }

    public int renderSeek(long timeInSecond, DLNAControlCallback dlnaControlCallback) {
        if (cSelf != 0) {
            InnerDLNAControlCallback innerDLNAControlCallback = new InnerDLNAControlCallback(mHandler, dlnaControlCallback);
            // The position is passed to native code in seconds, unchanged.
            ARMLog.d(TAG, "nRenderSeek jni call, pos:%s",timeInSecond);
            return nRenderSeek(cSelf, timeInSecond, innerDLNAControlCallback);
        }
        ARMLog.e(TAG, "renderSeek, cppDMRControl not init");
        return DMRControl_ERROR_INVALID_STATE;
    }

    public int renderSetAVTransportWithURI(String videoUrl, DLNAControlCallback dlnaControlCallback) {
        if (cSelf != 0) {
            InnerDLNAControlCallback innerDLNAControlCallback = new InnerDLNAControlCallback(mHandler, dlnaControlCallback);
            ARMLog.d(TAG, "nRenderSetAVTransportWithURI jni call");
            return nRenderSetAVTransportWithURI(cSelf, videoUrl, innerDLNAControlCallback);
        }
        ARMLog.e(TAG, "renderSetAVTransportWithURI, cppDMRControl not init");
        return DMRControl_ERROR_INVALID_STATE;
    }

    /**
     * Takes no callback, so the native return value is the only result.
     */
    public int renderSetVolume(long volume) {
        if (cSelf != 0) {
            ARMLog.d(TAG, "nRenderSetVolume jni call, volume:%s", volume);
            return nRenderSetVolume(cSelf, volume);
        }
        ARMLog.e(TAG, "renderSetVolume, cppDMRControl not init");
        return DMRControl_ERROR_INVALID_STATE;
    }

    public int renderStop(DLNAControlCallback dlnaControlCallback) {
        if (cSelf != 0) {
            InnerDLNAControlCallback innerDLNAControlCallback = new InnerDLNAControlCallback(mHandler, dlnaControlCallback);
            ARMLog.d(TAG, "nRenderStop jni call");
            return nRenderStop(cSelf, innerDLNAControlCallback);
        }
        ARMLog.e(TAG, "renderStop, cppDMRControl not init");
        return DMRControl_ERROR_INVALID_STATE;
    }

    public int researchDevice() {
        if (cSelf != 0) {
            ARMLog.d(TAG, "nResearchDevice jni call");
            return nResearchDevice(cSelf);
        }
        ARMLog.e(TAG, "researchDevice, cppDMRControl not init");
        return DMRControl_ERROR_INVALID_STATE;
    }

    public int start() {
        if (cSelf != 0) {
            ARMLog.d(TAG, "nStart jni call");
            return nStart(cSelf);
        }
        ARMLog.e(TAG, "start, cppDMRControl not init");
        return DMRControl_ERROR_INVALID_STATE;
    }

    public int stop() {
        if (cSelf != 0) {
            ARMLog.d(TAG, "nStop jni call");
            return nStop(cSelf);
        }
        ARMLog.e(TAG, "stop, cppDMRControl not init");
        return DMRControl_ERROR_INVALID_STATE;
    }

    /**
     * A zero handle is logged at info level, and later proxy calls then log an error and do
     * nothing.
     */
    public void initHttpProxy() {
        cHttpServer = nInitHttpProxy();
        if (cHttpServer == 0) {
            ARMLog.i(TAG, "init cppHttpProxy failed");
            return;
        }
        ARMLog.i(TAG, "init cppHttpProxy success");
    }

    /**
     * Returns an empty string when the proxy is not initialised; otherwise it returns whatever the
     * native start call produces.
     */
    public String startHttpProxy(String toUrl, String fromUrl) {
        if (cHttpServer != 0) {
            ARMLog.d(TAG, "nStartHttpProxy jni call");
            return nStartHttpProxy(cHttpServer, toUrl, fromUrl);
        }
        ARMLog.e(TAG, "cppHttpProxy not init");
        return "";
    }

    public void stopHttpProxy() {
        if (cHttpServer != 0) {
            ARMLog.d(TAG, "nStopHttpProxy jni call");
            nStopHttpProxy(cHttpServer);
            return;
        }
        ARMLog.e(TAG, "cppHttpProxy not init");
    }

    /**
     * Zeroing the handle makes later start, stop and destroy calls log and return without touching
     * native code.
     */
    public void destroyHttpProxy() {
        if (cHttpServer != 0) {
            ARMLog.d(TAG, "nDestroyHttpProxy jni call");
            nDestroyHttpProxy(cHttpServer);
            cHttpServer = 0;
            return;
        }
        ARMLog.e(TAG, "cppHttpProxy not init");
    }

    /**
     * Every native method except nSetUpEnvironment is static and takes its native handle as an
     * explicit argument.
     */
    private static native void nSetLogLevel(int level);
    private native void nSetUpEnvironment(long cSelf,Object weak_this);
    private static native long nInit();
    private static native ArrayList<Bundle> nGetActiveRenders(long cSelf);
    private static native Bundle nGetCurrentRender(long cSelf);
    private static native int nChooseRenderWithUUID(long cSelf,String uuid);
    private static native int nRenderSetAVTransportWithURI(long cSelf,String uri,InnerDLNAControlCallback callback);
    private static native int nRenderPlay(long cSelf,InnerDLNAControlCallback callback);
    private static native int nRenderPause(long cSelf,InnerDLNAControlCallback callback);
    private static native int nRenderStop(long cSelf,InnerDLNAControlCallback callback);
    private static native int nRenderGetPosition(long cSelf,InnerDLNAControlCallback callback);
    private static native int nRenderSetVolume(long cSelf,long volume);
    private static native int nRenderSeek(long cSelf,long timeInSecond,InnerDLNAControlCallback callback);
    private static native int nResearchDevice(long cSelf);
    private static native int nStart(long cSelf);
    private static native int nStop(long cSelf);
    private static native int nDestroy(long cSelf);

    private static native long nInitHttpProxy();
    private static native void nDestroyHttpProxy(long cHttpServer);
    private static native String nStartHttpProxy(long cHttpServer, String toUrl, String fromUrl);
    private static native void nStopHttpProxy(long cHttpServer);
}
