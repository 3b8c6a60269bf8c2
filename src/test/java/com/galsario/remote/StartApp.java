package com.galsario.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.player.DesktopActivity;
import com.galsario.remote.stubs.cloud.CloudServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: launches the app as Android does (the manifest's MAIN/LAUNCHER activity, with its
 * Application) against the cloud and engine stand-ins, walks sign-in → first run → computer list →
 * refresh → session → disconnect → list, writes a screenshot of each screen to target/screens/ and
 * prints the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	private static final String EMAIL = "new.user@example.com";
	private static final String PASSWORD = "secret-1";

	private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();
	private int shots = 0;

	@Test
	public void start() throws Exception {
		CloudServer cloud = new CloudServer();
		// the computer: a loopback TCP port that the engine stand-in probes and connects to
		final ServerSocket computer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(new Runnable() {
			public void run() {
				List<Socket> open = new ArrayList<Socket>();
				try {
					while (true) open.add(computer.accept());
				} catch (Exception e) {
				}
			}
		});
		acceptor.setDaemon(true);
		acceptor.start();
		try {
			cloud.addAccount(EMAIL, PASSWORD);
			cloud.addComputer(EMAIL, "Office PC", "127.0.0.1", computer.getLocalPort());

			Context app = RuntimeEnvironment.getApplication();
			System.out.println("Application: " + app.getClass().getName());
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			assertNotNull("no MAIN/LAUNCHER activity", launch);

			// sign in
			Activity signIn = open(launch);
			shot(signIn, "sign-in");
			((EditText) signIn.findViewById(R.id.url_text)).setText(cloud.getUrl());
			((EditText) signIn.findViewById(R.id.email_text)).setText(EMAIL);
			((EditText) signIn.findViewById(R.id.password_text)).setText(PASSWORD);
			idle();
			shot(signIn, "sign-in-filled");
			signIn.findViewById(R.id.sign_in_btn).performClick();
			Activity main = open(waitForStart(signIn));
			assertTrue(main instanceof MainActivity);

			// first run
			Activity oobe = open(waitForStart(main));
			assertTrue(oobe instanceof FirstOOBEActivity);
			shot(oobe, "first-run");
			oobe.findViewById(R.id.next_btn).performClick();
			returnResult(oobe, main);

			// the computers the stand-in lists
			final MainActivity list = (MainActivity) main;
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return list.serverListAdapter.getCount() > 0 && !list.discovering;
				}
			});
			shot(list, "computers");
			assertTrue(texts(list.getWindow().getDecorView()).contains("Office PC"));

			// refresh
			list.findViewById(R.id.main_refresh_btn).performClick();
			idle();
			assertTrue(list.discovering);
			shot(list, "refreshing");
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return !list.discovering;
				}
			});
			assertEquals(1, list.serverListAdapter.getCount());
			shot(list, "refreshed");

			// connect
			int row = list.serverListView.getHeaderViewsCount();
			list.serverListView.performItemClick(list.serverListView.getChildAt(row), row, row);
			idle();
			shotDialog("connecting");
			Activity desktop = open(waitForStart(list));
			assertTrue(desktop instanceof DesktopActivity);
			shot(desktop, "session");

			// disconnect
			desktop.onBackPressed();
			idle();
			Dialog quit = ShadowDialog.getLatestDialog();
			if (quit != null && quit.isShowing()) {
				shotDialog("disconnect");
				((android.app.AlertDialog) quit).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
				idle();
			}
			assertTrue(desktop.isFinishing());
			returnResult(desktop, list);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return !list.discovering;
				}
			});
			shot(list, "back-to-list");
			assertTrue(texts(list.getWindow().getDecorView()).contains("Office PC"));
		} finally {
			for (ActivityController<?> c : controllers) {
				try {
					c.pause().stop().destroy();
				} catch (Exception e) {
				}
			}
			computer.close();
			cloud.stop();
		}
	}

	// ---- driving ----

	private Activity open(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
		controllers.add(c);
		idle();
		return c.get();
	}

	private Intent waitForStart(final Activity from) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	/** Hands a finished activity's result back to the one that started it. */
	private void returnResult(Activity from, Activity to) {
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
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
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		}
	}

	// ---- screens ----

	private void shot(Activity activity, String name) throws Exception {
		write(activity.getWindow().getDecorView(), name);
	}

	private void shotDialog(String name) throws Exception {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			write(d.getWindow().getDecorView(), name);
		}
	}

	private void write(View root, String name) throws Exception {
		idle();
		File dir = new File("target/screens");
		dir.mkdirs();
		Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		File f = new File(dir, String.format("%02d-%s.png", ++shots, name));
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screen " + f + ": " + texts(root));
	}

	private static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) out.add(t.toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
		}
	}
}
