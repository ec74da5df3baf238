/*
 * Holds the shared state of an ordering terminal in the Android Application object, which the
 * platform creates once per process, so every screen that reaches it sees the same lists and
 * flags. Most members are plain getters and setters. The lookup and update methods scan the
 * in-memory lists of tables, order pays, order details, dishes, staff and printers by id and
 * change the matched entries in place. Many table methods loop over lsTableInfo without a null
 * check, so setLsTableInfo has to be called before them. The order pay and detail lists are
 * created on first use by AppendOrderPays and AppendOrderDetail, or replaced whole by their
 * setters.
 */
package com.pelmeria.util;

import android.app.Application;
import android.util.Log;

import com.pelmeria.model.Dish;
import com.pelmeria.model.MenuTime;
import com.pelmeria.model.NetWorkSet;
import com.pelmeria.model.OrderDetail;
import com.pelmeria.model.OrderPay;
import com.pelmeria.model.Printer;
import com.pelmeria.model.Room;
import com.pelmeria.model.Staff;
import com.pelmeria.model.Table;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.branedor.client.SmartLobbyClient;

/**
 * All state lives in instance fields of this Application, so values last only as long as the
 * process and are gone after it restarts.
 */
public class GlobalParam extends Application {
	private static final String TAG = "GlobalParam";
	private boolean canorder;
	private String dollarSign;
	private boolean bPrnOnline;
	public int getHeartdelay() {
		return heartdelay;
	}

	public void setHeartdelay(int heartdelay) {
		this.heartdelay = heartdelay;
	}
	
	/**
	 * Increments before returning, so starting from 0 the first call returns 1 and the second
	 * returns 2; setHeartdelay is the only other writer of the counter.
	 */
	public  int plusHeartdelay(){
		this.heartdelay ++;
		return this.heartdelay;
	}
	private int heartdelay;
	/**
	 * Stays null, and getSoClient returns null, until setSoClient is called.
	 */
	private SmartLobbyClient soClient =  null;
	public SmartLobbyClient getSoClient(){		
		return this.soClient;
	}
	public void setSoClient(SmartLobbyClient _soClient){
		this.soClient=_soClient;
	}

	private int initDishNum = 0;
	/**
	 * Maps a percentage to its slot in a table that runs from 100 down to 5 in steps of 5. For
	 * example, 85 gives 3 and 50 gives 10. A value that is not in the table returns 0, the same
	 * slot as 100.
	 */
	public int GetDiscountPos(int discount){
		int[] totalDisscount = new int[21];
		totalDisscount[0]=100;
		totalDisscount[1]=95;
		totalDisscount[2]=90;
		totalDisscount[3]=85;
		totalDisscount[4]=80;
		totalDisscount[5]=75;
		totalDisscount[6]=70;
		totalDisscount[7]=65;
		totalDisscount[8]=60;
		totalDisscount[9]=55;
		totalDisscount[10]=50;
		totalDisscount[11]=45;
		totalDisscount[12]=40;
		totalDisscount[13]=35;
		totalDisscount[14]=30;
		totalDisscount[15]=25;
		totalDisscount[16]=20;
		totalDisscount[17]=15;
		totalDisscount[18]=10;
		totalDisscount[19]=5;
		// Slot 20 is never assigned and keeps Java's default 0, so a discount of 0 is found there
		// and returns 20.
		for(int i=0;i<totalDisscount.length;i++){
			if(discount==totalDisscount[i]){
				return i;
			}
		}
		return 0;
	}
	public int getInitDishNum() {
		return initDishNum;
	}

	public void setInitDishNum(int initDishNum) {
		this.initDishNum = initDishNum;
	}
	
	public boolean isHasOldData() {
		return hasOldData;
	}

	public void setHasOldData(boolean hasOldData) {
		this.hasOldData = hasOldData;
	}

	private boolean hasOldData;

	public Table getCurTable() {
		return curTable;
	}

	public void setCurTable(Table curTable) {
		this.curTable = curTable;
	}

	private Table curTable;
	private boolean boffline;
	public boolean isBoffline() {
		return boffline;
	}

	public void setBoffline(boolean boffline) {
		this.boffline = boffline;
	}

	public String getDollarSign() {
		return dollarSign;
	}

	public void setDollarSign(String dollarSign) {
		this.dollarSign = dollarSign;
	}

	public boolean isCanorder() {
		return canorder;
	}

	public void setCanorder(boolean canorder) {
		this.canorder = canorder;
	}

	public boolean isbPrnOnline() {
		return bPrnOnline;
	}

	public void setbPrnOnline(boolean bPrnOnline) {
		this.bPrnOnline = bPrnOnline;
	}

	/**
	 * Scans in list order and returns the first printer with the id. It returns null when the list
	 * is unset or nothing matches; GetPirnterById behaves the same way.
	 */
	public Printer GetPrinterById(int printerid) {
		if (lsPrinter == null) {
			return null;
		} else {
			for (Printer p : lsPrinter) {
				if (p.getPrinter_id() == printerid) {
					return p;
				}
			}
		}
		return null;
	}

	/**
	 * Builds a new list of the category's dishes, which is empty when none match; lsDish must be
	 * set first, or the loop throws NullPointerException.
	 */
	public List<Dish> getDishByCategory(int cid) {
		List<Dish> ls = new ArrayList<Dish>();
		for (Dish d : lsDish) {
			if (d.getCategory_id() == cid) {
				ls.add(d);
			}
		}
		return ls;
	}

	private List<Dish> lsDish;
	private OrderPay MyOrderPays;

	public OrderPay getMyOrderPays() {
		return MyOrderPays;
	}

	public void setOrderPays(OrderPay tmpOrderPay) {		
		MyOrderPays = tmpOrderPay;
	}

	private boolean isPrint = false;

	public boolean getIsPrint() {
		return isPrint;
	}

	public void setIsPrint(boolean isPrint) {
		this.isPrint = isPrint;
	}

	NetWorkSet netWorkSet;

	private List<Room> lsRoom;

	public List<Room> getLsRoom() {
		return lsRoom;
	}

	public void setLsRoom(List<Room> lsRoom) {
		this.lsRoom = lsRoom;
	}

	private int tableId;

	public int getTableId() {
		return tableId;
	}

	public void setTableId(int tableId) {
		this.tableId = tableId;
	}

	private String tableName;

	public String getTableName() {
		return tableName;
	}

	public void SetTableName(String tablename) {
		this.tableName = tablename;
	}

	private String code;
	private List<Table> lsTableInfo;

	public String getCode() {
		return code;
	}

	/**
	 * Returns null, not an empty list, when no tables are loaded. Otherwise it returns a new list
	 * that may be empty. Room names are compared with equals, so they must match exactly, and a
	 * table whose room is null throws NullPointerException.
	 */
	public List<Table> getTablesByRoom(String roomname) {
		List<Table> lsTableByRoom = new ArrayList<Table>();
		if ((lsTableInfo == null) || (lsTableInfo.size() == 0)){
			lsTableByRoom = null;
		}
		else {
			for (Table table : lsTableInfo) {
				if (table.getM_tableroom().equals(roomname)) {
					lsTableByRoom.add(table);
				}
			}
		}
		return lsTableByRoom;
	}
	/**
	 * Empties both order lists in place and keeps the list objects. It then resets the code,
	 * group, status and order id of every table, but leaves order status alone, unlike
	 * UpdateTableStatusZero. It throws if lsTableInfo is unset.
	 */
	public void clearAllOrderData(){
		if(this.lsOrderPays!=null)
			this.lsOrderPays.clear();
		if(this.lsOrderDetails!=null)
			this.lsOrderDetails.clear();
		for(int i=0;i<lsTableInfo.size();i++){
			Table tbl = lsTableInfo.get(i);
			tbl.setM_activationcode("");
			tbl.setM_tablegroup(0);
			tbl.setM_tablestatus(0);
			tbl.setM_tableorderid(0);			
		}
	}
	
	/**
	 * 修改台位信息,用于邀请好友加入或合台，台位的状态也由这里更新
	 * 
	 * @param tableid
	 * @param groupNo
	 * @param status
	 */
	public void UpdateTableBySyn(int tableid, int groupNo, int status,
			long orderId, String code, int orderstatus, String groupnames) {

		// Because of the break, only the first table with the id is updated; an unknown id changes
		// nothing, and only this first log line is written.
		Log.i(TAG, "UpdateTableBySyn::"+tableid+",,"+groupNo+",,"+groupnames);

		for (int i = 0; i < lsTableInfo.size(); i++) {
			Table table = lsTableInfo.get(i);
			if (table.getM_tableid() == tableid) {
				table.setM_tablegroup(groupNo);
				table.setM_tablestatus(status);
				table.setM_tableorderid(orderId);
				table.setM_activationcode(code);
				table.setM_orderstatus(orderstatus);
				table.setM_grouptablenames(groupnames);
				Log.i(TAG, "UpdateTableBySyn"+tableid);
				break;
			}

		}

	}

	/**
	 * Sets only the order id and order status of the first table with the id; its group and table
	 * status stay as they were.
	 */
	public void UpdateTableChangeTo(int tableid, int orderstatus, long orderid) {
		for (Table table : lsTableInfo) {
			if (table.getM_tableid() == tableid) {
				table.setM_tableorderid(orderid);
				table.setM_orderstatus(orderstatus);
				break;
			}
		}
	}
	/**
	 * Resets every table in the group, not just the first, so a whole merged group is freed in one
	 * call; passing 0 also resets tables that are already in group 0.
	 */
	public void UpdateTableStatusZeroByGroup(int groupno){		
		for (Table table : lsTableInfo) {
			if(table.getM_tablegroup()==groupno){			
				table.setM_tablegroup(0);
				table.setM_tablestatus(0);
				table.setM_tableorderid(0);
				table.setM_orderstatus(0);
				table.setM_activationcode("");
			}
		}
	}
	/**
	 * Applies the same five resets as UpdateTableStatusZeroByGroup, but to every loaded table
	 * whatever its group.
	 */
	public void UpdateTableStatusZero(){		
		for (Table table : lsTableInfo) {			
			table.setM_tablegroup(0);
			table.setM_tablestatus(0);
			table.setM_tableorderid(0);
			table.setM_orderstatus(0);
			table.setM_activationcode("");
		}
	}
	/**
	 * Moves only the first pay with the order id to the new table; a missing list or an unknown id
	 * changes nothing.
	 */
	public void UpdateOrderPayChangeFrom(long orderid,int newtableid){
		if (lsOrderPays != null) {
			for (OrderPay op : lsOrderPays) {
				if (op.getOrder_id() == orderid) {
					op.setTable_id(newtableid);
					break;
				}					
			}
						
		}	
	}
	/**
	 * The break right after remove is what keeps this for-each loop working: iterating on after a
	 * removal would throw ConcurrentModificationException.
	 */
	public void DeleteOrderPay(long orderid){
		if (lsOrderPays != null) {
			for (OrderPay op : lsOrderPays) {
				if (op.getOrder_id() == orderid) {
					lsOrderPays.remove(op);
					break;
				}				
			}			
		}
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	/**
	 * The order that getCurrentOrderPay looks up in lsOrderPays.
	 */
	private long curOrderId;

	public long getCurOrderId() {
		return curOrderId;
	}

	public void setCurOrderId(long curOrderId) {
		this.curOrderId = curOrderId;
	}

	public List<MenuTime> getLsMenutime() {
		return lsMenutime;
	}

	public void setLsMenutime(List<MenuTime> lsMenutime) {
		this.lsMenutime = lsMenutime;
	}

	private int maxCategoryCnId;
	private int maxDishAdditionCnId;
	private int maxDishCnId;
	private int maxMenutimeCnId;
	private int maxTableId;
	private int maxCategoryId;
	private int maxDishAdditionId;
	private int maxDishId;
	private int maxMenutimeId;
	private int maxPaymentId;
	private int maxPrinterId;
	private int maxRoomId;
	private int maxUserId;

	private List<MenuTime> lsMenutime;

	public int getMaxCategoryCnId() {
		return maxCategoryCnId;
	}

	public void setMaxCategoryCnId(int maxCategoryCnId) {
		this.maxCategoryCnId = maxCategoryCnId;
	}

	public int getMaxDishAdditionCnId() {
		return maxDishAdditionCnId;
	}

	public void setMaxDishAdditionCnId(int maxDishAdditionCnId) {
		this.maxDishAdditionCnId = maxDishAdditionCnId;
	}

	public int getMaxDishCnId() {
		return maxDishCnId;
	}

	public void setMaxDishCnId(int maxDishCnId) {
		this.maxDishCnId = maxDishCnId;
	}

	public int getMaxMenutimeCnId() {
		return maxMenutimeCnId;
	}

	public void setMaxMenutimeCnId(int maxMenutimeCnId) {
		this.maxMenutimeCnId = maxMenutimeCnId;
	}

	public int getMaxTableId() {
		return maxTableId;
	}

	public void setMaxTableId(int maxTableId) {
		this.maxTableId = maxTableId;
	}

	public int getMaxCategoryId() {
		return maxCategoryId;
	}

	public void setMaxCategoryId(int maxCategoryId) {
		this.maxCategoryId = maxCategoryId;
	}

	public int getMaxDishAdditionId() {
		return maxDishAdditionId;
	}

	public void setMaxDishAdditionId(int maxDishAdditionId) {
		this.maxDishAdditionId = maxDishAdditionId;
	}

	public int getMaxDishId() {
		return maxDishId;
	}

	public void setMaxDishId(int maxDishId) {
		this.maxDishId = maxDishId;
	}

	public int getMaxMenutimeId() {
		return maxMenutimeId;
	}

	public void setMaxMenutimeId(int maxMenutimeId) {
		this.maxMenutimeId = maxMenutimeId;
	}

	public int getMaxPaymentId() {
		return maxPaymentId;
	}

	public void setMaxPaymentId(int maxPaymentId) {
		this.maxPaymentId = maxPaymentId;
	}

	public int getMaxPrinterId() {
		return maxPrinterId;
	}

	public void setMaxPrinterId(int maxPrinterId) {
		this.maxPrinterId = maxPrinterId;
	}

	public int getMaxRoomId() {
		return maxRoomId;
	}

	public void setMaxRoomId(int maxRoomId) {
		this.maxRoomId = maxRoomId;
	}

	public int getMaxUserId() {
		return maxUserId;
	}

	public void setMaxUserId(int maxUserId) {
		this.maxUserId = maxUserId;
	}

	/**
	 * Backs both the UniqueAndroidId and the TheAndroidId accessor pairs, so setting it through
	 * either pair changes what both getters return.
	 */
	String androidid = "";
	List<OrderDetail> orderInCart = null;

	public String getUniqueAndroidId() {
		return androidid;
	}

	public void setUniqueAndroidId(String androidid) {
		this.androidid = androidid;
	}

	public String getTheAndroidId() {
		return androidid;
	}

	public void setTheAndroidId(String theAndroidId) {
		this.androidid = theAndroidId;
	}

	private int frontway;// 前付还是后付的标志位

	private int loginUserId;

	public int setLoginUserId() {
		return loginUserId;
	}

	public NetWorkSet getNetWorkSet() {
		return netWorkSet;
	}

	public void setNetWorkSet(NetWorkSet networkset) {
		this.netWorkSet = networkset;
	}
	/**
	 * Returns the pay whose order id equals curOrderId, or null when no pays are loaded or none
	 * matches.
	 */
	public OrderPay getCurrentOrderPay(){		
		if(this.lsOrderPays ==null){
			return null;
		}else {			
			return GetOrderPayByOrderId(this.curOrderId);
		}		
	}

	private String ip;
	private String port;

	public String getIp() {
		return this.ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	/**
	 * 通过餐桌id，获取餐桌信息实例
	 * 
	 * @param tableid
	 * @return
	 */
	public Table getTableByTableid(int tableid) {
		// Throws NullPointerException if lsTableInfo is unset, and returns null for an unknown id.
		for (Table table : lsTableInfo) {
			if (table.getM_tableid() == tableid)
				return table;
		}
		return null;
	}

	/**
	 * One pass handles both ends of a move. A table with oldtableid that belongs to tablegroup is
	 * reset to group 0 and status 0, and the table with newtableid joins tablegroup with status 2.
	 * If the two ids are equal, the second check runs after the first on the same table, so that
	 * table ends up in the group with status 2. A table with oldtableid in another group is left
	 * alone.
	 */
	public void UpdateTableChanged(int oldtableid, int newtableid, int tablegroup) {
		for (Table table : lsTableInfo) {
			if (table.getM_tablegroup()==tablegroup&&table.getM_tableid() == oldtableid) {
				table.setM_tablegroup(0);
				table.setM_tablestatus(0);
			}
			if (table.getM_tableid() == newtableid) {
				table.setM_tablegroup(tablegroup);
				table.setM_tablestatus(2);
			}
		}

	}

	/**
	 * Matches on both table id and order id, so a call with an order id the table no longer holds
	 * changes nothing.
	 */
	public void UpdateTableOrderStatus(int tableid, long orderId, int orderstatus) {
		for (int i = 0; i < lsTableInfo.size(); i++) {
			Table table = lsTableInfo.get(i);
			if (table.getM_tableid() == tableid &&table.getM_tableorderid()==orderId) {
				table.setM_orderstatus(orderstatus);
				break;
			}
		}
	}

	
	/**
	 * Get the table order status for order id
	 * @param tableid
	 * @param orderId
	 * @return
	 */
	public int GetTableOrderStatus(int tableid, long orderId) {
		// Returns 0 both when the matching table's order status is 0 and when no table matches, so
		// callers cannot tell these cases apart.
		for (int i = 0; i < lsTableInfo.size(); i++) {
			Table table = lsTableInfo.get(i);
			if (table.getM_tableid() == tableid && table.getM_tableorderid() == orderId) {
				return table.getM_orderstatus();				
			}
		}
		return 0;
	}
	/**
	 * Writes one log line per table with its id, name, group and group names, which helps when
	 * tracing group changes.
	 */
	public void showLsTables(){
		if(this.lsTableInfo!=null){
			for(Table t:this.lsTableInfo){
				Log.i(TAG, "getLsTablesByGroup::"+t.getM_tableid()+","+t.getM_tablename()+","+t.getM_tablegroup()+","+t.getM_grouptablenames());
			}
		}
	}

	/**
	 * 获取组台
	 * 
	 * @param group
	 * @return
	 */
	public List<Table> getLsTablesByGroup(int group) {
		// Null only when no tables are loaded; otherwise a new list, which is empty if no table is
		// in the group.
		List<Table> lsTables = null;
		if (lsTableInfo == null) {
			lsTables = null;
		} else {
			lsTables = new ArrayList<Table>();
			for (Table table : lsTableInfo) {

				if (table.getM_tablegroup() == group) {
					lsTables.add(table);
				}
			}
		}
		return lsTables;
	}

	/**
	 * Walks backwards so that each removal shifts only entries already visited; a forward index
	 * walk would skip the entry after each removed one.
	 */
	public void deleteOrderDetailByOrder(long orderid) {
		if (lsOrderDetails != null) {
			int size = lsOrderDetails.size();
			for (int i = size - 1; i >= 0; i--) {
				OrderDetail odDetail = lsOrderDetails.get(i);
				if (odDetail.getOrder_id() == orderid) {
					lsOrderDetails.remove(odDetail);
				}
			}
		}
	}

	/**
	 * Every detail that carries toorderid is given neworderid, so all lines of one order move
	 * under another id. Note that the new id is the first parameter and the old id the second.
	 */
	public void UpdateOrderDetailForNewOrderId(long neworderid, long toorderid) {
		if (lsOrderDetails != null) {
			for (int i = 0; i < lsOrderDetails.size(); i++) {
				OrderDetail odDetail = lsOrderDetails.get(i);
				if (odDetail.getOrder_id() == toorderid) {
					odDetail.setOrder_id(neworderid);
				}
			}
		}
	}

	public List<Table> getLsTableInfo() {
		return lsTableInfo;
	}

	/**
	 * Stores the caller's list itself, so the in-place updates below change the caller's Table
	 * objects too.
	 */
	public void setLsTableInfo(List<Table> lsTableInfo) {
		this.lsTableInfo = lsTableInfo;
	}

	private String user;

	private String pwd;

	private boolean isSound = true;
	private boolean isNetRefresh = true;
	/**
	 * Stays -1 until setMyprintid is called.
	 */
	private int myprintid = -1;

	public boolean isSound() {
		return isSound;
	}

	public void setSound(boolean isSound) {
		this.isSound = isSound;
	}

	public boolean isNetRefresh() {
		return isNetRefresh;
	}

	public void setNetRefresh(boolean isNetRefresh) {
		this.isNetRefresh = isNetRefresh;
	}

	public int getMyprintid() {
		return myprintid;
	}

	public void setMyprintid(int myprintid) {
		this.myprintid = myprintid;
	}

	public List<Dish> getLsDish() {
		return lsDish;
	}

	public void setLsDish(List<Dish> lsDish) {
		this.lsDish = lsDish;
	}

	/**
	 * Returns the first dish with the id, or null; lsDish must be set first.
	 */
	public Dish getDishByDishid(int dishid) {
		for (Dish dish : lsDish) {
			if (dish.getDish_id() == dishid)
				return dish;
		}
		return null;
	}

	public int getFrontway() {
		return frontway;
	}

	public void setFrontway(int frontway) {
		this.frontway = frontway;
	}

	public int getFirstTime() {
		return firstTime;
	}

	public void setFirstTime(int firstTime) {
		this.firstTime = firstTime;
	}

	public int getSecondTime() {
		return secondTime;
	}

	public void setSecondTime(int secondTime) {
		this.secondTime = secondTime;
	}

	private int firstTime = 5;
	private int secondTime = 10;

	/**
	 * Returns null for an unknown uid and throws if lsStaff is unset.
	 */
	public String getUserNameByUid(int uid) {
		for (Staff staff : lsStaff) {
			if (staff.getId() == uid)
				return staff.getUsername();
		}
		return null;
	}

	public List<Staff> getLsStaff() {
		return lsStaff;
	}

	public void setLsStaff(List<Staff> lsStaff) {
		this.lsStaff = lsStaff;
	}

	private List<Staff> lsStaff;

	/**
	 * 验证用户登录信息
	 * 
	 * @param name
	 * @param pwd
	 * @return
	 */
	public int checkStaff(String name, String pwd) {
		// Returns the id of the first staff whose username and pwd both match exactly, or -1 when
		// staff are not loaded or none matches. A staff entry with a null username or pwd throws
		// on equals.
		if (lsStaff == null)
			return -1;
		for (Staff staff : lsStaff) {
			if (staff.getUsername().equals(name)
					&& staff.getPwd().equals(pwd))
				return staff.getId();
		}
		return -1;
	}

	private Printer mainPrinter;

	public Printer getMainPrinter() {
		return mainPrinter;
	}

	/**
	 * Sets mainPrinter to the first printer with the id. If none matches, mainPrinter keeps its
	 * previous value; if no printers are loaded, only a log line is written.
	 */
	public void setMainPrinter(int printid) {
		if (lsPrinter != null) {
			for (Printer printer : lsPrinter) {
				if (printer.getPrinter_id() == printid) {
					mainPrinter = printer;
					break;
				}
			}
		} else {
			Log.i("\uf7f5\u64c1", "lsPrinter==null");
		}
	}

	public String getEncryptedUser() {
		return user;
	}

	public void setEncryptedUser(String user) {
		this.user = user;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public int getLoginUserId() {
		return loginUserId;
	}

	public void setLoginUserId(int loginUserId) {
		this.loginUserId = loginUserId;
	}

	private boolean dirty;

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	private Printer choosePrinter;

	public Printer getChoosePrinter() {
		return choosePrinter;
	}

	public void setChoosePrinter(Printer choosePrinter) {
		this.choosePrinter = choosePrinter;
	}

	private int curlanguage;// 当前打印语言标志位

	public int getCurlanguage() {
		return curlanguage;
	}

	public void setCurlanguage(int curlanguage) {
		this.curlanguage = curlanguage;
	}

	private List<OrderPay> lsOrderPays;
	
	/**
	 * Returns the order id of the first pay recorded for the table, or 0L when there is none or no
	 * list; FindOrderPay gives the same results.
	 */
	public Long GetOrderIdByTableId(int tableid) {
		if(this.lsOrderPays!=null){			
			for (int i = 0; i < lsOrderPays.size(); i++) {
				OrderPay oPay = lsOrderPays.get(i);
				if (oPay.getTable_id() == tableid) {
					return oPay.getOrder_id();
				}	
			}
			return 0L;
		}
		else {
			return 0L;
		}
			 		 
	}

	public OrderPay GetOrderPayByOrderId(long orderid) {
		if(this.lsOrderPays!=null){			
			for (int i = 0; i < lsOrderPays.size(); i++) {
				OrderPay oPay = lsOrderPays.get(i);
				if (oPay.getOrder_id() == orderid) {
					return oPay;
				}	
			}
			return null;
		}
		else {
			return null;
		}
	}

	public void UpdateOrderPayTableid(long orderid, int oldTableid,
			int newTableid) {
		if(this.lsOrderPays!=null){			
			for (int i = 0; i < lsOrderPays.size(); i++) {
				OrderPay orPay = lsOrderPays.get(i);
				if (orPay.getOrder_id() == orderid&&orPay.getTable_id()==oldTableid) {
					orPay.setTable_id(newTableid);
				}	
			}
		}		
	}

	/**
	 * Adds personnum to the current head count instead of replacing it: 2 people plus 3 gives 5,
	 * and a negative value lowers the count. Only the first pay with the order id changes.
	 */
	public void UpdateOrderPayPersonnum(long orderid, int personnum) {
		if(this.lsOrderPays!=null){			
			for (OrderPay orderPay : this.lsOrderPays) {
				if (orderPay.getOrder_id() == orderid) {
					orderPay.setPeople_num(orderPay.getPeople_num()+personnum);
					break;
				}
			}
		}		
	}

	/**
	 * This loop has no break, so every pay that matches both the order id and the table id gets
	 * the discount.
	 */
	public void UpdateOrderPayDisscount(long orderid, int tableid, int disscount) {
		if(this.lsOrderPays!=null){			
			for (OrderPay orderPay : this.lsOrderPays) {
				if ((orderPay.getOrder_id() == orderid)&&(orderPay.getTable_id()==tableid)) {
					orderPay.setDiscount(disscount);
				}
			}
		}		
	}

	public void UpdateOrderPayTips(long orderid, int tableid, int tips) {
		if(this.lsOrderPays!=null){			
			for (OrderPay orderPay : this.lsOrderPays) {
				if ((orderPay.getOrder_id() == orderid)&&(orderPay.getTable_id()==tableid)) {
					orderPay.setTips(tips);
				}
			}
		}		
	}

	/**
	 * Sets the status on every pay that matches both the order id and the old table id.
	 */
	public void UpdataOrderPayStatus(long orderid, int oldTableid, int status) {
		if(this.lsOrderPays!=null){			
			for (int i = 0; i < lsOrderPays.size(); i++) {
				OrderPay orPay = lsOrderPays.get(i);
				if (orPay.getOrder_id() == orderid&&orPay.getTable_id()==oldTableid) {
					orPay.setStatus(status);
				}	
			}
		}		
	}

	/**
	 * Removes by index and stops at once, so only the first match goes and the index is never used
	 * after the list shifts.
	 */
	public void deleteFinishOrderPay(long orderid, int tableid) {
		if(this.lsOrderPays!=null){			
			for (int i = 0; i < lsOrderPays.size(); i++) {
				OrderPay orPay = lsOrderPays.get(i);
				if (orPay.getOrder_id() == orderid&&orPay.getTable_id()==tableid) {
					lsOrderPays.remove(i);
					break;
				}	
			}
		}		
	}

	/**
	 * Matches on order id alone and changes only the first match.
	 */
	public void updateOrderPayStatuByForm(long orderid, int status) {
		if (lsOrderPays != null) {
			for (int i = 0; i < lsOrderPays.size(); i++) {
				OrderPay orPay = lsOrderPays.get(i);
				if (orPay.getOrder_id() == orderid) {
					orPay.setStatus(status);
					break;
				}
			}
		}
	}

	public void updateOrderPay(OrderPay op) {
		if(this.lsOrderPays!=null){			
			for (int i = 0; i < lsOrderPays.size(); i++) {
				OrderPay orPay = lsOrderPays.get(i);
				if (orPay.getOrder_id() == op.getOrder_id()) {
					break;
				}	
			}
		}			
	}

	/**
	 * Creates the list on first use. op is added only when GetOrderIdByTableId returns 0 for its
	 * table, which happens when no pay is recorded for that table or the recorded one has order id
	 * 0. Otherwise op is handed to updateOrderPay and is not stored.
	 */
	public void AppendOrderPays(OrderPay op) {
		if (lsOrderPays == null) {
			lsOrderPays = new ArrayList<OrderPay>();
		}
		if (GetOrderIdByTableId(op.getTable_id())> 0L){
			updateOrderPay(op);
		}
		else
			lsOrderPays.add(op);
	}
	
	public Long FindOrderPay(int tableid) {		
		if(this.lsOrderPays!=null){			
			for (int i = 0; i < lsOrderPays.size(); i++) {
				OrderPay oPay = lsOrderPays.get(i);
				if (oPay.getTable_id() == tableid) {
					return oPay.getOrder_id();					
				}	
			}
		}
		return 0L;
	}
	/**
	 * Requires lsOrderPays to be set; removes only the first pay for the table, and the break ends
	 * the loop before the shifted index is used.
	 */
	public void RemoveOrderPays(int tableid){
		for (int i = 0; i < lsOrderPays.size(); i++) {
			OrderPay oPay = lsOrderPays.get(i);
			if (oPay.getTable_id() == tableid) {
				lsOrderPays.remove(i);
				break;
			}			
		}
	}

	/**
	 * Requires lsOrderPays to be set; replaces the total of the first pay that matches both the
	 * order id and the table id.
	 */
	public void UpdateOrderPayTotalPrice(long orderid, int tableid,
			double totalprice) {
		for (OrderPay orderPay : this.lsOrderPays) {
			if (orderPay.getOrder_id() == orderid&&orderPay.getTable_id()==tableid) {
				orderPay.setTotal_price(totalprice);
				break;
			}
		}
	}

	/**
	 * Requires lsOrderPays to be set; stores the discount value on the first pay that matches both
	 * the order id and the table id.
	 */
	public void UpdateOrderPayDisscountValue(long orderid, int tableid,
			double disscountvalue) {
		for (OrderPay orderPay : this.lsOrderPays) {
			if (orderPay.getOrder_id() == orderid && orderPay.getTable_id() == tableid) {
				 orderPay.setDiscount_value(disscountvalue);
				break;
			}
		}
	}

	private List<OrderDetail> lsOrderDetails;	
	/**
	 * Creates the list on first use. od is skipped when any stored detail has the same num,
	 * whatever its order id, so num works as the key across all orders.
	 */
	public void AppendOrderDetail(OrderDetail od) {
		if (lsOrderDetails == null) {
			lsOrderDetails = new ArrayList<OrderDetail>();
		}
		boolean isNoExist = true;
		for(OrderDetail od2: lsOrderDetails){
			if(od2.getNum()==od.getNum()){
				isNoExist = false;
				break;
			}
		}
		if(isNoExist)
			lsOrderDetails.add(od);
	}

	public List<OrderDetail> getLsOrderDetails() {
		return lsOrderDetails;
	}

	/**
	 * Returns the num of the first detail that matches the order, dish and seq, or 0 if none does;
	 * throws if the list is unset.
	 */
	public int GetOrderDetailsNum(long orderid, int dishid, int seq) {
		for (int i = 0; i < lsOrderDetails.size(); i++) {
			OrderDetail orderDetail = lsOrderDetails.get(i);
			if (orderDetail.getOrder_id() == orderid
					&& orderDetail.getDish_id() == dishid
					&& orderDetail.getSeq() == seq) {
				return orderDetail.getNum();
			}
		}
		return 0;
	}

	/**
	 * Null when no details are loaded; otherwise a new list of this order's details in stored
	 * order.
	 */
	public List<OrderDetail> getLsOrderDetailsByOrder(long orderid) {
		List<OrderDetail> ls = null;
		if (lsOrderDetails == null) {
			ls = null;
		} else {
			ls = new ArrayList<OrderDetail>();
			for (int i = 0; i < lsOrderDetails.size(); i++) {
				OrderDetail orderDetail = lsOrderDetails.get(i);
				if (orderDetail.getOrder_id() == orderid) {
					ls.add(lsOrderDetails.get(i));
				}
			}
		}
		return ls;
	}
	/**
	 * Uses the same filter as getLsOrderDetailsByOrder but also drops details with status 355, the
	 * value updateOrderDetailStatusAndReason writes. Unlike that method, it throws when
	 * lsOrderDetails is unset instead of returning null.
	 */
	public List<OrderDetail> getLsFineOrderDetailsByOrder(long orderid) {
		List<OrderDetail> ls = new ArrayList<OrderDetail>();
			for (int i = 0; i < lsOrderDetails.size(); i++) {
				OrderDetail orderDetail = lsOrderDetails.get(i);
				if (orderDetail.getOrder_id() == orderid&&orderDetail.getStatus()!=355) {
					ls.add(lsOrderDetails.get(i));
				}
			}
		
		return ls;
	}

	


	/**
	 * Matches on order and dish only, so when a dish appears on several lines of one order, the
	 * first stored line is returned.
	 */
	public OrderDetail getSingleOrderDetail(long orderid, int dishid) {
		if (lsOrderDetails == null) {
			return null;
		} else {
			for (int i = 0; i < lsOrderDetails.size(); i++) {
				OrderDetail odDetail = lsOrderDetails.get(i);
				if (odDetail.getOrder_id() == orderid
						&& odDetail.getDish_id() == dishid) {
					return odDetail;
				}
			}
		}
		return null;
	}

	/**
	 * Also recomputes the line price as the dish price times the new number: a dish price of 12
	 * and a number of 3 give 36. Num, order id and dish id must all match, and only the first
	 * match changes.
	 */
	public void UpdateOrderDetailNumber(int num, long orderid, int dishid,
			int number) {
		if (lsOrderDetails != null) {
			for (int i = 0; i < lsOrderDetails.size(); i++) {
				OrderDetail odDetail = lsOrderDetails.get(i);
				if (odDetail.getNum() == num && odDetail.getOrder_id() == orderid
						&& odDetail.getDish_id() == dishid) {
					odDetail.setNumber(number);
					odDetail.setPrice(odDetail.getDish_price() * number);
					break;
				}
			}
		}
	}

	/**
	 * Changes only the first detail that matches num, order id and dish id.
	 */
	public void UpdateOrderDetailStatus(int num, long orderid, int dishid, int status) {
		if (lsOrderDetails != null) {
			for (OrderDetail orderDetail : lsOrderDetails) {
				if (orderDetail.getNum() == num && orderDetail.getOrder_id() == orderid
						&& orderDetail.getDish_id() == dishid) {
					orderDetail.setStatus(status);
					break;
				}
			}
		}
	}

	/**
	 * 将该订单中状态为0的明细改为-1
	 * 
	 * @param orderid
	 */
	public void updateOrderDetailStatusByStatus(long orderid) {
		// Every matching detail changes; details with any other status, including 355, are left as
		// they are.
		if (lsOrderDetails != null) {
			for (OrderDetail orderDetail : lsOrderDetails) {
				if (orderDetail.getOrder_id() == orderid	&& orderDetail.getStatus() == 0) {
					orderDetail.setStatus(-1);
				}

			}
		}
	}

	/**
	 * Removes the first detail that matches all three keys, and the break stops the loop right
	 * after the list shrinks.
	 */
	public void DeleteOrderDetail(int num, long orderid, int dishid) {
		if (lsOrderDetails != null) {
			for (int i = 0; i < lsOrderDetails.size(); i++) {
				OrderDetail odDetail = lsOrderDetails.get(i);
				if (odDetail.getNum() == num && odDetail.getOrder_id() == orderid
						&& odDetail.getDish_id() == dishid) {
					lsOrderDetails.remove(odDetail);
					break;
				}
			}
		}
	}

	/**
	 * 更新状态为355--退菜
	 * 
	 * @param num
	 * @param orderid
	 * @param dishid
	 * @param reason
	 */
	public void updateOrderDetailStatusAndReason(int num, long orderid,
			int dishid, String reason) {
		// Sets status 355 and stores the reason on the first matching detail only. Unlike
		// DeleteOrderDetail, the line stays in the list, and getLsFineOrderDetailsByOrder is what
		// leaves it out.
		if (lsOrderDetails != null) {
			for (int i = 0; i < lsOrderDetails.size(); i++) {
				OrderDetail odDetail = lsOrderDetails.get(i);
				if (odDetail.getNum() == num && odDetail.getOrder_id() == orderid
						&& odDetail.getDish_id() == dishid) {
					odDetail.setStatus(355);
					odDetail.setReason(reason);
					break;
				}
			}
		}
	}

	public void setLsOrderDetails(List<OrderDetail> lsOrderDetails) {
		this.lsOrderDetails = lsOrderDetails;
	}
	

	private List<Printer> lsPrinter;

	public List<Printer> getLsPrinter() {
		return lsPrinter;
	}

	public void setLsPrinter(List<Printer> lsPrinter) {
		this.lsPrinter = lsPrinter;
	}

	/**
	 * Changes the ip and type of the first printer with the id in place; an unknown id or an unset
	 * list changes nothing.
	 */
	public void UpdatePrinterById(int printerid, String printerip,
			String printertype) {
		if (lsPrinter != null) {
			for (Printer printer : lsPrinter) {
				if (printer.getPrinter_id() == printerid) {
					printer.setPrinter_ip(printerip);
					printer.setPrinter_type(printertype);
					break;
				}
			}
		}
	}

	public Printer GetPirnterById(int printerid) {
		if (lsPrinter == null) {
			return null;
		} else {
			for (Printer printer : lsPrinter) {
				if (printer.getPrinter_id() == printerid) {
					return printer;
				}
			}
		}
		return null;
	}

	/**
	 * Returns every printer except the main one, compared by id. It returns null when printers or
	 * mainPrinter are unset, so setMainPrinter must run first.
	 */
	public List<Printer> getLsKitchenPrinter() {
		
		List<Printer> lsKitchenPrinter = new ArrayList<Printer>();
		if (lsPrinter == null || mainPrinter == null) {
			lsKitchenPrinter = null;
		} else {
			for (Printer printer : lsPrinter) {
				if (printer.getPrinter_id() != mainPrinter.getPrinter_id()) {
					lsKitchenPrinter.add(printer);
				}
			}
		}
		return lsKitchenPrinter;
	}

	/**
	 * Returns the stored list itself, so callers' changes to it are seen by every lookup and
	 * update above.
	 */
	public List<OrderPay> getLsOrderPays() {
		return lsOrderPays;
	}

	public void setLsOrderPays(List<OrderPay> lsOrderPays) {
		this.lsOrderPays = lsOrderPays;
	}
	
}
