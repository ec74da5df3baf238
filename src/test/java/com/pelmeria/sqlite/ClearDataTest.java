/*
 * Seeds a non-default ip and a staff row, runs both clear methods one after the other, and expects
 * them to complete on that schema, leaving one reseeded networkset row and an empty staff table.
 */
package com.pelmeria.sqlite;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.pelmeria.kds.AppRunner;
import com.pelmeria.model.NetWorkSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The clear methods on the schema that onCreate makes, which has neither attence nor the
 * additional-group tables.
 */
@RunWith(RobolectricTestRunner.class)
public class ClearDataTest {

	@Test
	public void clearingSkipsTablesTheSchemaLacksAndReseedsTheSettings() {
		AppRunner.resetSingletons();
		DBHelper helper = DBHelper.getInstance(RuntimeEnvironment.getApplication());
		DBManager dbManager = DBManager.getInstance(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = helper.getWritableDatabase();
		dbManager.updateNetWorkip("10.0.0.5");
		db.execSQL("INSERT INTO staff(id,userid,username,password) VALUES(?,?,?,?)", new Object[] { 1, 1, "ann", "" });

		dbManager.clearSmallData();
		helper.clearAllData(db);
		NetWorkSet nws = DBView.getInstance(RuntimeEnvironment.getApplication()).queryNetWorkSet();
		assertEquals("0.0.0.0", nws.getIp());
		assertEquals(-1, nws.getMyprinter());
		assertEquals(1, DatabaseUtils.queryNumEntries(db, "networkset"));
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "staff"));
	}
}
