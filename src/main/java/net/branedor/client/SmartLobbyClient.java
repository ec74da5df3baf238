/*
 * Acts as the table-ordering device's socket client: handlers overridden from BraneDorClient take
 * a server JsonObject, update the in-memory GlobalParam state and the local SQLite store through
 * DBManager and DBView, then pass the message on as a JSON string to listeners registered per
 * SmartOrderEvent. The send methods build RemoteCall requests (login, heartbeat, table queries),
 * each addressed with directTo "main" and a method name. SetDBAndGlobal must run before any
 * handler fires, because every handler uses those three fields. Listeners are called by
 * reflection, so a listener is only a public method name plus the object it is invoked on.
 */
package net.branedor.client;

import android.util.Log;

import com.pelmeria.model.Dish;
import com.pelmeria.model.OrderDetail;
import com.pelmeria.model.OrderPay;
import com.pelmeria.model.Table;
import com.pelmeria.sqlite.DBManager;
import com.pelmeria.sqlite.DBView;
import com.pelmeria.util.GlobalParam;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.branedor.SmartOrderEvent;
import net.branedor.protocols.json.RemoteCall;

public class SmartLobbyClient extends BraneDorClient
{
	private static final String TAG="SmartLobbyClient";
	private GlobalParam theGlobalParam;
	
	private DBView dbView;
	private DBManager dbManager;
	/**
	 * Event to (method name to target object); because the inner key is the method name,
	 * registering the same method name twice for one event replaces the earlier target object.
	 */
	private Map<SmartOrderEvent,Map<String,Object>> listeners=new EnumMap<SmartOrderEvent,Map<String,Object>>(SmartOrderEvent.class);
	
	public SmartLobbyClient(String shost,int sport)
	{
		super(shost,sport);
	}
	
	/**
	 * Must be called before connecting, since onLogin, tableInfo and the other handlers
	 * dereference these fields.
	 */
	public void SetDBAndGlobal(DBView dv,DBManager dm,GlobalParam gp)
	{
		dbView=dv;
		dbManager=dm;
		theGlobalParam=gp;
	}
	
	/**
	 * 连接成功后的操作
	 */
	@Override
	protected void onConnect(final String connectMessage)
	{
		Log.i("connectMessage", connectMessage);
	}
	
	@Override
	public void onLogin(JsonObject obj)
	{
		Log.i("SmartLobbyClient","====onLogin======"+obj.get("serverResponse").getAsString());
		// A positive printer count only ever sets the online flag to true; nothing here sets it
		// back to false.
		int prnsize=obj.get("prnsize").getAsInt();
		if(prnsize>0)
		{
			this.theGlobalParam.setbPrnOnline(true);
		}
		
		// The full table list is requested only when the local printer list is non-empty; prnsize
		// from the server does not affect this.
		int nprintersize=this.theGlobalParam.getLsPrinter().size();
		if(nprintersize>0)
		{
			this.sendAskAllTable();
		}
		
	}
	
	@Override
	public void onLoginError(JsonObject obj)
	{
		Log.i("SmartLobbyClient","====onLoginError======"+obj.get("error").getAsString());
	}
	
	@Override
	public void OnSyncData(JsonObject obj)
	{
		Log.i("SmartLobbyClient","====OnSyncData======"+obj.get("content").getAsString());
		// The whole message, not just its content, is forwarded to onSyncData listeners.
		this.dispatchEvent(SmartOrderEvent.onSyncData, obj.toString());
	}
	
	@Override
	public void OnSyncPrinter(JsonObject obj)
	{
		Log.i("SmartLobbyClient","====OnSyncPrinter======"+obj.get("content").getAsString());
		String str=obj.get("content").getAsString();
		// Content is records separated by ';', each split on ',' into printer id and two values
		// stored through updatePrintIp; the last element is not a record but the main printer id,
		// which is why the loop stops at length-1. Example: "3,x,y;5,u,v;3" updates printers 3 and
		// 5, then makes 3 the main printer.
		String[] arr=str.split(";");
		for(int i=0;i<arr.length-1;i++)
		{
			String[] tarr=arr[i].split(",");
			int printid=Integer.parseInt(tarr[0]);
			//更新每一条数据
			dbManager.updatePrintIp(printid, tarr[1], tarr[2]);
		}
		// Reloaded from the database after the updates so the in-memory printer list matches what
		// was just stored.
		this.theGlobalParam.setLsPrinter(dbView.queryPrinter());
		
		//最后一项是主打印机id
		String mainpid=arr[arr.length-1];
		// Empty content splits to a single empty string, so the loop does nothing and this check
		// skips setting a main printer.
		if(mainpid!=null && mainpid.length()>0)
		{
			int pidinteger=Integer.parseInt(mainpid);
			this.theGlobalParam.setMainPrinter(pidinteger);
			dbManager.updateUisetMainPrintid(pidinteger);
		}
		
	}
	
	
	
	@Override
	public void tableInfo(JsonObject obj)
	{
		/**
		 * 得到了当前桌的信息
		 * 下单之前，已有的信息，先清空
		 */
		int   deviceid=Integer.parseInt(obj.get("deviceid").getAsString());
		
		int   status=obj.get("status").getAsInt();
		
		long   orderid=obj.get("orderid").getAsLong();
		
		// Held order id; the clear step below deletes data for this id, not the incoming one, when
		// the table is free (status 0), a different order arrives while one is held, or
		// orderstatus is 2. Example: held 100, incoming 101 with status 2 clears order 100 and
		// then loads 101; with held 0 only status and orderstatus can trigger it.
		long curorderid=theGlobalParam.getCurOrderId();
		
		int   orderstatus=obj.get("orderstatus").getAsInt();
		
		String  mstaffid= obj.get("staffid").getAsString();
		
		/*清空数据*/
		if(status==0 || (orderid!=curorderid&&curorderid!=0) || orderstatus==2){//状态为0，或者orderid是新的，或者订单状态是2，则要清空座位上所有菜
			//调用GlobalParam根据订单号删除该表具体的点菜信息
			this.theGlobalParam.deleteOrderDetailByOrder(curorderid);
			//根据订单号和表号删除订单信息
			this.theGlobalParam.deleteFinishOrderPay(curorderid, deviceid);
		}
		Log.i("=====tableInfo 1======", orderid+"==="+deviceid);
		
		// Status 2 is the occupied case; the incoming order becomes current and its OrderPay is
		// rebuilt from the message.
		if(status==2){//当前的tableId座位已经有人

			theGlobalParam.setCurOrderId(orderid);
			OrderPay oPay=new OrderPay();
			oPay.setTable_id(deviceid);
			oPay.setOrder_id(orderid);
			oPay.setPeople_num(obj.get("number").getAsInt());
			oPay.setStatus(orderstatus);
			oPay.setStaffid(mstaffid);
			
			oPay.setDiscount(obj.get("discount").getAsInt());
			oPay.setStart_time(obj.get("starttime").getAsString());
			oPay.setOrder_datetime(obj.get("ordertime").getAsString());
		
			this.theGlobalParam.AppendOrderPays(oPay);//添加订单
			this.theGlobalParam.updateOrderPayStatuByForm(orderid, orderstatus);//更新订单状态
			
			// Details for this order are wiped before reloading, so receiving the same order again
			// does not duplicate its dishes.
			this.theGlobalParam.deleteOrderDetailByOrder(orderid);//初始化一下点菜信息
			
			// A detail value that is not a JSON array loads no dishes but still leaves the
			// OrderPay in place.
			JsonElement detailjson=obj.get("detail");
			/*获取详细的菜品信息*/
			if(detailjson.isJsonArray())
			{
				JsonArray orderDetailsArr=obj.get("detail").getAsJsonArray();
				for(JsonElement ele:orderDetailsArr)
				{
					JsonObject json=(JsonObject)ele;
					Log.i("=====tableInfo 4======",json.get("dishid").getAsString()+"::"+json.get("subtotalprice").getAsString());
					this.dealOrderDetail(json);
				}
			}
			
		}else{				
			// Any status other than 2 clears the held order, so the next tableInfo will not treat
			// its order as a change of order.
			theGlobalParam.setCurOrderId(0);//表空状态
		}
		
		// Listeners are notified in both branches, after the state has been updated.
		this.dispatchEvent(SmartOrderEvent.onInitOrder,obj.toString());
	}
	
	@Override
	public void getTableInfo(JsonObject obj)
	{
		/*获得桌面信息*/
		Log.i("SmartLobbyClient",obj.toString());
		// Both the database and the in-memory order data are cleared first, so any table missing
		// from info ends up with no order.
		dbManager.clearOrderData();
		/*清空所有的订单信息*/
		theGlobalParam.clearAllOrderData();
		
		String str=obj.get("info").getAsString();
		
		if(str.isEmpty())
		{
			//表里一个订单都没有
		}else{
			/**
			 * 每条记录以;分隔，字段以=分隔：
			 * tableid=tablegroup=orderid=code=orderstatus[=deviceids]
			 */
			String[] arr=str.split(";");
			
			for(int i=0;i<arr.length;i++)
			{
				Log.i("SmartLobbyClient", arr[i]);
				// Fields are tableid=group=orderid=code=orderstatus with an optional sixth
				// device-id list, where "0" means none. Example: "12=3=900=AB=1=12,13" updates
				// table 12, group 3, order 900, code AB, status 1, devices "12,13"; a five-field
				// record gets an empty device list.
				String[] tmp=arr[i].split("=");
				Log.i("SmartLobbyClient",arr[i]+"::len= "+tmp.length);
				String groupnames="";
				if(tmp.length==6)
				{
					if(tmp[5].equalsIgnoreCase("0"))groupnames="";
					else groupnames=tmp[5];
				}
				this.dbManager.updateMyTableForSocket(Integer.parseInt(tmp[0]), Integer.parseInt(tmp[1]), Long.parseLong(tmp[2]), tmp[3], Integer.parseInt(tmp[4]), groupnames);
				
				// The in-memory copy receives the same fields plus a fixed 2 in third position,
				// the same value openTable passes for its main table.
				this.theGlobalParam.UpdateTableBySyn(Integer.parseInt(tmp[0]), Integer.parseInt(tmp[1]), 2, Long.parseLong(tmp[2]), 
						tmp[3], Integer.parseInt(tmp[4]), groupnames);
			}
		}
		this.dispatchEvent(SmartOrderEvent.onResetTable, obj.toString());
	}
	
	@Override
	public void heartbeat(JsonObject obj)
	{
		// Each heartbeat reply resets the delay counter to 0.
		this.theGlobalParam.setHeartdelay(0);
	}
	
	
	@Override
	public void openTable(JsonObject obj)
	{
		Log.i("SmartLobbyClient", obj.toString());
		obj.get("number").getAsInt();
		long orderid=obj.get("orderid").getAsLong();
		obj.get("uid").getAsString();
		int group=obj.get("group").getAsInt();
		String activecode=obj.get("code").getAsString();
		int maintableId=0;
		// Used only to mark the first pass of the loop below.
		int tNo=1;
		
		String dids=obj.get("deviceids").getAsString();
	
		// Device ids are comma-separated; each id is marked in the database with status 2 and the
		// group, but only if it matches a table in GlobalParam's list.
		String[] idStrings=dids.split(",");
		List<Integer> lsTableid=new ArrayList<Integer>();
		
		for(int i=0;i<idStrings.length;i++)
		{
			lsTableid.add(Integer.parseInt(idStrings[i]));
		}
		
		List<Table> lsTableInfo=theGlobalParam.getLsTableInfo();
		for(int i=0;i<lsTableid.size();i++)
		{
			int tableId=lsTableid.get(i).intValue();
			for(int j=0;j<lsTableInfo.size();j++)
			{
				Table nTable=lsTableInfo.get(j);
				if(nTable.getM_tableid()==tableId){
					dbManager.updateMyTable(tableId, 2, group);
				}
			}
			
			/**第一个桌号作为主桌号*/
			if(tNo==1)
			{
				tNo++;
				maintableId=tableId;
				
			}		
		}
		
		// Only the main table gets the order, code and status 1; the full device-id string is
		// stored in the same slot that getTableInfo fills from its sixth field.
		dbManager.updateMyTableForSocket(maintableId, group, orderid, activecode, 1,dids);
		this.theGlobalParam.UpdateTableBySyn(maintableId, group, 2, orderid, activecode,1, dids);
		
		this.dispatchEvent(SmartOrderEvent.onOpenTable, obj.toString());
		
	}
	
	@Override
	public void changeTable(JsonObject obj)
	{
		String devicecode=obj.get("olddeviceid").getAsString();
		String newdevicecode=obj.get("deviceid").getAsString();
		long orderid=obj.get("orderid").getAsLong();
		int oldTableId=Integer.parseInt(devicecode);
		int newTableId=Integer.parseInt(newdevicecode);
		
		// Both the old and the new table must be known to GlobalParam; otherwise nothing changes
		// and no event is dispatched.
		Table tmptbl=this.theGlobalParam.getTableByTableid(oldTableId);
		if(tmptbl!=null)
		{
			// Group and order status are read from the old table before
			// UpdateTableStatusZeroByGroup resets that group, which is why these reads come first.
			int groupNo=tmptbl.getM_tablegroup();
			int oldorderstatus=tmptbl.getM_orderstatus();
			Table tmpnewtbl=this.theGlobalParam.getTableByTableid(newTableId);
			if(tmpnewtbl!=null)
			{
				// The order the target table held before the move; it is deleted after the moved
				// order is assigned.
				long neworderid=tmpnewtbl.getM_tableorderid();

				/*
				 * 把订单转到newTableId上
				 * 原来group的桌子状态全部更新为0
				 * 订单orderid的表id更新为newTableId
				 * 删除newTableId原来的订单
				 * 并且更新一下dbmanager
				 */
				this.theGlobalParam.UpdateTableChangeTo(newTableId, oldorderstatus, orderid);
				
				this.theGlobalParam.UpdateTableStatusZeroByGroup(groupNo);
				
				this.theGlobalParam.UpdateOrderPayChangeFrom(orderid, newTableId);

				this.theGlobalParam.DeleteOrderPay(neworderid);
				
				dbManager.updateMyTableForReset(groupNo);/*更新桌位表*/
				
				dbManager.updateMyTableForChangeTo(newTableId,orderid,oldorderstatus);
				
				this.dispatchEvent(SmartOrderEvent.onChangeTable, obj.toString());
			}
		}
		
	}
	
	public void combineTable(JsonObject obj)
	{
		Log.i("SmartLobbyClient",obj.toString());
		// Afterwards noworderid is the order that survives: toorderid's OrderPay is deleted and
		// noworderid gets the new person count.
		long noworderid=obj.get("noworderid").getAsLong();
		long toorderid=obj.get("toorderid").getAsLong();
		int nowdeviceid=obj.get("nowdeviceid").getAsInt();
		
		int personnum=obj.get("personnum").getAsInt();
		
		int orderstatus=obj.get("orderstatus").getAsInt();
		
		// The table's order status changes, in memory and in the database, only when the incoming
		// status is above 1.
		if(orderstatus>1){
			this.theGlobalParam.UpdateTableOrderStatus(nowdeviceid, noworderid, orderstatus);
			this.dbManager.updateMyTableOrderStatus(nowdeviceid, orderstatus);
		}
		/**
		 * 更新orderid的订单信息
		 */
		this.theGlobalParam.UpdateOrderDetailForNewOrderId(noworderid,toorderid);
		
		/**
		 * 删除toorderid的订单
		 * 根据orderid更新personnum信息
		 */
		this.theGlobalParam.DeleteOrderPay(toorderid);
		
		this.theGlobalParam.UpdateOrderPayPersonnum(noworderid,personnum);
		
		this.dispatchEvent(SmartOrderEvent.onCombineTable, obj.toString());
		
	}
	
	@Override
	public void cancelTable(JsonObject obj)
	{
		Log.i("SmartLobbyClient",obj.toString());
		long orderid=obj.get("orderid").getAsLong();
		// The device id arrives as a string and is parsed, unlike FinishTable, which reads tableId
		// as an int.
		int tableId=Integer.parseInt(obj.get("deviceid").getAsString());
		Integer.parseInt(obj.get("group").getAsString());
		
		this.theGlobalParam.deleteFinishOrderPay(orderid, tableId);
		this.theGlobalParam.deleteOrderDetailByOrder(orderid);
		this.theGlobalParam.showLsTables();
		this.dispatchEvent(SmartOrderEvent.onCancelTable, obj.toString());
	}
	
	@Override
	public void FinishTable(JsonObject obj)
	{
		Log.i("SmartLobbyClient",obj.toString());
		obj.get("group").getAsInt();
		long orderid=obj.get("orderid").getAsLong();
		int tableId=obj.get("tableId").getAsInt();
		
		this.theGlobalParam.deleteFinishOrderPay(orderid, tableId);
		this.theGlobalParam.deleteOrderDetailByOrder(orderid);
		
		// Dispatches the same event as cancelTable, so listeners cannot tell a finished table from
		// a cancelled one by event type.
		this.dispatchEvent(SmartOrderEvent.onCancelTable, obj.toString());
	}
	
	
	
	/*订单详细信息的处理*/
	private void dealOrderDetail(JsonObject obj)
	{
		Log.i("SmartLobbyClient", "dealOrderDetail::"+obj.toString());
		int dishId=Integer.parseInt(obj.get("dishid").getAsString());
		// Dish name and unit price come from the local dish catalogue, not from the message.
		Dish dish=this.theGlobalParam.getDishByDishid(dishId);
		String dishName=dish.getDish_name();
		double dishPrice=dish.getDish_price();
		Log.i("SmartLobbyClient", "dealOrderDetail 1 ::"+dishName+","+dishPrice);
		long orderId=obj.get("orderid").getAsLong();
		
		int printerid=Integer.parseInt(obj.get("printer").getAsString());
		
		int num;
		int status;
		int choosedDishNum;
		// Only details routed to this device's own printer id are handled; all other details are
		// ignored.
		if(theGlobalParam.getMyprintid()==printerid)
		{
			choosedDishNum = Integer.parseInt(obj.get("number").getAsString());
			double totalprice=Double.parseDouble(obj.get("totalprice").getAsString());	
			double subdishTotalPrice = Double.parseDouble(obj.get("subtotalprice").getAsString());	
			double extraPrice=Double.parseDouble(obj.get("extraPrice").getAsString());	
			String dishMemo = obj.get("memo").getAsString();	
			String subInfo = obj.get("additions").getAsString();	
			String subInfoIds = obj.get("addtionids").getAsString();
			
			// Every field is parsed before the status check, so a detail that will not be stored
			// still needs them all present and numeric.
			int dishDisscount = Integer.parseInt(obj.get("discount").getAsString());
			int seq =obj.get("seq").getAsInt();
			status = obj.get("status").getAsInt();
			num = obj.get("num").getAsInt();
			
			Log.i("SmartLobbyClient", "dealOrderDetail 2 ::"+num+","+status+",,"+choosedDishNum);
			/**
			 * 注意了，当前点菜和上次已经点菜是分开查询的，所以当正好点的时候，订单列表的信息和当前点的信息，就同时显示了，就乱套了
			 * 我建议，当前的订单就先不要显示在列表中，等订单提交成功之后
			 * status为-1，我们才往orderdetail里面添加信息
			 */
			if(status==-1){
				// Only status -1 details become OrderDetails; totalprice is stored as the price
				// and subtotalprice as the addition price.
				OrderDetail od = new OrderDetail();
				od.setDish_id(dishId);
				od.setOrder_id(orderId);
				od.setSeq(seq);
				od.setStatus(status);
				od.setDish_name(dishName);
				od.setDish_printid(printerid);
				od.setNumber(choosedDishNum);
				od.setDish_price(dishPrice);
				od.setPrice(totalprice);
				od.setDish_memo(dishMemo);
				od.setDish_additons(subInfo);
				od.setDish_addtionids(subInfoIds);
				od.setDish_discount(dishDisscount);
				od.setDish_addition_price(subdishTotalPrice);	
				od.setExtra_price(extraPrice);
				od.setNum(num);
				
				this.theGlobalParam.AppendOrderDetail(od);
				Log.i("SmartLobbyClient", "Succ to append od:"+od.getDish_name());
			}
		}
	}
	
	@Override
	public void RetreatOrder(JsonObject obj)
	{
		Log.i("SmartLobbyClient",obj.toString());
		// Both RetreatOrder and PrintOrder raise onPrintOrder.
		this.dispatchEvent(SmartOrderEvent.onPrintOrder, obj.toString());
	}
	
	@Override
	public void PrintOrder(JsonObject obj)
	{
		this.dispatchEvent(SmartOrderEvent.onPrintOrder, obj.toString());
	}
	
	
	@Override
	public void onChangeError(JsonObject obj)
	{
		Log.i("=======onChangeError======",obj.toString());
	}
	
	@Override
	public void onOpenError(JsonObject obj)
	{
		Log.i("=======onOpenError======",obj.toString());
	}
	
	
	
	public void sendAskTableInfo(String did)
	{
		/*请求单个表的详细信息*/
		Log.i("=====sendAskTableInfo========",did);
		// The method name is given both to the RemoteCall constructor and as the "method" field.
		RemoteCall call=new RemoteCall("waiteraskTableInfo");
		// Identifies the requester by the Android id held in GlobalParam, with the table id sent
		// as given.
		call.put("devicecode", theGlobalParam.getTheAndroidId());
		call.put("tableid", did);
		call.put("directTo", "main");
		call.put("method", "waiteraskTableInfo");
		this.send(call);
	}
	
	public void sendAskAllTable()
	{
		Log.i("SmartLobbyClient","sendAskAllTable::");
		RemoteCall call=new RemoteCall("askAllOnlineTable");
		call.put("devicecode", theGlobalParam.getTheAndroidId());
		call.put("directTo", "main");
		call.put("method", "askAllOnlineTable");
		this.send(call);
	}
	
	public void sendHeart()
	{
		RemoteCall call=new RemoteCall("heartbeat");
		call.put("heart", "0");
		call.put("directTo", "main");
		call.put("method", "heartbeat");
		this.send(call);
	}
	
	public void sendLogin(String roomname,String did,int dtype)
	{
		RemoteCall call=new RemoteCall("login");
		call.put("deviceroom", roomname);
		call.put("deviceid", did);
		// The device type is sent as a decimal string.
		call.put("devicetype", dtype+"");
		call.put("directTo", "main");
		call.put("method", "login");
		this.send(call);
	}
	
	
	/**
	 * Override here when you want to react on a failed connection.
	 * 连接失败后的操作
	 * @param exception - Reason of failure
	 */
	@Override
	protected void onConnectFail(final Exception exception)
	{
		Log.i("onConnectFail:", exception.toString());
	}
	
	/**
	 * Override here when you want to react on a successful disconnection.
	 * 断开连接时候的操作
	 * @param disconnectMessage
	 */
	@Override
	protected void onDisconnect(String disconnectMessage)
	{
		Log.i("onDisconnect", disconnectMessage);
		// A fixed JSON string is dispatched so onCloseSocket listeners get the same
		// single-JsonObject call as every other event.
		this.dispatchEvent(SmartOrderEvent.onCloseSocket,"{\"stop\":\"1\",\"directTo\":\"main\",\"method\":\"disconn\"}");
	}
	
	/**
	 * Add an event listener to listen for events of the type {@link SmartOrderEvent}.
	 * @param event - The SmartOrderEvent-type to listen for
	 * @param callbackMethod - Method, which should get called on event
	 * @param callbackObject - Object of your callback class
	 */
	public void addEventListener(SmartOrderEvent event,String callbackMethod,Object callbackObject)
	{
		// The per-event map is created lazily on the first registration for that event.
		if(!this.listeners.containsKey(event))/*判断列表里是否有该对象*/
			this.listeners.put(event, new HashMap<String,Object>());
	
		/**填加listener事件的对象，绑定响应的方法*/
		this.listeners.get(event).put(callbackMethod, callbackObject);
		
		Log.i("addEventListener has listeners =",this.listeners.get(event).size()+"///"+callbackMethod);
	}
	
	/**
	 * Remove a listener by submit the exact same string like you submitted on adding.
	 * @param event - The SmartOrderEvent-type to listen for
	 * @param callbackMethod - Method, which should not get called anymore on event
	 * @param callbackObject - Object of your callback class
	 */
	public void removeEventListener(SmartOrderEvent event,String callbackMethod,Object callbackObject)
	{
		// Removes by method name only; the event must have had a listener added first, because get
		// returns null for an event with none.
		this.listeners.get(event).remove(callbackMethod);
	}
	
	/**
	 * Dispatches events by search for event-methods for a given type.
	 * Each registered method is called by reflection with the parsed JSON.
	 * @param event - Type to handle
	 * @param line - A JSON-formatted string
	 * 事件分发
	 */
	public void dispatchEvent(SmartOrderEvent event,String line)
	{
		// An event with no registered listeners dispatches nothing.
		Map<String,Object> listener=this.listeners.get(event);
		if(listener!=null)
		{
			Class[] classes={JsonObject.class};
			
			JsonObject params=null;
			for(Map.Entry<String,Object> item:listener.entrySet())
			{
				Object targetInstance=item.getValue();
				Class targetClass=targetInstance.getClass();
				String targetMethod=item.getKey();
				try {
					// The string is parsed again for each listener, so each receives its own
					// JsonObject and changes made by one are not seen by another; JSON that is not
					// an object fails the cast and lands in the final catch.
					params=(JsonObject)new JsonParser().parse(line);
					Object[] paramData={params};

					// getMethod finds only public methods that take exactly one JsonObject; each
					// listener's failure is caught separately, so the remaining listeners still
					// run, in HashMap iteration order.
					targetClass.getMethod(targetMethod, classes).invoke(targetInstance, paramData);
				}catch (JsonParseException e) {
					System.out.println("["+this.getClass().getSimpleName()+"] Server has tried to pass invalid JSON");
				} catch (NoSuchMethodException e) {
			            System.out.println("["+this.getClass().getSimpleName()+"] The method: "+targetMethod+" does not exist");
			    } catch (IllegalAccessException e) {
			        	System.out.println("["+this.getClass().getSimpleName()+"] The method: "+targetMethod+" is not accessible from this scope.");
				} catch (InvocationTargetException e){
				        System.out.println("["+this.getClass().getSimpleName()+"] The method: '"+targetMethod+"' reports: "+ e.getTargetException().getMessage()+" in JSONObject string: "+params.toString());
				} catch (Exception e) {
					e.printStackTrace();
				 }
			}
		}
	}
}
