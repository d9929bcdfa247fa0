/*
 * Sends task operations to a download engine chosen by each task's protocol string, and is itself
 * an ITransferEngine, so callers deal with a single engine. Start, pause, remove and verify look
 * the engine up in mTransferEngines. If no engine is registered for the protocol, the task is
 * marked STATE_ERROR and the shared listener gets -10012; verify tells only its own listener
 * instead. Device events and update checks go to each distinct engine. The router also keeps the
 * devices and the current device, so engines registered later can be brought up to date.
 */
package com.tencent.edu.download.transfer;

import com.tencent.edu.download.storage.StorageDevice;
import com.tencent.edu.download.transfer.engine.ITransferEngine;
import com.tencent.edu.download.update.IUpdateListener;
import com.tencent.edu.utils.IEduListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * @brief 下载引擎协议路由
 */
class TransferEngineRouter implements ITransferEngine {
    /**
     * Protocol to engine. One engine may be mapped under several protocols, as the manager does
     * for http and https.
     */
    private final Map<String, ITransferEngine> mTransferEngines = new HashMap<>();
    private final ITransferTaskListener mTransferListener;
    /**
     * The devices found so far and the one in use, for engines registered after them.
     */
    private final Map<String, StorageDevice> mDevices = new LinkedHashMap<>();
    /**
     * Holds the last device passed to onSwitch. It stays null until then, and a newly registered
     * engine then gets no onSwitch call.
     */
    private StorageDevice mCurrentDevice;

    TransferEngineRouter(ITransferTaskListener l) {
        mTransferListener = l;
    }

    /**
     * A set of the map's values, so an engine mapped under two protocols is called only once per
     * device event or update check.
     */
    private Set<ITransferEngine> engines() {
        return new HashSet<>(mTransferEngines.values());
    }

    /**
     * The task is marked failed before the listener is called, so the listener sees STATE_ERROR
     * both in the state argument and on the task.
     */
    private void notifyUnsupportedProtocolError(TransferTask task) {
        task.setState(TransferConstants.STATE_ERROR);
        mTransferListener.onStatus(TransferConstants.STATE_ERROR, -10012, "不支持的下载类型", task);
    }

    @Override
    public void onAdd(StorageDevice device) {
        // Keyed by storage id, so adding a device again with the same id replaces the earlier one.
        // Later engines get each id replayed once, in first-added order.
        mDevices.put(device.getStorageId(), device);
        for (ITransferEngine ite : engines()) {
            ite.onAdd(device);
        }
    }

    @Override
    public void onSwitch(StorageDevice device) {
        mCurrentDevice = device;
        for (ITransferEngine ite : engines()) {
            ite.onSwitch(device);
        }
    }

    @Override
    public void pauseTask(TransferTask task) {
        ITransferEngine te = mTransferEngines.get(task.getProtocol());
        if (te != null) {
            te.pauseTask(task);
        } else {
            notifyUnsupportedProtocolError(task);
        }
    }

    /**
     * The first registration wins. A later engine for the same protocol is dropped and is never
     * given the listener. An engine new to the router hears of the devices already found and of
     * the one in use, whichever was set up first.
     */
    void registerTransferEngine(String protocol, ITransferEngine te) {
        if (!mTransferEngines.containsKey(protocol)) {
            te.setTransferListener(mTransferListener);
            // An engine already mapped under another protocol has already had the devices
            // replayed, so this is skipped. For example, when one engine is registered for http
            // and then https, the second registration replays nothing.
            if (!mTransferEngines.containsValue(te)) {
                for (StorageDevice device : mDevices.values()) {
                    te.onAdd(device);
                }
                if (mCurrentDevice != null) {
                    te.onSwitch(mCurrentDevice);
                }
            }
            mTransferEngines.put(protocol, te);
        }
    }

    @Override
    public void removeTask(TransferTask task) {
        ITransferEngine te = mTransferEngines.get(task.getProtocol());
        if (te != null) {
            te.removeTask(task);
        } else {
            notifyUnsupportedProtocolError(task);
        }
    }

    @Override
    public void setTransferListener(ITransferTaskListener l) {
        // The router's listener is fixed in the constructor and handed to engines when they are
        // registered, so replacing it through this interface is refused.
        throw new UnsupportedOperationException();
    }

    @Override
    public void startTask(TransferTask task) {
        ITransferEngine te = mTransferEngines.get(task.getProtocol());
        if (te != null) {
            te.startTask(task);
        } else {
            notifyUnsupportedProtocolError(task);
        }
    }

    @Override
    public void startUpdate(IUpdateListener listener) {
        for (ITransferEngine engine : engines()) {
            engine.startUpdate(listener);
        }
    }

    @Override
    public void verifyTask(TransferTask task, IEduListener listener) {
        ITransferEngine te = mTransferEngines.get(task.getProtocol());
        if (te != null) {
            te.verifyTask(task, listener);
        } else {
            // Unlike the other per-task calls, the task's state is left unchanged and only the
            // caller's listener hears of the error.
            listener.onError(-10012, "不支持的下载类型");
        }
    }
}
