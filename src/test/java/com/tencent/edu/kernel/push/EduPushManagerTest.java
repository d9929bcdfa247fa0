package com.tencent.edu.kernel.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.edu.testsupport.LocalHttpsServer;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The HTTP push poll fetches the room's messages from the push host, hands them on sorted by room
 * seq, asks for what follows the highest seq seen, and waits the interval the server gives.
 */
@RunWith(RobolectricTestRunner.class)
public class EduPushManagerTest {

    private MockWebServer mServer;
    private final List<String> mPaths = new CopyOnWriteArrayList<>();
    private final List<Long> mDispatched = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        mServer = LocalHttpsServer.start("push.example");
        mServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                mPaths.add(request.getPath());
                if (mPaths.size() == 1) {
                    // "aGk=" is "hi" in Base64; the messages come out of seq order.
                    return new MockResponse().setBody("{\"retcode\":0,\"result\":{\"time_interval\":3,"
                            + "\"msg_list\":[{\"room_seq\":12,\"cmd\":1,\"body\":\"aGk=\"},"
                            + "{\"room_seq\":11,\"cmd\":1,\"body\":\"aGk=\"}]}}");
                }
                return new MockResponse().setBody("{\"retcode\":0,\"result\":{\"time_interval\":3,\"msg_list\":[]}}");
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        EduPushManager.getInstance().stop();
        mServer.shutdown();
    }

    private void runFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void pollDispatchesSortedMessagesAndAsksForWhatFollows() {
        EduPushManager.getInstance().setPushDispatcher(new IPushDispatch() {
            @Override
            public void dispatch(List<PushMsgInfo> pushInfoList) {
                for (PushMsgInfo info : pushInfoList) {
                    mDispatched.add(info.room_seq);
                    assertEquals("hi", info.body);
                }
            }
        });
        EduPushManager.getInstance().setFetchInfo("edu", "123");
        EduPushManager.getInstance().start();

        runFor(6);
        assertTrue(TestChannelServer.waitFor(() -> mDispatched.size() == 2));
        assertEquals(Long.valueOf(11), mDispatched.get(0));
        assertEquals(Long.valueOf(12), mDispatched.get(1));
        String first = "/base_pull?biz_id=edu&room_id=123&room_seq=";
        assertTrue(mPaths.get(0), mPaths.get(0).startsWith(first));
        // The seq asked for never goes back (a push seen earlier in this process may have raised it).
        long asked = Long.parseLong(mPaths.get(0).substring(first.length()));

        runFor(4);
        assertTrue(TestChannelServer.waitFor(() -> mPaths.size() >= 2));
        assertEquals(first + Math.max(asked, 12), mPaths.get(1));
    }
}
