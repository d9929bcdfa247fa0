// Stand-in for the KingCard SDK's implementation (kcsdkint.KcSdkImpl). A plain stand-in: init keeps the
// context; the king-card manager keeps its listeners and a per-install GUID. The order check itself is answered
// by the carriers' servers, which can't be had, so no check result is ever reported.
package kcsdkint;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import dualsim.common.IKingCardInterface;
import dualsim.common.ILogPrint;
import dualsim.common.IPhoneInfoBridge;
import dualsim.common.ISimInterface;
import dualsim.common.KcConfig;

public class KcSdkImpl {
    private static final KcSdkImpl sInstance = new KcSdkImpl();
    private static final Bundle sConfig = new Bundle();

    private volatile Context mContext;
    private volatile IPhoneInfoBridge mPhoneInfoBridge;
    private volatile boolean mPermission = true;
    private KingCardManager mKingCardManager;

    public static KcSdkImpl getInstance() {
        return sInstance;
    }

    public static void setLogEnable(boolean enable) {
        KcLog.setEnabled(enable);
    }

    public static void setConfig(Bundle bundle) {
        if (bundle != null) {
            sConfig.putAll(bundle);
        }
    }

    public void setConfig(KcConfig config) {
        if (config != null) {
            setConfig(config.values);
        }
    }

    public void setLogPrint(ILogPrint logPrint) {
        KcLog.setLogPrint(logPrint);
    }

    public void setPhoneInfoBridge(IPhoneInfoBridge bridge) {
        mPhoneInfoBridge = bridge;
    }

    public void onPermissionStateChanged(boolean pass) {
        mPermission = pass;
    }

    public boolean init(Context context) {
        return init(context, false);
    }

    public boolean init(Context context, boolean needGuide) {
        if (context == null) {
            return false;
        }
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SdkContext.init(mContext, mPermission);
        KcLog.i("KcSdk", "init");
        return true;
    }

    public ISimInterface getDualSimManager(Context context) {
        return new ISimInterface() {
            @Override
            public int getSimCount() {
                return 1;
            }
        };
    }

    public synchronized IKingCardInterface getKingCardManager(Context context) {
        if (mKingCardManager == null) {
            mKingCardManager = new KingCardManager(context != null ? context : mContext);
        }
        return mKingCardManager;
    }

    public synchronized void release() {
        if (mKingCardManager != null) {
            mKingCardManager.mListeners.clear();
        }
        mKingCardManager = null;
    }

    private static class KingCardManager implements IKingCardInterface {
        final CopyOnWriteArrayList<OnChangeListener> mListeners = new CopyOnWriteArrayList<>();
        private final Context mContext;

        KingCardManager(Context context) {
            mContext = context;
        }

        @Override
        public void registerOnChangeListener(OnChangeListener listener) {
            if (listener != null) {
                mListeners.addIfAbsent(listener);
            }
        }

        @Override
        public void unRegisterOnChangeListener(OnChangeListener listener) {
            mListeners.remove(listener);
        }

        @Override
        public synchronized String getGuid() {
            if (mContext == null) {
                return "";
            }
            SharedPreferences sp = mContext.getSharedPreferences("kcsdk", Context.MODE_PRIVATE);
            String guid = sp.getString("guid", null);
            if (guid == null) {
                guid = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("guid", guid).apply();
            }
            return guid;
        }
    }
}
