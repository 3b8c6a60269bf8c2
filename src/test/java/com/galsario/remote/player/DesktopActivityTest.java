package com.galsario.remote.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {DesktopActivityTest.ScreenSurfaceView.class, StartApp.ManagedDialogs.class})
public class DesktopActivityTest {

    /** A SurfaceView whose canvas draws into {@link #screen}, so the rendered frames can be read. */
    @Implements(SurfaceView.class)
    public static class ScreenSurfaceView extends ShadowSurfaceView {
        static final Bitmap screen = Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888);
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                return new Canvas(screen);
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    private DesktopActivity activity;

    @Before
    public void startSession() {
        JNILib.init();
        JNILib.nativeSessionStart();
        ServerBean server = new ServerBean();
        ServerInfoBean info = new ServerInfoBean();
        info.setWidth(1280);
        info.setHeight(800);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DesktopActivity.class)
                .putExtra(ServerBean.class.getCanonicalName(), server)
                .putExtra(ServerInfoBean.class.getCanonicalName(), info)
                .putExtra("server_name", "office");
        activity = Robolectric.buildActivity(DesktopActivity.class, intent).setup().get();
        showSurface(activity, 1280, 800);
    }

    @After
    public void stopSession() {
        JNILib.nativeSessionStop();
    }

    /** The session surface appears at the given size. */
    public static void showSurface(Activity activity, int width, int height) {
        SurfaceHolder holder = find(activity.getWindow().getDecorView(), SurfaceView.class).getHolder();
        for (SurfaceHolder.Callback cb : new ArrayList<>(((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks())) {
            cb.surfaceCreated(holder);
            cb.surfaceChanged(holder, 0, width, height);
        }
        idle(0);
    }

    /**
     * A Basic (STB) account to which the cloud stand-in grants the xpad feature (which also unlocks
     * the whiteboard); the feature task (5) fetches it as the session's connect thread does.
     */
    public static CloudServer grantXpad(String email) throws Exception {
        return grantFeatures(email, "xpad");
    }

    /** A signed-in Basic (STB) account, password "secret", whose features (the first awaited) are fetched. */
    public static CloudServer grantFeatures(String email, String... codes) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CloudServer cloud = new CloudServer();
        cloud.addAccount(email, "secret");
        for (String code : codes) cloud.grantFeature(email, code, "subscription", "864000");
        SharedPreferences prefs = Common.getSharedPreferences(app);
        prefs.edit().putString(Common.SP_KEY_SERVER_CONFIG, cloud.getUrl()).putBoolean("USRTRACK", false).commit();
        Common.setCloudEmail(prefs, email);
        Common.setCloudPwd(prefs, CipherHelper.getInstance(app).encrypt("secret"));
        CloudAccess.getInstance(app).clearInstance();
        PolicyProvider.setProductType(ProductType.STB);
        CloudAccess.getInstance(app).createTask(5).execute();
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
        cloud.stop();
        CloudAccess.getInstance(RuntimeEnvironment.getApplication()).clearInstance();
        FeatureChecker.getInstance().clearFeatureList();
        PolicyProvider.setProductType(ProductType.STE);
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lines the engine stand-in logged while the action ran (looper idled for 500 ms after). */
    public static List<String> engine(Runnable action) throws Exception {
        File log = new File(System.getenv("ENGINE_LOG"));
        long before = log.exists() ? log.length() : 0;
        action.run();
        idle(500);
        byte[] all = Files.readAllBytes(log.toPath());
        String added = new String(all, (int) before, all.length - (int) before, StandardCharsets.UTF_8);
        return Arrays.asList(added.split("\n"));
    }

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
        return MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void touch(View.OnTouchListener l, View v, MotionEvent... events) {
        for (MotionEvent e : events) l.onTouch(v, e);
    }

    /** A two-finger gesture: both down, the given moves, both up. */
    private void twoFingers(float[]... moves) {
        View.OnTouchListener l = activity.rootLayout.getGestureHandler().getOverlayTouchListener();
        float[] first = moves[0], last = moves[moves.length - 1];
        touch(l, activity.rootLayout, event(MotionEvent.ACTION_DOWN, first[0], first[1]),
                event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), first));
        for (float[] m : moves) touch(l, activity.rootLayout, event(MotionEvent.ACTION_MOVE, m));
        touch(l, activity.rootLayout, event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), last),
                event(MotionEvent.ACTION_UP, last[0], last[1]));
    }

    public static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void showsFramesZoomsAndSendsGestures() throws Exception {
        // The engine's plain 0xFF2060A0 frames reach the screen (through RGB 565).
        long end = System.currentTimeMillis() + 3000;
        while (Color.blue(ScreenSurfaceView.screen.getPixel(640, 400)) < 0x90 && System.currentTimeMillis() < end)
            Thread.sleep(20);
        int pixel = ScreenSurfaceView.screen.getPixel(640, 400);
        assertEquals(0x20, Color.red(pixel), 8);
        assertEquals(0xA0, Color.blue(pixel), 8);

        // A tap clicks where it landed, once the double-tap time has passed.
        final View.OnTouchListener overlay = activity.rootLayout.getGestureHandler().getOverlayTouchListener();
        List<String> lines = engine(new Runnable() {
            public void run() {
                touch(overlay, activity.rootLayout, event(MotionEvent.ACTION_DOWN, 300, 200), event(MotionEvent.ACTION_UP, 300, 200));
            }
        });
        assertTrue(lines.toString(), lines.containsAll(Arrays.asList("nativeSendMouseEvent(5, 300, 200, 0)", "nativeSendMouseEvent(6, 300, 200, 0)")));

        // Two fingers moving up together scroll the wheel: distance 20 per move, vertical, packed as v << 16.
        lines = engine(new Runnable() {
            public void run() {
                twoFingers(new float[] {400, 500, 600, 500}, new float[] {400, 480, 600, 480}, new float[] {400, 460, 600, 460});
            }
        });
        assertTrue(lines.toString(), lines.contains("nativeSendMouseEventX(138, " + (20L << 16) + ", 0)"));

        // Spreading the fingers zooms in, pinching them back zooms out to the fitted view.
        ZoomState zoom = activity.zoomControl.getZoomState();
        float fitted = zoom.getZoom();
        twoFingers(new float[] {500, 400, 700, 400}, new float[] {400, 400, 800, 400}, new float[] {300, 400, 900, 400});
        assertTrue(zoom.getZoom() > fitted);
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
        assertEquals(lines.toString(), 2, clicks);

        // Mute stops the audio; the scroll wheel turns the remote wheel.
        lines = engine(new Runnable() {
            public void run() {
                activity.findViewById(R.id.controlpanel_mute).performClick();
                activity.findViewById(R.id.controlpanel_scroll).performClick();
                idle(50);
                WheelView wheel = find(activity.rootLayout, WheelView.class);
                wheel.draw(new Canvas(Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888)));
                wheel.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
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
                activity.rootLayout.onCreateInputConnection(new EditorInfo()).commitText("hi", 1);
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
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
        assertEquals(0, shadowOf(activity).getResultCode());
        assertEquals(-1, shadowOf(activity).getResultIntent().getIntExtra("exit_code", 0));
    }

    @Test
    public void physicalGamepadStickAndButtonReachTheEngine() throws Exception {
        final InputDevice pad = ShadowInputDevice.makeInputDeviceNamed("gamepad");
        List<String> lines = engine(new Runnable() {
            public void run() {
                long now = SystemClock.uptimeMillis();
                MotionEvent stick = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[] {new MotionEvent.PointerProperties()},
                        new MotionEvent.PointerCoords[] {new MotionEvent.PointerCoords()}, 0, 0, 1, 1, pad.getId(), 0, InputDevice.SOURCE_JOYSTICK, 0);
                ((ShadowInputEvent) Shadow.extract(stick)).setDevice(pad);
                activity.rootLayout.dispatchGenericMotionEvent(stick);
                activity.rootLayout.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 0, 0,
                        pad.getId(), 0, 0, InputDevice.SOURCE_GAMEPAD));
            }
        });
        // the first pad is joystick 0; the stick rests at 0, button A is bit 0
        assertTrue(lines.toString(), lines.contains("nativeSendJoystickEvent(" + JoystickMapping.EVENT_LEFT_STICK + ", 0, 0)"));
        assertTrue(lines.toString(), lines.contains("nativeSendJoystickEvent(" + JoystickMapping.EVENT_BUTTON + ", 1, 0)"));
    }
}
