package com.galsario.remote.whiteboard;

import static com.galsario.remote.player.DesktopActivityTest.idle;
import static com.galsario.remote.StartApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.galsario.remote.JNILib;
import com.galsario.remote.StartApp;
import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.player.DesktopActivity;
import com.galsario.remote.player.DesktopActivityTest;
import com.galsario.remote.stubs.cloud.CloudServer;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi",
        shadows = {DesktopActivityTest.ScreenSurfaceView.class, StartApp.ManagedDialogs.class})
public class WhiteboardTest {
    private static final String EMAIL = "teacher@example.com";

    private CloudServer cloud;
    private ServerSocket computer;
    private Intent intent;
    private ActivityController<DesktopActivity> session;
    private DesktopActivity activity;
    private File log;

    @Before
    public void startSession() throws Exception {
        cloud = DesktopActivityTest.grantXpad(EMAIL);

        // The engine connects to a computer on a loopback port, which reports its size and version.
        JNILib.init();
        // Any free loopback port, backlog 1. It stays open until stopSession closes it.
        computer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        ServerBean server = new ServerBean();
        server.setMacIP("127.0.0.1");
        server.setMacPort(computer.getLocalPort());
        ServerInfoBean info = new ServerInfoBean();
        // 0 means the engine connected. The 20-byte array has the size of a SHA-1 digest.
        assertEquals(0, JNILib.nativeConnectToServer(server, new byte[20], false, info));
        // The session is started before the activity is built, and the activity is built on this
        // connection's beans.
        JNILib.nativeSessionStart();
        // ENGINE_LOG must be set: new File(null) throws NullPointerException.
        log = new File(System.getenv("ENGINE_LOG"));
        intent = new Intent(RuntimeEnvironment.getApplication(), DesktopActivity.class)
                .putExtra(ServerBean.class.getCanonicalName(), server)
                .putExtra(ServerInfoBean.class.getCanonicalName(), info)
                .putExtra("server_name", "office");
        startActivity();
    }

    private void startActivity() {
        session = Robolectric.buildActivity(DesktopActivity.class, intent).setup();
        activity = session.get();
        DesktopActivityTest.showSurface(activity, 1280, 720);
    }

    @After
    public void stopSession() throws Exception {
        // The engine session stops before its socket closes.
        JNILib.nativeSessionStop();
        computer.close();
        DesktopActivityTest.dropXpad(cloud);
    }


    private String logged(long from) throws Exception {
        byte[] all = Files.readAllBytes(log.toPath());
        // from is a byte length taken earlier, so only what was written since is decoded. The int
        // cast limits this to logs under 2 GiB.
        return new String(all, (int) from, all.length - (int) from, StandardCharsets.UTF_8);
    }

    /** Runs the action, waits until the engine logged every given line (as a line prefix), then lets the answers in. */
    private void expect(Runnable action, String... lines) throws Exception {
        // The log may not exist before the engine's first write; reading then starts at 0.
        long before = log.exists() ? log.length() : 0;
        action.run();
        waitFor(() -> {
            // Each expected line must start some logged line. Order and extra lines are ignored.
            List<String> got = Arrays.asList(logged(before).split("\n"));
            for (String l : lines)
                if (got.stream().noneMatch(g -> g.startsWith(l))) return false;
            return true;
        });
        Thread.sleep(200); // the computer's answers, handled after the looper runs
        idle(200);
    }

    /** A whiteboard command cmd(ext, payload, type) as the engine logs it. */
    private static String cmd(int ext, int type) {
        // The trailing ", " keeps a type from matching a longer one: without it, cmd(1, 1) would
        // also match a logged type 10.
        return "nativeSessionCmdSend(16, 1, " + ext + ", " + type + ", ";
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(100);
    }

    /** A finger on the view for the given time. */
    private void press(View v, long ms) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The looper runs for ms while the finger is down, so 1500 reaches the long-press handling
        // and 50 does not.
        idle(ms);
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + ms, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(100);
    }

    /** Opens the whiteboard from the feature panel's button (message 110); it shows once the computer answers. */
    private void open(String... also) throws Exception {
        // These four are expected on every opening. also adds lines such as the restored tool's
        // style.
        List<String> lines = new ArrayList<>(Arrays.asList("nativeSessionCmdSend(0, 21, 0, ", // hotswap check
                "nativeSessionCmdSend(0, 21, 1, ", cmd(0, 0), cmd(2, 1))); // run, annotation mode, auto-clear
        lines.addAll(Arrays.asList(also));
        expect(() -> {
            // The control icon shows the feature panel; its whiteboard button is then clicked.
            click(R.id.controlicon_control);
            click(R.id.featurepanel_wb);
        }, lines.toArray(new String[0]));
        // The toolbar shows only after the computer's answers, which expect let in.
        waitFor(() -> activity.findViewById(R.id.wb_toolbar).isShown());
    }

    @Test
    public void toolsSendTheirCommandsAndTheLastToolComesBack() throws Exception {
        open();

        // A drawing tool opens its menu; closing the menu sends the tool's style.
        expect(() -> { click(R.id.wb_toolbar_pen); click(R.id.wb_toolbar_pen); }, cmd(1, 0));
        expect(() -> { click(R.id.wb_toolbar_highlighter); click(R.id.wb_toolbar_highlighter); }, cmd(1, 1));
        expect(() -> { click(R.id.wb_toolbar_shape); click(R.id.wb_toolbar_shape); }, cmd(1, 4));
        expect(() -> { click(R.id.wb_toolbar_text); click(R.id.wb_toolbar_text); }, cmd(1, 5));
        View eraser = activity.findViewById(R.id.wb_toolbar_eraser);
        // Real touches rather than performClick, because the same button reacts to a long press
        // below.
        expect(() -> { press(eraser, 50); press(eraser, 50); }, cmd(1, 2));
        // Long-pressing the eraser clears the page.
        expect(() -> press(eraser, 1500), cmd(19, 1));
        expect(() -> click(R.id.wb_toolbar_undo), cmd(17, 1));
        expect(() -> click(R.id.wb_toolbar_redo), cmd(17, 2));
        expect(() -> click(R.id.wb_toolbar_laser), cmd(1, 9));
        // Page navigation shows the page buttons: previous and next page.
        click(R.id.wb_toolbar_pageNavigation);
        assertTrue(activity.findViewById(R.id.wb_nav_widget).isShown());
        expect(() -> { click(R.id.wb_nav_pre_page); click(R.id.wb_nav_next_page); }, cmd(16, 2), cmd(16, 3));
        // Minimize swaps the toolbar for the small bar, maximize brings it back (no command for either).
        click(R.id.wb_toolbar_minimize);
        assertTrue(activity.findViewById(R.id.wb_minimized_toolbar).isShown());
        assertFalse(activity.findViewById(R.id.wb_toolbar).isShown());
        click(R.id.wb_minimizedToolbar_maximize);
        assertTrue(activity.findViewById(R.id.wb_toolbar).isShown());

        // The eraser is the last tool picked: on reopening it is the one selected, and its style is sent.
        expect(() -> { press(eraser, 50); press(eraser, 50); }, cmd(1, 2));
        expect(() -> click(R.id.wb_toolbar_exit), cmd(0, 0));
        open(cmd(1, 2));
        assertTrue(eraser.isSelected());
        assertFalse(activity.findViewById(R.id.wb_toolbar_laser).isSelected());

        // Closing returns to the session: the whiteboard is gone and the session's controls are back.
        expect(() -> click(R.id.wb_toolbar_exit), cmd(0, 0), "nativeSetOption(14, 0)", "nativeSetOption(15, 0)");
        assertFalse(activity.findViewById(R.id.wb_canvas).isShown());
        assertTrue(activity.findViewById(R.id.controlicon_control).isShown());

        // The next session's whiteboard starts with the eraser too (kept by its button's name).
        session.pause().stop().destroy();
        Thread.sleep(500);
        startActivity();
        // The restored eraser's style must be sent again on opening.
        open(cmd(1, 2));
        assertTrue(activity.findViewById(R.id.wb_toolbar_eraser).isSelected());
    }
}
