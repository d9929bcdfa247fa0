package com.tencent.edu.module.keepalive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.tencent.edu.module.keepalive.common.DaemonConfigs;
import com.tencent.edu.module.keepalive.common.KeepAliveConst;
import com.tencent.edu.module.keepalive.common.KeepAliveManager;
import com.tencent.edu.module.keepalive.util.KeepAliveUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * Keep-alive: the wake record kept in the app's files (created on first wake, counting the
 * wakes that succeeded, kept on a limited wake) and the guard that turns keep-alive off after too
 * many fast restarts; the service, receiver and provider of each keep-alive process are declared
 * in the process the code names for them.
 */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveManagerTest {

    private static KeepAliveManager.DaemonRecord readRecordFile() {
        return KeepAliveManager.DaemonRecord.getRecordFromRecordString(
                KeepAliveUtils.readFromAppData(KeepAliveConst.KEEPALIVE_RECORD_FILE_NAME));
    }

    @Test
    public void wakeRecordIsCreatedThenCountsWakes() {
        KeepAliveManager manager = KeepAliveManager.getInstance();

        assertTrue(manager.updateDaemonRecord(KeepAliveConst.WakeFrom.FROM_MAIN_APPLICATION,
                KeepAliveConst.WakeFromFlag.UNKOWN));
        KeepAliveManager.DaemonRecord record = readRecordFile();
        assertNotNull(record);
        assertEquals(0, record.alreadyWakeTimes);
        assertEquals(KeepAliveConst.StrategyType.FILELOCK, record.lastWakeStrategy);

        assertTrue(manager.updateDaemonRecord(KeepAliveConst.WakeFrom.FROM_ALIVE_SERVICE,
                KeepAliveConst.WakeFromFlag.SUCC));
        record = readRecordFile();
        assertEquals(1, record.alreadyWakeTimes);
        assertEquals(KeepAliveUtils.getDate(), record.day);
        assertTrue(record.lastWakeTime > 0);
        int lastWake = record.lastWakeTime;

        // a failed scheduler wake still counts as a wake, and keeps the last wake time
        assertTrue(manager.updateDaemonRecord(KeepAliveConst.WakeFrom.FROM_ALIVE_SCHEDULERJOB,
                KeepAliveConst.WakeFromFlag.FAIL));
        record = readRecordFile();
        assertEquals(2, record.alreadyWakeTimes);
        assertEquals(lastWake, record.lastWakeTime);

        // a limited wake from the service only marks the record read
        assertTrue(manager.updateDaemonRecord(KeepAliveConst.WakeFrom.FROM_ALIVE_SERVICE,
                KeepAliveConst.WakeFromFlag.LIMIT));
        record = readRecordFile();
        assertEquals(2, record.alreadyWakeTimes);
        assertEquals(KeepAliveManager.RecordState.READED, record.state);
    }

    @Test
    public void firstSuccessfulWakeOfANewDayRestartsTheCount() {
        KeepAliveManager manager = KeepAliveManager.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        KeepAliveManager.DaemonRecord record = new KeepAliveManager.DaemonRecord();
        record.state = KeepAliveManager.RecordState.READED;
        record.day = yesterday.get(Calendar.YEAR) * 10000 + (yesterday.get(Calendar.MONTH) + 1) * 100
                + yesterday.get(Calendar.DAY_OF_MONTH);
        record.alreadyWakeTimes = 3;
        record.lastWakeStrategy = KeepAliveConst.StrategyType.FILELOCK;
        assertTrue(manager.saveDaemonRecordToFile(record));

        assertTrue(manager.updateDaemonRecord(KeepAliveConst.WakeFrom.FROM_ALIVE_SERVICE,
                KeepAliveConst.WakeFromFlag.SUCC));
        record = readRecordFile();
        assertEquals(0, record.alreadyWakeTimes);
        assertEquals(KeepAliveUtils.getDate(), record.day);
    }

    @Test
    public void fifteenFastStartsTurnKeepAliveOffForTheDay() {
        KeepAliveManager.setPrefSwitch(true);
        // the first start is not fast; the next 14 are within 10 s of the one before
        for (int i = 0; i < 15; i++) {
            KeepAliveManager.onProcessStart();
        }
        assertTrue(KeepAliveManager.getKeepalivePrefSwitch());

        KeepAliveManager.onProcessStart();
        assertFalse(KeepAliveManager.getKeepalivePrefSwitch());

        // the remote config cannot turn it back on the same day
        KeepAliveManager.setPrefSwitch(true);
        assertFalse(KeepAliveManager.getKeepalivePrefSwitch());
    }

    @Test
    public void eachProcessComponentIsDeclaredInItsProcess() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        DaemonConfigs configs = DaemonConfigs.getDefaultDaemonConfigs();
        for (DaemonConfigs.DaemonConfig config
                : new DaemonConfigs.DaemonConfig[]{configs.mAliveProcessConfig, configs.mDaemonProcessConfig}) {
            assertEquals(config.processName,
                    pm.getServiceInfo(new ComponentName(pkg, config.serviceName), 0).processName);
            assertEquals(config.processName,
                    pm.getReceiverInfo(new ComponentName(pkg, config.receiverName), 0).processName);
            ProviderInfo provider = pm.resolveContentProvider(config.contentProviderUri.getAuthority(), 0);
            assertNotNull(provider);
            assertEquals(config.processName, provider.processName);
        }
    }
}
