/*
 * Defines and opens the app's local SQLite database. onCreate builds the tables: mytable, room,
 * dish and company tables that each come in an _en and a _cn copy, printer, admin, staff, and
 * networkset with one default row. onUpgrade drops most of these tables and calls onCreate again.
 * One shared instance comes from getInstance, and both DBManager and DBView open their connection
 * through it. Each clear method takes an open database, does nothing when given null, and empties
 * tables through truncateLocal, which skips any table that does not exist.
 */
package com.pelmeria.sqlite;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {
	private static final String TAG = "DBHelper";
	/**
	 * Set by the first getInstance call and reused afterwards, so only the first Context passed in
	 * is kept.
	 */
	private static DBHelper mHelper = null;
	private static final String DATABASE_NAME = "smartorder.db";
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade on an existing database, which
	 * drops and rebuilds the tables listed there.
	 */
	private static final int DATABASE_VERSION = 2;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * onCreate makes neither of these tables, so truncateLocal finds both missing and returns
	 * without deleting anything.
	 */
	public void clearSmallData(SQLiteDatabase db) {
		if (db != null) {
			truncateLocal(db, "dish_additional_group_en");
			truncateLocal(db, "dish_additional_group_cn");
		}
	}

	/**
	 * Synchronized so that two threads calling at the same moment cannot build two helpers; every
	 * later call returns the first instance, whatever Context it is given.
	 */
	public static synchronized DBHelper getInstance(Context context) {
		if (mHelper == null) {
			mHelper = new DBHelper(context);
		}
		return mHelper;
	}

	/**
	 * @param flag
	 *            true: open the writable database, false: open the readable
	 *            database
	 * @return the database, or null if it could not be opened
	 */
	public SQLiteDatabase getDatabase(boolean flag) {
		// Any exception while opening is printed and swallowed, so the caller gets null instead of
		// an exception.
		SQLiteDatabase db = null;
		try {
			if (flag) {
				db = getWritableDatabase();
			} else {
				db = getReadableDatabase();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return db;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.w(TAG, "onCreate");
		// 创建表
		db.execSQL("CREATE TABLE IF NOT EXISTS mytable(table_id INTEGER PRIMARY KEY ,table_name TEXT, table_room TEXT, table_status INTEGER, group_names TEXT, order_id INTEGER, order_status INTEGER, table_activation_code TEXT, table_group INTEGER," + "x REAL,y REAL)");
		// room has no primary key, so adding the same room_id twice stores two rows.
		db.execSQL("CREATE TABLE IF NOT EXISTS room (room_id INTEGER,room_name TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS dish_en(dish_id INTEGER PRIMARY KEY ,thumbnail TEXT, photo TEXT, dish_name TEXT, category_id INTEGER, dish_info TEXT, dish_price REAL, dish_printer_id INTEGER, dish_order TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS dish_cn(dish_id INTEGER PRIMARY KEY ,thumbnail TEXT, photo TEXT, dish_name TEXT, category_id INTEGER, dish_info TEXT, dish_price REAL, dish_printer_id INTEGER, dish_order TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS printer(printer_id INTEGER PRIMARY KEY ,printer_name TEXT, printer_type TEXT, printer_ip TEXT, printer_mac TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS company_en(company_name TEXT,email TEXT,address TEXT,city TEXT,postcode TEXT,country TEXT,telephone TEXT,mobile TEXT,currency TEXT,tax REAL,printer_lan TEXT,service_charge INTEGER,about_us TEXT, manager_password TEXT, setting_password TEXT, abn TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS company_cn(company_name TEXT,email TEXT,address TEXT,city TEXT,postcode TEXT,country TEXT,telephone TEXT,mobile TEXT,currency TEXT,tax REAL,printer_lan TEXT,service_charge INTEGER,about_us TEXT, manager_password TEXT, setting_password TEXT, abn TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS admin (user_id INTEGER,dev INTEGER, ord INTERGER, email INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS staff (id INTEGER,userid INTEGER,username INTEGER,password TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS networkset (ip TEXT,port TEXT,instruct INTEGER,type INTEGER, mainprintid INTEGER, myprinter INTEGER, firstspan INTEGER, secondspan INTEGER, sound INTEGER, server INTEGER)");
		// DBManager's networkset updates have no WHERE clause and change every row, and
		// clearAllData re-inserts these same defaults, so the two value lists must stay identical.
		db.execSQL("INSERT INTO networkset(ip,port,instruct,type,mainprintid,myprinter,firstspan,secondspan,sound,server) values('0.0.0.0','8900',0,0,-1,-1,5,10,1,0)");
		Log.i("====create=====", "onCreate db");
	}

	/**
	 * 清除所有的数据表，并将networkset表重置为默认值
	 * 
	 * @param db
	 */
	public void clearAllData(SQLiteDatabase db) {
		if (db != null) {
			truncateLocal(db, "mytable");
			truncateLocal(db, "dish_en");
			truncateLocal(db, "dish_cn");
			truncateLocal(db, "printer");
			truncateLocal(db, "admin");
			truncateLocal(db, "staff");
			truncateLocal(db, "attence");
			truncateLocal(db, "networkset");
			// The same default row that onCreate inserts, restored so that networkset again holds
			// exactly one row after it is emptied.
			db.execSQL("INSERT INTO networkset(ip,port,instruct,type,mainprintid,myprinter,firstspan,secondspan,sound,server) values('0.0.0.0','8900',0,0,-1,-1,5,10,1,0)");
		}
	}

	public void clearOrdeData(SQLiteDatabase db) {
		if (db != null) {
			// Keeps each table's id, name, room and position, and writes the same reset values as
			// DBManager.updateMyTableForReset.
			String sql= "update mytable set table_status=0,order_id=0,order_status=0,table_activation_code='',table_group=0,group_names=''";
			db.execSQL(sql);
		}
	}

	/**
	 * 清除部分数据 删除mytable，dish,printer，admin等数据表
	 * 
	 * @param db
	 */
	public void clearLocalData(SQLiteDatabase db) {
		if (db != null) {
			truncateLocal(db, "mytable");
			truncateLocal(db, "dish_en");
			truncateLocal(db, "dish_cn");
			truncateLocal(db, "printer");
			truncateLocal(db, "staff");
			truncateLocal(db, "admin");
		}
	}

	private void truncateLocal(SQLiteDatabase db, String dbName) {
		// The table name is concatenated, not bound. Every caller here passes a fixed literal.
		// A table that onCreate does not make (attence, the additional groups) has nothing to
		// clear, and DELETE on it would throw.
		if (DatabaseUtils.queryNumEntries(db, "sqlite_master", "type='table' AND name=?", new String[] { dbName }) == 0) {
			return;
		}
		String sql = "DELETE FROM " + dbName + ";";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// room, company_en and company_cn are not dropped, so their rows survive an upgrade and
		// onCreate's IF NOT EXISTS leaves them unchanged; the dropped tables come back empty apart
		// from the default networkset row.
		if (oldVersion != newVersion) {
			db.execSQL("DROP TABLE IF EXISTS mytable");
			db.execSQL("DROP TABLE IF EXISTS dish_en");
			db.execSQL("DROP TABLE IF EXISTS dish_cn");
			db.execSQL("DROP TABLE IF EXISTS printer");
			db.execSQL("DROP TABLE IF EXISTS admin");
			db.execSQL("DROP TABLE IF EXISTS staff");
			db.execSQL("DROP TABLE IF EXISTS attence");
			db.execSQL("DROP TABLE IF EXISTS networkset");
			onCreate(db);
		}
	}
}
