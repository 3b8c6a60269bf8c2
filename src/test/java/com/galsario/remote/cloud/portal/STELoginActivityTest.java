package com.galsario.remote.cloud.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.galsario.remote.MainActivity;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.stubs.cloud.CloudServer;
import com.galsario.remote.utils.Common;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The consumer (STB) sign-in screen against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class STELoginActivityTest {
    private static final String EMAIL = "new.user@example.com";
    private static final String PASSWORD = "secret-1";

    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = new CloudServer();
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
        assertEquals(107, create.requestCode);
        Activity signUp = Robolectric.buildActivity(CreateAccountActivity.class, create.intent).setup().get();
        text(signUp, R.id.email_text, EMAIL);
        text(signUp, R.id.password_text, PASSWORD);
        text(signUp, R.id.password_confirm, PASSWORD);
        signUp.findViewById(R.id.create_btn).performClick();
        waitFor(signUp::isFinishing);
        assertTrue(cloud.hasAccount(EMAIL));
        returnResult(signUp, login, create.intent);

        IntentForResult success = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(CreateAccountSuccessActivity.class.getName(), success.intent.getComponent().getClassName());
        shadowOf(login).receiveResult(success.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(EMAIL, ((TextView) login.findViewById(R.id.email_text)).getText().toString());

        // forgotten password: the stand-in accepts the reset for a known address
        login.findViewById(R.id.pwd_forgot).performClick();
        IntentForResult reset = shadowOf(login).getNextStartedActivityForResult();
        Activity resetPwd = Robolectric.buildActivity(ResetPwdActivity.class, reset.intent).setup().get();
        text(resetPwd, R.id.email_text, EMAIL);
        resetPwd.findViewById(R.id.send_btn).performClick();
        waitFor(resetPwd::isFinishing);
        returnResult(resetPwd, login, reset.intent);
        // Robolectric's showDialog only records the id for onCreateDialog(int, Bundle) screens
        assertEquals(Integer.valueOf(2), shadowOf(login).getLastShownDialogId()); // DIALOG_RESET_CONFIRM

        // a wrong password is refused: the error dialog, and no computer list
        text(login, R.id.password_text, "wrong-pwd");
        login.findViewById(R.id.sign_in_btn).performClick();
        waitFor(() -> Integer.valueOf(1).equals(shadowOf(login).getLastShownDialogId())); // DIALOG_NETWORK_ERROR
        assertTrue(cloud.getRequests().contains("POST /api/fulong/v3/verify"));
        assertFalse(login.isFinishing());

        // the right one opens the computer list
        text(login, R.id.password_text, PASSWORD);
        login.findViewById(R.id.sign_in_btn).performClick();
        waitFor(login::isFinishing);
        Intent main = shadowOf(login).getNextStartedActivity(); // the latest
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(main.getBooleanExtra("IS_AUTO_SIGNIN", true));
    }

    /** Taps the field (which takes the focus, as on a device) and types. */
    private static void text(Activity a, int id, String value) {
        EditText field = (EditText) a.findViewById(id);
        field.requestFocus();
        field.setText(value);
    }

    private static void returnResult(Activity from, Activity to, Intent started) {
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
