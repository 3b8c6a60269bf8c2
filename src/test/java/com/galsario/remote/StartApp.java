/*
 * Drives the app end to end in one Robolectric test. A TLS CloudServer holds one account and one
 * computer that points at a loopback ServerSocket. The test opens the launcher intent, signs in
 * and accepts the certificate, finishes first run, refreshes the list, connects, draws frames on
 * the session surface, and disconnects back to the list. open builds each screen from the intent
 * the previous one started and keeps its controller for teardown; waitFor polls a condition while
 * advancing the main looper. At each step a numbered PNG of the window or dialog is written and
 * its visible texts are printed.
 */
package com.galsario.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.dialog.CertErrorDialog;
import com.galsario.remote.player.DesktopActivity;
import com.galsario.remote.stubs.cloud.CloudServer;
import com.galsario.remote.utils.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The start: launches the app as Android does (the manifest's MAIN/LAUNCHER activity, with its
 * Application) against the cloud and engine stand-ins, walks sign-in → first run → computer list →
 * refresh → session → disconnect → list, writes a screenshot of each screen to target/screens/ and
 * prints the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartApp.ManagedDialogs.class, StartApp.FrameSurfaceView.class})
public class StartApp {
	/**
	 * Robolectric's showDialog calls only onCreateDialog(int); these screens override
	 * onCreateDialog(int, Bundle), so Activity's own managed dialogs run instead.
	 */
	@Implements(Activity.class)
	public static class ManagedDialogs extends ShadowActivity {
		/**
		 * The Activity this shadow belongs to; the reflector calls go through it.
		 */
		@RealObject Activity real;

		@Implementation
		protected boolean showDialog(int id, Bundle args) {
			// The @Direct reflector call skips this shadow and runs Activity's own code, so the
			// screens' overrides are reached.
			return reflector(Real.class, real).showDialog(id, args);
		}

		@Implementation
		protected void dismissDialog(int id) {
			reflector(Real.class, real).dismissDialog(id);
		}

		@Implementation
		protected void removeDialog(int id) {
			reflector(Real.class, real).removeDialog(id);
		}

		@ForType(Activity.class)
		interface Real {
			@Direct boolean showDialog(int id, Bundle args);
			@Direct void dismissDialog(int id);
			@Direct void removeDialog(int id);
		}
	}

	/** The session's SurfaceView: the frames the renderer draws on its holder show when the window is drawn. */
	@Implements(SurfaceView.class)
	public static class FrameSurfaceView extends ShadowSurfaceView {
		@RealObject SurfaceView view;
		/**
		 * Stays null until the renderer first locks the canvas; waitFor in the test relies on that
		 * to know a frame has come.
		 */
		Bitmap frame;
		private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				// The bitmap is made once, at the view's size at the first lock, and every later
				// lock draws into the same bitmap, so each frame overwrites the last.
				if (frame == null) frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
				return new Canvas(frame);
			}
		};

		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			return holder;
		}

		@Implementation
		protected void dispatchDraw(Canvas canvas) {
			// Before any frame the surface draws nothing, so the screenshot shows whatever lies
			// behind it.
			if (frame != null) canvas.drawBitmap(frame, 0, 0, null);
		}
	}

	private static final String EMAIL = "new.user@example.com";
	private static final String PASSWORD = "secret-1";
	// The request as CloudServer logs it (method plus path), counted to tell whether a refresh
	// asked the cloud again.
	private static final String SERVERS = "GET /api/fulong/v3/servers.xml";

	// Every controller that open builds; the finally block tears each one down.
	private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();
	// Gives each screenshot its two-digit prefix in the order taken.
	private int shots = 0;

	@Test
	public void start() throws Exception {
		// The edition (STE) speaks https only: the stand-in's TLS, whose self-signed certificate the user accepts.
		CloudServer cloud = new CloudServer(0, true);
		// the computer: a loopback TCP port that the engine stand-in probes and connects to
		ServerSocket computer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		// Accepted sockets are kept open; the list is synchronized because the acceptor thread
		// adds to it while the test runs.
		List<Socket> open = Collections.synchronizedList(new ArrayList<Socket>());
		// Accepts until the finally block closes the server socket; accept then throws and the
		// loop ends quietly.
		Thread acceptor = new Thread(() -> {
			try {
				while (true) open.add(computer.accept());
			} catch (Exception e) {
			}
		});
		// As a daemon it can never keep the JVM alive after the test.
		acceptor.setDaemon(true);
		acceptor.start();
		try {
			cloud.addAccount(EMAIL, PASSWORD);
			cloud.addComputer(EMAIL, "Office PC", "127.0.0.1", computer.getLocalPort());

			Context app = RuntimeEnvironment.getApplication();
			// no posts to the tracking host
			Common.getSharedPreferences(app).edit().putBoolean("USRTRACK", false).commit();
			System.out.println("Application: " + app.getClass().getName());
			// Resolved from the manifest the same way a launcher does.
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			assertNotNull("no MAIN/LAUNCHER activity", launch);

			// sign in
			Activity signIn = open(launch);
			shot(signIn, "sign-in");
			// the title line's "what is" panel
			signIn.findViewById(R.id.oobe_title_line).performClick();
			idle();
			shotDialog("what-is");
			ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_whatis_ok_button).performClick();
			((EditText) signIn.findViewById(R.id.url_text)).setText(cloud.getUrl());
			((EditText) signIn.findViewById(R.id.email_text)).setText(EMAIL);
			((EditText) signIn.findViewById(R.id.password_text)).setText(PASSWORD);
			shot(signIn, "sign-in-filled");
			signIn.findViewById(R.id.sign_in_btn).performClick();
			// The sign-in answers asynchronously, so the looper is advanced until the certificate
			// dialog is the latest dialog.
			waitFor(() -> ShadowDialog.getLatestDialog() instanceof CertErrorDialog);
			shotDialog("certificate");
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Once the certificate is accepted, the sign-in screen starts the computer list, which
			// is built like every other screen.
			MainActivity list = (MainActivity) open(waitForStart(signIn));

			// first run
			Activity oobe = open(waitForStart(list));
			assertTrue(oobe instanceof FirstOOBEActivity);
			shot(oobe, "first-run");
			oobe.findViewById(R.id.next_btn).performClick();
			// The first-run screen's result is handed to the list as Android would do when it
			// finishes.
			returnResult(oobe, list);

			// the computers the stand-in lists
			waitFor(() -> list.serverListAdapter.getCount() > 0 && !list.discovering);
			shot(list, "computers");
			assertTrue(texts(list.getWindow().getDecorView()).contains("Office PC"));

			// refresh: the cloud is asked again
			int asked = Collections.frequency(cloud.getRequests(), SERVERS);
			list.findViewById(R.id.main_refresh_btn).performClick();
			// discovering turns true on the click itself, before the looper runs the request.
			assertTrue(list.discovering);
			waitFor(() -> !list.discovering);
			// Exactly one more servers.xml request: a count of 2 before the click must be 3 after
			// it.
			assertEquals(asked + 1, Collections.frequency(cloud.getRequests(), SERVERS));
			// The single computer still makes a single row after the refresh.
			assertEquals(1, list.serverListAdapter.getCount());
			shot(list, "refreshed");

			// connect
			int row = list.serverListView.getHeaderViewsCount();
			// The row index skips header views: with one header, the first computer is child 1 at
			// position 1, and the same number is passed as its id.
			list.serverListView.performItemClick(list.serverListView.getChildAt(row), row, row);
			shotDialog("connecting"); // before the looper runs again: the connect may end at once
			Activity desktop = open(waitForStart(list));
			assertTrue(desktop instanceof DesktopActivity);
			// the window gives the session its surface, and the engine's plain-colour frames reach it
			SurfaceView surface = find(desktop.getWindow().getDecorView(), SurfaceView.class);
			// The shadow exposes its FakeSurfaceHolder and the frame bitmap.
			FrameSurfaceView shadow = Shadow.extract(surface);
			// Robolectric creates no real surface, so the callbacks the session registered are
			// fired by hand, created before changed. Looping over a copy lets a callback add or
			// remove callbacks safely.
			for (SurfaceHolder.Callback cb : new ArrayList<SurfaceHolder.Callback>(shadow.holder.getCallbacks())) {
				cb.surfaceCreated(shadow.holder);
				cb.surfaceChanged(shadow.holder, PixelFormat.RGB_565, surface.getWidth(), surface.getHeight());
			}
			// Waits until the renderer has drawn a frame whose centre pixel has a blue component
			// above 0x90.
			waitFor(() -> shadow.frame != null && Color.blue(shadow.frame.getPixel(surface.getWidth() / 2, surface.getHeight() / 2)) > 0x90);
			shot(desktop, "session");
			// the hint pages and the hotkey bar, in words
			desktop.findViewById(R.id.controlpanel_hints).performClick();
			idle();
			shotDialog("hints");
			ShadowDialog.getLatestDialog().dismiss();
			desktop.findViewById(R.id.controlicon_keyboard).performClick();
			idle();
			// The hotkey bar opens in a PopupWindow rather than a dialog, so its content view is
			// written directly.
			write(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "hotkeys");

			// disconnect
			desktop.findViewById(R.id.controlpanel_disconnect).performClick();
			idle();
			shotDialog("disconnect");
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			// The positive button ends the session screen, and its result then goes back to the
			// list.
			assertTrue(desktop.isFinishing());
			returnResult(desktop, list);
			// Waits for any discovery started by the return to the list to end before the shot.
			waitFor(() -> !list.discovering);
			shot(list, "back-to-list");
			assertTrue(texts(list.getWindow().getDecorView()).contains("Office PC"));
		} finally {
			// Each controller is torn down on its own and its errors are swallowed, so one screen
			// failing to stop still lets the sockets and the server close.
			for (ActivityController<?> c : controllers) {
				try {
					c.pause().stop().destroy();
				} catch (Exception e) {
				}
			}
			// Closing the socket also makes the acceptor thread's accept throw, which ends that
			// thread.
			computer.close();
			cloud.stop();
		}
	}

	// ---- driving ----

	private Activity open(Intent intent) throws Exception {
		// buildActivity needs the class, so the intent must name its component explicitly.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup takes the activity through create, start, resume and becoming visible.
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
		controllers.add(c);
		idle();
		return c.get();
	}

	private Intent waitForStart(Activity from) throws Exception {
		Intent[] started = new Intent[1];
		// getNextStartedActivity takes the intent off the queue, so the lambda keeps it in the
		// array for the return.
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Hands a finished activity's result back to the one that started it. */
	private void returnResult(Activity from, Activity to) {
		// The request is the intent the finished activity was started with, and Robolectric
		// matches the result to it.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		idle();
	}

	private static void idle() {
		// Runs every task due now without moving the looper's clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits up to 30 s for condition, running the main looper meanwhile. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// A 30 s wall-clock deadline, checked on every pass.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			// The check comes before the sleep, so a timeout fails with "timed out" and not with a
			// later error.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
			// Real time and the looper's clock both advance, so background threads and delayed
			// posts can both make progress.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	// ---- screens ----

	private void shot(Activity activity, String name) throws Exception {
		idle();
		write(activity.getWindow().getDecorView(), name);
	}

	private void shotDialog(String name) throws Exception {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(name, d != null && d.isShowing());
		View root = d.getWindow().getDecorView();
		// A dialog that has not been laid out is measured to at most the display size, so its
		// picture is not a 1 by 1 blank.
		if (root.getWidth() == 0) {
			DisplayMetrics m = root.getResources().getDisplayMetrics();
			root.measure(MeasureSpec.makeMeasureSpec(m.widthPixels, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(m.heightPixels, MeasureSpec.AT_MOST));
			root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		}
		write(root, name);
	}

	/** Into screens/ beside the engine log, i.e. in the build directory (target/screens/). */
	private void write(View root, String name) throws Exception {
		// The ENGINE_LOG variable names the engine log; screens/ is made in its directory, target
		// by default.
		File dir = new File(new File(System.getenv().getOrDefault("ENGINE_LOG", "target/engine.log")).getParentFile(), "screens");
		dir.mkdirs();
		// At least 1 by 1, since createBitmap rejects a zero width or height.
		Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		// The counter keeps the files in walk order: the third shot is 03-sign-in-filled.png.
		File f = new File(dir, String.format("%02d-%s.png", ++shots, name));
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screen " + f + ": " + texts(root));
	}

	// Searches depth first in pre-order: it returns the first view of the type in tree order, or
	// null when there is none.
	private static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) return found;
		}
		return null;
	}

	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// Returning here skips the whole subtree, so text under a hidden or gone parent never
		// appears.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			// Empty texts are left out, so only words that show are listed.
			if (t != null && t.length() > 0) out.add(t.toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
		}
	}
}
