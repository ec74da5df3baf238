/*
 * Checks the list adapters' rows and image loading, the static JSON helpers on well-formed, odd
 * and failed replies, and the parsing of the server hour and menu times, all under Robolectric
 * with the application as context. The JSON tests feed literal replies and pin each helper's
 * output: leading blank entries, trimming, ids split from values, and null on failure. Three tests
 * change shared state (a file under the sdcard folder, the JVM's default locale, a local HTTP
 * server on port 80) and undo it in finally blocks.
 */
package com.pelmeria.kds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmeria.model.MenuTime;
import com.pelmeria.model.OrderDetail;
import com.pelmeria.util.DataUtil;
import com.pelmeria.util.JSONParse;
import com.pelmeria.util.KeyValueData;
import com.pelmeria.util.ParserUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.CloudApi;

/**
 * Native graphics mode makes decoded bitmaps hold real pixels, which the getPixel checks in the
 * bitmap test rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListsAndParsersTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void singerListNumbersItsRows() {
		StarListAdapter adapter = new StarListAdapter(ctx,
				Arrays.asList(new Singer("Faye Wong", "王菲"), new Singer("Jacky Cheung", "张学友")));
		ListView parent = new ListView(ctx);
		// A null convertView makes the adapter inflate a fresh row, here for position 1, the
		// second singer.
		View row = adapter.getView(1, null, parent);
		assertEquals(2, adapter.getCount());
		// The number column shows the position plus one: position 1 shows 2 here, and position 0
		// shows 1 below.
		assertEquals("2", ((TextView) row.findViewById(R.id.num_tv)).getText().toString());
		assertEquals("Jacky Cheung", ((TextView) row.findViewById(R.id.singer_name_tv)).getText().toString());
		assertEquals("张学友", ((TextView) row.findViewById(R.id.singer_name2_tv)).getText().toString());
		assertEquals("1", ((TextView) adapter.getView(0, null, parent).findViewById(R.id.num_tv)).getText().toString());
	}

	@Test
	public void getBitMapDecodesTheFileOrFallsBackToTheBundledImage() throws Exception {
		StarListAdapter stars = new StarListAdapter(ctx, Collections.<Singer>emptyList());
		TableDishListAdapter dishes = new TableDishListAdapter(ctx, new java.util.ArrayList<OrderDetail>());
		int placeholder = Color.rgb(121, 134, 203);
		// A name with no matching file is expected to give the bundled placeholder, whose top-left
		// pixel is this colour, from both adapters alike.
		assertEquals(placeholder, stars.getBitMap(ctx, "none").getPixel(0, 0));
		assertEquals(placeholder, dishes.getBitMap(ctx, "none").getPixel(0, 0));

		// Both adapters are expected to look in this folder for sgr followed by the given name, so
		// the name -kds-test maps to this path.
		File file = new File("/mnt/sdcard/upZip/singer/sgr-kds-test");
		file.getParentFile().mkdirs();
		// Files.copy fails if the target already exists, so the delete in finally keeps later runs
		// from failing here.
		Files.copy(Paths.get("src/main/res/drawable/online.png"), file.toPath());
		try {
			Bitmap fromFile = stars.getBitMap(ctx, "-kds-test");
			// This colour differs from the placeholder's, so a match proves the file was decoded
			// rather than the fallback used.
			assertEquals(Color.rgb(46, 160, 67), fromFile.getPixel(0, 0));
			assertEquals(Color.rgb(46, 160, 67), dishes.getBitMap(ctx, "-kds-test").getPixel(0, 0));
		} finally {
			file.delete();
		}
	}

	@Test
	public void jsonHelpersListTheReplies() throws JSONException {
		List<KeyValueData> tables = JSONParse.getSpinnerResultForTable(
				"[{\"m_tableid\":\"3\",\"m_tablename\":\"A3\"},{\"m_tableid\":\"4\",\"m_tablename\":\"T1\"}]");
		// Two tables give three entries: a blank-keyed first entry, then one per table in reply
		// order.
		assertEquals(3, tables.size());
		assertEquals("", tables.get(0).getKey());
		assertEquals("4", tables.get(2).getKey());
		assertEquals("T1", tables.get(2).getValue());

		// Here the message is itself a JSON array encoded as a string, and the list has no blank
		// first entry.
		List<KeyValueData> arms = JSONParse.getSpinnerResultForArm("{\"message\":\"[{\\\"miId\\\":\\\"1\\\",\\\"miName\\\":\\\"Arm\\\"}]\"}");
		assertEquals("Arm", arms.get(0).getValue());

		String mp = "{\"message\":[{\"mpId\":\"7\",\"mpName\":\"P7\"},{\"mpId\":\"\",\"ruId\":\"r1\",\"ruName\":\"R1\"}],"
				+ "\"mpName\":[{\"mpName\":\"Big\"},{\"mpName\":\"\"}]}";
		List<KeyValueData> fair = JSONParse.getSpinnerResultForMpnameFair(mp);
		// The last key is r1 because that row's mpId is empty and its ruId is used instead.
		assertEquals(3, fair.size());
		assertEquals("Big-type", fair.get(0).getKey());
		assertEquals("r1", fair.get(2).getKey());
		// The same reply gives five entries in this variant, with the key 100001, which the reply
		// does not contain, at index 2.
		List<KeyValueData> named = JSONParse.getSpinnerResultForMpname(mp);
		assertEquals(5, named.size());
		// Only the last five characters of the first key are pinned.
		assertEquals("-type", named.get(0).getKey().substring(named.get(0).getKey().length() - 5));
		assertEquals("100001", named.get(2).getKey());

		String issues = "{\"message\":[{\"missionIssue\":\" cut \"}]}";
		// The issue list keeps the padding in its key, while getSpinnerIssue below trims it.
		assertEquals(" cut ", JSONParse.getSpinnerResultForIssue(issues).get(0).getKey());
		assertEquals(Collections.singletonList("cut"), JSONParse.getSpinnerIssue(issues));
		// getSpinnerIssue also stores its result in the static listDataValues, so this check
		// depends on the call just above.
		assertEquals(Collections.singletonList("cut"), JSONParse.listDataValues);

		String root = "{\"success\":\"TRUE\",\"root\":[{\"id\":\"9\",\"name\":\"Nine\",\"userRealname\":\"Ann\",\"userId\":\"u1\","
				+ "\"orgName\":\"Org\",\"orgId\":\"o1\"}]}";
		// The first key is padded, yet the row's name still comes back as the value.
		assertEquals("Nine", JSONParse.getResult(root, new String[] { " id ", "name" }).get(0).getValue());
		assertEquals("9", JSONParse.getAllOrgan(root, new String[] { "id", "name" }).get(0).getKey());
		assertArrayEquals(new String[] { "u1" }, (String[]) JSONParse.getResults(root).get("userId"));
		assertArrayEquals(new String[] { "Org" }, (String[]) JSONParse.getResultUser(root).get("names"));
		Map<Object, Object> species = JSONParse.getTaskSpeciesResults("{\"success\":true,\"message\":[{\"gcName\":\"G\","
				+ "\"gcId\":\" 5 \",\"gcSpecification\":\"S\",\"muName\":\"M\"}]}");
		assertArrayEquals(new String[] { "5" }, (String[]) species.get("gcId"));
	}

	@Test
	public void jsonHelpersReadChartsAndValues() throws JSONException {
		// Prices are id-value pairs: ids 12 and 13 give gcid in first-seen order without the
		// repeat, values are the part after the dash, and the highest value, 80, is expected to
		// give a max of 100 with a scale step of 20.
		Map<Object, Object> chart = JSONParse.getDataAnalysisChart("{\"message\":{\"qihaoList\":[\"2026-01\"],"
				+ "\"price\":[\"12-35.5\",\"12-80\",\"13-20\"],\"avg\":[\"12-40\"]}}", "");
		assertEquals(100.0, (Double) chart.get("max"), 0);
		assertEquals(20.0, (Double) chart.get("scaleSpace"), 0);
		assertEquals(Arrays.asList("12", "13"), chart.get("gcid"));
		assertEquals("35.5", ((List<KeyValueData>) chart.get("price")).get(0).getValue());
		Locale locale = Locale.getDefault();
		// The German locale writes decimals with a comma, so the max must not change with the
		// default locale.
		Locale.setDefault(Locale.GERMANY);
		try {
			// a comma as the decimal separator
			assertEquals(100.0, (Double) JSONParse.getDataAnalysisChart("{\"message\":{\"qihaoList\":[\"2026-01\"],"
					+ "\"price\":[\"12-80\"],\"avg\":[]}}", "").get("max"), 0);
		} finally {
			// The default locale is JVM-wide, so it is restored even when the check fails.
			Locale.setDefault(locale);
		}
		assertEquals(2.0, JSONParse.average(new double[] { 1, 3 }), 0);

		assertEquals(2, JSONParse.parse("{\"message\":[1,2]}").length());
		assertTrue(JSONParse.getRequestResult("{\"success\":true}"));
		// Only a boolean true counts as success; the string 1 does not.
		assertFalse(JSONParse.getRequestResult("{\"success\":\"1\"}"));
		// The page size is read at the top level, while the page total and total property are read
		// inside message.
		assertEquals("20", JSONParse.getPageSize("{\"detailPageSize\":20}"));
		assertEquals("4", JSONParse.getPageTotal("{\"message\":{\"detailPageTotal\":4}}"));
		assertEquals("99", JSONParse.getTotalProperty("{\"message\":{\"totalProperty\":99}}"));
		assertEquals(1, JSONParse.parseObj("{\"a\":1}").getInt("a"));
	}

	@Test
	public void jsonHelpersOnFailedParseMissingSuccessAndEmptyLists() {
		// An unparseable reply gives null, whereas an empty array gives an empty list.
		assertNull(JSONParse.getSpinnerResultForTable("not json"));
		assertTrue(JSONParse.getSpinnerResultForTable("[]").isEmpty());
		// A reply with no success field, or with success false, gives null.
		assertNull(JSONParse.getResult("{\"root\":[]}", new String[] { "id", "name" }));
		assertNull(JSONParse.getResults("{\"success\":false,\"root\":[]}"));
		// An empty qihaoList makes the whole chart null even with prices present.
		assertNull(JSONParse.getDataAnalysisChart("{\"message\":{\"qihaoList\":[],\"price\":[\"1-2\"],\"avg\":[]}}", ""));
		assertTrue(JSONParse.getSpinnerIssue("{\"message\":[]}").isEmpty());
		assertNull(ParserUtil.parseMenuTime("{\"other\":[]}"));
		assertNull(ParserUtil.parseMenuTime(null));
	}

	@Test
	public void serverTimeAndMenuTimes() throws Exception {
		// The server answers get_time.php with the hour of its own clock.
		CloudApi cloud = new CloudApi("stubs/data/cloud.json").start(80);
		try {
			// the login screen sets the chosen server as the API's root
			AppRunner app = new AppRunner().start();
			app.run(100);
			String hour = DataUtil.getInstance(ctx).getTime();
			// The hour one minute back is accepted too, so a reply at 10:59:59 checked at 11:00:00
			// still passes.
			assertTrue(hour.equals(String.valueOf(LocalTime.now().getHour()))
					|| hour.equals(String.valueOf(LocalTime.now().minusMinutes(1).getHour())));
		} finally {
			// Stopping in finally frees port 80 for the next test that starts a server.
			cloud.stop();
		}
		List<MenuTime> times = ParserUtil.parseMenuTime("{\"menu_time\":[{\"id\":2,\"name\":\"Lunch\",\"from_time\":\"11:00\","
				+ "\"to_time\":\"14:00\",\"from_day\":\"1\",\"to_day\":\"5\"}]}");
		assertEquals(1, times.size());
		assertEquals(2, times.get(0).getId());
		assertEquals("Lunch", times.get(0).getName());
		assertEquals("14:00", times.get(0).getToTime());
		assertEquals("5", times.get(0).getToDay());
	}
}
