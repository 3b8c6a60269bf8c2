/*
 * Robolectric tests that start a native session through JNILib, open DesktopActivity on it and
 * check what reaches the engine. Input goes in as synthetic MotionEvents, KeyEvents or view
 * clicks, each inside engine(), which returns only the lines added to the log file named by
 * ENGINE_LOG while the action and a following 500 ms looper idle ran. A SurfaceView shadow gives
 * the activity canvases over one shared bitmap, and showSurface fires the holder callbacks so the
 * session sees a surface of a chosen size. Cloud features come from a CloudServer that
 * grantFeatures sets up and dropXpad tears down, called in that order.
 */
package com.galsario.remote.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.galsario.remote.JNILib;
import com.galsario.remote.StartApp;
import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.cloud.portal.FeatureChecker;
import com.galsario.remote.cloud2.CloudAccess;
import com.galsario.remote.crypto.CipherHelper;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.session.hints.HintDialog;
import com.galsario.remote.session.scrollbar.WheelView;
import com.galsario.remote.stubs.cloud.CloudServer;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.Common.ProductType;
import com.galsario.remote.xpad.joystick.JoystickMapping;
import com.galsario.remote.zoom.ZoomState;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.shadows.ShadowInputEvent;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The SurfaceView shadow below and StartApp.ManagedDialogs apply to every test in the class;
 * native graphics mode makes Canvas draw real pixels into bitmaps such as screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {DesktopActivityTest.ScreenSurfaceView.class, StartApp.ManagedDialogs.class})
public class DesktopActivityTest {

    /** A SurfaceView whose canvas draws into {@link #screen}, so the rendered frames can be read. */
    @Implements(SurfaceView.class)
    public static class ScreenSurfaceView extends ShadowSurfaceView {
        /**
         * Static, so every ScreenSurfaceView instance and every test draws into the same 1280x800
         * ARGB bitmap, and earlier frames stay in it until drawn over.
         */
        static final Bitmap screen = Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888);
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                // Each lock returns a new Canvas, and each one writes over the shared bitmap.
                return new Canvas(screen);
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            // The same holder is returned on every call, so the callbacks the activity registers
            // on it are the ones showSurface later fires.
            return holder;
        }
    }

    // Set by session(); a test that calls session() again replaces the activity built in
    // startSession, which is not destroyed here.
    private DesktopActivity activity;

    @Before
    public void startSession() {
        // The engine is initialised and its session started before the activity is built, and
        // stopSession ends the session after each test.
        JNILib.init();
        JNILib.nativeSessionStart();
        // Default session: a 1280x800 desktop on a 1280x800 surface, the same size as the screen
        // bitmap.
        session(800, 1280, 800);
    }

    /** A session on the engine's desktop, 1280 wide and desktopHeight high, on a surface of the given size. */
    private void session(int desktopHeight, int width, int height) {
        // Only width and height are set, and the desktop width is always 1280 whatever surface
        // width is asked for.
        ServerInfoBean info = new ServerInfoBean();
        info.setWidth(1280);
        info.setHeight(desktopHeight);
        // The ServerBean is empty; the server name is the one other extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DesktopActivity.class)
                .putExtra(ServerBean.class.getCanonicalName(), new ServerBean())
                .putExtra(ServerInfoBean.class.getCanonicalName(), info)
                .putExtra("server_name", "office");
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist before the surface is shown.
        activity = Robolectric.buildActivity(DesktopActivity.class, intent).setup().get();
        showSurface(activity, width, height);
    }

    @After
    public void stopSession() {
        // As an @After method it runs even when a test fails, so each test's native session is
        // stopped before the next one starts.
        JNILib.nativeSessionStop();
    }

    /** The session surface appears at the given size. */
    public static void showSurface(Activity activity, int width, int height) {
        // Takes the first SurfaceView in a depth-first walk of the decor view; with
        // ScreenSurfaceView active its holder is a FakeSurfaceHolder, which the cast below needs.
        SurfaceHolder holder = find(activity.getWindow().getDecorView(), SurfaceView.class).getHolder();
        // The callback list is copied first, so a callback that adds or removes callbacks while it
        // is fired cannot break the loop; each callback gets surfaceCreated, then surfaceChanged
        // with format 0 and the requested size.
        for (SurfaceHolder.Callback cb : new ArrayList<>(((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks())) {
            cb.surfaceCreated(holder);
            cb.surfaceChanged(holder, 0, width, height);
        }
        // Runs the main-looper tasks that are already due, such as ones the callbacks posted,
        // without moving the clock.
        idle(0);
    }

    /**
     * A Basic (STB) account to which the cloud stand-in grants the xpad feature (which also unlocks
     * the whiteboard); the feature task (5) fetches it as the session's connect thread does.
     */
    public static CloudServer grantXpad(String email) throws Exception {
        // With a single code, xpad is also the code grantFeatures waits for.
        return grantFeatures(email, "xpad");
    }

    /** A signed-in Basic (STB) account, password "secret", whose features (the first awaited) are fetched. */
    public static CloudServer grantFeatures(String email, String... codes) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CloudServer cloud = new CloudServer();
        cloud.addAccount(email, "secret");
        // Every code gets the same grant, with the third and fourth arguments passed through as
        // given.
        for (String code : codes) cloud.grantFeature(email, code, "subscription", "864000");
        SharedPreferences prefs = Common.getSharedPreferences(app);
        // Points the app's server config at this CloudServer's URL and turns USRTRACK off before
        // the cloud task below runs.
        prefs.edit().putString(Common.SP_KEY_SERVER_CONFIG, cloud.getUrl()).putBoolean("USRTRACK", false).commit();
        Common.setCloudEmail(prefs, email);
        Common.setCloudPwd(prefs, CipherHelper.getInstance(app).encrypt("secret"));
        // Clearing happens after the URL, account and password are written, so createTask below
        // goes through an instance got after they are in place and after the product type is set.
        CloudAccess.getInstance(app).clearInstance();
        PolicyProvider.setProductType(ProductType.STB);
        CloudAccess.getInstance(app).createTask(5).execute();
        // Polls for up to 30 s, sleeping 50 ms of wall time and idling 50 ms of looper time per
        // round so both the background task and main-thread callbacks can move on; codes must not
        // be empty, or codes[0] throws.
        long end = System.currentTimeMillis() + 30000;
        while (FeatureChecker.getInstance().findFeature(codes[0]) == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            idle(50);
        }
        return cloud;
    }

    /** Undoes {@link #grantXpad}. */
    public static void dropXpad(CloudServer cloud) {
        // Stops the server, then clears the cloud singleton and the feature list so that no
        // granted feature stays in place, and sets the product type back to STE.
        cloud.stop();
        CloudAccess.getInstance(RuntimeEnvironment.getApplication()).clearInstance();
        FeatureChecker.getInstance().clearFeatureList();
        PolicyProvider.setProductType(ProductType.STE);
    }

    public static void idle(long ms) {
        // Runs the main-looper tasks due within the next ms milliseconds and moves the looper
        // clock forward by that much; 0 runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lines the engine stand-in logged while the action ran (looper idled for 500 ms after). */
    public static List<String> engine(Runnable action) throws Exception {
        // ENGINE_LOG must name the log file; if the variable is unset, new File(null) throws
        // NullPointerException.
        File log = new File(System.getenv("ENGINE_LOG"));
        // When the log does not exist yet, everything in it after the action counts as new.
        long before = log.exists() ? log.length() : 0;
        action.run();
        // Tasks the action posted get 500 ms of looper time to run and log before the file is
        // read.
        idle(500);
        byte[] all = Files.readAllBytes(log.toPath());
        // Decodes only the bytes past the old length: with 100 bytes before and 160 after, the
        // last 60; the int casts hold only while the log stays under 2 GB.
        String added = new String(all, (int) before, all.length - (int) before, StandardCharsets.UTF_8);
        // String.split drops trailing empty strings, so a final newline adds no empty line to the
        // list.
        return Arrays.asList(added.split("\n"));
    }

    // xy holds x,y pairs, one per pointer, with pointer ids 0, 1 and so on; an odd last value is
    // ignored by the integer division, and every pointer gets the same action.
    private static MotionEvent event(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down and event time are both now; the remaining arguments are metaState 0, buttonState
        // 0, precisions 1 and 1, deviceId 0, edgeFlags 0, source 0 and flags 0.
        return MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void touch(View.OnTouchListener l, View v, MotionEvent... events) {
        // Calls the listener directly rather than dispatching to the view, so only the gesture
        // handler sees the events, and its return values are ignored.
        for (MotionEvent e : events) l.onTouch(v, e);
    }

    /** A two-finger gesture: both down, the given moves, both up. */
    private void twoFingers(float[]... moves) {
        View.OnTouchListener l = activity.rootLayout.getGestureHandler().getOverlayTouchListener();
        // Each move is four values: x and y of finger 0, then x and y of finger 1.
        float[] first = moves[0], last = moves[moves.length - 1];
        // Finger 0 goes down at the first move's first point, then pointer index 1 goes down, with
        // both pointers at the first move's positions.
        touch(l, activity.rootLayout, event(MotionEvent.ACTION_DOWN, first[0], first[1]),
                event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), first));
        for (float[] m : moves) touch(l, activity.rootLayout, event(MotionEvent.ACTION_MOVE, m));
        // Pointer index 1 lifts first with both positions of the last move, then finger 0 lifts at
        // its last point.
        touch(l, activity.rootLayout, event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), last),
                event(MotionEvent.ACTION_UP, last[0], last[1]));
    }

    public static <T> T find(View v, Class<T> type) {
        // Depth-first, parent before children, returning the first match; the result is null when
        // no view of that type is found.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void zoomsAndSendsGestures() throws Exception {
        // A tap clicks where it landed, once the double-tap time has passed.
        final View.OnTouchListener overlay = activity.rootLayout.getGestureHandler().getOverlayTouchListener();
        // The 500 ms that engine() idles after the tap is what lets the click fire once the
        // double-tap time has passed.
        List<String> lines = engine(new Runnable() {
            public void run() {
                touch(overlay, activity.rootLayout, event(MotionEvent.ACTION_DOWN, 300, 200), event(MotionEvent.ACTION_UP, 300, 200));
            }
        });
        // containsAll ignores the order of the lines and any other lines logged.
        assertTrue(lines.toString(), lines.containsAll(Arrays.asList("nativeSendMouseEvent(5, 300, 200, 0)", "nativeSendMouseEvent(6, 300, 200, 0)")));

        // Two fingers moving up together scroll the wheel: distance 20 per move, vertical, packed as v << 16.
        lines = engine(new Runnable() {
            public void run() {
                twoFingers(new float[] {400, 500, 600, 500}, new float[] {400, 480, 600, 480}, new float[] {400, 460, 600, 460});
            }
        });
        // Each move raises both fingers by 20 px, so the wheel event is expected to carry 20 << 16
        // = 1310720.
        assertTrue(lines.toString(), lines.contains("nativeSendMouseEventX(138, " + (20L << 16) + ", 0)"));

        // Spreading the fingers zooms in, pinching them back zooms out to the fitted view.
        ZoomState zoom = activity.zoomControl.getZoomState();
        // The zoom of the fitted view, before any pinch, which the later pinch-in must land back
        // on.
        float fitted = zoom.getZoom();
        // The finger spacing grows from 200 to 400 to 600 px.
        twoFingers(new float[] {500, 400, 700, 400}, new float[] {400, 400, 800, 400}, new float[] {300, 400, 900, 400});
        assertTrue(zoom.getZoom() > fitted);
        // The spacing shrinks from 600 to 200 to 80 px; the zoom is expected to stop at fitted
        // within 0.001 rather than go below it.
        twoFingers(new float[] {300, 400, 900, 400}, new float[] {500, 400, 700, 400}, new float[] {560, 400, 640, 400});
        assertEquals(fitted, zoom.getZoom(), 0.001f);

        // The hints item opens the hint pages.
        activity.findViewById(R.id.controlpanel_hints).performClick();
        idle(200);
        Dialog hints = ShadowDialog.getLatestDialog();
        assertTrue(hints instanceof HintDialog && hints.isShowing());
        assertEquals(3, ((ViewPager) hints.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    @Test
    public void trackpadBarKeyboardAndDisconnect() throws Exception {
        // Switching the touch mode from the bar turns the engine's trackpad on.
        List<String> lines = engine(new Runnable() {
            public void run() {
                // One click from the default mode switches to the trackpad, which shows in the log
                // as nativeSetOption(6, 1).
                activity.findViewById(R.id.controlpanel_trackpad).performClick();
            }
        });
        assertTrue(lines.toString(), lines.contains("nativeSetOption(6, 1)"));

        // A drag on the pad moves the cursor (10), a tap clicks at it (5, 6), as does the left button.
        final View pad = activity.findViewById(R.id.trackpad_pad);
        final View left = activity.findViewById(R.id.imageLButton);
        lines = engine(new Runnable() {
            public void run() {
                pad.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
                pad.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 150, 130));
                pad.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 200, 160));
                pad.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 200, 160));
                // The 500 ms pause separates the drag from the tap that follows.
                idle(500);
                pad.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 200, 160));
                pad.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 200, 160));
                idle(500);
                left.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 5, 5));
                left.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 5, 5));
            }
        });
        assertTrue(lines.toString(), lines.stream().anyMatch(l -> l.startsWith("nativeSendMouseEvent(10, ")));
        long clicks = lines.stream().filter(l -> l.startsWith("nativeSendMouseEvent(5, ")).count();
        // Exactly two presses (5) are expected, one from the tap and one from the left button, so
        // the drag must add none.
        assertEquals(lines.toString(), 2, clicks);

        // Mute stops the audio; the scroll wheel turns the remote wheel.
        lines = engine(new Runnable() {
            public void run() {
                activity.findViewById(R.id.controlpanel_mute).performClick();
                activity.findViewById(R.id.controlpanel_scroll).performClick();
                idle(50);
                // Found only after the click and the 50 ms idle; it is drawn once into a bitmap of
                // its own size before the touches, which needs a laid-out wheel of non-zero size,
                // or createBitmap throws.
                WheelView wheel = find(activity.rootLayout, WheelView.class);
                wheel.draw(new Canvas(Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888)));
                wheel.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
                // Each move drags 30 px down, and only the presence of a wheel event (138) is
                // checked below.
                wheel.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 10, 40));
                wheel.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 10, 70));
                wheel.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 10, 70));
            }
        });
        assertTrue(lines.toString(), lines.contains("nativeAudioStop()"));
        assertTrue(lines.toString(), lines.stream().anyMatch(l -> l.startsWith("nativeSendMouseEventX(138, ")));

        // Text typed on the soft keyboard goes out as code points; the hotkey bar sends Ctrl-Alt-Del.
        lines = engine(new Runnable() {
            public void run() {
                activity.findViewById(R.id.controlicon_keyboard).performClick();
                idle(0);
                // "hi" is expected as two events of type 64 carrying code points 104 and 105.
                activity.rootLayout.onCreateInputConnection(new EditorInfo()).commitText("hi", 1);
                // The hotkey bar is the application's latest popup window, opened by the keyboard
                // click.
                View cad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.key_ctrl_alt_del);
                cad.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 1, 1));
                cad.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 1, 1));
            }
        });
        assertTrue(lines.toString(), lines.containsAll(Arrays.asList("nativeSendKeyboardEvent(64, 104, -1)",
                "nativeSendKeyboardEvent(64, 105, -1)", "nativeSendKeyboardEvent(66, 1, -1)")));

        // Disconnect asks first; confirming ends the session screen with exit code -1.
        activity.findViewById(R.id.controlpanel_disconnect).performClick();
        idle(0);
        // Presses the positive button of the confirm dialog that the disconnect click opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
        // Result code 0 (RESULT_CANCELED), with exit_code -1 in the result intent; the default of
        // 0 given to getIntExtra makes a missing extra fail.
        assertEquals(0, shadowOf(activity).getResultCode());
        assertEquals(-1, shadowOf(activity).getResultIntent().getIntExtra("exit_code", 0));
    }

    @Test
    public void physicalGamepadStickAndButtonReachTheEngine() throws Exception {
        // Its id goes on every event below so that they all come from the one pad.
        final InputDevice pad = ShadowInputDevice.makeInputDeviceNamed("gamepad");
        List<String> lines = engine(new Runnable() {
            public void run() {
                // buttons come first, before any stick move: A down, Y down, Y up, A up
                int[][] keys = {{KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A}, {KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_Y},
                        {KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_Y}, {KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A}};
                long now = SystemClock.uptimeMillis();
                for (int[] key : keys) {
                    // Each KeyEvent carries repeat 0, meta state 0, the pad's device id and
                    // SOURCE_GAMEPAD.
                    activity.rootLayout.dispatchKeyEvent(new KeyEvent(now, now, key[0], key[1], 0, 0, pad.getId(), 0, 0, InputDevice.SOURCE_GAMEPAD));
                }
                // A one-pointer move with all axes at zero from SOURCE_JOYSTICK; setDevice makes
                // the event's getDevice() return the pad.
                MotionEvent stick = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[] {new MotionEvent.PointerProperties()},
                        new MotionEvent.PointerCoords[] {new MotionEvent.PointerCoords()}, 0, 0, 1, 1, pad.getId(), 0, InputDevice.SOURCE_JOYSTICK, 0);
                ((ShadowInputEvent) Shadow.extract(stick)).setDevice(pad);
                activity.rootLayout.dispatchGenericMotionEvent(stick);
            }
        });
        // the first pad is joystick 0; A is bit 0 and Y bit 3, held together; the stick rests at 0
        List<String> buttons = new ArrayList<String>();
        // Keeps only the button events, in the order they were logged.
        for (String line : lines) {
            if (line.startsWith("nativeSendJoystickEvent(" + JoystickMapping.EVENT_BUTTON + ",")) {
                buttons.add(line);
            }
        }
        String button = "nativeSendJoystickEvent(" + JoystickMapping.EVENT_BUTTON + ", %d, 0)";
        // Button mask per key: A down sets bit 0 to give 1, Y down adds bit 3 to give 1 + 8 = 9, Y
        // up leaves 1, A up leaves 0.
        assertEquals(Arrays.asList(String.format(button, 1), String.format(button, 9), String.format(button, 1), String.format(button, 0)), buttons);
        // The stick event at rest is expected to log 0 for the left stick.
        assertTrue(lines.toString(), lines.contains("nativeSendJoystickEvent(" + JoystickMapping.EVENT_LEFT_STICK + ", 0, 0)"));
    }

    @Test
    public void computerSendsClipboardTextAndAsksForWin8Touch() throws Exception {
        // The computer the engine connects to writes its clipboard text and its multitouch request.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // A loopback server on a free port with a backlog of 1, closed by try-with-resources once
        // the wait ends.
        try (ServerSocket computer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ServerBean server = new ServerBean();
            server.setMacIP("127.0.0.1");
            server.setMacPort(computer.getLocalPort());
            // The connect call must return 0 before the computer side accepts.
            assertEquals(0, JNILib.nativeConnectToServer(server, new byte[20], false, new ServerInfoBean()));
            // Accepts the engine's connection and writes two newline-ended lines; the clipboard is
            // expected to get the text after "clip ".
            computer.accept().getOutputStream().write("clip copied on the PC\ncmd 0 17 1\n".getBytes(StandardCharsets.UTF_8));
            long end = System.currentTimeMillis() + 3000;
            // Waits up to 3 s for both effects; on timeout the loop just ends, and the assertions
            // below report which effect is missing.
            while ((clipboard.getText() == null || activity.touchMode != SessionEventHandler.TouchMode.WIN8_MODE) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                idle(20);
            }
        }
        assertEquals("copied on the PC", String.valueOf(clipboard.getText()));
        assertEquals(SessionEventHandler.TouchMode.WIN8_MODE, activity.touchMode);

        // In Win8 touch each finger goes out on its own slot: down and moves (16), up (17).
        List<String> lines = engine(new Runnable() {
            public void run() {
                twoFingers(new float[] {400, 500, 600, 500}, new float[] {400, 480, 600, 480});
            }
        });
        // All four type and slot pairs must each appear at least once.
        for (String prefix : new String[] {"nativeSendMouseEvent(16, ", "nativeSendMouseEvent(17, "})
            for (String slot : new String[] {", 0)", ", 1)"})
                assertTrue(lines.toString(), lines.stream().anyMatch(l -> l.startsWith(prefix) && l.endsWith(slot)));
    }

    @Test
    public void win8CancelLiftsTheFingerAndFreesItsSlot() throws Exception {
        // Posts message 106 straight to the activity's handler, with no socket involved.
        activity.handler.sendEmptyMessage(106); // the computer asks for Win8 touch
        idle(100);
        View.OnTouchListener l = activity.rootLayout.getGestureHandler().getOverlayTouchListener();
        // The system cancels a gesture; the same pointer id then touches again.
        List<String> lines = engine(() -> touch(l, activity.rootLayout, event(MotionEvent.ACTION_DOWN, 400, 500),
                event(MotionEvent.ACTION_CANCEL, 400, 500), event(MotionEvent.ACTION_DOWN, 400, 500)));
        // The cancel lifts slot 0 once and the second down reuses slot 0, so slot 0 sees one lift
        // and two downs.
        assertEquals(lines.toString(), 1, lines.stream().filter(x -> x.startsWith("nativeSendMouseEvent(17, ") && x.endsWith(", 0)")).count());
        assertEquals(lines.toString(), 2, lines.stream().filter(x -> x.startsWith("nativeSendMouseEvent(16, ") && x.endsWith(", 0)")).count());
    }

    @Test
    public void softKeyboardSendsAnEmojiOnceAsItsCodePoint() throws Exception {
        activity.findViewById(R.id.controlicon_keyboard).performClick();
        idle(0);
        // The smiley is one code point written as two UTF-16 chars, and it must go out once, as
        // 128512, not as two surrogate halves.
        List<String> lines = engine(() -> activity.rootLayout.onCreateInputConnection(new EditorInfo()).commitText("\uD83D\uDE00", 1));
        lines = lines.stream().filter(x -> x.startsWith("nativeSendKeyboardEvent")).collect(Collectors.toList());
        assertEquals(Arrays.asList("nativeSendKeyboardEvent(64, 128512, -1)"), lines);
    }

    /** One finger on the session: down at the first point, held for ms, moved through the others, lifted at the last. */
    private void finger(long ms, float... xy) {
        // xy needs at least one x,y pair; the lift is at the last pair, so a single pair gives a
        // down and an up at the same point.
        View.OnTouchListener l = activity.rootLayout.getGestureHandler().getOverlayTouchListener();
        touch(l, activity.rootLayout, event(MotionEvent.ACTION_DOWN, xy[0], xy[1]));
        // The hold is looper time with no events in between; the tests use 1000 ms for a long
        // press.
        idle(ms);
        for (int i = 2; i < xy.length; i += 2) touch(l, activity.rootLayout, event(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]));
        touch(l, activity.rootLayout, event(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]));
    }

    /**
     * Trackpad mode from the bar and a tap on the pad (a click at the cursor), then Win8 touch as the computer's request (106)
     * asks; returns the desktop point the zoom shows under the cursor's hotspot (1, 1).
     */
    private String trackpadTapThenWin8() {
        // From the default touch mode, one click of the bar turns on the trackpad mode.
        activity.findViewById(R.id.controlpanel_trackpad).performClick();
        idle(100);
        View pad = activity.findViewById(R.id.trackpad_pad);
        pad.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
        pad.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 10, 10));
        idle(500);
        // The cursor image's left and top margins place its top-left corner on screen; adding 1 to
        // each picks the hotspot.
        ViewGroup.MarginLayoutParams at = (ViewGroup.MarginLayoutParams) activity.findViewById(R.id.trackpad_cursor_image).getLayoutParams();
        // Converted with the zoom in force before the Win8 switch, since Win8 fits the whole
        // desktop and so changes the zoom.
        PointF under = activity.zoomControl.getZoomState().toVideoPoint(at.leftMargin + 1, at.topMargin + 1);
        activity.handler.sendEmptyMessage(106);
        idle(100);
        // Truncated toward zero to match the integer coordinates in the log.
        return (int) under.x + ", " + (int) under.y;
    }

    private static String mouse(int type, String at, int slot) {
        // For example, mouse(5, "15, 30", 0) gives "nativeSendMouseEvent(5, 15, 30, 0)".
        return "nativeSendMouseEvent(" + type + ", " + at + ", " + slot + ")";
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp-port-mdpi")
    public void phoneTouchesReachTheDesktopPointUnderThem() throws Exception {
        // The desktop fills the phone's height (zoom 470/720): screen (100, 200) shows desktop (153, 306).
        session(720, 320, 470); // the engine's 1280x720 desktop, in place of the 1280x800 one
        // An array so the Runnable can hand the cursor point back out of the action.
        final String[] cursor = new String[1];
        List<String> lines = engine(new Runnable() {
            public void run() {
                finger(0, 100, 200); // tap: left click
                idle(500);
                finger(1000, 50, 100); // held: right click
                finger(0, 10, 20);
                finger(100, 10, 20, 40, 50, 60, 80); // double tap and drag: press, move, release
                idle(500);
                cursor[0] = trackpadTapThenWin8();
                twoFingers(new float[] {100, 200, 300, 300});
            }
        });
        List<String> want = new ArrayList<>();
        // At zoom 470/720, (100, 200) becomes 100 * 720 / 470 = 153.2 and 200 * 720 / 470 = 306.4,
        // truncated to 153, 306; the held (50, 100) becomes 76, 153.
        for (int t : new int[] {5, 6}) want.add(mouse(t, "153, 306", 0));
        for (int t : new int[] {8, 9}) want.add(mouse(t, "76, 153", 0));
        // The second tap's (10, 20) gives the press at 15, 30; the drag's end (60, 80) gives 91.9,
        // 122.6, so 91, 122 for both the move and the release, and the middle point (40, 50) is
        // not required.
        want.addAll(Arrays.asList(mouse(5, "15, 30", 0), mouse(10, "91, 122", 0), mouse(6, "91, 122", 0)));
        // the trackpad's cursor starts mid-screen, (160, 235)
        assertEquals("245, 360", cursor[0]);
        want.add(mouse(5, cursor[0], 0));
        // Win8 touch fits the whole desktop (zoom 1/4, 145 px band above): two fingers on two slots
        want.addAll(Arrays.asList(mouse(16, "400, 220", 0), mouse(16, "1200, 620", 1), mouse(17, "1200, 620", 1)));
        // Win8 at zoom 1/4 with a 145 px band: (100, 200) becomes (100 * 4, (200 - 145) * 4) =
        // (400, 220), and (300, 300) becomes (1200, 620); only the presence of the lines is
        // checked.
        assertTrue(lines.toString(), lines.containsAll(want));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land-mdpi")
    public void tabletTouchesReachTheDesktopPointUnderThem() throws Exception {
        // The engine's 1280x720 desktop on a 1280x800 surface.
        session(720, 1280, 800);
        // Zoomed in by a pinch, a tap clicks the desktop point the zoom shows under it.
        twoFingers(new float[] {500, 440, 700, 440}, new float[] {400, 440, 800, 440}, new float[] {300, 440, 900, 440});
        ZoomState zoom = activity.zoomControl.getZoomState();
        // The spacing tripled, from 200 to 600 px, and the zoom must now exceed 1.5.
        assertTrue(zoom.getZoom() > 1.5f);
        // Computed before the tap, so the expected point uses the zoom the tap lands on.
        PointF under = zoom.toVideoPoint(640, 440);
        List<String> lines = engine(() -> finger(0, 640, 440));
        assertTrue(lines.toString(), lines.contains(mouse(5, (int) under.x + ", " + (int) under.y, 0)));
        // Pinches back to the fitted zoom of 1 for the checks below.
        twoFingers(new float[] {300, 440, 900, 440}, new float[] {500, 440, 700, 440}, new float[] {560, 440, 640, 440});

        // At zoom 1 the desktop has a 40 px band above it: screen (300, 240) shows desktop (300, 200).
        final String[] cursor = new String[1];
        lines = engine(new Runnable() {
            public void run() {
                finger(0, 300, 240); // tap: left click
                idle(500);
                finger(1000, 300, 240); // held: right click
                finger(0, 300, 240, 400, 300, 500, 440); // drag: press, move, release
                idle(500);
                cursor[0] = trackpadTapThenWin8();
                twoFingers(new float[] {100, 140, 500, 540});
            }
        });
        List<String> want = new ArrayList<>();
        // At zoom 1 with a 40 px band, (800 - 720) / 2, every press at (300, 240) maps to (300,
        // 240 - 40) = (300, 200).
        for (int t : new int[] {5, 6, 8, 9}) want.add(mouse(t, "300, 200", 0));
        // The drag ends at (500, 440), giving (500, 400) for its move and release.
        want.addAll(Arrays.asList(mouse(10, "500, 400", 0), mouse(6, "500, 400", 0), mouse(5, cursor[0], 0)));
        // Win8 gives (100, 140) to (100, 100) and (500, 540) to (500, 500), the same 40 px band at
        // zoom 1.
        want.addAll(Arrays.asList(mouse(16, "100, 100", 0), mouse(16, "500, 500", 1)));
        assertTrue(lines.toString(), lines.containsAll(want));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land-mdpi")
    public void tabletHintKeyWordsAndFeatureLabels() throws Exception {
        // Granted before session() builds the activity, so the feature is in place when the
        // session starts.
        CloudServer cloud = grantXpad("words@example.com");
        try {
            session(720, 1280, 800);
            // The gesture hint page tells what gives a right click.
            activity.findViewById(R.id.controlpanel_hints).performClick();
            idle(200);
            Dialog hints = ShadowDialog.getLatestDialog();
            List<String> texts = StartApp.texts(hints.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.contains("Tap to click. Press and hold to right-click. Drag with two fingers to scroll. Pinch to zoom."));
            hints.dismiss();

            // Each key of the hotkey bar shows its word.
            activity.findViewById(R.id.controlicon_keyboard).performClick();
            idle(100);
            View bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            // The keys' order on the bar is part of the check.
            assertEquals(Arrays.asList("Esc", "Tab", "Ctrl", "Alt", "Shift", "Win", "Del", "More", "Hide", "Settings"), StartApp.texts(bar));

            // The feature panel's "ready to use" labels sit left of it.
            activity.findViewById(R.id.controlicon_control).performClick();
            idle(500);
            View panel = activity.findViewById(R.id.featurepanel);
            ViewGroup container = (ViewGroup) panel.getParent();
            List<View> labels = new ArrayList<>();
            // Any sibling of the panel that holds a toast_text view counts as a label.
            for (int i = 0; i < container.getChildCount(); i++)
                if (container.getChildAt(i).findViewById(R.id.toast_text) != null) labels.add(container.getChildAt(i));
            assertEquals(2, labels.size());
            // Each label must end at or before the panel's left edge and start to the right of x
            // 0.
            for (View label : labels) assertTrue(label.getRight() + " " + panel.getLeft(), label.getRight() <= panel.getLeft() && label.getLeft() > 0);
        } finally {
            // Runs even when an assertion fails, so the cloud server and the granted features do
            // not carry over into later tests.
            dropXpad(cloud);
        }
    }
}
