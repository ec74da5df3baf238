/*
 * Drives the login screen through AppRunner against a local HTTP server that CloudApi starts once
 * for the class on port 80, then checks which screen comes up, the toasts and what lands in the
 * database and settings. Every test must set the app field, through the private login overload or
 * directly, because stopApp stops it after each test. The static login, count and value helpers
 * work on any AppRunner and read the application's DBHelper database.
 */
package com.pelmeria.kds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelmeria.model.Table;
import com.pelmeria.sqlite.DBHelper;
import com.pelmeria.sqlite.DBManager;
import com.pelmeria.util.DataUtil;
import com.pelmeria.util.GlobalParam;

import java.util.Collections;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.CloudApi;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * One server serves every test in the class, so port 80 is bound once.
	 */
	private static CloudApi cloud;

	@BeforeClass
	public static void startCloud() throws Exception {
		cloud = new CloudApi("stubs/data/cloud.json").start(80);
	}

	@AfterClass
	public static void stopCloud() {
		cloud.stop();
	}

	private AppRunner app;

	@After
	public void stopApp() {
		app.stop();
	}

	private AppRunner login(String user, String password, boolean remember) {
		app = new AppRunner().start();
		return login(app, user, password, remember);
	}

	/**
	 * Waits 100 ms so the login screen is in front, which the cast needs, then fills and submits
	 * the form without waiting for the outcome; callers run the app further themselves.
	 */
	static AppRunner login(AppRunner app, String user, String password, boolean remember) {
		app.run(100);
		LoginActivity login = (LoginActivity) app.front();
		((TextView) login.findViewById(R.id.username_et)).setText(user);
		((TextView) login.findViewById(R.id.pwd_et)).setText(password);
		((CheckBox) login.findViewById(R.id.save_pwd_cb)).setChecked(remember);
		login.findViewById(R.id.login_bt).performClick();
		return app;
	}

	static int count(String table) {
		SQLiteDatabase db = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase();
		// The table name goes into the SQL as it is; count(*) always yields one row.
		try (Cursor c = db.rawQuery("SELECT count(*) FROM " + table, null)) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	static String value(String sql) {
		SQLiteDatabase db = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase();
		try (Cursor c = db.rawQuery(sql, null)) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	@Test
	public void loginWithLocalTablesSavesTheAccountAndOpensTheMainScreen() {
		app = new AppRunner().start();
		Table table = new Table();
		table.setM_tableid(1);
		// A table row is seeded before login, unlike in the first-sync test, whose login opens
		// Synclocaldata.
		DBManager.getInstance(RuntimeEnvironment.getApplication()).addMyTable(Collections.singletonList(table));
		login(app, "demo", "kitchen", true);
		assertTrue(app.runUntil(MainActivity.class, 10000));
		Context ctx = RuntimeEnvironment.getApplication();
		// The user id 7 and the ip come from the server's auth reply, which copies them from the
		// matching account when the password hash checks out.
		assertEquals("7", value("SELECT user_id FROM admin"));
		assertEquals(7, ((GlobalParam) ctx).getLoginUserId());
		assertEquals("0", value("SELECT server FROM networkset"));
		assertEquals("127.0.0.1", value("SELECT ip FROM networkset"));
		// Remember was checked, so both name and password are saved; the sync test, with it
		// unchecked, expects an empty password.
		assertEquals("demo", DataUtil.getSettingStringValueByKey(ctx, "username"));
		assertEquals("kitchen", DataUtil.getSettingStringValueByKey(ctx, "pwd"));
	}

	@Test
	public void firstSyncFillsTheDatabaseThenOpensTheMainScreen() {
		login("demo", "kitchen", false);
		assertTrue(app.runUntil(Synclocaldata.class, 10000));
		assertEquals(1, app.front().getIntent().getIntExtra("renovateType", 0));
		// The loading view is fetched while Synclocaldata is in front, so its visibility can still
		// be read after the main screen replaces it.
		View loading = app.front().findViewById(R.id.loading);
		assertTrue(app.runUntil(MainActivity.class, 20000));
		assertEquals(View.GONE, loading.getVisibility());
		assertEquals(6, count("mytable"));
		assertEquals(6, count("dish_en"));
		assertEquals("饺子", value("SELECT dish_name FROM dish_cn WHERE dish_id=1"));
		assertEquals("Pelmeni House", value("SELECT company_name FROM company_en"));
		assertEquals("饺子屋", value("SELECT company_name FROM company_cn"));
		assertEquals(2, count("staff"));
		assertEquals(2, count("room"));
		assertEquals("Bar", value("SELECT printer_name FROM printer WHERE printer_id=2"));
		assertEquals("", DataUtil.getSettingStringValueByKey(RuntimeEnvironment.getApplication(), "pwd"));
	}

	@Test
	public void loginErrorsShowTheirMessages() {
		Context ctx = RuntimeEnvironment.getApplication();
		login("demo", "wrong", false);
		app.run(3000);
		// A wrong password fails the server's hash check, so its auth reply carries zeros and the
		// admin table stays empty.
		assertEquals(ctx.getString(R.string.toast_protectionactivity_pwderror), ShadowToast.getTextOfLatestToast());
		assertTrue(app.front() instanceof LoginActivity);
		assertEquals(0, count("admin"));

		((TextView) app.front().findViewById(R.id.pwd_et)).setText("");
		app.front().findViewById(R.id.login_bt).performClick();
		app.run(100);
		assertEquals(ctx.getString(R.string.toast_protectuipwd_inputpwd), ShadowToast.getTextOfLatestToast());

		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the login is expected to stop at the no-internet toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		((TextView) app.front().findViewById(R.id.pwd_et)).setText("kitchen");
		app.front().findViewById(R.id.login_bt).performClick();
		app.run(100);
		assertEquals(ctx.getString(R.string.toast_logindialog_nointernet), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unknownUserEndsInTheLoginFailedToast() {
		// The server's hash step answers code 1 for an unknown login; this is expected to end in
		// the generic error toast, not in a sync.
		login("nobody", "kitchen", false);
		app.run(6500);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_logindialog_interneterror),
				ShadowToast.getTextOfLatestToast());
		assertFalse(app.front() instanceof Synclocaldata);
	}
}
