package com.galsario.remote.serverlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galsario.remote.MainActivity;
import com.galsario.remote.StartApp;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.cloud.portal.FeatureChecker;
import com.galsario.remote.crypto.Digests;
import com.galsario.remote.dialog.InputPasswordDialog;
import com.galsario.remote.iap.IAPShopViewPagerActivity;
import com.galsario.remote.player.DesktopActivity;
import com.galsario.remote.player.DesktopActivityTest;
import com.galsario.remote.preference.AccountTest;
import com.galsario.remote.stubs.cloud.CloudServer;
import com.galsario.remote.utils.Common;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The computer list of a signed-in account against the cloud and engine stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.ManagedDialogs.class)
public class ComputerListTest {
    private static final String EMAIL = "list.user@example.com";

    private CloudServer cloud;
    private ServerSocket computer;

    @Before
    public void setUp() throws Exception {
        AccountTest.freshSingletons();
        FeatureChecker.getInstance().clearFeatureList();
        Common.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("FIRSTRUN", false).commit();
    }

    @After
    public void tearDown() throws Exception {
        if (computer != null) computer.close();
        DesktopActivityTest.dropXpad(cloud);
    }

    /** A computer on a loopback port; one that asks for a password sends the key it accepts on each connection. */
    private static ServerSocket computer(byte[] key) throws Exception {
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    try (Socket s = server.accept(); OutputStream out = s.getOutputStream()) {
                        if (key != null) out.write(key);
                    }
                }
            } catch (Exception e) {
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
        return server;
    }

    /** Signs the account (password "secret") in on the consumer edition's sign-in screen; its list lists the cloud's computers. */
    private static MainActivity list(int computers) throws Exception {
        Common.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("SP_KEY_IN_STE_MODE", false).commit();
        MainActivity list = Robolectric.buildActivity(MainActivity.class, AccountTest.signIn(EMAIL, "secret")).setup().get();
        ServerListView rows = (ServerListView) list.findViewById(R.id.main_server_list);
        waitFor(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() >= computers
                && list.findViewById(R.id.main_refresh_progress).getVisibility() != View.VISIBLE);
        return list;
    }

    /** The listed computer named name; tap also taps its row. */
    private static ServerListItem computer(MainActivity list, String name, boolean tap) {
        ServerListView rows = (ServerListView) list.findViewById(R.id.main_server_list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof ServerListItem && name.equals(((ServerListItem) item).applySettings().getMacName())) {
                if (tap) rows.performItemClick(null, i, i);
                return (ServerListItem) item;
            }
        }
        throw new AssertionError("no computer " + name);
    }

    @Test
    public void passwordComputerAsksRefusesAWrongOneAndConnectsWithTheRightOne() throws Exception {
        cloud = DesktopActivityTest.grantFeatures(EMAIL, "tp_joined");
        // force_auth 1: the account's password; the computer accepts SHA-1(account + password)
        computer = computer(Digests.sha1((EMAIL + "secret").getBytes()));
        cloud.addComputer(EMAIL, "Office PC", "127.0.0.1", computer.getLocalPort()).forceAuth = true;
        MainActivity list = list(1);

        computer(list, "Office PC", true);
        InputPasswordDialog ask = password();
        assertEquals(View.VISIBLE, ask.findViewById(R.id.pwd_edittext).getVisibility());
        ((EditText) ask.findViewById(R.id.pwd_edittext)).setText("wrong-pwd");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ask.isShowing() && ask.findViewById(R.id.pwd_message).getVisibility() == View.VISIBLE);
        assertEquals(list.getString(R.string.connect_pwd_wrong_msg), ((TextView) ask.findViewById(R.id.pwd_message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(shadowOf(list).getNextStartedActivity() == null);

        computer(list, "Office PC", true);
        password();
        ((EditText) ask.findViewById(R.id.pwd_edittext)).setText("secret");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(DesktopActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    private static InputPasswordDialog password() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof InputPasswordDialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.pwd_edittext).getVisibility() == View.VISIBLE);
        return (InputPasswordDialog) ShadowDialog.getLatestDialog();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            DesktopActivityTest.idle(50);
        }
    }
}
