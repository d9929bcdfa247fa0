package com.tencent.edutea.appupdate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * App update: the gray-release ranges of the update config ("10,20,[30,40],50": single values
 * and inclusive ranges) decide which users are offered a beta.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateRangeTest {

    @Test
    public void valuesAndInclusiveRangesMatch() {
        String range = "10,20,[30,40],50";
        assertTrue(AppUpdateCSCMgr.isNumInRangeFromPos(10, range, 0));
        assertTrue(AppUpdateCSCMgr.isNumInRangeFromPos(20, range, 0));
        assertTrue(AppUpdateCSCMgr.isNumInRangeFromPos(30, range, 0));
        assertTrue(AppUpdateCSCMgr.isNumInRangeFromPos(40, range, 0));
        assertTrue(AppUpdateCSCMgr.isNumInRangeFromPos(50, range, 0));
        assertFalse(AppUpdateCSCMgr.isNumInRangeFromPos(45, range, 0));
        assertFalse(AppUpdateCSCMgr.isNumInRangeFromPos(29, range, 0));
    }

    @Test
    public void emptyOrUnclosedRangesMatchNothing() {
        assertFalse(AppUpdateCSCMgr.isNumInRangeFromPos(3, "", 0));
        assertFalse(AppUpdateCSCMgr.isNumInRangeFromPos(3, null, 0));
        assertFalse(AppUpdateCSCMgr.isNumInRangeFromPos(3, "[1,5", 0));
    }
}
