/*
 * Drives the whole app through AppRunner against CloudApi and PosServer from the stubs package,
 * started once for the class on ports 80 and 8900 and shared by every test. Most tests enter
 * through openDisplay, which logs in and waits until MainActivity shows table 1 in the bottom bar.
 * They then click views or push JSON lines with pos.broadcast and wait with runUntil, because the
 * app reacts asynchronously; results are read from views, drawables and single SQL values. stopApp
 * ends each run so its reconnecting and socket do not reach the next test.
 */
package com.pelmeria.kds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelmeria.model.NetWorkSet;
import com.pelmeria.model.OrderDetail;
import com.pelmeria.sqlite.DBHelper;
import com.pelmeria.sqlite.DBView;
import com.pelmeria.util.GlobalParam;

import java.net.InetAddress;
import java.net.ServerSocket;

import net.branedor.client.SmartLobbyClient;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.CloudApi;
import stubs.PosServer;

/**
 * The kitchen display against both stand-ins, from the login on, with printer 1 as this display's.
 */
@RunWith(RobolectricTestRunner.class)
public class KitchenDisplayTest {

	private static CloudApi cloud;
	private static PosServer pos;

	@BeforeClass
	public static void startStandIns() throws Exception {
		cloud = new CloudApi("stubs/data/cloud.json").start(80);
		pos = new PosServer("stubs/data/pos.json").start(8900);
	}

	@AfterClass
	public static void stopStandIns() throws Exception {
		cloud.stop();
		pos.stop();
	}

	/**
	 * Each test must assign this, through openDisplay or directly, since stopApp calls app.stop()
	 * after every test.
	 */
	private AppRunner app;

	@After
	public void stopApp() {
		app.stop();
	}

	private MainActivity openDisplay() {
		app = new AppRunner().start();
		// Written after start, which resets the database singletons, and before the login, so this
		// run's fresh database already holds myprinter 1 for everything that follows.
		DBHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
				.execSQL("UPDATE networkset SET myprinter=?", new Object[] { 1 });
		LoginTest.login(app, "demo", "kitchen", false);
		assertTrue(app.runUntil(MainActivity.class, 20000));
		// row(1) is null until the bottom bar is built, so the null check must come before the
		// visibility check.
		assertTrue(app.runUntil(() -> row(1) != null && row(1).getVisibility() == View.VISIBLE, 10000));
		return (MainActivity) app.front();
	}

	/** The bottom-bar item of a table. */
	private View row(int tableId) {
		// The view whose id is the table id sits inside the row item; its parent is what gets
		// shown or hidden and holds table_tv and tableid_tv.
		View rl = app.front().findViewById(R.id.bottom_table_ll).findViewById(tableId);
		return rl == null ? null : (View) rl.getParent();
	}

	private View panel(int tableId) {
		// A panel's id is 100000 plus its table id, so table 2's panel is 100002; the result is
		// null while that table's panel is not shown.
		return app.front().findViewById(R.id.table_dish_ll).findViewById(100000 + tableId);
	}

	private TableDishListAdapter adapter(int tableId) {
		// Only valid once the panel exists; callers go through showPanel first.
		return (TableDishListAdapter) ((ListView) panel(tableId).findViewById(R.id.listView1)).getAdapter();
	}

	private void showPanel(int tableId) {
		app.front().findViewById(R.id.bottom_table_ll).findViewById(tableId).performClick();
		assertTrue(app.runUntil(() -> panel(tableId) != null, 5000));
	}

	private void tapDish(int tableId, int position) {
		ListView list = panel(tableId).findViewById(R.id.listView1);
		// Lets the list lay out its rows first; getChildAt takes a child index, which equals the
		// position only while the list is scrolled to the top.
		app.run(100);
		list.performItemClick(list.getChildAt(position), position, position);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static int drawableOf(View v) {
		// Robolectric records the resource a drawable was created from, so an ImageView is
		// compared by its image and any other view by its background.
		return shadowOf(v instanceof ImageView ? ((ImageView) v).getDrawable() : v.getBackground()).getCreatedFromResId();
	}

	private static String value(String sql, Object... args) {
		// rawQuery takes only string arguments, so 4 becomes "4"; the first column of the first
		// row comes back as a string, or null when no row matches.
		String[] a = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			a[i] = String.valueOf(args[i]);
		}
		try (android.database.Cursor c = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, a)) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	private GlobalParam global() {
		return (GlobalParam) RuntimeEnvironment.getApplication();
	}

	@Test
	public void displayConnectsAndShowsTheOccupiedTables() {
		MainActivity main = openDisplay();
		assertEquals(R.drawable.online, drawableOf(main.findViewById(R.id.ivweb)));
		assertEquals(View.VISIBLE, row(2).getVisibility());
		assertEquals(View.VISIBLE, row(4).getVisibility());
		// Tables 1, 2 and 4 are occupied in pos.json and table 3 is not; the expected texts of
		// table 4's row come from that data.
		assertEquals(View.GONE, row(3).getVisibility());
		assertEquals("T1[3]", text(row(4), R.id.table_tv));
		assertEquals("2", text(row(4), R.id.tableid_tv));
		assertEquals("4,5", value("SELECT group_names FROM mytable WHERE table_id=?", 4));
		assertTrue(global().getSoClient().isConnected());
	}

	@Test
	public void tappingATableShowsItsOrderForThisPrinter() {
		openDisplay();
		showPanel(2);
		View p = panel(2);
		assertEquals("A2", text(p, R.id.table_tv));
		assertEquals("Hall", text(p, R.id.room_tv));
		assertEquals("CODE:1002", text(p, R.id.order_id_tv));
		// Matched exactly, including the leading space before the user name.
		assertEquals(" Ben", text(p, R.id.user_tv));
		// dish 6 goes to printer 2
		assertEquals(2, adapter(2).getCount());
		assertEquals("Fried rice", ((OrderDetail) adapter(2).getItem(0)).getDish_name());
	}

	@Test
	public void confirmMarksSelectedDishesServedAndCancelClearsTheSelection() {
		MainActivity main = openDisplay();
		showPanel(2);
		tapDish(2, 0);
		// isCheckedMap is keyed by list position: 1 after a tap, 0 after cancel, and 5 for a
		// served dish, as the checks below show.
		assertEquals(1, (int) adapter(2).isCheckedMap.get(0));
		main.findViewById(R.id.concel_order_btn).performClick();
		assertEquals(0, (int) adapter(2).isCheckedMap.get(0));

		tapDish(2, 0);
		main.findViewById(R.id.confirm_order_btn).performClick();
		TableDishListAdapter a = adapter(2);
		// Confirming Fried rice at position 0 moves it to position 1 with status 5, and the
		// unserved Hot and sour soup moves up to 0.
		assertEquals("Hot and sour soup", ((OrderDetail) a.getItem(0)).getDish_name());
		assertEquals(5, ((OrderDetail) a.getItem(1)).getStatus());
		assertEquals(5, (int) a.isCheckedMap.get(1));

		tapDish(2, 1);
		// A served row ignores taps and keeps its 5.
		assertEquals(5, (int) a.isCheckedMap.get(1));
		tapDish(2, 0);
		main.findViewById(R.id.confirm_order_btn).performClick();
		// With every dish of the table served, confirm removes the whole panel.
		assertNull(panel(2));

		// two fully checked panels side by side both go
		showPanel(1);
		showPanel(4);
		tapDish(1, 0);
		tapDish(4, 0);
		tapDish(4, 1);
		main.findViewById(R.id.confirm_order_btn).performClick();
		assertNull(panel(1));
		assertNull(panel(4));
	}

	@Test
	public void headersAndTablesTurnGreenThenRedWithAge() {
		openDisplay();
		showPanel(1);
		showPanel(2);
		// Runs the display long enough for the header colours, which follow each order's age in
		// pos.json, to be in place before they are read.
		app.run(1500);
		assertEquals(R.drawable.table_bg, drawableOf(panel(1).findViewById(R.id.table_head_ll)));
		// a panel that goes takes its header with it: the next order's header is its own
		pos.broadcast("{\"method\":\"cancelTable\",\"orderid\":1001,\"deviceid\":\"1\",\"group\":\"1\"}");
		assertTrue(app.runUntil(() -> panel(1) == null, 5000));
		showPanel(4);
		app.run(1500);
		// Table 2's order counts as the younger one in pos.json, so it reaches green while table
		// 4's reaches red.
		assertEquals(R.drawable.green_bg, drawableOf(panel(2).findViewById(R.id.table_head_ll)));
		assertEquals(R.drawable.red_bg, drawableOf(panel(4).findViewById(R.id.table_head_ll)));
		// The bottom-bar text follows the same stages: rgb(4, 184, 25) for green and Color.RED for
		// red.
		assertEquals(Color.rgb(4, 184, 25), ((TextView) row(2).findViewById(R.id.table_tv)).getCurrentTextColor());
		assertEquals(Color.RED, ((TextView) row(4).findViewById(R.id.table_tv)).getCurrentTextColor());
	}

	@Test
	public void openPrintCancelAndFinishFromThePos() {
		openDisplay();
		// Opens order 1004 on table 3, which pos.json leaves free; the row appears, table_status
		// becomes "2" and the activation code is stored.
		pos.broadcast("{\"method\":\"openTable\",\"number\":2,\"orderid\":1004,\"uid\":\"1\",\"group\":4,\"code\":\"A3X\",\"deviceids\":\"3\"}");
		assertTrue(app.runUntil(() -> row(3).getVisibility() == View.VISIBLE, 5000));
		assertEquals("2", value("SELECT table_status FROM mytable WHERE table_id=?", 3));
		assertEquals("A3X", global().getTableByTableid(3).getM_activationcode());

		// deviceid names a table: "1" brings up table 1's panel, and RetreatOrder with "2" brings
		// up table 2's.
		pos.broadcast("{\"method\":\"PrintOrder\",\"deviceid\":\"1\"}");
		assertTrue(app.runUntil(() -> panel(1) != null, 5000));
		pos.broadcast("{\"method\":\"RetreatOrder\",\"deviceid\":\"2\"}");
		assertTrue(app.runUntil(() -> panel(2) != null, 5000));

		// Cancelling order 1001 frees table 1 entirely: panel, row, status and the stored order
		// all go.
		pos.broadcast("{\"method\":\"cancelTable\",\"orderid\":1001,\"deviceid\":\"1\",\"group\":\"1\"}");
		assertTrue(app.runUntil(() -> panel(1) == null, 5000));
		assertEquals(View.GONE, row(1).getVisibility());
		assertEquals("0", value("SELECT table_status FROM mytable WHERE table_id=?", 1));
		assertNull(global().GetOrderPayByOrderId(1001));

		// FinishTable clears the order's dish lines as well as its panel and row.
		pos.broadcast("{\"method\":\"FinishTable\",\"group\":2,\"orderid\":1002,\"tableId\":2}");
		assertTrue(app.runUntil(() -> panel(2) == null, 5000));
		assertEquals(View.GONE, row(2).getVisibility());
		assertTrue(global().getLsOrderDetailsByOrder(1002).isEmpty());
	}

	@Test
	public void changeAndCombineTablesFromThePos() {
		openDisplay();
		showPanel(1);
		// Moves order 1001 from table 1 to 3; the open panel follows it and mytable's row for
		// table 3 takes the order id.
		pos.broadcast("{\"method\":\"changeTable\",\"olddeviceid\":\"1\",\"deviceid\":\"3\",\"orderid\":1001}");
		assertTrue(app.runUntil(() -> panel(3) != null, 5000));
		assertNull(panel(1));
		assertEquals(View.GONE, row(1).getVisibility());
		assertEquals(3, global().GetOrderPayByOrderId(1001).getTable_id());
		assertEquals("1001", value("SELECT order_id FROM mytable WHERE table_id=?", 3));

		showPanel(4);
		// Combines order 1002 on table 2 with order 1003 on table 4: table 4's panel, row and
		// order go and its group returns to "0".
		pos.broadcast("{\"method\":\"combineTable\",\"noworderid\":1002,\"toorderid\":1003,\"nowdeviceid\":2,"
				+ "\"personnum\":6,\"orderstatus\":1,\"todeviceid\":4,\"togroup\":3}");
		assertTrue(app.runUntil(() -> panel(4) == null, 5000));
		assertEquals(View.GONE, row(4).getVisibility());
		assertNull(global().GetOrderPayByOrderId(1003));
		assertEquals("0", value("SELECT table_group FROM mytable WHERE table_id=?", 4));
		// the remaining table is asked for again
		assertTrue(app.runUntil(() -> panel(2) != null, 5000));
	}

	@Test
	public void changingATableWithNoPanelMovesItsRow() {
		openDisplay();
		// Moves order 1002 from table 2 to table 6 while table 2 has no panel open.
		pos.broadcast("{\"method\":\"changeTable\",\"olddeviceid\":\"2\",\"deviceid\":\"6\",\"orderid\":1002}");
		assertTrue(app.runUntil(() -> row(2).getVisibility() == View.GONE, 5000));
		// Gives the move time to finish before the database and the front activity are checked.
		app.run(200);
		assertEquals("1002", value("SELECT order_id FROM mytable WHERE table_id=?", 6));
		// The display must still be in front, not closed by the move.
		assertTrue(app.front() instanceof MainActivity);
	}

	@Test
	public void syncPrinterSyncDataAndResetFromThePos() {
		openDisplay();
		// After this line printer 2 has printer_type "3" and becomes the main printer, also stored
		// as mainprintid.
		pos.broadcast("{\"method\":\"OnSyncPrinter\",\"content\":\"1,127.0.0.1,2;2,127.0.0.1,3;2\"}");
		assertTrue(app.runUntil(() -> "3".equals(value("SELECT printer_type FROM printer WHERE printer_id=?", 2)), 5000));
		assertEquals(2, global().getMainPrinter().getPrinter_id());
		assertEquals("2", value("SELECT mainprintid FROM networkset"));

		// Replaces the occupied tables: table 1 is freed and table 5 is shown.
		pos.broadcast("{\"method\":\"getTableInfo\",\"info\":\"5=7=1009=T2X=1=5\"}");
		assertTrue(app.runUntil(() -> row(1).getVisibility() == View.GONE && row(5).getVisibility() == View.VISIBLE, 5000));
		assertEquals("0", value("SELECT table_status FROM mytable WHERE table_id=?", 1));

		// Sends the display through Synclocaldata and back to MainActivity; dish_en then holds 6
		// rows.
		pos.broadcast("{\"method\":\"OnSyncData\",\"content\":\"dishes\"}");
		assertTrue(app.runUntil(Synclocaldata.class, 5000));
		assertTrue(app.runUntil(MainActivity.class, 20000));
		assertEquals("6", value("SELECT count(*) FROM dish_en"));
	}

	@Test
	public void losingThePosGoesOfflineAndReconnects() throws Exception {
		MainActivity main = openDisplay();
		// Visits and leaves settings first, so what follows also covers a display that has come
		// back from another activity.
		openSettings().findViewById(R.id.btnback).performClick();
		assertTrue(app.runUntil(MainActivity.class, 5000));
		pos.stop();
		try {
			// Offline must show within 15 seconds, and every occupied table is cleared from view
			// and database.
			assertTrue(app.runUntil(() -> drawableOf(main.findViewById(R.id.ivweb)) == R.drawable.offline, 15000));
			assertEquals(View.GONE, row(1).getVisibility());
			assertEquals("0", value("SELECT count(*) FROM mytable WHERE table_status=2"));
		} finally {
			// Restarted in finally so the port is served again even when a check above fails;
			// later tests and stopStandIns use this new server.
			pos = new PosServer("stubs/data/pos.json").start(8900);
		}
		// The display dials again on its own; 25 seconds leaves room for its retries.
		assertTrue(app.runUntil(() -> drawableOf(main.findViewById(R.id.ivweb)) == R.drawable.online, 25000));
		assertTrue(app.runUntil(() -> row(1).getVisibility() == View.VISIBLE, 5000));
	}

	@Test
	public void aSilentPosIsClosedAndDialledAgain() throws Exception {
		// a POS that takes the connection and then sends nothing, not even heartbeats
		try (ServerSocket silent = new ServerSocket(8901, 50, InetAddress.getLoopbackAddress())) {
			// app is assigned here rather than through openDisplay, so stopApp still has a run to
			// stop.
			app = new AppRunner().start();
			DBHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
					.execSQL("UPDATE networkset SET port=?", new Object[] { "8901" });
			LoginTest.login(app, "demo", "kitchen", false);
			assertTrue(app.runUntil(() -> global().getSoClient() != null, 20000));
			SmartLobbyClient first = global().getSoClient();
			// A new client object means the display gave up on the first one and dialled again;
			// the first must then be closed, not left open.
			assertTrue(app.runUntil(() -> global().getSoClient() != first, 20000));
			assertTrue(first.isClosed());
		}
	}

	@Test
	public void closingTheDisplayClosesItsConnection() {
		MainActivity main = openDisplay();
		SmartLobbyClient client = global().getSoClient();
		// finish() only marks the activity; the run that follows lets AppRunner see isFinishing
		// and destroy it.
		main.finish();
		app.run(200);
		assertTrue(client.isClosed());
	}

	private SettingActivity openSettings() {
		app.front().findViewById(R.id.kds_setting_btn).performClick();
		assertTrue(app.runUntil(SettingActivity.class, 5000));
		// Lets the spinners and fields fill before they are read.
		app.run(200);
		return (SettingActivity) app.front();
	}

	private static String shown(SettingActivity s, int spinner) {
		return ((Spinner) s.findViewById(spinner)).getSelectedItem().toString();
	}

	@Test
	public void settingsLoadSaveAndComeBack() {
		openDisplay();
		SettingActivity s = openSettings();
		assertEquals("5", shown(s, R.id.sp1));
		assertEquals("10", shown(s, R.id.sp2));
		assertEquals("Kitchen", shown(s, R.id.spprinter));
		assertEquals("127.0.0.1", ((TextView) s.findViewById(R.id.ip_et)).getText().toString());
		assertEquals("8900", ((TextView) s.findViewById(R.id.port_et)).getText().toString());
		assertTrue(((CheckBox) s.findViewById(R.id.sound_cb)).isChecked());
		assertFalse(((CheckBox) s.findViewById(R.id.refresh_cb)).isChecked());

		((Spinner) s.findViewById(R.id.sp1)).setSelection(2);
		((Spinner) s.findViewById(R.id.sp2)).setSelection(5);
		((Spinner) s.findViewById(R.id.spprinter)).setSelection(1);
		((TextView) s.findViewById(R.id.port_et)).setText("8901");
		((CheckBox) s.findViewById(R.id.sound_cb)).setChecked(false);
		((CheckBox) s.findViewById(R.id.refresh_cb)).setChecked(true);
		// Lets the spinners' selection callbacks, which Android posts rather than running at once,
		// happen before save reads them.
		app.run(200);
		s.findViewById(R.id.btnsave).performClick();
		NetWorkSet saved = DBView.getInstance(RuntimeEnvironment.getApplication()).queryNetWorkSet();
		// Positions map to values: sp1 position 2 saves 15, sp2 position 5 saves 30, spprinter
		// position 1 saves printer 2; the checked refresh box saves type 1 and the cleared sound
		// box saves 0.
		assertEquals(15, saved.getFirstspan());
		assertEquals(30, saved.getSecondspan());
		assertEquals(2, saved.getMyprinter());
		assertEquals("8901", saved.getPort());
		assertEquals(0, saved.getSound());
		assertEquals(1, saved.getType());

		s.findViewById(R.id.btnback).performClick();
		// 1 is Activity.RESULT_FIRST_USER; back also sets the slide-in animation.
		assertEquals(1, shadowOf(s).getResultCode());
		assertEquals(R.anim.push_right_in, shadowOf(s).getPendingTransitionEnterAnimationResourceId());
		assertTrue(app.runUntil(MainActivity.class, 5000));

		s = openSettings();
		// Reopening shows the saved values, with printer 2 labelled Bar.
		assertEquals("15", shown(s, R.id.sp1));
		assertEquals("30", shown(s, R.id.sp2));
		assertEquals("Bar", shown(s, R.id.spprinter));
		assertFalse(((CheckBox) s.findViewById(R.id.sound_cb)).isChecked());
		assertTrue(((CheckBox) s.findViewById(R.id.refresh_cb)).isChecked());
	}

	@Test
	public void backShowsTheExitToast() {
		MainActivity main = openDisplay();
		// A single back press only shows the toast; the display stays open.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(main.getString(R.string.toast_doubleback_close), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		assertNotNull(app.front());
	}
}
