/*
 * Refreshes local data while a loading view is shown. onCreate clears tables according to the
 * renovateType extra, seeds the GlobalParam max ids, then starts a chain of AsyncTasks. Each task
 * fetches one data set through DataUtil on a worker thread; in onPostExecute on the UI thread it
 * stores a non-empty result through DBManager and starts the next task. The order is tables,
 * dishes for lang 0 then 1, company for lang 0 then 1, staff, rooms, printers. A null or empty
 * result skips the store but never stops the chain, and the last step posts message 0 to close the
 * screen.
 */
package com.pelmeria.kds;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.pelmeria.model.Company;
import com.pelmeria.model.Dish;
import com.pelmeria.model.Printer;
import com.pelmeria.model.Room;
import com.pelmeria.model.Staff;
import com.pelmeria.model.Table;
import com.pelmeria.sqlite.DBManager;
import com.pelmeria.sqlite.DBView;
import com.pelmeria.util.DataUtil;
import com.pelmeria.util.GlobalParam;

import java.util.ArrayList;

public class Synclocaldata extends Activity {
	protected static final String TAG = "Synclocaldata";
	private ArrayList<Dish> mydish;
	private ArrayList<Printer> myprinter;
	private ArrayList<Room> myroom;
	private ArrayList<Staff> mystaff;
	private ArrayList<Table> mytables;
	private Company mycompany;
	private DBManager mDBManager;
	private DBView mDBView;
	private GlobalParam theGlobalParam;
	private DataUtil mDataUtil;
	private String resEnImgUrl = "";
	private String resCnImgUrl = "";
	private View loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		theGlobalParam = (GlobalParam) getApplicationContext();
		Intent intent = getIntent();
		// getInt returns 0 when the key is absent, which selects the partial branch below.
		int renovateType = intent.getExtras().getInt("renovateType");
		setContentView(R.layout.activity_synclocaldata);
		loading = this.findViewById(R.id.loading);
		mDBManager = DBManager.getInstance(this);
		mDBView = DBView.getInstance(this);
		// Type 1 clears all local data and resets every max id to -1. Any other value clears only
		// the small data and reads each max id from the rows still stored.
		if (renovateType == 1) {
			mDBManager.clearLocalData();
			theGlobalParam.setMaxCategoryId(-1);
			theGlobalParam.setMaxDishAdditionId(-1);
			theGlobalParam.setMaxDishId(-1);
			theGlobalParam.setMaxMenutimeId(-1);
			theGlobalParam.setMaxCategoryCnId(-1);
			theGlobalParam.setMaxDishAdditionCnId(-1);
			theGlobalParam.setMaxDishCnId(-1);
			theGlobalParam.setMaxMenutimeCnId(-1);
			theGlobalParam.setMaxPaymentId(-1);
			theGlobalParam.setMaxPrinterId(-1);
			theGlobalParam.setMaxRoomId(-1);
			theGlobalParam.setMaxTableId(-1);
			theGlobalParam.setMaxUserId(-1);
		} else {
			mDBManager.clearSmallData();
			// Each call passes a column and a table name to GetMaxId; the _en and _cn tables are
			// tracked separately.
			theGlobalParam.setMaxCategoryId(mDBView.GetMaxId("category_id", "category_en"));
			theGlobalParam.setMaxDishAdditionId(mDBView.GetMaxId("subdish_id", "dish_additional_en"));
			theGlobalParam.setMaxDishId(mDBView.GetMaxId("dish_id", "dish_en"));
			theGlobalParam.setMaxMenutimeId(mDBView.GetMaxId("id", "menu_time_en"));
			theGlobalParam.setMaxCategoryCnId(mDBView.GetMaxId("category_id", "category_cn"));
			theGlobalParam.setMaxDishAdditionCnId(mDBView.GetMaxId("subdish_id", "dish_additional_cn"));
			theGlobalParam.setMaxDishCnId(mDBView.GetMaxId("dish_id", "dish_cn"));
			theGlobalParam.setMaxMenutimeCnId(mDBView.GetMaxId("id", "menu_time_cn"));
			theGlobalParam.setMaxPaymentId(mDBView.GetMaxId("id", "payment"));
			theGlobalParam.setMaxPrinterId(mDBView.GetMaxId("printer_id", "printer"));
			theGlobalParam.setMaxRoomId(mDBView.GetMaxId("room_id", "room"));
			theGlobalParam.setMaxTableId(mDBView.GetMaxId("table_id", "mytable"));
			theGlobalParam.setMaxUserId(mDBView.GetMaxId("id", "staff"));
		}
		Log.i("=======Synclocaldata=======", "renovateType=" + renovateType);

		// All max ids are set before DataUtil is obtained and before the first fetch starts.
		mDataUtil = DataUtil.getInstance(this);
		loadTables();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling the base onKeyDown, so this activity does no key handling
		// of its own while syncing.
		return false;
	}

	private void loadTables() {
		new AsyncTask<Void, Void, ArrayList<Table>>() {

			@Override
			protected ArrayList<Table> doInBackground(Void... params) {
				return mDataUtil.getTables();
			}

			@Override
			protected void onPostExecute(ArrayList<Table> result) {
				if (result != null && !result.isEmpty()) {
					mytables = result;
					mDBManager.addMyTable(mytables);
					// Tables move on to dishes whether or not anything was stored.
					loadDish(0);
				} else {
					loadDish(0);
				}
			}
		}.execute();
	}

	/**
	 * lang 0 is fetched first and then calls this again with 1; after lang 1 the chain moves to
	 * loadCompany(0).
	 */
	private void loadDish(final int lang) {
		new AsyncTask<Void, Void, ArrayList<Dish>>() {

			@Override
			protected ArrayList<Dish> doInBackground(Void... params) {
				return mDataUtil.getDishs(lang);
			}

			@Override
			protected void onPostExecute(ArrayList<Dish> result) {
				if (result != null && !result.isEmpty()) {
					mydish = result;
					if (lang == 0) {
						// The second argument tells addDish which language set to write.
						mDBManager.addDish(mydish, 0);
						loadDish(1);
					} else {
						mDBManager.addDish(mydish, 1);
						loadCompany(0);
					}
				} else {
					if (lang == 0) {
						loadDish(1);
					} else {
						loadCompany(0);
					}
				}
			}
		}.execute();
	}

	private void loadCompany(final int lang) {
		new AsyncTask<Void, Void, Company>() {

			@Override
			protected Company doInBackground(Void... params) {
				return mDataUtil.getCompany(lang);
			}

			@Override
			protected void onPostExecute(Company result) {
				// Company is a single object. A null result skips storing, but the lang 0 then 1
				// order still continues.
				if (result == null) {

					if (lang == 0) {
						loadCompany(1);
					} else {
						loadStaff();
					}
				} else {
					mycompany = result;
					mDBManager.addMyCompany(mycompany, lang);
					if (lang == 0) {
						// Each language keeps its own about-us image URL. The log shows both, so
						// after lang 0 the Cn field still holds its empty start value.
						resEnImgUrl = mycompany.getAboutus_img();
					} else {
						resCnImgUrl = mycompany.getAboutus_img();
					}
					Log.i(TAG, "loadCompany::::" + resEnImgUrl + "," + resCnImgUrl);

					if (lang == 0) {
						loadCompany(1);
					} else {
						loadStaff();
					}
				}

			}
		}.execute();
	}

	private void loadStaff() {
		new AsyncTask<Void, Void, ArrayList<Staff>>() {

			@Override
			protected ArrayList<Staff> doInBackground(Void... params) {
				return mDataUtil.getStaff();
			}

			@Override
			protected void onPostExecute(ArrayList<Staff> result) {
				if (result != null && !result.isEmpty()) {
					mystaff = result;
					mDBManager.addStaff(mystaff);
					loadRoom();
				} else {
					loadRoom();
				}
			}
		}.execute();
	}

	private void loadRoom() {
		new AsyncTask<Void, Void, ArrayList<Room>>() {

			@Override
			protected ArrayList<Room> doInBackground(Void... params) {
				return mDataUtil.getRoom();
			}

			@Override
			protected void onPostExecute(ArrayList<Room> result) {
				if (result != null && !result.isEmpty()) {
					myroom = result;
					mDBManager.addRoom(myroom);
					loadPrinter();
				} else {
					loadPrinter();
				}
			}
		}.execute();
	}

	private void loadPrinter() {
		new AsyncTask<Void, Void, ArrayList<Printer>>() {

			@Override
			protected ArrayList<Printer> doInBackground(Void... params) {
				return mDataUtil.getPrinter();
			}

			@Override
			protected void onPostExecute(ArrayList<Printer> result) {
				if (result != null && !result.isEmpty()) {
					myprinter = result;
					mDBManager.addPrinter(myprinter);
					// Both branches end the chain by messaging the handler instead of starting
					// another task.
					connectHanlder.sendEmptyMessage(0);
				} else {
					connectHanlder.sendEmptyMessage(0);
				}
			}
		}.execute();
	}

	/**
	 * Created as a field while the activity is built, so it is bound to that thread's looper; only
	 * message 0 is acted on.
	 */
	private Handler connectHanlder = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Hides the loading view and finishes without setting a result, so the caller gets
				// the default result code.
				loading.setVisibility(View.GONE);
				finish();

				break;
			default:
				break;
			}
		}
	};
}
