/*
 * Drives the consumer edition in Robolectric from sign-in through the Specify IP settings screen
 * to sign-out. It runs against a local CloudServer holding one account and a loopback socket that
 * counts each connection as a probe. Each test starts from freshSingletons, which other test
 * classes also call. Activities built by open are kept with their ActivityController, so close and
 * later lifecycle steps drive the same controller. Background work is awaited by polling with
 * waitFor while the main looper advances, and signIn, header and waitForStart are public for reuse
 * by other tests.
 */
package com.galsario.remote.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galsario.remote.JNILib;
import com.galsario.remote.MainActivity;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.cloud.portal.STELoginActivity;
import com.galsario.remote.cloud2.CloudAccess;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.player.DesktopActivity;
import com.galsario.remote.progress.LoginStateManager;
import com.galsario.remote.serverlist.ComputerListTest;
import com.galsario.remote.serverlist.DatabaseHelper;
import com.galsario.remote.serverlist.ServerListManager;
import com.galsario.remote.stubs.cloud.CloudServer;
import com.galsario.remote.utils.Common;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** From the start: Specify IP (add, refuse a bad port, probe, list and connect, remove), then sign-out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The account registered on the CloudServer in setUp; the test signs in with it.
     */
    private static final String EMAIL = "prefs.user@example.com";
    private static final String PASSWORD = "secret-1";

    private CloudServer cloud;
    /**
     * The loopback socket the added address points at; each connection to it counts as one probe.
     */
    private ServerSocket computer;
    private final AtomicInteger probes = new AtomicInteger();

    /**
     * One process per run on a device; here the app's singletons and unsaved password start afresh
     * for a test, and the old list's reader of the engine's found computers stops.
     */
    public static void freshSingletons() throws Exception {
        // Clears the static field named instance in each of the three classes by reflection; a
        // class without a field of that exact name makes getDeclaredField throw
        // NoSuchFieldException.
        for (Class<?> c : new Class<?>[] {LoginStateManager.class, CloudAccess.class, ServerListManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            Object old = f.get(null);
            // Only the ServerListManager's probeThread is interrupted before its reference is
            // dropped; clearing the field alone would leave that thread running into the next
            // test.
            if (old instanceof ServerListManager) {
                Field reader = c.getDeclaredField("probeThread");
                reader.setAccessible(true);
                if (reader.get(old) != null) ((Thread) reader.get(old)).interrupt();
            }
            f.set(null, null);
        }
        // The unsaved password kept in a static field of Common is cleared as well.
        Common.pendingPassword = null;
    }

    @Before
    public void setUp() throws Exception {
        // Runs before the CloudServer and preferences are set, so objects built in this test read
        // the new settings.
        freshSingletons();
        cloud = new CloudServer();
        cloud.addAccount(EMAIL, PASSWORD);
        // the consumer edition (Specify IP is not offered on STE), pointed at the cloud stand-in
        Common.getSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(Common.SP_KEY_SERVER_CONFIG, cloud.getUrl())
                .putBoolean("SP_KEY_IN_STE_MODE", false)
                .commit();
        // STB is the consumer edition, whose settings list offers Specify IP.
        PolicyProvider.setProductType(Common.ProductType.STB);
        // Port 0 picks a free loopback port, and 50 is the accept backlog.
        computer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Counts each accepted connection in probes and closes it at once; the loop ends when
        // accept throws after tearDown closes the socket, and that exception is swallowed.
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    Socket s = computer.accept();
                    probes.incrementAndGet();
                    s.close();
                }
            } catch (Exception e) {
            }
        });
        // As a daemon, the thread does not keep the JVM alive if the socket is never closed.
        acceptor.setDaemon(true);
        acceptor.start();
    }

    @After
    public void tearDown() throws Exception {
        // Closing the socket makes accept throw, which ends the acceptor thread started in setUp.
        computer.close();
        cloud.stop();
    }

    @Test
    public void addedAddressIsListedProbedAndRemovedThenSignOutReturnsToSignIn() throws Exception {
        // signIn returns the intent the sign-in screen starts; setup runs create, start and resume
        // on the list built from it.
        ActivityController<MainActivity> mainCtl = Robolectric.buildActivity(MainActivity.class, signIn(EMAIL, PASSWORD)).setup();
        MainActivity main = mainCtl.get();
        // The first activity the list starts here is the first-run screen.
        Activity oobe = open(waitForStart(main)); // first run
        oobe.findViewById(R.id.next_btn).performClick();
        // Hands the first-run screen's result code back to main by hand, as its onActivityResult
        // would receive it.
        shadowOf(main).receiveResult(oobe.getIntent(), shadowOf(oobe).getResultCode(), null);

        // Waits for the list's refresh spinner to hide before Settings is opened.
        waitFor(() -> main.findViewById(R.id.main_refresh_progress).getVisibility() != android.view.View.VISIBLE);
        main.findViewById(R.id.main_settings_btn).performClick();
        PreferenceActivity settings = (PreferenceActivity) open(waitForStart(main));
        // Pausing and stopping the list mirrors Settings covering it.
        mainCtl.pause().stop();

        // Specify IP: a port out of range is refused, a good one is listed
        Activity specify = open(header(settings, R.string.settings_advance_ste));
        text(specify, R.id.advanced_ip_text, "127.0.0.1");
        // 70000 is above 65535, the largest TCP port, so the add is refused with port_err and the
        // list stays empty.
        text(specify, R.id.advanced_port_text, "70000");
        specify.findViewById(R.id.advanced_add_btn).performClick();
        idle();
        assertEquals(specify.getString(R.string.port_err), ((TextView) specify.findViewById(R.id.advanced_port_text_desc)).getText().toString());
        assertEquals(0, rows(specify));
        text(specify, R.id.advanced_port_text, String.valueOf(computer.getLocalPort()));
        specify.findViewById(R.id.advanced_add_btn).performClick();
        idle();
        assertEquals(1, rows(specify));
        String row = "[127.0.0.1]:[" + computer.getLocalPort() + "]";
        assertEquals(row, rowText(specify));
        // started again once its saved entry is gone, it lists none; then the entry is added again
        controllers.get(specify).pause().stop();
        DatabaseHelper saved = new DatabaseHelper();
        saved.open(specify, CloudAccess.getInstance(specify).getUserName());
        saved.deleteAddedIp("127.0.0.1", computer.getLocalPort());
        saved.close();
        controllers.get(specify).restart().resume();
        idle();
        assertEquals(0, rows(specify));
        // The same address is added again, so the computer list has it to probe.
        text(specify, R.id.advanced_ip_text, "127.0.0.1");
        text(specify, R.id.advanced_port_text, String.valueOf(computer.getLocalPort()));
        specify.findViewById(R.id.advanced_add_btn).performClick();
        idle();
        specify.finish();
        close(specify);

        // back on the computer list, its refresh probes the added address, which is listed and connects
        mainCtl.restart().resume();
        idle();
        // Needs both a connection seen by the acceptor and a listed row named after the address.
        waitFor(() -> probes.get() > 0 && ComputerListTest.computer(main, "127.0.0.1", false) != null);
        ComputerListTest.computer(main, "127.0.0.1", true);
        assertEquals(DesktopActivity.class.getName(), waitForStart(main).getComponent().getClassName());
        // Ends the session the connect started before the list is paused again.
        JNILib.nativeSessionStop();
        mainCtl.pause().stop();

        // still listed when Specify IP opens again, and removed with its delete button
        specify = open(header(settings, R.string.settings_advance_ste));
        assertEquals(row, rowText(specify));
        ListView list = (ListView) specify.findViewById(R.id.ip_list_view);
        // Clicks the delete button of the first data row, which comes after any header views.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.advanced_del_btn).performClick();
        // Deleting asks for confirmation first; the positive button removes the entry.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, rows(specify));
        close(specify);
        // Opening the screen again still shows no rows, so the removal was saved.
        specify = open(header(settings, R.string.settings_advance_ste));
        assertEquals(0, rows(specify));
        close(specify);

        // Account: sign out goes back to the sign-in screen, which stays there
        assertEquals(null, header(settings, R.string.settings_header_galsario_account));
        SettingsTest.page(settings).getView().findViewById(R.id.sign_out_btn).performClick();
        Intent back = shadowOf(settings).getNextStartedActivity();
        assertEquals(STELoginActivity.class.getName(), back.getComponent().getClassName());
        // The CLEAR_TASK flag bit makes the sign-in screen replace the old list and Settings
        // instead of sitting on top of them.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(settings.isFinishing());
        // The stored cloud email is emptied by sign-out.
        assertEquals("", Common.getCloudEmail(Common.getSharedPreferences(settings)));
        Activity again = open(back);
        // Gives background work half a second of real time, then runs the main looper, before
        // checking that the fresh sign-in screen started nothing on its own.
        Thread.sleep(500);
        idle();
        assertNull(shadowOf(again).getNextStartedActivity());
        // signed out: the button offers to sign in, not to sign out
        assertEquals(again.getString(R.string.oobe_login_button), ((TextView) again.findViewById(R.id.sign_in_btn)).getText().toString());
    }

    /** Signs in on the launcher's (consumer edition) sign-in screen; returns the computer list it starts. */
    public static Intent signIn(String email, String password) throws Exception {
        // Starts the sign-in screen with the app's own launcher intent, as tapping its icon does.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity signIn = Robolectric.buildActivity(STELoginActivity.class, launch).setup().get();
        // the first sign-in of this edition opens sign-up (STELoginActivityTest); the user comes back to sign in
        shadowOf(signIn).getNextStartedActivity();
        text(signIn, R.id.email_text, email);
        text(signIn, R.id.password_text, password);
        // Runs the main looper so work queued by the text changes is done before the tap.
        idle();
        signIn.findViewById(R.id.sign_in_btn).performClick();
        idle();
        // Waits up to 20 seconds for sign-in to start its next activity, the computer list.
        return waitForStart(signIn);
    }

    /** Taps a settings header; returns the screen it starts, or null when it opened in place. */
    public static Intent header(PreferenceActivity settings, int titleRes) {
        ListView list = settings.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // Each item of the settings list is a PreferenceActivity.Header, matched by its title
            // resource.
            if (((PreferenceActivity.Header) list.getItemAtPosition(i)).titleRes == titleRes) {
                // The adapter builds the row's view, and the row is clicked at its position, which
                // is also passed as the id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                // getNextStartedActivity gives null when the header opened a page in place instead
                // of starting a screen.
                return shadowOf(settings).getNextStartedActivity();
            }
        }
        // Reached only when no header has that title.
        throw new AssertionError("no header");
    }

    private static int rows(Activity specify) {
        ListView list = (ListView) specify.findViewById(R.id.ip_list_view);
        // getCount includes header views, so they are subtracted; one data row plus one header
        // gives 2 - 1 = 1.
        return list.getCount() - list.getHeaderViewsCount();
    }

    private static String rowText(Activity specify) {
        ListView list = (ListView) specify.findViewById(R.id.ip_list_view);
        // Reads the title of the first data row, at index getHeaderViewsCount.
        return ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.ip_item_title)).getText().toString();
    }

    /**
     * Maps each activity built by open to its controller; entries are never removed.
     */
    private final java.util.Map<Activity, ActivityController<?>> controllers = new java.util.HashMap<>();

    private Activity open(Intent intent) throws Exception {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        controllers.put(c.get(), c);
        // Idling after setup runs work posted during create, start and resume before the caller
        // inspects the screen.
        idle();
        return c.get();
    }

    private void close(Activity a) {
        // Throws NullPointerException for an activity that was not built through open.
        controllers.get(a).pause().stop().destroy();
    }

    /** Types into a field the way a user does: it gets the focus first. */
    private static void text(Activity a, int id, String value) {
        EditText field = (EditText) a.findViewById(id);
        field.requestFocus();
        field.setText(value);
    }

    public static Intent waitForStart(Activity from) throws Exception {
        // A one-element array carries the intent out of the lambda, whose captured locals must be
        // effectively final.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so a later call sees the next one.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 20 seconds of real time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            // Fails with "timed out" only when a check comes back false after the deadline; a
            // condition that is true at once never sleeps.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round sleeps 50 ms so background threads can run, then advances the main
            // looper's clock 50 ms so delayed posts fire.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
