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
 * <p>
 * Business result: a server may add the headers {@value #HEADER_CODE} (an int) and {@value #HEADER_MSG}
 * to a 200 reply; {@link #exchange} hands them back with the body (0 and "" when absent), for the
 * channels whose SDK reports a server-side result code beside the bytes (WNS).
 * <p>
 * Pushes: a stand-in that receives pushes (IM, WNS) polls {@code POST /<channel>/push} with the
 * signed-in user as body, while signed in and a server is set, every {@link #pollIntervalMs()} ms
 * (system property {@value #POLL_PROPERTY}, default 1000). The reply body holds the pushes waiting
 * for that user, one per line (an empty body: none); each stand-in says what a line holds.
 */
public final class LocalServer {

    public static final String PROPERTY = "edu.stub.server";
    public static final String POLL_PROPERTY = "edu.stub.poll.ms";
    public static final String HEADER_CODE = "X-Biz-Code";
    public static final String HEADER_MSG = "X-Biz-Msg";

    /** A reply: the business code and message the server sent beside the body. */
    public static final class Reply {
        public final int code;
        public final String message;
        public final byte[] body;

        Reply(int code, String message, byte[] body) {
            this.code = code;
            this.message = message;
            this.body = body;
        }
    }

    private LocalServer() {
    }

    public static boolean isSet() {
        String address = System.getProperty(PROPERTY);
        return address != null && !address.isEmpty();
    }

    public static long pollIntervalMs() {
        return Long.getLong(POLL_PROPERTY, 1000L);
    }

    public static byte[] call(String channel, String command, byte[] body) throws IOException {
        return exchange(channel, command, body).body;
    }

    public static Reply exchange(String channel, String command, byte[] body) throws IOException {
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
            String bizCode = connection.getHeaderField(HEADER_CODE);
            String bizMsg = connection.getHeaderField(HEADER_MSG);
            try {
                return new Reply(bizCode == null ? 0 : Integer.parseInt(bizCode.trim()), bizMsg == null ? "" : bizMsg,
                        reply.toByteArray());
            } catch (NumberFormatException e) {
                throw new IOException("bad " + HEADER_CODE + ": " + bizCode);
            }
        } finally {
            connection.disconnect();
        }
    }
}
