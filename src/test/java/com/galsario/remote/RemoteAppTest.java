/*
 * Checks that Robolectric starts the app with RemoteApp as its Application, that start-up installs
 * StCrashHandler as the default uncaught-exception handler, and that a client version is set.
 */
package com.galsario.remote;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galsario.remote.utils.StCrashHandler;
import com.galsario.remote.utils.SystemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteAppTest {

    @Test
    public void startInstallsCrashReportAndDeviceInfo() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof RemoteApp);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof StCrashHandler);
        // The cloud requests send this version in their User-Agent and servers.xml query.
        assertNotNull(SystemInfo.getClientVersion());
    }
}
