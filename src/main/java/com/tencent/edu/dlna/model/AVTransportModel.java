/*
 * Holds one AVTransport event as four strings: service id, device uuid, event name and event
 * value. It is built either from an Android Bundle, reading the four fields under fixed keys, or
 * directly from four values. The public constants give the service id, the event name for
 * transport state changes and the three state values such an event may carry.
 */
package com.tencent.edu.dlna.model;

import android.os.Bundle;

public class AVTransportModel {

    public static final String AVTransport_ID = "urn:upnp-org:serviceId:AVTransport";   //媒体传输服务ID
    public static final String AVTransport_TransportState = "TransportState";  //媒体状态改变事件名
    public static final String TransportState_STOPPED = "STOPPED";  //停止
    public static final String TransportState_PLAYING = "PLAYING";  //播放
    public static final String TransportState_PAUSED_PLAYBACK = "PAUSED_PLAYBACK";  //暂停


    private static final String KEY_serviceId = "serviceId";
    private static final String KEY_uuid = "uuid";
    private static final String KEY_eventName = "eventName";
    private static final String KEY_eventValue = "eventValue";


    public String getEventName() {
        return eventName;
    }

    public String getEventValue() {
        return eventValue;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getUuid() {
        return uuid;
    }

    private String serviceId;
    private String uuid;
    private String eventName;
    private String eventValue;


    /**
     * A key that is missing or mapped to null yields an empty string rather than null; a null
     * Bundle throws NullPointerException.
     */
    public AVTransportModel(Bundle data) {
        this.serviceId = data.getString(KEY_serviceId, "");
        this.uuid = data.getString(KEY_uuid, "");
        this.eventName = data.getString(KEY_eventName, "");
        this.eventValue = data.getString(KEY_eventValue, "");
    }

    /**
     * Unlike the Bundle constructor, null arguments are stored as they are.
     */
    public AVTransportModel(String serviceId, String uuid, String eventName, String eventValue) {
        this.serviceId = serviceId;
        this.uuid = uuid;
        this.eventName = eventName;
        this.eventValue = eventValue;
    }


}
