/*
 * Robolectric tests for the preference screens, driven by clicks as a user would drive them.
 * openPage builds a PreferenceActivity from an intent, clicks the header with a given title
 * resource in its ListView, and returns that same activity when the page opened in place as a
 * fragment, or a newly built activity for a started intent. page() takes the last fragment the
 * activity holds, clickRow taps a preference by its title, and waitFor polls a condition while
 * running the main looper. The tests check that a setting survives reopening, that Send log starts
 * a mail chooser with the log attached as a content URI, and the About, Acknowledgement and Help
 * pages reached from the main list's More menu.
 */
package com.galsario.remote.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsario.remote.MainActivity;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.preference.pad.PreferenceMore;
import com.galsario.remote.preference.pad.PreferenceSettings;
import com.galsario.remote.progress.LogCollectProgress;
import com.galsario.remote.utils.Common;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/** The settings and More screens: General, Send log; More from the list: About, Acknowledgement, Help. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void freshLogCollection() throws Exception {
        // the log collection is the process's one instance; each test has its own application
        Field f = LogCollectProgress.class.getDeclaredField("instance");
        // getDeclaredField throws NoSuchFieldException if LogCollectProgress has no field named
        // instance, which fails every test here; setAccessible lets the test write a private
        // static field.
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void changedGeneralSettingIsKeptAfterRestart() {
        Activity general = openPage(PreferenceSettings.class, R.string.settings_header_general_preferences);
        // "Keep the screen on" (AUTOLOCK) starts off and is read by the session screen
        assertFalse(Common.getSharedPreferences(general).getBoolean("AUTOLOCK", false));
        // Clicking the row turns the AUTOLOCK checkbox from off to on.
        clickRow(general, R.string.settings_allowautolock);
        // The first screen is finished before a second one is built, so what the new screen shows
        // must come from the stored preferences.
        general.finish();

        Activity again = openPage(PreferenceSettings.class, R.string.settings_header_general_preferences);
        assertTrue(Common.getSharedPreferences(again).getBoolean("AUTOLOCK", false));
        // Checks both the stored value and that the reopened checkbox shows it.
        assertTrue(((CheckBoxPreference) ((PreferenceFragment) page(again)).findPreference("AUTOLOCK")).isChecked());
    }

    @Test
    public void sendLogOffersMailWithTheLogAttached() throws Exception {
        // betaMode is a static flag, so it stays true for any later test in the same process.
        Common.betaMode = true; // Send log is offered on beta, internal and STE builds only
        Activity experimental = openPage(PreferenceSettings.class, R.string.settings_header_experimental_features);
        page(experimental).getView().findViewById(R.id.pref_btn).performClick();

        // The chooser is started asynchronously, so the test polls for up to 10 s for it.
        waitFor(() -> shadowOf(experimental).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(experimental).getNextStartedActivity();
        // The chooser carries the send intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        Uri log = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.galsario.remote", log.getAuthority());
        try (InputStream in = experimental.getContentResolver().openInputStream(log)) {
            // With the \A delimiter, next() returns the whole stream as one token; on an empty
            // stream it throws NoSuchElementException.
            String text = new Scanner(in).useDelimiter("\\A").next();
            assertTrue(text, text.startsWith(experimental.getString(R.string.contact_mail_default_body))); // the mail body goes in front of the log
        }
    }

    @Test
    public void moreOpensFromTheListAndShowsAboutAcknowledgementAndHelp() throws Exception {
        // the consumer edition's More (the company edition's has no Acknowledgement)
        PolicyProvider.setProductType(Common.ProductType.STB);
        // With FIRSTRUN false set before the list is built, the loop below pops every activity the
        // list started on creation, so the next started one is More's host.
        Common.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("FIRSTRUN", false).commit();
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Empty body: each call removes one queued intent until none remain.
        while (shadowOf(list).getNextStartedActivity() != null) {
        }
        Menu menu = new RoboMenu(list);
        list.onCreateOptionsMenu(menu);
        MenuItem more = null;
        for (int i = 0; i < menu.size(); i++) {
            // If no item has that title, more stays null.
            if (list.getString(R.string.menu_more).equals(menu.getItem(i).getTitle().toString())) more = menu.getItem(i);
        }
        list.onOptionsItemSelected(more);
        Intent host = shadowOf(list).getNextStartedActivity();
        assertEquals(PreferenceMore.class.getName(), host.getComponent().getClassName());

        // The host intent is reused, building a fresh header screen for each page.
        Activity about = openPage(host, R.string.settings_header_about);
        String version = ((TextView) page(about).getView().findViewById(R.id.version_info)).getText().toString();
        PackageInfo info = about.getPackageManager().getPackageInfo(about.getPackageName(), 0);
        // The version text is formatted from the installed package's versionName and versionCode.
        assertEquals(about.getString(R.string.version_info, info.versionName, info.versionCode), version);

        Activity ack = openPage(host, R.string.settings_header_acknowledge);
        WebView web = (WebView) page(ack).getView().findViewById(R.id.acknowledgement);
        // Robolectric's WebView records the last URL it was given rather than rendering it.
        assertEquals("file:///android_asset/acknowledgement.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream in = ack.getAssets().open("acknowledgement.html")) {
            assertTrue(new Scanner(in).useDelimiter("\\A").next().contains("Simple XML"));
        }

        Activity help = openPage(host, R.string.settings_header_help_find_computer);
        String found = ((TextView) page(help).getView().findViewById(R.id.help_discovery3_content)).getText().toString();
        assertTrue(found, found.contains(help.getString(R.string.app_galsario)));
        // Sets the product type back to STE, as dropXpad in the session tests does.
        PolicyProvider.setProductType(Common.ProductType.STE);
    }

    /** Opens the header titled titleRes the way a tap does on a phone: as its own screen. */
    static Activity openPage(Class<? extends PreferenceActivity> host, int titleRes) {
        return openPage(new Intent(RuntimeEnvironment.getApplication(), host), titleRes);
    }

    /** The same, on the header screen the intent starts. */
    static Activity openPage(Intent host, int titleRes) {
        PreferenceActivity headers = (PreferenceActivity) Robolectric.buildActivity(activityClass(host), host).setup().get();
        ListView list = headers.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // Headers are matched by titleRes alone; a header given only a title string has
            // titleRes 0 and never matches.
            if (((PreferenceActivity.Header) list.getItemAtPosition(i)).titleRes == titleRes) {
                // Clicks with a freshly made row view, passing i as both the position and the id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                // a page opens in place; a header with an intent starts its screen
                Intent page = shadowOf(headers).getNextStartedActivity();
                // No started intent means the page opened in place, so the header screen itself is
                // returned.
                if (page == null) return headers;
                Activity a = Robolectric.buildActivity(activityClass(page), page).setup().get();
                idle();
                return a;
            }
        }
        // Reached only when no header has that titleRes.
        throw new AssertionError("no header " + RuntimeEnvironment.getApplication().getString(titleRes));
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Needs an explicit component: getComponent() is null for an implicit intent, and the
            // call then throws NullPointerException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the row of the preference list whose title is titleRes. */
    static void clickRow(Activity a, int titleRes) {
        // android.R.id.list is the ListView a PreferenceFragment lays out for its rows.
        ListView list = (ListView) page(a).getView().findViewById(android.R.id.list);
        String title = a.getString(titleRes);
        for (int i = 0; i < list.getCount(); i++) {
            // Every item is cast to Preference; String.valueOf turns a null title into "null",
            // which then matches no title.
            if (title.equals(String.valueOf(((android.preference.Preference) list.getItemAtPosition(i)).getTitle()))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The page a header opened in place. */
    public static Fragment page(Activity a) {
        // The last fragment the manager lists; an activity with no fragments makes get(-1) throw
        // IndexOutOfBoundsException.
        List<Fragment> shown = a.getFragmentManager().getFragments();
        return shown.get(shown.size() - 1);
    }

    static void idle() {
        // Runs the tasks already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round checks the condition, moves the looper 50 ms forward and sleeps 50 ms of wall
        // time so background threads can run too; it fails after about 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
