/*
 * Robolectric tests that drive the desktop activity's gamepad with simulated touches and dialog
 * clicks, then check the native input calls it makes and the profile files it writes. Before each
 * test, startSession grants the xpad feature on a CloudServer, marks the first-use help as seen,
 * starts a native session and only then builds the activity. After each test, stopSession stops
 * that session and hands the server back to dropXpad. The touch helpers send MotionEvents straight
 * to a view and advance the looper with idle. engine runs an action and returns the call strings
 * that the assertions compare against. Tests that rotate or restart keep the controller so they
 * can rebuild the activity, and they must reassign activity afterwards.
 */
package com.galsario.remote.xpad;

import static com.galsario.remote.player.DesktopActivityTest.engine;
import static com.galsario.remote.player.DesktopActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TabHost;
import android.widget.ViewAnimator;

import com.galsario.remote.JNILib;
import com.galsario.remote.StartApp;
import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.player.DesktopActivity;
import com.galsario.remote.player.DesktopActivityTest;
import com.galsario.remote.stubs.cloud.CloudServer;
import com.galsario.remote.utils.Common;
import com.galsario.remote.xpad.bar.ProfileManager;
import com.galsario.remote.xpad.bar.XmlProfileMapper;
import com.galsario.remote.xpad.profile.dao.ActionInfo;
import com.galsario.remote.xpad.profile.dao.EventCode;
import com.galsario.remote.xpad.profile.dao.JoystickInfo;
import com.galsario.remote.xpad.profile.dao.ProfileInfo;
import com.galsario.remote.xpad.profile.dao.ScrollbarInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The qualifiers give a 1280 by 800 dp landscape screen at mdpi, where one dp is one pixel, so the
 * screen matches the 1280x800 passed to ServerInfoBean and showSurface. The Real* classes listed
 * here declare nothing of their own and take the place of Robolectric's default shadows for those
 * classes. Native graphics mode makes drawing use the real graphics library.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi",
        shadows = {DesktopActivityTest.ScreenSurfaceView.class, StartApp.ManagedDialogs.class,
                GamepadTest.RealViewAnimator.class, GamepadTest.RealTabHost.class, GamepadTest.RealTabSpec.class})
public class GamepadTest {
    /** Robolectric's ViewAnimator shadow lets the shown index pass the last child; the real one wraps, as the wizard pages expect. */
    @Implements(ViewAnimator.class)
    public static class RealViewAnimator extends ShadowViewGroup {
    }

    /** Robolectric's TabHost shadow finds its tabs only in an activity; the wizard's are in a dialog. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    // Declares no methods, so TabSpec runs its framework code; it is registered next to
    // RealTabHost so the wizard's tabs work inside a dialog.
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    // Account address that startSession passes to grantXpad.
    private static final String EMAIL = "gamer@example.com";

    // The server returned by grantXpad, kept so stopSession can give the same instance to
    // dropXpad.
    private CloudServer cloud;
    // Kept so tests can call recreate, or pause, stop and destroy, on the running activity.
    private ActivityController<DesktopActivity> controller;
    // Reassigned after every recreate or startActivity, because the helpers below read views from
    // this field.
    private DesktopActivity activity;

    @Before
    public void startSession() throws Exception {
        // The first-use help was seen.
        cloud = DesktopActivityTest.grantXpad(EMAIL);
        // commit writes synchronously, so the flag is stored before startActivity creates the
        // activity that reads these preferences.
        Common.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("XPAD_FIRST_RUN", false).commit();

        JNILib.init();
        JNILib.nativeSessionStart();
        startActivity();
    }

    // Also called mid-test to simulate an app restart, with a fresh controller and the same intent
    // extras.
    private void startActivity() {
        ServerInfoBean info = new ServerInfoBean();
        info.setWidth(1280);
        info.setHeight(800);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DesktopActivity.class)
                .putExtra(ServerBean.class.getCanonicalName(), new ServerBean())
                .putExtra(ServerInfoBean.class.getCanonicalName(), info)
                .putExtra("server_name", "office");
        // setup() takes the activity through create, start, resume and visible before returning.
        controller = Robolectric.buildActivity(DesktopActivity.class, intent).setup();
        activity = controller.get();
        DesktopActivityTest.showSurface(activity, 1280, 800);
    }

    @After
    public void stopSession() {
        JNILib.nativeSessionStop();
        DesktopActivityTest.dropXpad(cloud);
    }


    /** Touches the view at its centre plus (dx, dy), then lifts. */
    private static void touch(View v, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        // Coordinates are in the view's own space; for example, touch(joystick, 0, -60) moves the
        // finger 60 px straight up from the centre.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        // Keeps the finger at the moved point for 200 ms of looper time before the up event, which
        // is stamped 300 ms after the down.
        idle(200);
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** A finger down at (x, y) for the given time, then up. */
    private static void press(View v, float x, float y, long ms) {
        long now = SystemClock.uptimeMillis();
        // Every event shares the same down time, so the view sees one gesture.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A hold of 50 ms works as a tap, and 1000 ms works as a long press, as used on profile
        // rows.
        idle(ms);
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + ms, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the looper run whatever the press started, such as a profile switch, before the
        // caller inspects views.
        idle(500);
    }

    private static void tap(View v) {
        // Presses 5 px in from the top-left corner rather than the centre, for 50 ms, which is
        // well under the long-press timeout.
        press(v, 5, 5, 50);
    }

    /** Presses the list's row with the given title. */
    private static void pressRow(AdapterView<?> list, String title, long ms) {
        // An absent title gives index -1; getChildAt returns null for that, so the next line
        // throws a NullPointerException.
        View row = list.getChildAt(titles(list).indexOf(title));
        // The point is the row's horizontal middle and half a row's height below the list's top
        // edge, in the list's coordinates.
        press(list, (row.getLeft() + row.getRight()) / 2f, row.getHeight() / 2f, ms);
    }

    /** Opens the gamepad from the feature panel's button, as message 109. */
    private void openGamepad() {
        // The control icon opens the feature panel, and its xpad button is clicked only after a
        // 100 ms idle.
        activity.findViewById(R.id.controlicon_control).performClick();
        idle(100);
        activity.findViewById(R.id.featurepanel_xpad).performClick();
        idle(500);
    }

    @Test
    public void playsBuiltinProfilesKeysAndMoves() throws Exception {
        // The default profile: its button sends Space, the joystick pushed up W, the track point
        // moves the mouse by its offset (MOUSE_MOVE_OFFSET 138).
        openGamepad();
        // Children come in profile order: the test treats index 0 as the button, 1 as the joystick
        // and 2 as the track point.
        ViewGroup pad = widgets();
        final View button = pad.getChildAt(0), joystick = pad.getChildAt(1), trackpoint = pad.getChildAt(2);
        assertTrue(engine(() -> touch(button, 0, 0)).containsAll(Arrays.asList(
                "nativeSendKeyboardEvent(1, 62, -1)", "nativeSendKeyboardEvent(2, 62, -1)")));
        assertTrue(engine(() -> touch(joystick, 0, -60)).containsAll(Arrays.asList(
                "nativeSendKeyboardEvent(1, 51, -1)", "nativeSendKeyboardEvent(2, 51, -1)")));
        // The offset in the expected call equals the touch delta: dx 30 and dy 0 give (138, 30,
        // 0).
        assertTrue(engine(() -> touch(trackpoint, 30, 0)).contains("nativeSendMouseEventX(138, 30, 0)"));

        // Racing, chosen from the list, puts Enter on the button.
        tap(activity.findViewById(R.id.xpad_toolbar_browseprofiles));
        // A 50 ms press on the row, which selects the profile.
        pressRow(activity.findViewById(R.id.profile_list_view), "Racing", 50);
        // widgets() is read again rather than reusing pad, so the view comes from the profile now
        // shown.
        final View enter = widgets().getChildAt(0);
        assertTrue(engine(() -> touch(enter, 0, 0)).contains("nativeSendKeyboardEvent(1, 66, -1)"));
    }

    private ViewGroup widgets() {
        // Returns null when the frame has no child yet. It throws if the frame itself is missing,
        // which is why the wait in editorRestoresBuiltinProfileOnceAndLocked tests the frame
        // first.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.gamepad_frame)).getChildAt(0);
    }

    private static void next(Dialog wizard) {
        wizard.findViewById(R.id.btn_next).performClick();
        idle(100);
    }

    private static void pick(Dialog wizard, int gridId, int position) {
        AdapterView<?> grid = wizard.findViewById(gridId);
        // Selects the item through the adapter path rather than by touch. getChildAt(position)
        // matches the adapter position only while the first visible item is 0, as it is for the
        // position 0 used here.
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
        idle(100);
    }

    private Dialog addWidget(int component) {
        activity.findViewById(R.id.xpad_editor_button_add).performClick();
        idle(100);
        // The wizard is taken as the latest dialog shown, so the add button must open it before
        // any other dialog appears.
        Dialog wizard = ShadowDialog.getLatestDialog();
        // Picks the component kind, and the same dialog is returned for pick and next.
        wizard.findViewById(component).performClick();
        idle(100);
        return wizard;
    }

    private static List<String> titles(AdapterView<?> list) {
        List<String> titles = new ArrayList<>();
        // Reads only child views that currently exist, in child order, so indexOf gives the child
        // index that pressRow and the delete lookup use.
        for (int i = 0; i < list.getChildCount(); i++)
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.profile_display_name)).getText().toString());
        return titles;
    }

    @Test
    public void editorSavesWizardProfileKeepsAndDeletesIt() throws Exception {
        openGamepad();
        tap(activity.findViewById(R.id.xpad_toolbar_indicator));
        // Opens the editor with no widgets, so the three that the wizards add are the only content
        // counted after rotation.
        activity.findViewById(R.id.xpad_addnewprofile).performClick();
        idle(100);

        // A key: the letter A, its icon and look as offered.
        Dialog wizard = addWidget(R.id.component_ctrl);
        wizard.findViewById(R.id.component_keys).performClick();
        idle(100);
        // Position 0 of the a-z grid, the letter A.
        pick(wizard, R.id.editor_button_add_tab_a_z, 0);
        next(wizard);
        next(wizard);
        next(wizard);
        // A joystick with the arrow keys it offers.
        wizard = addWidget(R.id.component_joystick);
        next(wizard);
        next(wizard);
        // A mouse button: the left click.
        wizard = addWidget(R.id.component_mouse);
        pick(wizard, R.id.xpad_mouse_type_tab, 0);
        next(wizard);
        next(wizard);
        // After the mouse wizard's last step the dialog has closed.
        assertFalse(wizard.isShowing());
        // A rotation keeps the editor open with its widgets.
        activity = controller.recreate().get();
        idle(500);
        // Three widgets, the key, the joystick and the mouse button, neither lost nor doubled by
        // the rotation.
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.xpad_editor_content)).getChildCount());

        activity.findViewById(R.id.editor_save).performClick();
        idle(100);
        AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) save.findViewById(R.id.profile_name)).setText("Mine");
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(500);
        File[] saved = new File(ProfileManager.getCsgDir(activity), "profiles").listFiles();
        // The profiles folder holds exactly one file, the one just saved.
        assertEquals(1, saved.length);
        // The thumbnail sits in a thumbs folder beside profiles, with the same base name:
        // profiles/x.xml pairs with thumbs/x.png.
        assertTrue(new File(saved[0].getParentFile().getParentFile(), "thumbs/" + saved[0].getName().replace(".xml", ".png")).exists());

        // After a restart the list offers it again; its delete icon removes it.
        controller.pause().stop().destroy();
        startActivity();
        openGamepad();
        tap(activity.findViewById(R.id.xpad_toolbar_browseprofiles));
        AdapterView<?> list = activity.findViewById(R.id.profile_list_view);
        assertTrue(titles(list).contains("Mine"));
        // A 1000 ms hold on the row, a long press that reveals its delete icon.
        pressRow(list, "Mine", 1000);
        // The row index is looked up again after the long press, in case the list laid out its
        // children anew.
        View delete = list.getChildAt(titles(list).indexOf("Mine")).findViewById(R.id.profile_delete_icon);
        assertTrue(delete.isShown());
        delete.performClick();
        idle(100);
        // Confirms the delete prompt that the icon opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(titles(list).contains("Mine"));
        // The profiles folder found at save time is empty again, so deleting removes the file as
        // well as the row.
        assertEquals(0, saved[0].getParentFile().listFiles().length);
    }

    @Test
    public void editorRestoresBuiltinProfileOnceAndLocked() throws Exception {
        // Editing the built-in Default: a rotation keeps its widgets once each and still offers
        // no save, delete or rename.
        openGamepad();
        // The conditions run in order, so widgets() is called only once the frame exists, and
        // getChildCount only once it returns non-null; Default has three widgets.
        StartApp.waitFor(() -> activity.findViewById(R.id.gamepad_frame) != null && widgets() != null
                && widgets().getChildCount() == 3);
        tap(activity.findViewById(R.id.xpad_toolbar_indicator));
        activity.findViewById(R.id.xpad_edit).performClick();
        idle(100);
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.xpad_editor_content)).getChildCount());
        activity = controller.recreate().get();
        idle(500);
        // Still three after recreate, so restoring the editor did not add the profile's widgets a
        // second time.
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.xpad_editor_content)).getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.editor_save).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.editor_delete).getVisibility());
        assertFalse(activity.findViewById(R.id.editor_name).isEnabled());
    }

    /** The built-in Default profile as the app reads it from its assets. */
    private ProfileInfo builtinDefault() throws Exception {
        return new XmlProfileMapper().readProfile(activity.getAssets().open("profiles/win/default.xml"));
    }

    @Test
    public void storedProfileKeepsLocalEvent() throws Exception {
        // A button switching the mouse button locally, stored as a user profile and read back.
        ProfileManager.upgradeProfiles(activity);
        // Parsed from the assets on each call, so a test can change the result before storing it.
        ProfileInfo profile = builtinDefault();
        // Replaces every event of the first action of the first widget with one local mouse-button
        // switch.
        profile.getWidgetList().get(0).getActionList().get(0).setEventList(
                new ActionInfo.Event[] {new ActionInfo.Event(EventCode.LOCAL_SWITCH_MOUSE_BTN)});
        // getData on the value returned by addProfile gives the profile as the manager stored it,
        // so the assertion checks that the event code survives storage.
        ProfileInfo read = new ProfileManager(activity).addProfile(profile).getData();
        assertEquals(EventCode.LOCAL_SWITCH_MOUSE_BTN,
                read.getWidgetList().get(0).getActionList().get(0).getEvents()[0].eCode);
    }

    @Test
    public void eightWayJoystickWithoutDiagonalsPlaysCardinals() throws Exception {
        // Default's joystick made eight-way keeps only its four keys; a diagonal sends nothing
        // and up still sends W.
        ProfileManager.upgradeProfiles(activity);
        ProfileInfo profile = builtinDefault();
        // A distinct title lets the list row be found next to Default's.
        profile.setTitle("Eight");
        ((JoystickInfo) profile.getWidgetList().get(1)).eMode = JoystickInfo.JoystickMode.P8;
        new ProfileManager(activity).addProfile(profile);
        openGamepad();
        tap(activity.findViewById(R.id.xpad_toolbar_browseprofiles));
        final AdapterView<?> list = activity.findViewById(R.id.profile_list_view);
        // Waits until the list shows the new profile before pressing its row.
        StartApp.waitFor(() -> titles(list).contains("Eight"));
        pressRow(list, "Eight", 50);
        final View joystick = widgets().getChildAt(1);
        // A 60 px down-right drag is diagonal, and no keyboard call may appear anywhere in the
        // returned calls.
        assertFalse(engine(() -> touch(joystick, 60, 60)).toString().contains("nativeSendKeyboardEvent"));
        assertTrue(engine(() -> touch(joystick, 0, -60)).containsAll(Arrays.asList(
                "nativeSendKeyboardEvent(1, 51, -1)", "nativeSendKeyboardEvent(2, 51, -1)")));
    }

    @Test
    public void scrollbarReleasedAwayFromCentreScrollsByItsOffsetOnce() throws Exception {
        ScrollbarInfo info = new ScrollbarInfo();
        info.setBackgroundUp("csg_scrollbar_bg_default");
        // Builds the scrollbar widget directly through GamepadUtil, with no gamepad opened and
        // only a background set.
        final SeekBar bar = GamepadUtil.createDevice(new GamepadContext(activity), info).getView().findViewById(R.id.seek_bar);
        // The listener is driven by hand around setProgress, so start and stop of the drag happen
        // exactly where the test puts them.
        final SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        List<String> wheel = new ArrayList<>();
        // Keeps only mouse calls, so other native calls made during the drag do not affect the
        // comparison.
        for (String call : engine(() -> {
            drag.onStartTrackingTouch(bar);
            bar.setProgress(60);
            bar.setProgress(80);
            drag.onStopTrackingTouch(bar);
        })) if (call.startsWith("nativeSendMouseEventX")) wheel.add(call);
        // one wheel event (138) for the offset at the default sensitivity: 30 up, in its upper half
        assertEquals(Arrays.asList("nativeSendMouseEventX(138, " + (-30 << 16) + ", 0)"), wheel);
    }
}
