/*
 * Feeds SmartLobbyClient's handlers hand-built Gson objects and checks the tables, order lines and
 * payments GlobalParam then holds, and for table moves the database rows too. setUp resets the
 * shared instances, stores tables T1 to T5 in the database and loads them back into GlobalParam,
 * gives it three dishes at 2.5, and sets this device's printer to 1. The line and openOrder
 * helpers build the detail rows and the table message that opens an order.
 */
package net.branedor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelmeria.kds.AppRunner;
import com.pelmeria.model.Dish;
import com.pelmeria.model.OrderDetail;
import com.pelmeria.model.Table;
import com.pelmeria.sqlite.DBManager;
import com.pelmeria.sqlite.DBView;
import com.pelmeria.util.GlobalParam;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules SmartLobbyClient and GlobalParam apply to the tables and orders, message by message.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderBookTest {

	private GlobalParam global;
	private DBView dbView;
	private SmartLobbyClient client;

	@Before
	public void setUp() {
		AppRunner.resetSingletons();
		global = (GlobalParam) RuntimeEnvironment.getApplication();
		DBManager dbManager = DBManager.getInstance(global);
		dbView = DBView.getInstance(global);
		List<Table> tables = new ArrayList<>();
		for (int id = 1; id <= 5; id++) {
			Table t = new Table();
			t.setM_tableid(id);
			t.setM_tablename("T" + id);
			tables.add(t);
		}
		dbManager.addMyTable(tables);
		// The in-memory table list is read back from the database, so both hold the same rows.
		global.setLsTableInfo(dbView.queryTable());
		List<Dish> dishes = new ArrayList<>();
		for (int id = 1; id <= 3; id++) {
			Dish d = new Dish();
			d.setDish_id(id);
			d.setDish_name("dish" + id);
			d.setDish_price(2.5);
			dishes.add(d);
		}
		global.setLsDish(dishes);
		// Printer 1 is the one whose lines tableInfo keeps.
		global.setMyprintid(1);
		// nothing listens on port 9: the client stays unconnected and its handlers are called directly
		client = new SmartLobbyClient("127.0.0.1", 9);
		client.SetDBAndGlobal(dbView, dbManager, global);
	}

	private static JsonObject json(String s) {
		return JsonParser.parseString(s).getAsJsonObject();
	}

	/**
	 * Builds one detail row under order 1001, which openOrder rewrites to its own order id.
	 */
	private static String line(int dish, int printer, int status, int num) {
		return "{\"orderid\":1001,\"dishid\":\"" + dish + "\",\"printer\":\"" + printer + "\",\"number\":\"2\",\"totalprice\":\"5\","
				+ "\"subtotalprice\":\"0\",\"extraPrice\":\"0\",\"memo\":\"\",\"additions\":\"\",\"addtionids\":\"\","
				+ "\"discount\":\"100\",\"seq\":1,\"status\":" + status + ",\"num\":" + num + "}";
	}

	private void openOrder(int table, long orderid, String lines) {
		// Every opened order starts with two people, which the combine test adds to.
		client.tableInfo(json("{\"deviceid\":\"" + table + "\",\"status\":2,\"orderid\":" + orderid + ",\"orderstatus\":1,"
				+ "\"staffid\":\"Anna\",\"number\":2,\"discount\":100,\"starttime\":\"2026-01-01 10:00:00\","
				+ "\"ordertime\":\"2026-01-01 10:00:00\",\"detail\":[" + lines.replace("1001", String.valueOf(orderid)) + "]}"));
	}

	@Test
	public void getTableInfoRecordsEachListedTableAndClearsTheRest() {
		// Table 5 is updated first, so its status 0 afterwards shows the reset of tables left out
		// of the info.
		global.UpdateTableBySyn(5, 9, 2, 99, "old", 1, "5");
		// Rows split on semicolons and fields on equals signs: the third field is the order id,
		// the fourth the activation code and the fifth the order status, so table 3 gets 3; a last
		// field of 0, or none as for table 4, leaves no group names.
		client.getTableInfo(json("{\"info\":\"1=1=1001=A=1=1,2;3=2=1003=B=3=0;4=3=1004=C=1\"}"));
		Table t1 = global.getTableByTableid(1);
		assertEquals(2, t1.getM_tablestatus());
		assertEquals(1001, t1.getM_tableorderid());
		assertEquals("1,2", t1.getM_grouptablenames());
		assertEquals("", global.getTableByTableid(3).getM_grouptablenames());
		assertEquals(3, global.getTableByTableid(3).getM_orderstatus());
		assertEquals("", global.getTableByTableid(4).getM_grouptablenames());
		assertEquals(0, global.getTableByTableid(5).getM_tablestatus());
		assertEquals(0, dbView.queryTableById(5).getM_tablestatus());
		assertEquals("C", dbView.queryTableById(4).getM_activationcode());
	}

	@Test
	public void tableInfoKeepsOnlyLinesSentToThisPrinter() {
		// Only the first line is kept: the second is for printer 2, and the third, though for
		// printer 1, has status 0.
		openOrder(1, 1001, line(1, 1, -1, 11) + "," + line(2, 2, -1, 12) + "," + line(3, 1, 0, 13));
		List<OrderDetail> lines = global.getLsOrderDetailsByOrder(1001);
		assertEquals(1, lines.size());
		// Name and price are filled from GlobalParam's dish list, since the line carries only the
		// dish id.
		assertEquals("dish1", lines.get(0).getDish_name());
		assertEquals(2.5, lines.get(0).getDish_price(), 0);
		assertEquals(1001, global.getCurOrderId());
		// asked again, the order is rebuilt, not doubled
		openOrder(1, 1001, line(1, 1, -1, 11) + "," + line(3, 1, -1, 13));
		assertEquals(2, global.getLsOrderDetailsByOrder(1001).size());
		assertEquals(1, global.getLsOrderPays().size());
		// a table without an order clears the current one
		client.tableInfo(json("{\"deviceid\":\"1\",\"status\":0,\"orderid\":0,\"orderstatus\":0,\"staffid\":\"\"}"));
		assertTrue(global.getLsOrderDetailsByOrder(1001).isEmpty());
		assertNull(global.GetOrderPayByOrderId(1001));
		assertEquals(0, global.getCurOrderId());
	}

	@Test
	public void changeTableMovesTheOrderOnlyBetweenKnownTables() {
		client.getTableInfo(json("{\"info\":\"1=1=1001=A=1=1;2=2=1002=B=1=2\"}"));
		openOrder(1, 1001, line(1, 1, -1, 11));
		openOrder(2, 1002, line(2, 1, -1, 21));
		// Device 9 is not one of the five known tables, so the order stays on table 1.
		client.changeTable(json("{\"olddeviceid\":\"1\",\"deviceid\":\"9\",\"orderid\":1001}"));
		assertEquals(1, global.GetOrderPayByOrderId(1001).getTable_id());

		client.changeTable(json("{\"olddeviceid\":\"1\",\"deviceid\":\"2\",\"orderid\":1001}"));
		assertEquals(2, global.GetOrderPayByOrderId(1001).getTable_id());
		// Moving onto table 2 drops the payment of its own order 1002 and frees table 1, in memory
		// and in the database.
		assertNull(global.GetOrderPayByOrderId(1002));
		assertEquals(1001, global.getTableByTableid(2).getM_tableorderid());
		assertEquals(0, global.getTableByTableid(1).getM_tablestatus());
		assertEquals(1001, dbView.queryTableById(2).getM_tableorderid());
		assertEquals(0, dbView.queryTableById(1).getM_tablegroup());
	}

	@Test
	public void combineTableMergesIntoTheRemainingOrder() {
		client.getTableInfo(json("{\"info\":\"1=1=1001=A=1=1;2=2=1002=B=1=2\"}"));
		openOrder(1, 1001, line(1, 1, -1, 11));
		openOrder(2, 1002, line(2, 1, -1, 21));
		// 1002 is current after the second openOrder, so its dish2 line is the one held; the
		// people count becomes the two from openOrder plus the three sent, 5.
		client.combineTable(json("{\"noworderid\":1001,\"toorderid\":1002,\"nowdeviceid\":1,\"personnum\":3,\"orderstatus\":2}"));
		// only the current order's lines are held: those of 1002 now belong to 1001
		List<OrderDetail> lines = global.getLsOrderDetailsByOrder(1001);
		assertEquals(1, lines.size());
		assertEquals("dish2", lines.get(0).getDish_name());
		assertTrue(global.getLsOrderDetailsByOrder(1002).isEmpty());
		assertNull(global.GetOrderPayByOrderId(1002));
		assertEquals(5, global.GetOrderPayByOrderId(1001).getPeople_num());
		assertEquals(2, global.getTableByTableid(1).getM_orderstatus());
	}
}
