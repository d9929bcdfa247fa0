package com.tencent.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in plumbing shared by the stand-ins of the outside channels (IM, WNS, COS, ...): not any SDK's code.
 * Each stand-in carries a request to one local server, whose address is the system property
 * {@value #PROPERTY} ("host:port", e.g. "127.0.0.1:8080"), as an HTTP POST of the request bytes to
 * {@code /<channel>/<command>}, and hands back the reply body. With no server set, or none answering,
 * the call fails with an IOException, as the real SDKs fail offline.
 */
public final class LocalServer {

    public static final String PROPERTY = "edu.stub.server";

    private LocalServer() {
    }

    public static boolean isSet() {
        String address = System.getProperty(PROPERTY);
        return address != null && !address.isEmpty();
    }

    public static byte[] call(String channel, String command, byte[] body) throws IOException {
        if (!isSet()) {
            throw new IOException("no server: " + PROPERTY + " is not set");
        }
        URL url = new URL("http://" + System.getProperty(PROPERTY) + "/" + channel + "/" + command);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        try {
            OutputStream out = connection.getOutputStream();
            out.write(body == null ? new byte[0] : body);
            out.close();
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("server answered " + code + " to " + channel + "/" + command);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return reply.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
