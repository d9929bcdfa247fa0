/*
 * Acts as a singleton facade whose methods mostly forward to the KcSdkImpl singleton. The only
 * state it keeps itself is the outer shark interface. Several overloads take an Android
 * Handler.Callback and adapt it to the SDK's interface types, passing values through Message.obj.
 */
package pelmelix.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import dualsim.common.IKingCardInterface;
import dualsim.common.ILogPrint;
import dualsim.common.IOuterSharkInterface;
import dualsim.common.IPhoneInfoBridge;
import dualsim.common.ISimInterface;
import dualsim.common.KcConfig;

import kcsdkint.KcLog;
import kcsdkint.KcSdkImpl;
import kcsdkint.OuterSharkAdapter;

public final class KcSdkManager {
    public static final String TAG = "KcSdk";

    /**
     * This is held here, not in KcSdkImpl; it changes only through the two setters and is read
     * back through getOuterSharkInterface.
     */
    private IOuterSharkInterface outerSharkInterface;

    /**
     * volatile is what keeps the double-checked locking in getInstance correct, because no thread
     * can see a partly built instance.
     */
    private volatile static KcSdkManager instance;

    private KcSdkManager() {
    }

    /**
     * @param logPrint 日志打印方法
     */
    @Deprecated
    public final void setLogPrint(final Handler.Callback logPrint) {
        KcSdkImpl.getInstance().setLogPrint(new ILogPrint() {
            @Override
            public void print(String text) {
                // With a null callback, log text is dropped; nothing is thrown.
                if (logPrint == null) {
                    return;
                }

                Message msg = new Message();
                // The callback receives the log text as msg.obj.
                msg.obj = text;
                logPrint.handleMessage(msg);
            }
        });
    }

    /**
     * 设置log输出
     */
    public final void setLogPrint(ILogPrint lp) {
        KcSdkImpl.getInstance().setLogPrint(lp);
    }

    public final void setLogEnable(boolean enable) {
        // Calling getInstance first makes sure the KcSdkImpl singleton exists before its static
        // setter runs; setConfig(Bundle) follows the same pattern.
        KcSdkImpl.getInstance();
        KcSdkImpl.setLogEnable(enable);
    }

    @Deprecated
    public final void setOuterSharkInterface(final Handler.Callback sharkInterface) {
        // A null callback is ignored and leaves any earlier interface in place, whereas the
        // IOuterSharkInterface overload accepts null and clears it.
        if (sharkInterface == null) {
            return;
        }

        this.outerSharkInterface = new OuterSharkAdapter(sharkInterface);
    }

    public final void setOuterSharkInterface(IOuterSharkInterface sharkInterface) {
        this.outerSharkInterface = sharkInterface;
    }

    public final IOuterSharkInterface getOuterSharkInterface() {
        return outerSharkInterface;
    }

    public final void setConfig(Bundle bundle) {
        KcSdkImpl.getInstance();
        KcSdkImpl.setConfig(bundle);
    }

    public final void setConfig(KcConfig config) {
        KcSdkImpl.getInstance().setConfig(config);
    }

    public final void setPhoneInfoBridge(final Handler.Callback phoneInfoCallback) {
        KcSdkImpl.getInstance().setPhoneInfoBridge(new IPhoneInfoBridge() {
            @Override
            public Object getInfo(String key) {
                try {
                    Message msg = Message.obtain();
                    // The key goes out in msg.obj with what set to 2. The callback must replace
                    // obj with the answer, or the key itself comes back as the result.
                    msg.what = 2;
                    msg.obj = key;
                    phoneInfoCallback.handleMessage(msg);
                    return msg.obj;
                } catch (Throwable tr) {
                    // Any exception, including a null phoneInfoCallback, is logged and produces
                    // null.
                    KcLog.trace();
                }
                return null;
            }
        });
    }

    public final void onPermissionStateChanged(boolean pass) {
        KcSdkImpl.getInstance().onPermissionStateChanged(pass);
    }

    public final void setPhoneInfoBridge(IPhoneInfoBridge phoneInfoBridge) {
        KcSdkImpl.getInstance().setPhoneInfoBridge(phoneInfoBridge);
    }

    /**
     * 获取实例方法
     *
     * @return 获取此类的单例
     */
    public static KcSdkManager getInstance() {
        // The first null check avoids taking the lock once the instance exists; the second stops
        // two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (KcSdkManager.class) {
                if (instance == null) {
                    instance = new KcSdkManager();
                }
            }
        }

        return instance;
    }

    /**
     * 初始化方法
     *
     * @param context 上下文
     * @return 初始化是否成功
     */
    public final boolean init(Context context) {
        return KcSdkImpl.getInstance().init(context);

    }

    /**
     * 初始化方法
     *
     * @param context 上下文
     * @return 初始化是否成功
     */
    public final boolean init(Context context, boolean needGuide) {
        return KcSdkImpl.getInstance().init(context, needGuide);
    }

    /**
     * 获取dualSimManager
     *
     * @param context 上下文
     */
    public final ISimInterface getDualSimManager(Context context) {
        return KcSdkImpl.getInstance().getDualSimManager(context);
    }

    /**
     * 获取king card 实例
     *
     * @param context 上下文
     */
    public final IKingCardInterface getKingCardManager(Context context) {
        return KcSdkImpl.getInstance().getKingCardManager(context);
    }

    /**
     * 释放sdk资源
     */
    public final void release() {
        KcSdkImpl.getInstance().release();
    }
}
