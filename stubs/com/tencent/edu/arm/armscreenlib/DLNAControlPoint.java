// Stand-in for the DLNA control point inside the ARM screen-casting SDK's native library (libarmscreen.so,
// ships only for Android devices): stubs/native/armscreen.c hands each DMRControl native call to this class.
package com.tencent.edu.arm.armscreenlib;

import android.os.Bundle;

import com.tencent.edu.arm.armscreenlib.log.ARMLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A UPnP control point: SSDP search for media renderers (to 239.255.255.250:1900, or to the
 * "host:port" in the system property edu.stub.ssdp), their device descriptions, and AVTransport
 * actions sent as SOAP to the chosen render. Events go back through DMRControl.onNativeEvent:
 * 201 while a search finds devices, 200 when it ends. The HTTP proxy hands the URL on unchanged.
 */
class DLNAControlPoint {
    private static final String TAG = "DLNAControlPoint";
    private static final String AVTRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
    private static final AtomicLong sNextHandle = new AtomicLong(1);
    private static final Map<Long, DLNAControlPoint> sPoints = new ConcurrentHashMap<>();

    private final Map<String, Bundle> mRenders = new LinkedHashMap<>();
    private Object mWeakThiz;
    private volatile Bundle mCurrent;

    static long init() {
        long handle = sNextHandle.getAndIncrement();
        sPoints.put(handle, new DLNAControlPoint());
        return handle;
    }

    static void setUpEnvironment(long handle, Object weakThiz) {
        sPoints.get(handle).mWeakThiz = weakThiz;
    }

    static int researchDevice(long handle) {
        final DLNAControlPoint point = sPoints.get(handle);
        new Thread("DLNASearch") {
            @Override
            public void run() {
                point.search();
            }
        }.start();
        return 0;
    }

    static ArrayList<Bundle> getActiveRenders(long handle) {
        DLNAControlPoint point = sPoints.get(handle);
        synchronized (point.mRenders) {
            return new ArrayList<>(point.mRenders.values());
        }
    }

    static int chooseRenderWithUUID(long handle, String uuid) {
        DLNAControlPoint point = sPoints.get(handle);
        synchronized (point.mRenders) {
            point.mCurrent = point.mRenders.get(uuid);
        }
        return point.mCurrent != null ? 0 : -1;
    }

    static Bundle getCurrentRender(long handle) {
        return sPoints.get(handle).mCurrent;
    }

    static int setAVTransportURI(long handle, String uri, Object callback) {
        return sPoints.get(handle).action("SetAVTransportURI",
                "<CurrentURI>" + escape(uri) + "</CurrentURI><CurrentURIMetaData></CurrentURIMetaData>", callback);
    }

    static int play(long handle, Object callback) {
        return sPoints.get(handle).action("Play", "<Speed>1</Speed>", callback);
    }

    static int pause(long handle, Object callback) {
        return sPoints.get(handle).action("Pause", "", callback);
    }

    static int stop(long handle, Object callback) {
        return sPoints.get(handle).action("Stop", "", callback);
    }

    static int seek(long handle, long seconds, Object callback) {
        String target = String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        return sPoints.get(handle).action("Seek", "<Unit>REL_TIME</Unit><Target>" + target + "</Target>", callback);
    }

    static int getPosition(long handle, Object callback) {
        return sPoints.get(handle).action("GetPositionInfo", "", callback);
    }

    static long initHttpProxy() {
        return 1;
    }

    static String startHttpProxy(long proxy, String toUrl, String fromUrl) {
        return fromUrl;
    }

    private void search() {
        String target = System.getProperty("edu.stub.ssdp", "239.255.255.250:1900");
        int colon = target.lastIndexOf(':');
        String request = "M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nMAN: \"ssdp:discover\"\r\nMX: 2\r\n"
                + "ST: urn:schemas-upnp-org:device:MediaRenderer:1\r\n\r\n";
        try (DatagramSocket socket = new DatagramSocket()) {
            byte[] bytes = request.getBytes(StandardCharsets.US_ASCII);
            socket.send(new DatagramPacket(bytes, bytes.length, new InetSocketAddress(
                    target.substring(0, colon), Integer.parseInt(target.substring(colon + 1)))));
            socket.setSoTimeout(500);
            long end = System.currentTimeMillis() + 3000;
            byte[] buf = new byte[4096];
            while (System.currentTimeMillis() < end) {
                DatagramPacket reply = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(reply);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                Matcher location = Pattern.compile("(?im)^LOCATION:\\s*(\\S+)")
                        .matcher(new String(buf, 0, reply.getLength(), StandardCharsets.US_ASCII));
                if (location.find() && addRender(location.group(1))) {
                    event(201);
                }
            }
        } catch (Exception e) {
            ARMLog.e(TAG, "search failed: %s", e);
        }
        event(200);
    }

    private boolean addRender(String location) {
        try {
            String xml = http(location, null, null);
            Bundle render = new Bundle();
            render.putString("name", tag(xml, "friendlyName"));
            render.putString("uuid", tag(xml, "UDN").replaceFirst("^uuid:", ""));
            for (String key : new String[]{"manufacturer", "modelName", "modelNumber", "serialNumber"}) {
                render.putString(key, tag(xml, key));
            }
            render.putString("descriptionURL", location);
            URL url = new URL(location);
            try (DatagramSocket probe = new DatagramSocket()) {
                probe.connect(new InetSocketAddress(url.getHost(), url.getPort() > 0 ? url.getPort() : 80));
                render.putString("localDMCIp", probe.getLocalAddress().getHostAddress());
            }
            Matcher service = Pattern.compile("<service>(.*?)</service>", Pattern.DOTALL).matcher(xml);
            while (service.find()) {
                if (service.group(1).contains(AVTRANSPORT)) {
                    render.putString("controlURL", new URL(url, tag(service.group(1), "controlURL")).toString());
                }
            }
            synchronized (mRenders) {
                return mRenders.put(render.getString("uuid"), render) == null;
            }
        } catch (Exception e) {
            ARMLog.e(TAG, "description of %s failed: %s", location, e);
            return false;
        }
    }

    /** Sends one AVTransport action to the current render; the callback hears resultCode and the reply's values. */
    private int action(final String name, final String args, final Object callback) {
        final Bundle render = mCurrent;
        if (render == null || render.getString("controlURL") == null) {
            return -1;
        }
        new Thread("DLNAAction") {
            @Override
            public void run() {
                Bundle result = new Bundle();
                try {
                    String body = "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
                            + " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><u:" + name
                            + " xmlns:u=\"" + AVTRANSPORT + "\"><InstanceID>0</InstanceID>" + args + "</u:" + name
                            + "></s:Body></s:Envelope>";
                    String reply = http(render.getString("controlURL"), "\"" + AVTRANSPORT + "#" + name + "\"", body);
                    result.putInt("resultCode", 0);
                    if (name.equals("GetPositionInfo")) {
                        result.putLong("trackDuration", seconds(tag(reply, "TrackDuration")));
                        result.putLong("relTime", seconds(tag(reply, "RelTime")));
                    }
                } catch (Exception e) {
                    ARMLog.e(TAG, "%s failed: %s", name, e);
                    result.putInt("resultCode", -1);
                }
                ((InnerDLNAControlCallback) callback).success(result);
            }
        }.start();
        return 0;
    }

    private void event(int type) {
        try {
            Method onNativeEvent = DMRControl.class.getDeclaredMethod("onNativeEvent", Object.class, int.class, ArrayList.class);
            onNativeEvent.setAccessible(true);
            synchronized (mRenders) {
                onNativeEvent.invoke(null, mWeakThiz, type, new ArrayList<>(mRenders.values()));
            }
        } catch (Exception e) {
            ARMLog.e(TAG, "event %d failed: %s", type, e);
        }
    }

    private static String http(String url, String soapAction, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        if (body != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            connection.setRequestProperty("SOAPACTION", soapAction);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        if (connection.getResponseCode() != 200) {
            throw new java.io.IOException("HTTP " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + name + ">(.*?)</(?:\\w+:)?" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1).trim() : "";
    }

    private static long seconds(String time) {
        String[] parts = time.split("\\.")[0].split(":");
        long total = 0;
        for (String part : parts) {
            total = total * 60 + (part.isEmpty() ? 0 : Long.parseLong(part));
        }
        return total;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
