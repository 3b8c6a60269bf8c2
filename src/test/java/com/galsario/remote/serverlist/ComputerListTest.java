package com.galsario.remote.serverlist;

import static com.galsario.remote.StartApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.galsario.remote.MainActivity;
import com.galsario.remote.StartApp;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.cloud.portal.FeatureChecker;
import com.galsario.remote.cloud.portal.STELoginActivity;
import com.galsario.remote.cloud2.CloudAccess;
import com.galsario.remote.crypto.Digests;
import com.galsario.remote.dialog.CertErrorDialog;
import com.galsario.remote.dialog.InputPasswordDialog;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.edition.StePolicy;
import com.galsario.remote.iap.IAPShopViewPagerActivity;
import com.galsario.remote.player.DesktopActivity;
import com.galsario.remote.player.DesktopActivityTest;
import com.galsario.remote.preference.AccountTest;
import com.galsario.remote.preference.SettingsTest;
import com.galsario.remote.preference.pad.PreferenceSettings;
import com.galsario.remote.stubs.cloud.CloudServer;
import com.galsario.remote.utils.Common;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The computer list of a signed-in account against the cloud and engine stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.ManagedDialogs.class)
public class ComputerListTest {
    private static final String EMAIL = "list.user@example.com";
    /**
     * A second account, signed in only after EMAIL signs out in the banner test.
     */
    private static final String OTHER = "other.user@example.com";

    private CloudServer cloud;
    private ServerSocket computer;
    /**
     * Every MainActivity controller built through open, in order; closeLists ends and drains them.
     */
    private final List<ActivityController<MainActivity>> lists = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Resets the singletons and the pending password as AccountTest does, so no account from
        // an earlier test is still signed in.
        AccountTest.freshSingletons();
        // Also clears the feature list of the FeatureChecker singleton, which freshSingletons does
        // not reset.
        FeatureChecker.getInstance().clearFeatureList();
        // FIRSTRUN is stored as false before any list is built.
        Common.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("FIRSTRUN", false).commit();
    }

    @After
    public void tearDown() throws Exception {
        closeLists();
        // Only the password test opens a computer socket, so it may be null here.
        if (computer != null) computer.close();
        DesktopActivityTest.dropXpad(cloud);
    }

    /** A computer on a loopback port; one that asks for a password sends the key it accepts on each connection. */
    private static ServerSocket answering(byte[] key) throws Exception {
        // Port 0 picks any free loopback port; callers read it back with getLocalPort.
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    // Each connection is closed by try-with-resources after the key, if any, is
                    // written, so with a null key the peer reads an empty stream. The loop ends
                    // when accept throws after the socket is closed.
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

    /** A team-plan account of the consumer edition (STB), password "secret", on the cloud stand-in. */
    private void teamAccount() throws Exception {
        cloud = new CloudServer();
        cloud.addAccount(EMAIL, "secret");
        // Grants EMAIL the tp_joined feature with the given type and value; the banner and
        // password tests build on this account.
        cloud.grantFeature(EMAIL, "tp_joined", "subscription", "864000");
        // Points the app at this server's URL with STE mode and USRTRACK off; commit writes
        // synchronously, so sign-in reads the new values.
        Common.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(Common.SP_KEY_SERVER_CONFIG, cloud.getUrl())
                .putBoolean("SP_KEY_IN_STE_MODE", false).putBoolean("USRTRACK", false).commit();
        PolicyProvider.setProductType(Common.ProductType.STB);
    }

    /** Signs the account in on the sign-in screen; its list lists the cloud's computers. */
    private MainActivity list(String email, int computers) throws Exception {
        // The list is built from the intent the sign-in screen starts, through open, so it joins
        // lists.
        MainActivity list = open(AccountTest.signIn(email, "secret"));
        // Waits until at least the given number of computers is listed and the refresh spinner is
        // hidden; with 0, only the spinner matters.
        waitFor(() -> count(list) >= computers && list.findViewById(R.id.main_refresh_progress).getVisibility() != View.VISIBLE);
        return list;
    }

    private MainActivity open(Intent intent) {
        // The intent may be null, as in the tests that open a second list or a list with no one
        // signed in.
        lists.add(Robolectric.buildActivity(MainActivity.class, intent).setup());
        return lists.get(lists.size() - 1).get();
    }

    /** As the sign-in screen's clear-task start ends them: their relogin stops. */
    private void closeLists() {
        // Pause, stop and destroy run in the order the activity lifecycle requires.
        for (ActivityController<MainActivity> c : lists) c.pause().stop().destroy();
        lists.clear();
    }

    private static int count(MainActivity list) {
        ServerListView rows = (ServerListView) list.findViewById(R.id.main_server_list);
        // The adapter count includes header and footer views; for example, 4 items with one header
        // and one footer leaves 2 computers.
        return rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
    }

    /** The listed computer named name, or null; tap also taps its row. */
    public static ServerListItem computer(Activity list, String name, boolean tap) {
        ServerListView rows = (ServerListView) list.findViewById(R.id.main_server_list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            // Compares the name from applySettings().getMacName() and skips items that are not
            // ServerListItem; the first match is returned.
            if (item instanceof ServerListItem && name.equals(((ServerListItem) item).applySettings().getMacName())) {
                // Taps the row with a null view, passing the position as the id too.
                if (tap) rows.performItemClick(null, i, i);
                return (ServerListItem) item;
            }
        }
        return null;
    }

    @Test
    public void passwordComputerAsksRefusesAWrongOneAndConnectsWithTheRightOne() throws Exception {
        teamAccount();
        // force_auth 1: the account's password; the computer accepts SHA-1(account + password)
        computer = answering(Digests.sha1((EMAIL + "secret").getBytes()));
        // The computer is listed for EMAIL at the answering socket's port, so a connect reads the
        // key written there.
        cloud.addComputer(EMAIL, "Office PC", "127.0.0.1", computer.getLocalPort()).forceAuth = true;
        MainActivity list = list(EMAIL, 1);

        computer(list, "Office PC", true);
        // The tap brings up the password dialog; password() waits until its field is shown.
        InputPasswordDialog ask = password();
        assertEquals(View.VISIBLE, ask.findViewById(R.id.pwd_edittext).getVisibility());
        ((EditText) ask.findViewById(R.id.pwd_edittext)).setText("wrong-pwd");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After a wrong password, the dialog stays open and shows connect_pwd_wrong_msg in
        // pwd_message.
        waitFor(() -> ask.isShowing() && ask.findViewById(R.id.pwd_message).getVisibility() == View.VISIBLE);
        assertEquals(list.getString(R.string.connect_pwd_wrong_msg), ((TextView) ask.findViewById(R.id.pwd_message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancelling the dialog starts no activity.
        assertTrue(shadowOf(list).getNextStartedActivity() == null);

        computer(list, "Office PC", true);
        // Waits for the password field to show again after the second tap.
        password();
        ((EditText) ask.findViewById(R.id.pwd_edittext)).setText("secret");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peekNextStartedActivity leaves the intent in place for getNextStartedActivity on the
        // next line.
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(DesktopActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannerOpensTheShopAndCloseHidesItForThatAccountOnly() throws Exception {
        teamAccount();
        // With 0 computers, only the hidden refresh spinner is awaited.
        MainActivity list = list(EMAIL, 0);
        View banner = list.findViewById(R.id.main_stb_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        Intent shop = shadowOf(list).getNextStartedActivity();
        assertEquals(IAPShopViewPagerActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(0, shop.getIntExtra("ViewpagerIndex", -1)); // anywhere_access

        list.findViewById(R.id.main_stb_banner_close).performClick();
        // Closing hides the banner on this list.
        assertEquals(View.GONE, banner.getVisibility());
        // A second list opened with no intent also starts with the banner hidden, so the choice is
        // stored and not only held by the view.
        assertEquals(View.GONE, open(null).findViewById(R.id.main_stb_banner).getVisibility());

        // signed out in Settings > Account, the app started again, another team-plan account signs in and sees it
        list.findViewById(R.id.main_settings_btn).performClick();
        // Settings is built from the intent the settings button started.
        PreferenceActivity settings = Robolectric.buildActivity(PreferenceSettings.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The Account page opens in place, and SettingsTest.page gives the fragment holding the
        // sign-out button.
        AccountTest.header(settings, R.string.settings_header_galsario_account);
        SettingsTest.page(settings).getView().findViewById(R.id.sign_out_btn).performClick();
        // Ends the lists as the sign-in screen's clear-task start would, then resets the
        // singletons so OTHER signs in afresh.
        closeLists();
        AccountTest.freshSingletons();
        cloud.addAccount(OTHER, "secret");
        cloud.grantFeature(OTHER, "tp_joined", "subscription", "864000");
        // OTHER still sees the banner, so hiding it applied to EMAIL only.
        assertEquals(View.VISIBLE, list(OTHER, 0).findViewById(R.id.main_stb_banner).getVisibility());
    }

    @Test
    public void downComputerShowsOfflineAndItsWakeRunsOffTheMainThread() throws Exception {
        // the company edition (STE), whose wake asks the cloud; signed in from a launch link
        cloud = new CloudServer(0, true);
        cloud.addAccount(EMAIL, "secret");
        CloudServer.Computer home = cloud.addComputer(EMAIL, "Home PC", "127.0.0.1", 9);
        // Marked down, the computer is listed as offline after the refresh.
        home.down = true;
        Activity signIn = launchLink("&email=" + EMAIL + "&password=secret");
        waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        // The list is built from the intent the sign-in screen started once the certificate was
        // accepted.
        MainActivity list = open(shadowOf(signIn).getNextStartedActivity());
        waitFor(() -> count(list) == 1 && list.findViewById(R.id.main_refresh_progress).getVisibility() != View.VISIBLE);
        assertFalse(computer(list, "Home PC", false).applySettings().getMacOnline());

        computer(list, "Home PC", true);
        // Tapping an offline computer brings up the wake dialog with its name in the message.
        AlertDialog wake = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.main_wake_message, "Home PC"), ((TextView) wake.findViewById(android.R.id.message)).getText().toString());
        long tapped;
        synchronized (cloud) { // the cloud answers nothing meanwhile
            // The measured time covers the tap and one main-looper pass, all while this thread
            // holds the CloudServer's monitor.
            long start = System.currentTimeMillis();
            wake.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            DesktopActivityTest.idle(0); // the button's click runs
            tapped = System.currentTimeMillis() - start;
        }
        // Under 5000 ms shows the tap did not wait for the server while its monitor was held.
        assertTrue("the tap waited " + tapped + " ms for the cloud", tapped < 5000);
        // Once the monitor is released, the wake request reaches the server as a GET whose path
        // ends in the computer's uuid.
        waitFor(() -> cloud.getRequests().stream().anyMatch(r -> r.startsWith("GET /api/fulong/v3/wol/" + home.uuid)));
    }

    @Test
    public void signedOutCompanyRefreshDoesNotBlockTheRefreshAfterSignIn() throws Exception {
        // the company edition (STE), not signed in: its refresh has nothing to probe
        PolicyProvider.setProductType(Common.ProductType.STE);
        cloud = new CloudServer(0, true);
        cloud.addAccount(EMAIL, "secret");
        cloud.addComputer(EMAIL, "Home PC", "127.0.0.1", 9);
        // Taps the refresh button of an empty list while no one is signed in.
        open(null).findViewById(R.id.main_empty_refresh_btn).performClick();

        // signed in from a launch link, the list's refresh asks the cloud and lists the computer
        Activity signIn = launchLink("&email=" + EMAIL + "&password=secret");
        waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        MainActivity list = open(shadowOf(signIn).getNextStartedActivity());
        // The later list still lists the computer, so the earlier refresh did not keep this one
        // from running.
        waitFor(() -> count(list) == 1);
    }

    @Test
    public void launchLinkWithEncodedEmailAndPasswordSignsIn() throws Exception {
        cloud = new CloudServer(0, true);
        // The email holds + and @ and the password holds &; the link escapes them as %2B, %40 and
        // %26, so sign-in works only if they are decoded.
        cloud.addAccount("list+user@example.com", "p&ss");
        Activity signIn = launchLink("&email=list%2Buser%40example.com&password=p%26ss");
        String refused = signIn.getString(R.string.oobe_login_diag_err_title_ste);
        // Also stops on a dialog titled with the STE sign-in error, so a refused sign-in fails at
        // once instead of after the timeout.
        waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != null
                && refused.equals(String.valueOf(shadowOf(ShadowDialog.getLatestDialog()).getTitle())));
        Intent main = shadowOf(signIn).getNextStartedActivity();
        // On refusal, the assertion message is the dialog's texts, gathered by StartApp.texts.
        assertEquals(MainActivity.class.getName(), main != null ? main.getComponent().getClassName()
                : StartApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString());
        // The stored user name is the decoded email.
        assertEquals("list+user@example.com", CloudAccess.getInstance(signIn).getUserName());
    }

    @Test
    public void closedListNoLongerFollowsTheComputers() throws Exception {
        teamAccount();
        MainActivity list = open(null);
        ServerListView rows = (ServerListView) list.findViewById(R.id.main_server_list);
        // Headers and footers wrap the list's adapter in a HeaderViewListAdapter; the inner
        // adapter is the one observed.
        ListAdapter adapter = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        // The list is closed before the observer is registered, so only changes after closing are
        // counted.
        closeLists();
        final int[] changes = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // A change notified through the ServerListManager must no longer reach the closed list's
        // adapter, so the count stays 0.
        ServerListManager.getInstance(list).getDataSetObservable().notifyChanged();
        assertEquals(0, changes[0]);
    }

    /** Signs in from a launch link: its ignorecert=yes turns no check off, so the user accepts the stand-in's certificate. */
    private Activity launchLink(String credentials) throws Exception {
        // Launch links are handled by the STE sign-in screen, so the edition is switched first.
        PolicyProvider.setProductType(Common.ProductType.STE);
        // as a sign-in to another server does: no certificate accepted yet
        ((StePolicy) PolicyProvider.getPolicy()).resetPolicyState(false, RuntimeEnvironment.getApplication());
        // The link carries the server URL, the given credentials, ignorecert=yes and
        // autologin=yes.
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("remote://login?url=" + cloud.getUrl() + credentials
                + "&ignorecert=yes&autologin=yes"), RuntimeEnvironment.getApplication(), STELoginActivity.class);
        Activity signIn = Robolectric.buildActivity(STELoginActivity.class, launch).setup().get();
        // The certificate error dialog appears even with ignorecert=yes, and its positive button
        // accepts the certificate.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CertErrorDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return signIn;
    }

    private static InputPasswordDialog password() throws Exception {
        // Ready only when the newest dialog is an InputPasswordDialog that is showing and whose
        // password field is visible.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof InputPasswordDialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.pwd_edittext).getVisibility() == View.VISIBLE);
        return (InputPasswordDialog) ShadowDialog.getLatestDialog();
    }

}
