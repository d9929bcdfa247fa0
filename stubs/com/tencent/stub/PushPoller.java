package com.tencent.stub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in plumbing, not any SDK's code: the push path of {@link LocalServer}. One daemon thread that,
 * while started, polls {@code POST /<channel>/push} (body: the signed-in user) every
 * {@link LocalServer#pollIntervalMs()} ms and hands each non-empty line of the reply to the sink, and
 * tells the sink when the server stops or starts answering (as a connection is lost or regained).
 */
public final class PushPoller {

    public interface Sink {
        void onPushLine(String line);

        void onConnectionChanged(boolean connected, String reason);
    }

    private final String mChannel;
    private final Sink mSink;
    private volatile Thread mThread;

    public PushPoller(String channel, Sink sink) {
        mChannel = channel;
        mSink = sink;
    }

    public synchronized void start(final String user) {
        stop();
        if (!LocalServer.isSet()) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Boolean connected = null;
                while (mThread == Thread.currentThread()) {
                    try {
                        byte[] reply = LocalServer.call(mChannel, "push", user.getBytes(StandardCharsets.UTF_8));
                        if (!Boolean.TRUE.equals(connected)) {
                            connected = true;
                            mSink.onConnectionChanged(true, "");
                        }
                        if (mThread != Thread.currentThread()) {
                            break;
                        }
                        for (String line : new String(reply, StandardCharsets.UTF_8).split("\n")) {
                            if (!line.trim().isEmpty()) {
                                mSink.onPushLine(line.trim());
                            }
                        }
                    } catch (IOException e) {
                        if (!Boolean.FALSE.equals(connected)) {
                            connected = false;
                            mSink.onConnectionChanged(false, String.valueOf(e.getMessage()));
                        }
                    }
                    try {
                        Thread.sleep(LocalServer.pollIntervalMs());
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }, mChannel + "-push");
        thread.setDaemon(true);
        mThread = thread;
        thread.start();
    }

    public synchronized void stop() {
        Thread thread = mThread;
        mThread = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    public boolean isRunning() {
        return mThread != null;
    }
}
