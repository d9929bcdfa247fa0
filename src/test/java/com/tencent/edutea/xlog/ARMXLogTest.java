package com.tencent.edutea.xlog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

/**
 * Logging: lines given to ARMXLogImpl end up, once flushed, in the day's xlog file that log
 * upload collects; a day without logs has no file.
 */
@RunWith(RobolectricTestRunner.class)
public class ARMXLogTest {

    @Test
    public void linesReachTheDaysLogFile() throws Exception {
        ARMXLog.init(RuntimeEnvironment.getApplication());
        ARMXLogImpl.get().e("ARMXLogTest", "first line of the day");
        ARMXLogImpl.get().flushLog();

        String path = null;
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            path = ARMXLog.getLogFilePath(new Date());
            if (path != null && new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8)
                    .contains("E/ARMXLogTest: first line of the day")) {
                break;
            }
            Thread.sleep(50);
        }
        assertNotNull(path);
        assertTrue(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8)
                .contains("E/ARMXLogTest: first line of the day"));
        assertNull(ARMXLog.getLogFilePath(new Date(0)));
    }
}
