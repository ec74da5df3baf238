/*
 * Runs a full-screen display of open orders for a venue's tables: a horizontal strip of order
 * panels and a bottom row of table tiles, both drawn from local database rows and state kept in
 * the shared GlobalParam application object. A SmartLobbyClient is opened on a background thread
 * and logs in with this device's id. Its events reach the public handler methods named in
 * bindListener, which post Messages so that myHandler changes views on the main thread. A
 * one-second timer recolours panel headers by order age and counts heartbeat delay, and a delay of
 * 10 starts the offline-and-reconnect path. Panels are found by the id 100000 + table id and tiles
 * by the table id itself.
 */
package com.pelmeria.kds;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmeria.model.Dish;
import com.pelmeria.model.NetWorkSet;
import com.pelmeria.model.OrderDetail;
import com.pelmeria.model.OrderPay;
import com.pelmeria.model.Printer;
import com.pelmeria.model.Table;
import com.pelmeria.sqlite.DBManager;
import com.pelmeria.sqlite.DBView;
import com.pelmeria.util.GlobalParam;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import net.branedor.SmartOrderEvent;
import net.branedor.client.SmartLobbyClient;

public class MainActivity extends Activity {

	private static final String TAG = "MainActivity";
	
	LinearLayout bottom_table_ll;
	HorizontalScrollView table_dish_hsv;
	LinearLayout table_dish_ll;

	ImageView ivweb;
	Button concel_order_btn;
	Button confirm_order_btn;
	Button kds_setting_btn;
	int width = 0;

	private WifiManager.WifiLock wifiLock = null;

	List<List<OrderDetail>> orderDetailListLs = new ArrayList<List<OrderDetail>>();
	List<TextView> table_tvList = new ArrayList<TextView>();
	private boolean firstCreate = true;

	List<Dish> dishs;
	List<Printer> printers;
	List<Singer> singers;
	List<Table> tables;
	List<ListView> listViews;
	List<TableDishListAdapter> tableDishListAdapters;
	private NetWorkSet netWorkSet;
	ViewGroup.LayoutParams params;
	GridView table_dish_gv;

	GlobalParam theGlobalParam;
	
	private String gip;
	private int gport;
	private boolean bconn;
	/**
	 * Assigned on the connection thread in connServer and read from the timer thread and the main
	 * thread; it is null before the first attempt and after a failed one.
	 */
	private SmartLobbyClient _soClient = null;
	private Thread mysocketthread = null;
	/**
	 * Static, so it counts failed connection attempts across activity instances; it is only
	 * logged.
	 */
	private static int failtimes = 0;
	/**
	 * Set by the first back press and cleared by a tExit task two seconds later; a second press
	 * while it is true exits.
	 */
	private static Boolean isExit = false;
	private String androidId;

	PowerManager pm;
	PowerManager.WakeLock mWakeLock;
	private DBView dbView;
	/**
	 * Holds the time of the last successful connection, and Reconn appends "===" plus the time of
	 * each socket close.
	 */
	private String conndatestr = "";
	
	private DBManager dbManager;

	/**
	 * Drives timerTask every 1000 ms from onCreate; onDestroy cancels it.
	 */
	Timer timer = new Timer();
	int timecount = 0;
	// 创建定时器任务
	TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			// 这里要使用handler进行发送，不能在这里进行刷新处理，否则会出错
			if (timecount % 10 == 0) {
				// Views may be changed only on the main thread, so this message goes to handler,
				// which runs refreshDateShow there.
				handler.sendEmptyMessage(1);
			}
			if( null != _soClient ){
				// Only while a client exists: once the value returned by plusHeartdelay reaches
				// 10, message 0 starts the offline handling and a reconnect, and the count
				// restarts at 0.
				if( theGlobalParam.plusHeartdelay() >= 10){
					myHandler.sendEmptyMessage(0);
					theGlobalParam.setHeartdelay(0);
				}
			}
		}
	};

	/**
	 * Main-thread dispatcher for work posted from the client and timer threads: 0 marks the
	 * display offline and reconnects, 1 opens Synclocaldata, 2 rebuilds the tiles, 3 builds the
	 * current order's panel, 4 opens a group, 5 cancels a table, 6 moves a table, 7 combines
	 * tables and 10 shows the online icon.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				{
					Log.i(TAG, "fail to conn, and show web log::" + theGlobalParam.getFrontway() );
					// Offline handling and reconnecting happen only while frontway is 1, which
					// onCreate and onResume set, and while this display lives. Otherwise the retry
					// loop stops here.
					if( theGlobalParam.getFrontway() != 1 || isDestroyed()){ return; } 
					ivweb.setImageResource(R.drawable.offline);
					// Only when tiles exist: the in-memory order lists are dropped, every panel is
					// removed, all tables are reset in the database and in memory, and each
					// table's tile is hidden.
					if( bottom_table_ll.getChildCount() > 0 ){
						theGlobalParam.setLsOrderPays(null);
						theGlobalParam.setLsOrderDetails(null);
						table_dish_ll.removeAllViews();
						dbManager.updateMyTableForReset();
						theGlobalParam.UpdateTableStatusZero();
						List<Table> ls = theGlobalParam.getLsTableInfo();
						for( Table tbl:ls){
							int tmptid = tbl.getM_tableid();
							RelativeLayout table_rl = (RelativeLayout)bottom_table_ll.findViewById(tmptid);
							// The tile's RelativeLayout carries the table id, and its parent is
							// the whole inflated item, so hiding the parent hides the entire tile.
							View view = (View)table_rl.getParent();
							view.setVisibility(View.GONE);	
						}
					}
					// closeClient first takes off the Reconn listener, so closing the old socket
					// starts no second reconnect; connServer then makes a fresh attempt on its own
					// thread.
					closeClient();
					connServer(gip,gport);
				}
				break;
			case 1:
				startActivity(new Intent(
						MainActivity.this, Synclocaldata.class).putExtra("renovateType", 1));
				break;
			case 2:
				initTable();
				break;
			case 3:
				generateOrderPayUI();
				break;
			case 10:
				{
					Log.i(TAG, "succ to conn, and show web log");
					ivweb.setImageResource(R.drawable.online);
				}
				break;
			case 4:
				{
					int group = msg.getData().getInt("group");
					setTablesByGroup(group,4);
				}
				break;
			case 5:
				{
					int group = msg.getData().getInt("group");
					int tableid = msg.getData().getInt("tableId");
					long orderid = msg.getData().getLong("orderid");
					setTablesByGroup(group,tableid,5);
				}
				break;
			case 6:
				// ChangeTable passes both ids as strings; they are parsed here into ints.
				int oldtableid = Integer.parseInt(msg.getData().getString("oldtable"));
				int newtableid = Integer.parseInt(msg.getData().getString("newtable"));
				cangerTablesStatus(oldtableid, newtableid);
				break;
			case 7:
				{
					int tableId = msg.getData().getInt("tableid");
					int deltable = msg.getData().getInt("deltable");
					int delgroup = msg.getData().getInt("deletegroup");
					// The group being merged away has its tiles hidden and its status reset in
					// memory and in the database, the absorbed table's panel is removed, and the
					// server is asked again for the remaining table's info.
					List<Table> ls = theGlobalParam.getLsTablesByGroup(delgroup);
	    			Log.i(TAG, "He: tableid2::" + tableId + ",group:" + delgroup );
	    			for( Table tbl:ls){
						int tmptid = tbl.getM_tableid();
						RelativeLayout table_rl = (RelativeLayout)bottom_table_ll.findViewById(tmptid);
						View view = (View)table_rl.getParent();
						if( null != view ){
							view.setVisibility(View.GONE);
						}
					}
	    			theGlobalParam.UpdateTableStatusZeroByGroup(delgroup);
	    			dbManager.updateMyTableForReset(delgroup);
	    			RemoveOrderPayUI(deltable);
	    			_soClient.sendAskTableInfo(tableId+"");
				}
				
		        break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Incremented each time generateOrderPayUI appends a new panel.
	 */
	int curidx = 0;
	/**
	 * Runs refreshDateShow for any message it gets; timerTask is its sender.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// handler接到消息后调用方法
			refreshDateShow();
		}
	};

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_main);
		// The device id read here is later sent as the login id in connServer.
		androidId = "" + android.provider.Settings.Secure.getString(
				getContentResolver(), 
				android.provider.Settings.Secure.ANDROID_ID); 
		// Held for the whole life of the activity and released in onDestroy.
		takeWifiLock();
		// 在整个app生存周期中一直获取屏幕亮度
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 试图全屏，就是布局大小
		params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		//电源常亮
		pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Acquired in onResume and released in onPause, so it is held only while the screen is in
		// front.
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
		dbView = DBView.getInstance(this); 
		dbManager = DBManager.getInstance(this);	
		// The application object is the GlobalParam instance shared with the client and the other
		// screens.
		theGlobalParam = (GlobalParam) getApplicationContext();
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		String langStr = config.locale.getCountry();
		// A country code of TW or CN selects language 1 and any other selects 0; initData passes
		// this value when it queries dish names.
		if(langStr.equalsIgnoreCase("TW")||langStr.equalsIgnoreCase("CN")){
			theGlobalParam.setCurlanguage(1);
		}else{
			theGlobalParam.setCurlanguage(0);
		}
		// Frontway 1 is the value that myHandler's case 0 and ConnFail require before they take
		// offline action.
		theGlobalParam.setFrontway(1);
		ivweb = (ImageView) findViewById(R.id.ivweb);
		concel_order_btn = (Button) findViewById(R.id.concel_order_btn);
		confirm_order_btn = (Button) findViewById(R.id.confirm_order_btn);

		concel_order_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the checked marks in every panel's adapter and redraws it.
				for (int i = 0; i < table_dish_ll.getChildCount(); i++) {
					ListView tmplv = (ListView) (table_dish_ll.getChildAt(i).findViewById(R.id.listView1));
					TableDishListAdapter adapter = (TableDishListAdapter)tmplv.getAdapter();
					adapter.refreshisCheckedMap();
					adapter.notifyDataSetChanged();
				}
			}
		});
		confirm_order_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// From the last panel down, so that removing one shifts none still to be seen.
				for (int i = table_dish_ll.getChildCount() - 1; i >= 0; i--) {
					View tmpv = table_dish_ll.getChildAt(i);
					ListView tmplv = (ListView) (tmpv.findViewById(R.id.listView1));
					TableDishListAdapter adapter = (TableDishListAdapter)tmplv.getAdapter();
					boolean bDeleted = true;
					// Checked items (1) get status 5. A single unchecked item (0) keeps the panel,
					// while other values such as 5 do not. For example, marks [1,5,0] set item 0
					// to status 5 and keep the panel; marks [1,5] remove it.
					for (int j = 0; j < adapter.orderDetails.size(); j++) {
						if(adapter.isCheckedMap.get(j) == 1){
							adapter.orderDetails.get(j).setStatus(5);
						}else if(adapter.isCheckedMap.get(j) == 0){
							bDeleted = false;
						}
					}
					if( bDeleted ){
						table_dish_ll.removeView(tmpv);
					}
					adapter.refreshNewOrderDetails();
					adapter.notifyDataSetChanged();
				}
			}
		});

		kds_setting_btn = (Button) findViewById(R.id.kds_setting_btn);
		kds_setting_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the settings screen with request code 10 and a left-push animation.
				startActivityForResult( new Intent(MainActivity.this,
						SettingActivity.class), 10);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		table_dish_hsv = (HorizontalScrollView) findViewById(R.id.table_dish_hsv);
		table_dish_ll = (LinearLayout) findViewById(R.id.table_dish_ll);
		bottom_table_ll = (LinearLayout) findViewById(R.id.bottom_table_ll);
		// Starts at once and ticks every second; the messages it posts are handled only after
		// onCreate returns.
		timer.schedule(timerTask, 0, 1000);

		// Tables must be loaded here before message 2 can rebuild the tiles from them.
		initData();

		readyToConn();
	}
	
	/**
	 * Rebuilds every tile from tables. Each tile's RelativeLayout takes its table id as view id so
	 * other methods can find it. A tile stays visible only for status 2 with group names, and it
	 * shows the count of comma-separated names, so "3,4" shows 2. A tile click scrolls to that
	 * table's panel, or asks the server for the table's info when there is no panel.
	 */
	void initTable() {
		bottom_table_ll.removeAllViews();
		Log.i(TAG, "initTable:" + tables.size());
		for (int i = 0; i < tables.size(); i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.bottom_tables_item, null);
			RelativeLayout table_rl = (RelativeLayout)view.findViewById(R.id.table_rl);
			table_rl.setId(tables.get(i).getM_tableid());
			table_rl.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					int tid = v.getId();
					boolean noexist = true;
					// Panels use the id 100000 + table id, so table 7's panel is 100007.
					View panel = table_dish_ll.findViewById(100000 + tid);
					if( null != panel ){
						table_dish_hsv.smoothScrollTo(panel.getLeft(), 0);
						noexist = false;
					}
					if(noexist && null != _soClient){
						_soClient.sendAskTableInfo(tid + "");
					}
					
				}
			});
			TextView table_tv = (TextView) view.findViewById(R.id.table_tv);
			TextView tableId_tv = (TextView) view.findViewById(R.id.tableid_tv);
			TextView room_tv = (TextView) view.findViewById(R.id.room_tv);
			TextView group_tv = (TextView) view.findViewById(R.id.group_tv);
			Table tbl = tables.get(i);
			// Any other table keeps its tile but hides it, so a later open-group message can show
			// it again by id.
			if( tbl.getM_tablestatus() == 2 &&!tbl.getM_grouptablenames().isEmpty() ){
				room_tv.setText(""+tbl.getM_tableroom());
				table_tv.setText(tbl.getM_tablename()+"["+tbl.getM_tablegroup()+"]");
				tableId_tv.setText(tbl.getM_grouptablenames().split(",").length+"");
				table_tv.setTextColor(Color.BLACK);
				group_tv.setText(tbl.getM_tablegroup()+"");
			}else{
				table_tv.setTextColor(Color.GRAY);
				view.setVisibility(View.GONE);
			}
			// Order status 3 turns the name blue, the same colour as way 0 of
			// ChangeBottomTableColor.
			if( tables.get(i).getM_orderstatus() == 3 ){
				table_tv.setTextColor(Color.rgb(83, 115, 184)); 
			}
			table_tvList.add(table_tv);
			bottom_table_ll.addView(view, params);
		}
	}
	
	/**
	 * Reads dishes for the current language, printers and tables from the local database, then
	 * stores each list both in fields and in GlobalParam.
	 */
	void initData() {
		Log.i(TAG, "initData");
		listViews = new ArrayList<ListView>();
		tableDishListAdapters = new ArrayList<TableDishListAdapter>();
		dishs = dbView.queryAllDish(theGlobalParam.getCurlanguage());
		theGlobalParam.setLsDish(dishs);
		printers = dbView.queryPrinter();
		theGlobalParam.setLsPrinter(printers);
		tables = dbView.queryTable();
		theGlobalParam.setLsTableInfo(tables);
		Log.i(TAG, "initData:: dish len=" + dishs.size() + ", printers len=" + printers.size() + ", tables len=" + tables.size());
	}

	/**
	 * Removes the panel of table tid if it is on the screen; nothing happens otherwise.
	 */
	void RemoveOrderPayUI(int tid ){
		View view = table_dish_ll.findViewById(100000 + tid);
		if( view != null ){
			table_dish_ll.removeView(view);
		}
	}
	
	/**
	 * Builds or refreshes the panel for the order that GlobalParam holds as current.
	 */
	void generateOrderPayUI(){
		Log.i(TAG, "generateOrderPayUI");
		OrderPay op = theGlobalParam.getCurrentOrderPay();
		generateOrderPayUI(op);
	}
	
	/**
	 * A non-empty detail list turns the tile blue. It then rebinds the table's existing panel, or
	 * inflates a new one whose header comes from the table's database row and appends it. A null
	 * or empty list only shows a toast.
	 */
	void generateOrderPayUI(OrderPay op) {
		List<OrderDetail> lsOd = theGlobalParam.getLsOrderDetailsByOrder(op.getOrder_id());
		if( null != lsOd && lsOd.size() != 0 ){
			View view = table_dish_ll.findViewById(op.getTable_id()+100000);
			ChangeBottomTableColor(0,op.getTable_id());
			if( view != null ){
				BindList(view,lsOd);
				return;
			}
			view = LayoutInflater.from(this).inflate(R.layout.table_dish_item, null);
			view.setId(op.getTable_id()+100000);
			TextView table_tv = (TextView) view.findViewById(R.id.table_tv);
			TextView room_tv = (TextView) view.findViewById(R.id.room_tv);
			TextView order_id_tv = (TextView) view.findViewById(R.id.order_id_tv);
			TextView user_tv = (TextView) view.findViewById(R.id.user_tv);
			TextView datatime_tv = (TextView) view.findViewById(R.id.datatime_tv);
			Table table = dbView.queryTableById(op.getTable_id());
			room_tv.setText(table.getM_tableroom());
			table_tv.setText(table.getM_tablename());
			order_id_tv.setText("CODE:"+ op.getOrder_id());
			user_tv.setText(" " + op.getStaffid());
			datatime_tv.setText(" " + op.getOrder_datetime());
			BindList(view,lsOd);
			table_dish_ll.addView(view, params);
			curidx++;
		}else{
			Toast.makeText(MainActivity.this, "No dish under the order." , Toast.LENGTH_SHORT).show();
			Log.i(TAG, "generateOrderPayUI:: No dish under the order.");
		}
	}
	/**
	 * Same lookup as RemoveOrderPayUI: drops the table's panel if present.
	 */
	void removeList(int tableid){
		View view = table_dish_ll.findViewById(100000+tableid);
		if( view != null ){
			table_dish_ll.removeView(view);
		}
	}
	
	/**
	 * A new adapter is made on each call, so rebinding a panel drops its earlier checked marks.
	 */
	void BindList(View view, List<OrderDetail> lsOd ){
		if( null == lsOd){
			return;
		}
		Log.i(TAG, "BindList::"+ lsOd.size() );
		ListView listView1 = (ListView) view.findViewById(R.id.listView1);
		TableDishListAdapter adapter = new TableDishListAdapter(MainActivity.this, lsOd);
		listView1.setAdapter(adapter);
		listView1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i(TAG, "onItemClick::" + position + ".." + id);
				ListView tmlv = (ListView)view.getParent();
				TableDishListAdapter tmpadapter = (TableDishListAdapter)tmlv.getAdapter();
				// Taps toggle 0 to 1 and 1 to 0; a value of 5 stays locked.
				int value = tmpadapter.isCheckedMap.get(position);
				if( value != 5 ){
					tmpadapter.isCheckedMap.put(position, value == 1 ? 0 : 1);
					tmpadapter.notifyDataSetChanged();
				}
			}
		});
	}
	

	public void readyToConn(){
		if (bconn == false) {
			netWorkSet = dbView.queryNetWorkSet();
			theGlobalParam.setFirstTime(netWorkSet.getFirstspan());
			theGlobalParam.setSecondTime(netWorkSet.getSecondspan());
			theGlobalParam.setSound(netWorkSet.getSound() == 1);
			theGlobalParam.setMyprintid(netWorkSet.getMyprinter());
			theGlobalParam.setNetRefresh(netWorkSet.getType() == 1 ? true : false);
			theGlobalParam.setIp(netWorkSet.getIp());
			theGlobalParam.setPort(netWorkSet.getPort());
			Log.i("==========network=======", netWorkSet.getIp()+"::"+netWorkSet.getPort()+":::"
			+theGlobalParam.getSecondTime()+"::"+theGlobalParam.getMyprintid());
			if (!netWorkSet.getIp().equalsIgnoreCase("0.0.0.0")) {
				gip = netWorkSet.getIp();
				gport = Integer.parseInt(netWorkSet.getPort());
				connServer(gip,gport);
			}
		}
	}

	
	/**
	 * Always returns true at once; the outcome arrives later as message 10 on success or through
	 * ConnFail on failure. On success it marks the connection, shares the client, binds listeners,
	 * starts the client's loop on its own thread, hands it the database objects, waits one second
	 * and logs in with type 4.
	 */
	private boolean connServer(String ip,int port){
		   new Thread(new Runnable() {  
		    	  @Override  
		        public void run() {
		    	_soClient = new SmartLobbyClient(ip,port);
		    	Log.i("=======connServer========","start to conn" );
				  if( _soClient!=null &&
						  _soClient.isConnected() &&
						  !_soClient.isClosed()){
					bconn = true;  
					theGlobalParam.setSoClient(_soClient);
					bindListener();  
					
					// The client runs as a Runnable on this second thread, while this connection
					// thread goes on to log in.
					mysocketthread = new Thread(_soClient);  
					mysocketthread.start(); 
					_soClient.SetDBAndGlobal(dbView, dbManager, theGlobalParam);
					try {
						Thread.sleep(1000);
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
						conndatestr = df.format(new Date());
						System.out.println(conndatestr);
						_soClient.sendLogin("kds",androidId,4);
						myHandler.sendEmptyMessage(10);
						
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
	              }else{
	            	  // Clearing the field keeps the timer's heartbeat check inactive until a
	            	  // later attempt succeeds.
	            	  _soClient = null;
	            	  ConnFail("Fail to Conn");
	              }
		        }    
		      }).start();  
		      return true;  
	}
	
	
	/**
	 * The strings name this class's public handler methods below, each taking a JsonObject, so
	 * renaming a method also means changing its string here. They are called away from the main
	 * thread, so most of them only post to myHandler.
	 */
	private void bindListener(){
		  _soClient.addEventListener(SmartOrderEvent.onCloseSocket, "Reconn", this);
		  _soClient.addEventListener(SmartOrderEvent.onSyncData, "refreshData", this);
		  _soClient.addEventListener(SmartOrderEvent.onResetTable, "ResetTable", this);
		  _soClient.addEventListener(SmartOrderEvent.onPrintOrder, "PrintOrder", this);
		  _soClient.addEventListener(SmartOrderEvent.onInitOrder, "InitOrder", this);
		  _soClient.addEventListener(SmartOrderEvent.onOpenTable, "OpenTable", this);
		  _soClient.addEventListener(SmartOrderEvent.onCancelTable, "CancelTable", this);
		  _soClient.addEventListener(SmartOrderEvent.onChangeTable, "ChangeTable", this);
		  _soClient.addEventListener(SmartOrderEvent.onCombineTable, "CombineTable", this);
	}
	
	/**
	 * This needs rows for both ids. The old table's panel, if it is on the screen, keeps its list
	 * and takes the new table's name, room and panel id.
	 */
	private void cangerTablesStatus(int oldtableid,int newtableid){
		Log.i(TAG, "cangerTablesStatus");
		RelativeLayout table_rl = (RelativeLayout)bottom_table_ll.findViewById(oldtableid);
		View view = (View)table_rl.getParent();
		TextView tmptableId_tv = (TextView)view.findViewById(R.id.tableid_tv);
		TextView table_tv = (TextView)view.findViewById(R.id.table_tv);
		// The old tile's count goes back to 1, its name turns grey and the tile is hidden.
		tmptableId_tv.setText("1");
		table_tv.setTextColor(Color.GRAY);
		view.setVisibility(View.GONE);
		RelativeLayout newTableRl = (RelativeLayout)bottom_table_ll.findViewById(newtableid);
		View newView = (View)newTableRl.getParent();
		TextView newTableTv = (TextView)newView.findViewById(R.id.table_tv);
		TextView room_tv = (TextView) newView.findViewById(R.id.room_tv);
		
		// With no panel for the old table, only the tiles change.
		View dishView = table_dish_ll.findViewById(100000+oldtableid);
		if( null == dishView ){
			return;
		}
		TextView dishTableTv = (TextView)dishView.findViewById(R.id.table_tv);
		dishTableTv.setText(newTableTv.getText());
		TextView dishRoomTv = (TextView)dishView.findViewById(R.id.room_tv);
		dishRoomTv.setText(room_tv.getText());
		dishView.setId(100000+newtableid);
	} 
	
	/**
	 * Opening a group needs no table id, so 0 is passed.
	 */
	private void setTablesByGroup(int group,int way){
		setTablesByGroup(group, 0, way);
	}

	// way: 4 = open group, 5 = cancel table
	private void setTablesByGroup(int group,int tableid,int way){
		// Every table of the group gets fresh room, name with group, member count and group on its
		// tile. Way 4 shows the tile in black. Way 5 greys and hides it, removes the cancelled
		// table's panel and resets the group in memory and in the database. The reset repeats once
		// per table; later passes find no panel.
		theGlobalParam.showLsTables();
		List<Table> ls = theGlobalParam.getLsTablesByGroup(group);
		Log.i(TAG, "setTablesByGroup size::"+ ls.size() + "," + group);
		for( Table tbl:ls){
			int tmptid = tbl.getM_tableid();
			RelativeLayout table_rl = (RelativeLayout)bottom_table_ll.findViewById(tmptid);
			View view = (View)table_rl.getParent();
			TextView table_tv = (TextView)view.findViewById(R.id.table_tv);
			TextView tableId_tv = (TextView)view.findViewById(R.id.tableid_tv);
			TextView room_tv = (TextView) view.findViewById(R.id.room_tv);
			TextView group_tv = (TextView) view.findViewById(R.id.group_tv);
			room_tv.setText(""+tbl.getM_tableroom());
			table_tv.setText(tbl.getM_tablename()+"["+tbl.getM_tablegroup()+"]");
			tableId_tv.setText(tbl.getM_grouptablenames().split(",").length+"");
			group_tv.setText(""+tbl.getM_tablegroup());
			switch(way){
				case 4:{ table_tv.setTextColor(Color.BLACK); view.setVisibility(View.VISIBLE); }break;
				case 5:{ 
					table_tv.setTextColor(Color.GRAY); 
					view.setVisibility(View.GONE);
					removeList(tableid);
					theGlobalParam.UpdateTableStatusZeroByGroup(group);
					dbManager.updateMyTableForReset(group);
				}break;
			}
		}
	}
	
	
	/**
	 * Runs on the connection thread, so the 10-second sleep blocks only that thread. Message 0
	 * then retries, which gives roughly one attempt every 10 seconds plus connect time while the
	 * server is down.
	 */
	public void ConnFail(String message){
		failtimes++;
		Log.i("=========ConnFail==========",""+failtimes);
		try {
			Thread.sleep(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} 
		if( theGlobalParam.getFrontway() == 1 ){
			myHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Called when the socket closes. An open client is closed, its listener removed and the field
	 * cleared; a client that is already closed stays in the field. Either way, after 10 seconds
	 * message 0 marks the display offline and reconnects. With no client, nothing follows.
	 */
	public void Reconn(JsonObject message) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
		conndatestr += "===" +df.format(new Date());
		mysocketthread = null;
		if( _soClient!=null ){
			if(!_soClient.isClosed()){
				try {
					_soClient.close();
					_soClient.removeEventListener(SmartOrderEvent.onCloseSocket, "Reconn", this);
					_soClient = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} 
			myHandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Closes the current POS connection, first taking off the listener that would reconnect when
	 * it closes.
	 */
	private void closeClient(){
		if( null != _soClient ){
			_soClient.removeEventListener(SmartOrderEvent.onCloseSocket, "Reconn", this);
			try {
				_soClient.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Message 1 opens the sync screen.
	 */
	public void refreshData(JsonObject message){
		myHandler.sendEmptyMessage(1);
	}

	/**
	 * Message 2 rebuilds the tiles from the tables field.
	 */
	public void ResetTable(JsonObject message){
		myHandler.sendEmptyMessage(2);
	}
	
	public void OpenTable(JsonObject message){
		Message msg = new Message();
		msg.what = 4;
		Bundle bundle = new Bundle();
		// The group number is the only field case 4 uses.
		bundle.putInt("group", message.get("group").getAsInt());
		msg.setData(bundle);
		myHandler.sendMessage(msg);
	}
	
	public void CancelTable(JsonObject message){
		Log.i(TAG, "CancelTable::" + message.toString());
		Message msg = new Message();
		msg.what = 5;
		Bundle bundle = new Bundle();
		bundle.putInt("group", message.get("group").getAsInt());
		// The table id comes from "deviceid" when the message has it, and from "tableId"
		// otherwise.
		if( message.has("deviceid") ){
			bundle.putInt("tableId", message.get("deviceid").getAsInt());
		}else{
			bundle.putInt("tableId", message.get("tableId").getAsInt());
		}
		bundle.putLong("orderid",message.get("orderid").getAsLong());
		msg.setData(bundle);
		myHandler.sendMessage(msg);
	}
	
	public void ChangeTable(JsonObject message){ 
		String oldtable =  message.get("olddeviceid").getAsString();
		String newtable =  message.get("deviceid").getAsString();
		Log.i(TAG, "ChangeTable::" + oldtable + "," + newtable);
		Message msg = new Message();
		msg.what = 6;
		Bundle bundle = new Bundle();
		bundle.putString("oldtable", oldtable);
		bundle.putString("newtable", newtable);
		msg.setData(bundle);
		myHandler.sendMessage(msg);
	}
	
	/**
	 * nowdeviceid is the table that stays, todeviceid the table whose panel is removed, and
	 * togroup the group whose tiles are hidden and reset.
	 */
	public void CombineTable(JsonObject message){
		int nowdeviceid = message.get("nowdeviceid").getAsInt();
		int todeviceid= message.get("todeviceid").getAsInt();
		int togroup= message.get("togroup").getAsInt();
		Message msg = new Message();
		msg.what = 7;
		Bundle bundle = new Bundle();
		bundle.putInt("tableid", nowdeviceid);
		bundle.putInt("deltable", todeviceid);
		bundle.putInt("deletegroup", togroup);
		msg.setData(bundle);
		myHandler.sendMessage(msg);
	}
	
	public void PrintOrder(JsonObject message){
		// The id comes as a string and is parsed. The request is sent straight from the calling
		// thread, because it changes no views.
		int tableId = Integer.parseInt(message.get("deviceid").getAsString());
		Log.i(TAG, "PrintOrder:: get tableid = " + tableId );
		_soClient.sendAskTableInfo(tableId+"");
		
	}

	/**
	 * Message 3 builds the panel for GlobalParam's current order.
	 */
	public void InitOrder(JsonObject message){
		myHandler.sendEmptyMessage(3);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mWakeLock.acquire();
		// Sets frontway back to 1, the value that myHandler and ConnFail check before offline
		// handling.
		theGlobalParam.setFrontway(1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mWakeLock.release();
	}
	

	/**
	 * Every tick each order with a panel has its header reset to the base background, then
	 * recoloured by whole minutes since its start time. For example, with first time 10 and second
	 * time 20, an age of 15 minutes gives green and 25 gives green then red. Ten minutes
	 * fifty-nine seconds counts as 10, which is not above 10. A parse failure keeps the base
	 * background.
	 */
	@SuppressLint("SimpleDateFormat")
	void refreshDateShow() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		List<OrderPay> orderPays = theGlobalParam.getLsOrderPays();
		if (orderPays == null) {
			return;
		}
		for (int i = 0; i < orderPays.size(); i++) {
			OrderPay orderPay = orderPays.get(i);
			// The order's header is in its table's panel (id 100000 + table id); an order with no
			// panel on the screen is passed over.
			View panel = table_dish_ll.findViewById(100000 + orderPay.getTable_id());
			if (panel == null) {
				continue;
			}
			LinearLayout table_head_ll = (LinearLayout) panel.findViewById(R.id.table_head_ll);
			Date date;
			try {
				table_head_ll.setBackgroundResource(R.drawable.table_bg);
				date = sdf.parse(orderPays.get(i).getStart_time());
				long time = date.getTime() / 1000;
				if ((System.currentTimeMillis() / 1000 - time) / 60 > theGlobalParam.getFirstTime()) {
					table_head_ll.setBackgroundResource(R.drawable.green_bg);
					ChangeBottomTableColor(1,orderPay.getTable_id());
				}
				if ((System.currentTimeMillis() / 1000 - time) / 60 > theGlobalParam.getSecondTime()) {
					table_head_ll.setBackgroundResource(R.drawable.red_bg);
					ChangeBottomTableColor(2,orderPay.getTable_id());
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Way 0 turns a tile's name blue, 1 green and 2 red; any other value leaves the colour
	 * unchanged.
	 */
	public void ChangeBottomTableColor(int way,int tmptid){
		RelativeLayout table_rl = (RelativeLayout)bottom_table_ll.findViewById(tmptid);
		TextView table_tv = (TextView)((View)table_rl.getParent()).findViewById(R.id.table_tv);
		switch(way){
			case 0: table_tv.setTextColor(Color.rgb(83, 115, 184)); break;
			case 1: table_tv.setTextColor(Color.rgb(4, 184, 25)); break;
			case 2: table_tv.setTextColor(Color.RED); break;
		}
	}

	/**
	 * A second back press within two seconds of the first exits the process. The method returns
	 * false for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//按下返回键
		if( keyCode == KeyEvent.KEYCODE_BACK ){
			if( !isExit ){
				isExit = true;
				Toast.makeText(this, getString(R.string.toast_doubleback_close), Toast.LENGTH_SHORT).show();
				// A TimerTask runs only once, so each first press schedules a new one.
				tExit.schedule(new TimerTask(){
					@Override
					public void run(){
						isExit = false;
					}
				}, 2000);
			}else{
				finish();
				onDestroy();
				System.exit(0);
			}
		}
		return false;
	}
	
	/**
	 * Used only for the two-second back-press reset; onDestroy cancels it.
	 */
	Timer tExit = new Timer();


	/**
	 * 获取wifi锁,保持通讯状态
	 */
	private void takeWifiLock() {
		if (wifiLock == null) {
			WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			wifiLock = wm.createWifiLock("MenuWifi");
			wifiLock.setReferenceCounted(false);
		}
		wifiLock.acquire();
	}

	/**
	 * 释放wifi锁
	 */
	private void releaseWifiLock() {
		if (wifiLock != null) {
			wifiLock.release();
			wifiLock = null;
		}
	}
	/**
	 * 判断wifi锁是否被程序占有
	 */
	public boolean isHeld() {
		// Reads the current lock object, which releaseWifiLock sets to null.
		return wifiLock.isHeld();
	}
	
	@Override
	protected void onDestroy() {
		// Releases the wifi lock, stops both timers and closes the client without triggering
		// Reconn.
		super.onDestroy();
		releaseWifiLock();
		timer.cancel();
		tExit.cancel();
		closeClient();
	}
}
