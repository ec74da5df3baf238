/*
 * Writes to the database through one writable connection, taken from the shared DBHelper when the
 * first instance is built. Inserts for lists of rooms, tables, dishes and staff, and for a single
 * company or admin, run inside a transaction, so one failing row rolls back the whole call.
 * Printers are inserted row by row without a transaction. The mytable updates set the status,
 * group, order and code columns on rows matched by table_id or table_group. The networkset updates
 * rewrite the settings row, and the clear methods hand the connection on to DBHelper.
 */
package com.pelmeria.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelmeria.model.Admin;
import com.pelmeria.model.Company;
import com.pelmeria.model.Dish;
import com.pelmeria.model.NetWorkSet;
import com.pelmeria.model.Printer;
import com.pelmeria.model.Room;
import com.pelmeria.model.Staff;
import com.pelmeria.model.Table;

import java.util.List;

public class DBManager {
	/**
	 * Set by the first getInstance call and then reused.
	 */
	private static DBManager dbmanager = null;
	private DBHelper helper;
	private SQLiteDatabase db;

	public DBManager(Context context) {
		helper = DBHelper.getInstance(context);
		// Opened once and kept for the life of the instance; if opening fails this is null, the
		// clear methods then do nothing, and every other method throws when it uses it.
		db = helper.getDatabase(true);
	}

	public void clearOrderData() {
		helper.clearOrdeData(db);
	}
	
	public void clearLocalData() {
		helper.clearLocalData(db);
	}
	
	public void clearSmallData() {
		helper.clearSmallData(db);
	}

	public static DBManager getInstance(Context context) {
		if (dbmanager == null) {
			dbmanager = new DBManager(context);
		}
		return dbmanager;
	}

	public void addMyCompany(Company company, int lang) {
		// The transaction begins before the try block; if the insert throws,
		// setTransactionSuccessful is skipped and endTransaction in the finally block rolls the
		// row back.
		db.beginTransaction();
		String dbName;
		// A lang of 0 selects company_en and any other value, such as 1 or -1, selects company_cn;
		// the table name is concatenated into the SQL, while the values are bound.
		if (lang == 0) {
			dbName = "company_en";   //根据语言代码选择英文/中文表
		} else{
			dbName = "company_cn";
		}
		try {
			// Each call appends a new row; nothing here replaces an earlier company row.
			db.execSQL("INSERT INTO " + dbName 
					+ "(company_name,email,address,city,postcode,country,telephone,mobile,currency,tax,printer_lan,service_charge,about_us , manager_password , setting_password , abn ) "
					+ "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[] { 
							company.getName(), company.getEmail(), company.getAddress(),
							company.getCity(), company.getPostcode(), company.getCountry(),
							company.getTelephone(), company.getMobile(), company.getCurrency(),
							company.getTax(), company.getPrinter_lan(), company.getService_charge(),
							company.getAboutus_img(), company.getManager_password() , company.getSetting_password() , company.getAbn() });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void addRoom(List<Room> rooms) {
		db.beginTransaction();
		try {
			// An exception on any room ends the loop and rolls back the rooms already inserted in
			// this call.
			for (Room room : rooms) {
				db.execSQL("INSERT INTO room(room_id,room_name) VALUES(?,?)",
						new Object[] { 
								room.getRoom_id(),
								room.getRoom_name() });
				Log.i("================== room ==============", room.getRoom_id()+"");
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void addMyTable(List<Table> tables) {
		db.beginTransaction();
		try {
			for (Table tbl : tables) {
				// Only id, name and room are written; the status, group, order, code and x/y
				// columns stay NULL until an update or reset writes them.
				db.execSQL("INSERT INTO mytable(table_id,table_name,table_room) VALUES(?,?,?)",
						new Object[] { 
								tbl.getM_tableid(),
								tbl.getM_tablename(),
								tbl.getM_tableroom() });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	// 更新饭台的状态、分组、订单及激活码信息
	public void updateMyTableForSocket(int tableid, int groupNo, long orderId, String code, int orderstatus, String groupnames) {
		ContentValues cv = new ContentValues();
		// Status is fixed at 2 here; the reset methods set it back to 0, and updateMyTable can set
		// any value.
		cv.put("table_status", 2);
		cv.put("table_group", groupNo);
		cv.put("order_id", orderId);
		cv.put("table_activation_code", code);
		cv.put("order_status", orderstatus);
		cv.put("group_names", groupnames);
		// tableid is passed as a string argument; if no row has that id, nothing changes and no
		// error is raised.
		db.update("mytable", cv, "table_id=?", new String[] { tableid + "" });

	}

	// 重置该分组的饭台
	public void updateMyTableForReset(int groupNo) {
		String sql = "update mytable set table_status=0, table_group=0, order_id=0, group_names='', table_activation_code='', order_status=0  where table_group=?";
				// Example: a groupNo of 3 resets every table whose table_group is 3, while a
				// groupNo of 0 matches tables that are already ungrouped and writes the same reset
				// values to them.
				db.execSQL(sql, new Object[] { groupNo });
	}

	// 重置所有饭台
	public void updateMyTableForReset() {
		String sql = "update mytable set table_status=0, table_group=0, order_id=0, group_names='', table_activation_code='', order_status=0";
		db.execSQL(sql);
	}

	// 更新饭台的订单号及订单状态
	public void updateMyTableForChangeTo(int tableid, long orderid, int order_status) {
		ContentValues cv = new ContentValues();
		cv.put("order_id", orderid);
		cv.put("order_status", order_status);
		// Changes only the order columns; status, group and code keep their values.
		db.update("mytable", cv, "table_id=?", new String[] { tableid + "" });
	}
	
	
	public void addDish(List<Dish> dishs,int lang) {
		db.beginTransaction();
		String dbName;
		if (lang == 0) {
			dbName = "dish_en";
		} else{
			dbName = "dish_cn";
		}
		try {
			for (Dish d : dishs) {
				// dish_id is the primary key, so a repeated id throws and rolls back every dish
				// from this call; thumbnail and photo are always written as empty strings,
				// whatever the Dish holds.
				db.execSQL(
						"INSERT INTO "
								+ dbName
								+ "(dish_id,thumbnail,photo,dish_name,category_id,dish_info,dish_price,dish_printer_id,dish_order) VALUES(?,?,?,?,?,?,?,?,?)",
						new Object[] { d.getDish_id(), "",
								"", d.getDish_name(), d.getCategory_id(),
								d.getDish_info(), d.getDish_price(), d.getPrinter_id(),d.getDish_order() });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	

	public void addPrinter(List<Printer> printers) {
		// There is no transaction here. A row whose insert throws (a repeated id) is logged and
		// left out; the other rows stay.
		for (Printer prn : printers) {
			try {
				db.execSQL("INSERT INTO printer(printer_id,printer_name,printer_type,printer_ip,printer_mac) VALUES(?,?,?,?,?)",
						new Object[] { 
								prn.getPrinter_id(),
								prn.getPrinter_name(),
								prn.getPrinter_type(),
								prn.getPrinter_ip(),
								prn.getPrinter_mac() });
				Log.i("================== printer ==============", prn.getPrinter_id()+"");
			} catch (Exception e) {
				Log.i("=======addPrinter=========", "" + e);
			}
		}
	}

	public void addAdmin(Admin admin) {
		db.beginTransaction();
		try {
			// admin has no key, so adding the same user_id twice stores two rows; DBView.hasAdmin
			// stops at the first match.
			db.execSQL("INSERT INTO admin(user_id,dev,ord,email) VALUES(?,?,?,?)",
					new Object[] { 
							admin.getUserid(),
							admin.getDev(), 
							admin.getOrd(),
							admin.getEmail() });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void addStaff(List<Staff> staffs) {
		db.beginTransaction();
		try {
			for (Staff staff : staffs) {
				db.execSQL("INSERT INTO staff(id,userid,username,password) VALUES(?,?,?,?)",
						new Object[] { 
								staff.getId(),
								staff.getUserid(),
								staff.getUsername(), 
								staff.getPwd() });
				Log.i("================== staff ==============", staff.getUsername()+"");
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void updateMyTable(int tableid, int status, int groupNo) {
		ContentValues cv = new ContentValues();
		cv.put("table_status", status);
		cv.put("table_group", groupNo);
		// Sets status and group only; the order id and code keep their values.
		db.update("mytable", cv, "table_id=?", new String[] { tableid + "" });
	}
	
	public void updateMyTableCode(int tableid, String code, long orderId) {
		ContentValues cv = new ContentValues();
		cv.put("table_activation_code", code);
		cv.put("order_id", orderId);
		db.update("mytable", cv, "table_id=?", new String[] { tableid + "" });
	}
	
	public void updateMyTableOrderStatus(int tableid, int orderstatus){
		String sql = "update mytable set order_status=? where table_id=?";
		db.execSQL(sql, new Object[] {orderstatus, tableid});
	}

	public void updatePrintIp(int printid, String ip, String type) {
		ContentValues cv = new ContentValues();
		cv.put("printer_ip", ip);
		cv.put("printer_type", type);
		// A printid with no matching row updates nothing.
		db.update("printer", cv, "printer_id=?", new String[] { printid+"" });
	}
	
	public void updateUisetServer(int server) {
		ContentValues cv = new ContentValues();
		cv.put("server", server);
		// A null WHERE clause updates every networkset row; onCreate and clearAllData keep that
		// table at one row.
		db.update("networkset", cv, null, null);
	}
	
	public void updateNetWorkip(String ip) {
		ContentValues cv = new ContentValues();
		cv.put("ip", ip);
		db.update("networkset", cv, null, null);
	}
	public void updateUisetMainPrintid(int printid) {
		ContentValues cv = new ContentValues();
		cv.put("mainprintid", printid);
		db.update("networkset", cv, null, null);
	}
	
	/**
	 * Writes every setting except mainprintid and server, which only updateUisetMainPrintid and
	 * updateUisetServer change.
	 */
	public void updateNetWork(NetWorkSet networkset){
		Log.i("==updateNetWork===", "OK");
		ContentValues cv = new ContentValues();
		cv.put("ip", networkset.getIp());
		cv.put("port", networkset.getPort());
		cv.put("instruct", networkset.getInstruct());
		cv.put("type", networkset.getType());
		cv.put("myprinter", networkset.getMyprinter());
		cv.put("firstspan", networkset.getFirstspan());
		cv.put("secondspan", networkset.getSecondspan());
		cv.put("sound", networkset.getSound());
		db.update("networkset", cv, null, null);
	}

}
