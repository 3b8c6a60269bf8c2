/*
 * Drives STELoginActivity, and the screens it starts, against a CloudServer. The STB sign-in
 * covers sign-up, password reset, and a wrong then a right password. An https STE server covers
 * the one-time-password, locked-account and device-activation routes. Further tests cover an
 * account outside any team and the title line's panel in both editions. Robolectric launches
 * nothing itself, so each screen is built from the intent the previous one started and results go
 * back through returnResult.
 */
package com.galsario.remote.cloud.portal;

import static com.galsario.remote.StartApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galsario.remote.MainActivity;
import com.galsario.remote.StartApp;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.dialog.CertErrorDialog;
import com.galsario.remote.dialog.WhatIsDialog;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.preference.AccountTest;
import com.galsario.remote.stubs.cloud.CloudServer;
import com.galsario.remote.utils.Common;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The sign-in screen (the consumer STB one, and STE's password-set routes) against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.ManagedDialogs.class)
public class STELoginActivityTest {
    private static final String EMAIL = "new.user@example.com";
    private static final String PASSWORD = "secret-1";
    private static final String NEW_PASSWORD = "secret-2";
    /**
     * The sign-in request as CloudServer logs it; counting it shows whether a screen signed in on
     * its own.
     */
    private static final String VERIFY = "POST /api/fulong/v3/verify";

    /**
     * steSignIn replaces this with a TLS server; tearDown stops whichever one is current.
     */
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        AccountTest.freshSingletons();
        cloud = new CloudServer();
        // Stored settings the sign-in screen reads: this cloud's URL, STE mode off, no tracking
        // posts.
        Common.getSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(Common.SP_KEY_SERVER_CONFIG, cloud.getUrl())
                .putBoolean("SP_KEY_IN_STE_MODE", false)
                .putBoolean("USRTRACK", false)
                .commit();
        PolicyProvider.setProductType(Common.ProductType.STB);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void newUserCreatesAccountResetsPasswordAndSignsIn() throws Exception {
        STELoginActivity login = Robolectric.buildActivity(STELoginActivity.class).setup().get();

        // first run opens sign-up
        IntentForResult create = shadowOf(login).getNextStartedActivityForResult();
        // Sign-up is started for a result with request code 107; returnResult hands the result
        // back through create.intent.
        assertEquals(107, create.requestCode);
        Activity signUp = Robolectric.buildActivity(CreateAccountActivity.class, create.intent).setup().get();
        text(signUp, R.id.email_text, EMAIL);
        text(signUp, R.id.password_text, PASSWORD);
        text(signUp, R.id.password_confirm, PASSWORD);
        signUp.findViewById(R.id.create_btn).performClick();
        // Account creation answers asynchronously, and the screen finishes once it has succeeded.
        waitFor(signUp::isFinishing);
        assertTrue(cloud.hasAccount(EMAIL));
        // Robolectric matches a result to its request by the started intent, so that same intent
        // is passed back.
        returnResult(signUp, login, create.intent);

        IntentForResult success = shadowOf(login).getNextStartedActivityForResult();
        Activity created = Robolectric.buildActivity(CreateAccountSuccessActivity.class, success.intent).setup().get();
        created.findViewById(R.id.next_btn).performClick();
        returnResult(created, login, success.intent);
        // The new address comes back to the sign-in screen and fills its email field.
        assertEquals(EMAIL, ((TextView) login.findViewById(R.id.email_text)).getText().toString());

        // forgotten password: the stand-in accepts the reset for a known address
        login.findViewById(R.id.pwd_forgot).performClick();
        IntentForResult reset = shadowOf(login).getNextStartedActivityForResult();
        Activity resetPwd = Robolectric.buildActivity(ResetPwdActivity.class, reset.intent).setup().get();
        text(resetPwd, R.id.email_text, EMAIL);
        resetPwd.findViewById(R.id.send_btn).performClick();
        waitFor(resetPwd::isFinishing);
        returnResult(resetPwd, login, reset.intent);
        okOn(login, R.string.oobe_reset_dialog_waring_ste);

        // the public cloud's Free trial opens its page
        login.findViewById(R.id.stb_free_trial_btn).performClick();
        // Compared as a Uri, so the started intent's data must match the link string exactly.
        assertEquals(Uri.parse(login.getString(R.string.free_trial_link_stb)), shadowOf(login).getNextStartedActivity().getData());

        // a wrong password is refused: the error dialog, and no computer list
        text(login, R.id.password_text, "wrong-pwd");
        login.findViewById(R.id.sign_in_btn).performClick();
        okOn(login, R.string.oobe_login_diag_err_title_ste);
        // The refusal came from the server: the verify request was sent.
        assertTrue(cloud.getRequests().contains("POST /api/fulong/v3/verify"));
        assertFalse(login.isFinishing());

        // the right one opens the computer list
        text(login, R.id.password_text, PASSWORD);
        login.findViewById(R.id.sign_in_btn).performClick();
        waitFor(login::isFinishing);
        Intent main = shadowOf(login).getNextStartedActivity(); // the latest
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The default of true makes a missing extra fail, so the manual sign-in must set it false.
        assertFalse(main.getBooleanExtra("IS_AUTO_SIGNIN", true));
    }

    @Test
    public void oneTimePasswordIsReplacedThenSignsIn() throws Exception {
        // The server answers this sign-in with the ONE_TIME_PASSWORD flag, and the sign-in screen
        // then starts the password screen.
        STELoginActivity login = steSignIn(false, "ONE_TIME_PASSWORD");
        setPasswordAndSignIn(AccountTest.waitForStart(login));
    }

    @Test
    public void lockedAccountActivatesThenSignsIn() throws Exception {
        STELoginActivity login = steSignIn(true, null);
        // The locked account shows the activation success dialog before the password screen
        // starts.
        okOn(login, R.string.activate_diag_success_title);
        setPasswordAndSignIn(AccountTest.waitForStart(login));
    }

    @Test
    public void deviceActivationWithCodeThenSignsIn() throws Exception {
        // A locked account with the DA_FLOW_201305 flag leads to device activation.
        STELoginActivity login = steSignIn(true, "DA_FLOW_201305");
        Activity activate = Robolectric.buildActivity(ActivateDeviceActivity.class, AccountTest.waitForStart(login)).setup().get();
        // The code typed here is the account password.
        text(activate, R.id.activation_text, PASSWORD);
        activate.findViewById(R.id.activation_btn).performClick();
        okOn(activate, R.string.activate_diag_success_title);
        setPasswordAndSignIn(AccountTest.waitForStart(activate));
    }

    @Test
    public void accountOutsideTeamIsToldAndStaysSignedOut() throws Exception {
        cloud.addAccount(EMAIL, PASSWORD);
        STELoginActivity login = Robolectric.buildActivity(STELoginActivity.class).setup().get();
        text(login, R.id.email_text, EMAIL);
        text(login, R.id.password_text, PASSWORD);
        login.findViewById(R.id.sign_in_btn).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AccountTest.waitForStart(login)).setup().get();
        // The notice is compared by its message, not its title; the looper is advanced until
        // MainActivity has shown it.
        waitFor(() -> main.getString(R.string.main_stb_not_joined).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        int signIns = Collections.frequency(cloud.getRequests(), VERIFY);
        // OK on the notice starts the sign-in screen again.
        Activity again = Robolectric.buildActivity(STELoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Half a second of real time plus an idle gives any automatic sign-in the chance to send a
        // request; the count must stay the same.
        Thread.sleep(500);
        idle();
        assertEquals(signIns, Collections.frequency(cloud.getRequests(), VERIFY));
        assertFalse(again.isFinishing());
        // The address is still in the field after the return.
        assertEquals(EMAIL, ((TextView) again.findViewById(R.id.email_text)).getText().toString());
    }

    @Test
    public void titleLineShowsWhatIsPanelInBothEditions() throws Exception {
        // the launcher's first screen: the company-server sign-in
        Context app = RuntimeEnvironment.getApplication();
        // With no stored mode and the STE product type, the launcher intent opens the
        // company-server sign-in.
        Common.getSharedPreferences(app).edit().remove("SP_KEY_IN_STE_MODE").commit();
        PolicyProvider.setProductType(Common.ProductType.STE);
        STELoginActivity ste = Robolectric.buildActivity(STELoginActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        closeWithOk(tapTitleLine(ste));
        // On this screen the panel is a plain dialog, not a fragment tagged "dialog".
        assertNull(ste.getSupportFragmentManager().findFragmentByTag("dialog"));

        // the public-cloud sign-in shows it through WhatIsDialogFragment, and still signs in after it
        ste.findViewById(R.id.connect_splash_server).performClick();
        STELoginActivity stb = Robolectric.buildActivity(STELoginActivity.class, shadowOf(ste).getNextStartedActivity()).setup().get();
        Dialog panel = tapTitleLine(stb);
        // The public-cloud screen shows the same panel through a fragment tagged "dialog".
        assertTrue(stb.getSupportFragmentManager().findFragmentByTag("dialog") instanceof WhatIsDialogFragment);
        closeWithOk(panel);
        cloud.addAccount(EMAIL, PASSWORD);
        text(stb, R.id.email_text, EMAIL);
        text(stb, R.id.password_text, PASSWORD);
        stb.findViewById(R.id.sign_in_btn).performClick();
        assertEquals(MainActivity.class.getName(), AccountTest.waitForStart(stb).getComponent().getClassName());
    }

    /** Taps the title line: the panel shows its words, and they fit its window. */
    private static Dialog tapTitleLine(Activity login) {
        login.findViewById(R.id.oobe_title_line).performClick();
        idle();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof WhatIsDialog && panel.isShowing());
        // The visible texts in tree order must be exactly the title, two paragraphs and OK, so a
        // stray visible text would fail this.
        assertEquals(Arrays.asList(login.getString(R.string.upgrade_whatis_title1), login.getString(R.string.upgrade_whatis_content1),
                login.getString(R.string.upgrade_whatis_content2), login.getString(R.string.ok_button)), StartApp.texts(panel.getWindow().getDecorView()));
        WindowManager.LayoutParams window = panel.getWindow().getAttributes();
        View root = panel.getWindow().getDecorView();
        // The decor view is laid out at exactly the window's width and height, so the positions
        // below are those inside that window.
        root.measure(MeasureSpec.makeMeasureSpec(window.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(window.height, MeasureSpec.EXACTLY));
        root.layout(0, 0, window.width, window.height);
        View ok = panel.findViewById(R.id.upgrade_whatis_ok_button);
        int[] at = new int[2];
        ok.getLocationInWindow(at);
        // OK, the last of the words, shows whole: its full height, inside the window
        int shown = ok.getHeight();
        // Measuring without limits gives the button's natural height. Equal heights mean it was
        // not squeezed, and a bottom within window.height means it is not cut off: at y 300 with
        // height 48, the window must be at least 348 tall.
        ok.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertTrue(shown == ok.getMeasuredHeight() && at[1] + shown <= window.height);
        return panel;
    }

    private static void closeWithOk(Dialog panel) {
        panel.findViewById(R.id.upgrade_whatis_ok_button).performClick();
        idle();
        // The panel must close on OK, not merely lose focus.
        assertFalse(panel.isShowing());
    }

    /**
     * The company-server edition (https only) against an account whose sign-in gives the reply set:
     * signs in with its one-time password, accepting the stand-in's certificate.
     */
    private STELoginActivity steSignIn(boolean locked, String flag) throws Exception {
        // Stops the plain server from setUp before a TLS one, on any free port, takes its place.
        cloud.stop();
        cloud = new CloudServer(0, true);
        cloud.addAccount(EMAIL, PASSWORD);
        // Sets what the server's sign-in reply says for this account: locked or not, and the flag,
        // if any.
        cloud.setSignInReply(EMAIL, locked, flag);
        Common.getSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .remove(Common.SP_KEY_SERVER_CONFIG).putBoolean("SP_KEY_IN_STE_MODE", true).commit();
        PolicyProvider.setProductType(Common.ProductType.STE);
        STELoginActivity login = Robolectric.buildActivity(STELoginActivity.class).setup().get();
        // The Free trial button is hidden in this edition.
        assertEquals(View.GONE, login.findViewById(R.id.stb_free_trial_btn).getVisibility());
        text(login, R.id.url_text, cloud.getUrl());
        text(login, R.id.email_text, EMAIL);
        text(login, R.id.password_text, PASSWORD);
        login.findViewById(R.id.sign_in_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CertErrorDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The returned screen has accepted the certificate; each caller waits for the screen that
        // it starts next.
        return login;
    }

    /** Sets a new password; "Password set" opens the sign-in screen, which signs in with what was saved. */
    private void setPasswordAndSignIn(Intent initPassword) throws Exception {
        Activity init = Robolectric.buildActivity(InitPasswordActivity.class, initPassword).setup().get();
        text(init, R.id.password_text, NEW_PASSWORD);
        text(init, R.id.password_confirm, NEW_PASSWORD);
        init.findViewById(R.id.initpassword_btn).performClick();
        okOn(init, R.string.initpassword_diag_init_success);
        // Counted before the next sign-in screen is built, because that screen signs in on its
        // own.
        int signIns = Collections.frequency(cloud.getRequests(), VERIFY);
        Activity again = Robolectric.buildActivity(STELoginActivity.class, AccountTest.waitForStart(init)).setup().get();
        // The saved server URL fills the field again.
        assertEquals(cloud.getUrl(), ((TextView) again.findViewById(R.id.url_text)).getText().toString());
        // the stand-in now takes only the new password
        assertEquals(MainActivity.class.getName(), AccountTest.waitForStart(again).getComponent().getClassName());
        // Exactly one new sign-in, made by the new screen with the saved details.
        assertEquals(signIns + 1, Collections.frequency(cloud.getRequests(), VERIFY));
        assertTrue(again.isFinishing());
    }

    /** Waits for the dialog with this title and taps its OK. */
    private static void okOn(Activity a, int title) throws Exception {
        // Compares the latest dialog's title with the string; String.valueOf turns a null title
        // into the text "null", so the comparison never throws.
        waitFor(() -> a.getString(title).equals(String.valueOf(shadowOf(ShadowDialog.getLatestDialog()).getTitle())));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs whatever the button posted before the caller goes on.
        idle();
    }

    /** Taps the field (which takes the focus, as on a device) and types. */
    private static void text(Activity a, int id, String value) {
        EditText field = (EditText) a.findViewById(id);
        field.requestFocus();
        field.setText(value);
    }

    private static void returnResult(Activity from, Activity to, Intent started) {
        // started must be the intent the request was made with, or Robolectric cannot match the
        // result to its request.
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

}
