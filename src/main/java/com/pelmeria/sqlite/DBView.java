/*
 * Reads the database back into model objects, using a connection opened from the shared DBHelper
 * with getReadableDatabase. The work is split across pairs of methods. A queryTheCursor method
 * runs the SQL and returns an open cursor, which its caller must close. The matching query method
 * walks the rows, copies columns by name into a new object or list, and closes the cursor. An
 * empty table gives an empty list, a default object, false, 0 or -1 rather than an error; the
 * exception is queryTableById, which returns null.
 */
package com.pelmeria.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelmeria.model.Dish;
import com.pelmeria.model.NetWorkSet;
import com.pelmeria.model.Printer;
import com.pelmeria.model.Staff;
import com.pelmeria.model.Table;

import java.util.ArrayList;
import java.util.List;

public class DBView {
	private static DBView dbview = null;
	private DBHelper helper;
	private SQLiteDatabase db;

	public DBView(Context context) {
		helper = DBHelper.getInstance(context);
		// Passing false makes getDatabase ask for a readable database; if opening fails, db is
		// null and every query here throws.
		db = helper.getDatabase(false);
	}

	public static DBView getInstance(Context context) {
		if (dbview == null) {
			dbview = new DBView(context);
		}
		return dbview;
	}

	public Cursor queryTheCursor_NetWorkSet() {
		Cursor c = db.rawQuery("SELECT * FROM networkset", null);
		return c;
	}

	public NetWorkSet queryNetWorkSet() {
		NetWorkSet networkset = new NetWorkSet();
		Cursor c = queryTheCursor_NetWorkSet();
		// Only the first row is read, and an empty table gives a NetWorkSet with its default field
		// values; the server column is not copied here, because queryUisetForServer reads it.
		if (c.moveToNext()) {
			networkset.setIp(c.getString(c.getColumnIndex("ip")));
			networkset.setPort(c.getString(c.getColumnIndex("port")));
			networkset.setInstruct(c.getInt(c.getColumnIndex("instruct")));
			networkset.setType(c.getInt(c.getColumnIndex("type")));
			networkset.setMainprintid(c.getInt(c.getColumnIndex("mainprintid")));
			networkset.setMyprinter(c.getInt(c.getColumnIndex("myprinter")));
			networkset.setFirstspan(c.getInt(c.getColumnIndex("firstspan")));
			networkset.setSecondspan(c.getInt(c.getColumnIndex("secondspan")));
			networkset.setSound(c.getInt(c.getColumnIndex("sound")));
		}
		c.close();
		return networkset;
	}

	public Cursor queryTheCusor_allDish(int lang) {
		String s="";
		// The same language rule as DBManager.addDish: 0 reads dish_en and any other value reads
		// dish_cn.
		if (lang == 0) {
			s = "dish_en";
		} else{
			s = "dish_cn";
		}
		Cursor c = db.rawQuery("SELECT * FROM " + s, null);
		return c;
	}

	public List<Dish> queryAllDish(int lang) {
		List<Dish> dishs = new ArrayList<>();
		Cursor c = queryTheCusor_allDish(lang);
		while (c.moveToNext()) {
			Dish dish = new Dish();
			dish.setDish_id(c.getInt(c.getColumnIndex("dish_id")));
			dish.setDish_name(c.getString(c.getColumnIndex("dish_name")));
			dish.setCategory_id(c.getInt(c.getColumnIndex("category_id")));
			dish.setDish_info(c.getString(c.getColumnIndex("dish_info")));
			dish.setDish_price(c.getDouble(c.getColumnIndex("dish_price")));
			dish.setPrinter_id(c.getInt(c.getColumnIndex("dish_printer_id")));
			// photo and thumbnail come back as the empty strings that addDish stores.
			dish.setPhoto(c.getString(c.getColumnIndex("photo")));
			dish.setThumbnail(c.getString(c.getColumnIndex("thumbnail")));
			dish.setDish_order(c.getInt(c.getColumnIndex("dish_order")));
			dishs.add(dish);
		}
		c.close();
		return dishs;
	}

	public Cursor queryTheCursor_Table() {
		Cursor c = db.rawQuery("SELECT * FROM mytable", null);
		return c;
	}


	public List<Table> queryTable() {
		List<Table> tables = new ArrayList<>();
		Cursor c = queryTheCursor_Table();
		// x and y are not copied into these objects; only queryTableById reads them.
		while(c.moveToNext()){
			Table table = new Table();
			table.setM_tableid(c.getInt(c.getColumnIndex("table_id")));
			table.setM_tablegroup(c.getInt(c.getColumnIndex("table_group")));
			table.setM_tablename(c.getString(c.getColumnIndex("table_name")));
			table.setM_tableroom(c.getString(c.getColumnIndex("table_room")));
			table.setM_tablestatus(c.getInt(c.getColumnIndex("table_status")));
			table.setM_tableorderid(c.getInt(c.getColumnIndex("order_id")));
			table.setM_activationcode(c.getString(c.getColumnIndex("table_activation_code")));
			table.setM_grouptablenames(c.getString(c.getColumnIndex("group_names")));
			tables.add(table);
		}
		c.close();
		return tables;
	}

	public Cursor queryTheCursor_Table_ById(int tableId) {
		Cursor c = db.rawQuery("SELECT * FROM mytable WHERE table_id=?",
				new String[] { String.valueOf(tableId) });
		return c;
	}

	public Table queryTableById(int tableId) {
		Cursor c = queryTheCursor_Table_ById(tableId);
		Table table = null;
		// Returns null when no row has the id; unlike queryTable, this copy reads x and y but not
		// group_names.
		if(c.moveToNext()){
			table = new Table();
			table.setM_tableid(c.getInt(c.getColumnIndex("table_id")));
			table.setM_tablename(c.getString(c.getColumnIndex("table_name")));
			table.setM_tableroom(c.getString(c.getColumnIndex("table_room")));
			table.setM_tablestatus(c.getInt(c.getColumnIndex("table_status")));
			table.setM_tableorderid(c.getInt(c.getColumnIndex("order_id")));
			table.setM_activationcode(c.getString(c.getColumnIndex("table_activation_code")));
			table.setM_tablegroup(c.getInt(c.getColumnIndex("table_group")));
			table.setM_x(c.getDouble(c.getColumnIndex("x")));
			table.setM_y(c.getDouble(c.getColumnIndex("y")));
		}
		c.close();
		return table;
	}

	public Cursor queryTheCursor_Printer() {
		Cursor c = db.rawQuery("SELECT * FROM printer", null);
		return c;
	}

	public List<Printer> queryPrinter() {
		List<Printer> printers = new ArrayList<>();
		Cursor c = queryTheCursor_Printer();
		while (c.moveToNext()) {
			Printer printer = new Printer();
			printer.setPrinter_id(c.getInt(c.getColumnIndex("printer_id")));
			printer.setPrinter_name(c.getString(c.getColumnIndex("printer_name")));
			printer.setPrinter_type(c.getString(c.getColumnIndex("printer_type")));
			printer.setPrinter_ip(c.getString(c.getColumnIndex("printer_ip")));
			printer.setPrinter_mac(c.getString(c.getColumnIndex("printer_mac")));
			printers.add(printer);
			Log.i("----printer-----", "--"+printer.getPrinter_name()+"---");
		}
		c.close();
		return printers;
	}
	
	public Cursor queryTheCursor_UisetForServer() {
		Cursor c = db.rawQuery("SELECT server FROM networkset", null);
		return c;
	}

	public int queryUisetForServer() {
		int server = 0;
		Cursor c = queryTheCursor_UisetForServer();
		// Returns 0 when networkset is empty, which is the same result as a stored 0.
		if (c.moveToNext()) {
			server = c.getInt(c.getColumnIndex("server"));
		}
		c.close();
		return server;
	}

	public Cursor queryTheCursor_Admin() {
		Cursor c = db.rawQuery("SELECT * FROM admin", null);
		return c;
	}

	/**
	 * Scans every admin row in Java and stops at the first user_id match; an empty table gives
	 * false.
	 */
	public boolean hasAdmin(int userid) {
		boolean has = false;
		Cursor c = queryTheCursor_Admin();

		while (c.moveToNext()) {
			if (userid == c.getInt(c.getColumnIndex("user_id"))) {
				has = true;
				break;
			}
		}
		c.close();
		return has;
	}

	public Cursor queryTheCursor_staff() {
		Cursor c = db.rawQuery("SELECT * FROM staff", null);
		return c;
	}

	public List<Staff> queryStaff() {
		List<Staff> ls = new ArrayList<>();
		Cursor c = queryTheCursor_staff();
		while (c.moveToNext()) {
			Staff staff = new Staff();
			staff.setId(c.getInt(c.getColumnIndex("id")));
			staff.setUserid(c.getInt(c.getColumnIndex("userid")));
			staff.setUsername(c.getString(c.getColumnIndex("username")));
			staff.setPwd(c.getString(c.getColumnIndex("password")));
			ls.add(staff);
		}
		c.close();
		return ls;
	}

	public Cursor queryTheCursor_MaxId(String idName, String tableName) {

		// Both names are concatenated into the SQL rather than bound, so they must be actual
		// column and table names.
		Cursor c = db.rawQuery("SELECT max("+idName+") as maxid FROM "+tableName, null);
		return c;
	}

	/**
	 * Example: ids 1, 4 and 7 return 7. On an empty table max gives NULL, which getInt reads as 0
	 * and which then becomes -1, so an empty table and a largest id of 0 both return -1.
	 */
	public int GetMaxId(String idName, String tableName) {
		int maxid;
		Cursor c = queryTheCursor_MaxId(idName, tableName);
		if (c.moveToNext()) {
			maxid = c.getInt(c.getColumnIndex("maxid"));
			if (maxid == 0) {
				maxid = -1;
			}
		}else{
			// Reached only when the cursor has no row at all.
			maxid = -1;
		}
		c.close();
		return maxid;
	}

}
