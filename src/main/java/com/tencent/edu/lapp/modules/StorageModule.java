/*
 * Bridges key-value storage calls from a mini app onto the shared CacheManager, keeping each app's
 * entries in a cache named "lapp_" plus its app id. setStorage encodes the value string to bytes
 * and stores it, and getStorage decodes the stored bytes back into a string. Both use the platform
 * default charset, so a value round-trips unchanged. Both methods report start and end timestamps
 * to an optional success callback and then invoke complete.
 */
package com.tencent.edu.lapp.modules;

import com.tencent.edu.framework.settings.CacheData;
import com.tencent.edu.framework.settings.CacheManager;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.core.impl.ExportedComponent;
import com.tencent.edu.lapp.core.impl.JSONExportedMap;
import com.tencent.edu.lapp.runtime.ILappContext;

public class StorageModule extends ExportedComponent {
    public StorageModule() {
        super("Storage");
    }

    @Exported("getStorage")
    public void getStorage(ILappContext context, IExportedMap params, IFunction complete) {
        // Taken before the cache lookup, so requestEndTime minus this value is the time the lookup
        // took.
        long requestTime = System.currentTimeMillis();
        String key = params.getString("key", null);

        String name = "lapp_" + context.getAppId();
        CacheData data = CacheManager.getInstance().get(name, key);

        IFunction success = params.getFunction("success");
        long requestEndTime = System.currentTimeMillis();
        IExportedMap map = new JSONExportedMap();
        // A key that was never set yields a null data field rather than an error.
        map.put("data", data != null ? new String(data.data1) : null);
        map.put("requestTime", requestTime);
        map.put("requestEndTime", requestEndTime);
        if (success != null) {
            success.invoke(map);
        }
        complete.invoke();
    }

    @Exported("setStorage")
    public void setStorage(ILappContext context, IExportedMap params, IFunction complete) {
        long requestTime = System.currentTimeMillis();
        // A missing key or value falls back to an empty string instead of failing the call.
        String key = params.getString("key", "");
        String value = params.getString("value", "");
        CacheData data = new CacheData();
        data.data1 = value.getBytes();

        CacheManager.getInstance().put("lapp_" + context.getAppId(), key, data);

        IFunction success = params.getFunction("success");
        long requestEndTime = System.currentTimeMillis();
        IExportedMap map = new JSONExportedMap();
        map.put("requestTime", requestTime);
        map.put("requestEndTime", requestEndTime);
        if (success != null) {
            success.invoke(map);
        }
        complete.invoke();
    }

    @Override
    protected final boolean onInterruptDestroy() {
        return true;
    }
}
