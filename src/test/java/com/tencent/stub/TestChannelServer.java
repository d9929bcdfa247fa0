package com.tencent.stub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Test support: the one local server of the channel stand-ins (see LocalServer), a MockWebServer whose
 * answers are set per path, with the requests it got recorded. Paths with no answer get 404.
 */
public final class TestChannelServer {

    private final MockWebServer mServer = new MockWebServer();
    private final Map<String, Function<RecordedRequest, MockResponse>> mAnswers = new ConcurrentHashMap<>();
    private final List<RecordedRequest> mRequests = new CopyOnWriteArrayList<>();

    public TestChannelServer start() throws IOException {
        mServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().endsWith("/push")) {
                    mRequests.add(request);
                }
                Function<RecordedRequest, MockResponse> answer = mAnswers.get(request.getPath());
                return answer != null ? answer.apply(request) : new MockResponse().setResponseCode(404);
            }
        });
        mServer.start();
        System.setProperty(LocalServer.PROPERTY, mServer.getHostName() + ":" + mServer.getPort());
        System.setProperty(LocalServer.POLL_PROPERTY, "50");
        return this;
    }

    public void stop() throws IOException {
        System.clearProperty(LocalServer.PROPERTY);
        System.clearProperty(LocalServer.POLL_PROPERTY);
        mServer.shutdown();
    }

    public void answer(String path, Function<RecordedRequest, MockResponse> answer) {
        mAnswers.put(path, answer);
    }

    public void answer(String path, byte[] body) {
        answer(path, request -> new MockResponse().setBody(new Buffer().write(body)));
    }

    public String url(String path) {
        return mServer.url(path).toString();
    }

    public List<RecordedRequest> requests() {
        return mRequests;
    }

    public RecordedRequest request(String path) {
        for (RecordedRequest request : mRequests) {
            if (path.equals(request.getPath())) {
                return request;
            }
        }
        return null;
    }

    /**
     * Runs the main looper until the condition holds, for up to ten seconds of real time.
     */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
