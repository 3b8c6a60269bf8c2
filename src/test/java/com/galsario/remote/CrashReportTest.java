/*
 * Checks the default uncaught-exception handler that the application installs. Given an exception,
 * it must ask to exit with status 10 and start CrashReportActivity. That activity must show a
 * CrashReportDialog, which ends in a send intent whose subject and body carry the exception, and
 * then the activity finishes. Before each test, the static LogCollectProgress instance is cleared
 * by reflection, so no earlier test's object is reused.
 */
package com.galsario.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galsario.remote.utils.StCrashHandler;

import java.security.Permission;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.ManagedDialogs.class)
public class CrashReportTest {

    @Before
    public void freshLogCollection() throws Exception {
        // the collection is the process's one instance; each test has its own application
        java.lang.reflect.Field f = com.galsario.remote.progress.LogCollectProgress.class.getDeclaredField("instance");
        f.setAccessible(true);
        // The target object is null because the field is static; this leaves no instance held over
        // from an earlier test.
        f.set(null, null);
    }

    @Test
    public void uncaughtExceptionOpensTheReportWhichOffersTheLog() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof StCrashHandler); // installed by RemoteApp at start
        // the handler ends the process after opening the report: the exit is stopped and recorded
        int[] exit = {-1};
        SecurityManager before = System.getSecurityManager();
        // The replacement manager allows every permission but turns System.exit into a
        // SecurityException after recording the status, so the JVM that runs the tests survives
        // the handler's exit.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom in test"));
        } catch (SecurityException expected) {
        } finally {
            // Restored in finally, so later tests run under the previous manager whatever the
            // handler throws.
            System.setSecurityManager(before);
        }
        assertEquals(10, exit[0]);

        // The start is only recorded on the application, so the activity is built by hand from
        // that intent.
        Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CrashReportActivity.class.getName(), report.getComponent().getClassName());
        CrashReportActivity activity = Robolectric.buildActivity(CrashReportActivity.class, report).setup().get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CrashReportDialog);

        // the dialog collects the log; then a mail with the trace is offered and the report closes
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s until the activity starts something, advancing the main looper 50
        // ms at a time and sleeping so that work off the main thread can run.
        while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // The started intent carries the mail intent in its EXTRA_INTENT extra, so the checks look
        // at that inner intent.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("[ IllegalStateException: boom in test ]"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("boom in test"));
        assertTrue(activity.isFinishing());
    }
}
