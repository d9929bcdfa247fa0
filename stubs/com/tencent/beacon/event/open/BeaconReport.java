// Stand-in for the Beacon analytics SDK (com.tencent.beacon.event.open.BeaconReport). There is no analytics
// server here: the stand-in keeps its settings, events reported go nowhere, and the device id (Qimei) it never
// received stays null.
package com.tencent.beacon.event.open;

import android.content.Context;

import com.tencent.beacon.qimei.Qimei;

public class BeaconReport {
    private static final BeaconReport INSTANCE = new BeaconReport();

    private boolean started;
    private boolean logAble;
    private boolean collectPersonalInfo;
    private String appKey;
    private String channelId;
    private String androidId;
    private String userId;
    private String qq;

    public static BeaconReport getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Context context, String appKey, BeaconConfig config) {
        this.appKey = appKey;
        this.started = true;
    }

    public synchronized void setLogAble(boolean logAble) {
        this.logAble = logAble;
    }

    public synchronized void setCollectPersonalInfo(boolean collect) {
        this.collectPersonalInfo = collect;
    }

    public synchronized void setChannelID(String channelId) {
        this.channelId = channelId;
    }

    public synchronized void setAndroidID(String androidId) {
        this.androidId = androidId;
    }

    public synchronized void setUserID(String userId) {
        this.userId = userId;
    }

    public synchronized void setQQ(String qq) {
        this.qq = qq;
    }

    public synchronized void report(BeaconEvent event) {
    }

    public Qimei getQimei() {
        return null;
    }
}
