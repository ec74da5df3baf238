package com.pelmeria.kds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app the way Android does and runs it for a while; not a test, it checks nothing and
 * the default test run leaves it out. Run it as the README says:
 * -Dseconds=N how long to run (default 20), -Duser=U -Dpassword=P types them on the login screen
 * and taps Login, -Dscreenshot=FILE where the picture of the front screen goes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AppLauncher {

	@Test
	public void launch() throws Exception {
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
