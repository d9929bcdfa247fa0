// Stand-in for the Beacon analytics SDK (com.tencent.beacon.event.open.BeaconReport). There is no analytics
// server here: the stand-in keeps its settings and the events reported after start() in a bounded in-memory
// log (the latest 500), each with the ids set at the time, and the device id (Qimei) it never received stays
// null.
package com.tencent.beacon.event.open;

import android.content.Context;

import com.tencent.beacon.qimei.Qimei;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BeaconReport {
    private static final int MAX_EVENTS = 500;
    private static final BeaconReport INSTANCE = new BeaconReport();

    private final LinkedList<BeaconEvent> events = new LinkedList<BeaconEvent>();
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

    /** Events before start() are dropped, as the SDK does before it is set up. */
    public synchronized void report(BeaconEvent event) {
        if (!started || event == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>(event.getParams());
        params.put("A1", qq == null ? "" : qq);
        params.put("A2", userId == null ? "" : userId);
        params.put("A3", channelId == null ? "" : channelId);
        if (collectPersonalInfo && androidId != null) {
            params.put("A4", androidId);
        }
        events.add(BeaconEvent.builder().withCode(event.getCode()).withParams(params).build());
        while (events.size() > MAX_EVENTS) {
            events.removeFirst();
        }
    }

    public synchronized List<BeaconEvent> getReportedEvents() {
        return new ArrayList<BeaconEvent>(events);
    }

    public Qimei getQimei() {
        return null;
    }
}
