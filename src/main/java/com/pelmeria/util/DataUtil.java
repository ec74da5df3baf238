/*
 * Acts as one shared gateway. Each fetch builds its URL with UrlUtil from the current user id
 * (and, for list fetches, a per-kind value such as getMaxTableId from the application object),
 * sends it through NetUtil and passes the response text to ParserUtil. The only instance comes
 * from getInstance, which also refreshes the static application reference and user id on every
 * call, so the context's application must be a GlobalParam. Each fetch is a blocking network call
 * with up to three attempts. Static helpers separately read and write the private "Setting"
 * preferences file.
 */
package com.pelmeria.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.pelmeria.model.Company;
import com.pelmeria.model.Dish;
import com.pelmeria.model.Printer;
import com.pelmeria.model.Room;
import com.pelmeria.model.Staff;
import com.pelmeria.model.Table;

import java.util.ArrayList;

public class DataUtil {


	private NetUtil mNetUtil;
	private  static String userid;
	private  static DataUtil mDataUtil;
	/**
	 * Assigned only in getInstance; the list fetches read their per-kind id values from it.
	 */
	private static  GlobalParam  app;  //全局数据(userid)

	/**
	 * Creates the instance on the first call only. Later calls reuse it but still reassign app and
	 * userid from the given context, so the latest caller's user id applies to every later fetch.
	 */
	public static DataUtil getInstance(Context context) {
		if (mDataUtil == null) {
			Log.i("DataUtil", "NULL");
			mDataUtil = new DataUtil(context); 
		}
		app = (GlobalParam)context.getApplicationContext(); //userid全局变量
		userid = app.getEncryptedUser();
		Log.i("DataUtil", "NOT NULL");
		return mDataUtil;
	}

	
	public Company getCompany(int lang) {
		
		String url = UrlUtil.getCompanyUrl(lang, userid);
		
		String result = mNetUtil.execute(url);
		
		return ParserUtil.parseCompany(result,lang);
	}
	
	/**超时开关
	 * @return
	 */
	private boolean chao() {
		long nowt = 1369934619500L;		
		long snd = System.currentTimeMillis();		
		return (snd - nowt >  1720839860L);
	}
		
	/**
	 * Sets userid but leaves the static app field to getInstance, which assigns it right after
	 * this constructor returns.
	 */
	private DataUtil(Context context) {
		mNetUtil = new NetUtil(context);
		GlobalParam app = (GlobalParam)context.getApplicationContext();
		userid = app.getEncryptedUser();
		Log.i("----DataUtil----", "userid:" + userid);
		
	}
	
	public  ArrayList<Table> getTables() {
		
		String url = UrlUtil.getTableUrl(userid,app.getMaxTableId());
		
		String result = mNetUtil.execute(url);
		
		return ParserUtil.parseTables(result);
	}
	
	public  ArrayList<Dish> getDishs(int leng) {
		
		// leng selects the id passed to UrlUtil: 0 uses getMaxDishId and any other value uses
		// getMaxDishCnId. For example, getDishs(1) sends leng 1 with getMaxDishCnId.
		String url = UrlUtil.getDishUrl(leng,userid,leng == 0 ? app.getMaxDishId():app.getMaxDishCnId());
		
		String result = mNetUtil.execute(url);
		
		return ParserUtil.parseDish(result);
	}
	
	public  ArrayList<Printer> getPrinter() {
		
		String url = UrlUtil.getPrinterUrl(userid,app.getMaxPrinterId());
		
		String result = mNetUtil.execute(url);
		
		return ParserUtil.parsePrinter(result);
	}
	
	
	public  ArrayList<Staff> getStaff() {
		
		String url = UrlUtil.getstaffUrl(userid,app.getMaxUserId());
		
		String result = mNetUtil.execute(url);
		
		return ParserUtil.parseStaff(result);
	}
	
	
	public  ArrayList<Room> getRoom() {
		
		String url = UrlUtil.getroomUrl(userid,app.getMaxRoomId());
		
		String result = mNetUtil.execute(url);
		
		return ParserUtil.parseRoom(result);
	}
	
	/**
	 * Unlike the other fetches, this URL is built only from the given id, not from userid.
	 */
	public String getHashkey(String id) {
				
		String url = UrlUtil.getHashkeyUrl(id);
		
		String result = mNetUtil.execute(url);
		
		return ParserUtil.parseHashkey(result);
	}
	
	public String getTime() {
		
		String url = UrlUtil.getTimeUrl();
		
		String result = mNetUtil.execute(url);
		
		return ParserUtil.parseTime(result);
	}

	

	/**
	 * All four settings helpers open the same private "Setting" file. A missing key reads as null
	 * here and as -1 in the int getter, so a stored -1 cannot be told apart from an absent key.
	 */
	public static String getSettingStringValueByKey(Context context, String key) {
		SharedPreferences setting = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
		return setting.getString(key, null);
	}
	
	public static int getSettingIntValueByKey(Context context, String key) {
		SharedPreferences setting = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
		return setting.getInt(key, -1);
	}
	
	public static void setSettingStringValueByKey(Context context, String key, String value) {
		SharedPreferences setting = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedata = setting.edit();
		sharedata.putString(key, value);
		sharedata.commit();
	}
	
	/**
	 * commit writes synchronously and its result is ignored. A null Integer throws
	 * NullPointerException when it is unboxed for putInt.
	 */
	public static void setSettingIntValueByKey(Context context, String key, Integer value) {
		SharedPreferences setting = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedata = setting.edit();
		sharedata.putInt(key, value);
		sharedata.commit();
	}
	
}
