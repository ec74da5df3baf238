package com.pelmeria.kds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app the way Android does and runs it for a while; not a test, it checks nothing and
 * the default test run leaves it out. Run it as the README says:
 * -Dseconds=N how long to run (default 20), -Duser=U -Dpassword=P types them on the login screen
 * and taps Login, -Dsteps=... what the user does next (see act), -Dscreenshot=FILE where the
 * picture of the front screen goes, -Dlog=true prints the app's log.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		if (Boolean.getBoolean("log")) {
			ShadowLog.stream = System.out;
		}
		AppRunner app = new AppRunner().start();
		app.run(500);
		String user = System.getProperty("user");
		if (user != null && app.front() instanceof LoginActivity) {
			Activity login = app.front();
			((TextView) login.findViewById(R.id.username_et)).setText(user);
			((TextView) login.findViewById(R.id.pwd_et)).setText(System.getProperty("password", ""));
			login.findViewById(R.id.login_bt).performClick();
		}
		app.run(Long.getLong("seconds", 20) * 1000);
		for (String step : System.getProperty("steps", "").split(",")) {
			if (!step.isEmpty()) {
				act(app, step.trim());
			}
		}
		Activity front = app.front();
		if (front == null) {
			System.out.println("== the app has closed");
			return;
		}
		System.out.println("== front: " + front.getClass().getSimpleName());
		View root = front.getWindow().getDecorView();
		printTexts(root);
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		String file = System.getProperty("screenshot", "target/screen.png");
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file);
	}

	/**
	 * One step of -Dsteps, as a user does it: click=ID taps a view (a name such as confirm_order_btn,
	 * or a number: a table's id in the bottom bar), item=TABLE:ROW taps a dish row of a table's
	 * panel, select=ID:POS picks a spinner entry, type=ID:TEXT types in a field, back presses the back
	 * key, wait=N runs the app N seconds. Each step is followed by a second of running.
	 */
	private static void act(AppRunner app, String step) {
		Activity a = app.front();
		String[] kv = step.split("=", 2);
		String[] arg = kv.length > 1 ? kv[1].split(":", 2) : new String[0];
		System.out.println("step: " + step);
		switch (kv[0]) {
		case "click":
			find(a, arg[0]).performClick();
			break;
		case "item": {
			ListView list = a.findViewById(100000 + Integer.parseInt(arg[0])).findViewById(R.id.listView1);
			int row = Integer.parseInt(arg[1]);
			list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
			break;
		}
		case "select":
			((Spinner) find(a, arg[0])).setSelection(Integer.parseInt(arg[1]));
			break;
		case "type":
			((TextView) find(a, arg[0])).setText(arg[1]);
			break;
		case "back":
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			break;
		case "wait":
			app.run(Long.parseLong(arg[0]) * 1000);
			break;
		default:
			throw new IllegalArgumentException("unknown step " + step);
		}
		app.run(1000);
	}

	private static View find(Activity a, String id) {
		int res = id.matches("\\d+") ? Integer.parseInt(id) : a.getResources().getIdentifier(id, "id", a.getPackageName());
		return a.findViewById(res);
	}

	private static void printTexts(View v) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			if (tv.getText().length() > 0) {
				System.out.println("text: " + tv.getText());
			} else if (tv.getHint() != null) {
				System.out.println("hint: " + tv.getHint());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				printTexts(g.getChildAt(i));
			}
		}
	}
}
