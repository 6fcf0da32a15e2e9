/*
 * Logs in as a fan and checks that the tracker gets exactly one screenview hit for each of the
 * three screens passed, in the order they opened: bootstrap, login, main. The hits are read back
 * from the log entries under the Tracker tag.
 */
package com.drabelor.android.analytics;

import static org.junit.Assert.assertEquals;

import com.drabelor.android.ClubTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.stream.Collectors;

public class AnalyticsManagerTest extends ClubTest {

    @Test
    public void eachScreenViewReachesTheTracker() {
        loginAsFan();

        // the stand-in tracker logs each hit it is sent
        assertEquals(Arrays.asList(
                "screen=activities.BootstrapActivity hit={type=screenview}",
                "screen=activities.LoginActivity hit={type=screenview}",
                "screen=activities.MainActivity hit={type=screenview}"),
                ShadowLog.getLogsForTag("Tracker").stream().map(log -> log.msg).collect(Collectors.toList()));
    }
}
