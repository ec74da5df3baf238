/*
 * Builds GET request URLs for the backend by appending a script name and query parameters to ROOT.
 * Each method concatenates its arguments unchanged, so u is not URL-encoded and callers must pass
 * values that are safe in a query string. The update builders send lastid as the id parameter, and
 * most of them also log a URL as a side effect.
 */
package com.pelmeria.util;

import android.util.Log;

public class UrlUtil {
	
	/**
	 * Not final, so a reassignment elsewhere changes every URL built afterwards, since each
	 * builder reads it at call time.
	 */
	public static String ROOT = "http://dev.api.restaurant-menu.example/";	

	public static String getCompanyUrl(int lang, String u) {
		return ROOT+"get_contact.php?user="+u+
				"&lan="+lang;
	}

	public static String getHashkeyUrl(String u) {
		return ROOT+"get_hash.php?user="+u;
	}
	
	public static String getTimeUrl(){
		return ROOT+"get_time.php";
	}

	/**
	 * Example: u="abc" and lastid=5 give ROOT followed by "get_table_update.php?user=abc&id=5".
	 */
	public static String getTableUrl(String u, int lastid) {
		
		Log.i("---getTableUrl---", ROOT + "get_table_update.php?user="+u+
				"&id="+lastid);
		return ROOT + "get_table_update.php?user="+u+
				"&id="+lastid;
	}

	public static String getCategoryUrl(int lang, String u, int lastid) {
		Log.i("---getCategoryUrl---", ROOT + "get_category_update.php?user="+u+
				"&id="+lastid+
				"&lan="+lang);
		// Parameters come in the fixed order user, id, lan, with lang written as a decimal int.
		return ROOT + "get_category_update_ver_2.php?user="+u+
				"&id="+lastid+
				"&lan="+lang;
	}

	public static String getDishUrl(int lang, String u, int lastid) {
		Log.i("---getDishUrl---", ROOT + "get_dishes_update.php?user="+u+
				"&id="+lastid+
				"&lan="+lang);
		return ROOT + "get_dishes_update_ver_2.php?user="+u+
				"&id="+lastid+
				"&lan="+lang;
	}

	public static String getPrinterUrl(String u, int lastid) {
		Log.i("---printerUrl---", ROOT + "get_printer_update.php?user="+u+
				"&id="+lastid);
		return ROOT + "get_printer_update_ver_2.php?user="+u+
				"&id="+lastid;
	}

	public static String getSubdishUrl(int lang, String u, int lastid) {
		Log.i("---getSubdishUrl---", ROOT + "get_dishes_addit_update.php?user="+u+
				"&lan="+lang);
		// Both an id and a lan parameter are sent here, unlike getSubdishgroupUrl, which takes no
		// lastid.
		return ROOT + "get_dishes_addit_update.php?user="+u+
				"&id="+lastid+
				"&lan="+lang;
	}

	public static String getSubdishgroupUrl(int lang, String u) {
		Log.i("---getSubdishgroupUrl---", ROOT + "get_addit_group.php?user="+u+
				"&lan="+lang);
		return ROOT + "get_addit_group.php?user="+u+
				"&lan="+lang;
	}
	
	public static String getpaymentUrl(String u,int lastid){
		Log.i("---getPamentUrl---", ROOT + "get_payment_update.php?user="+u+
				"&id="+lastid);
		return ROOT + "get_payment_update.php?user="+u+
		"&id="+lastid;
	}
	
	public static String getstaffUrl(String u,int lastid){
		Log.i("---getstaffUrl---", ROOT + "get_user_update.php?user="+u+
				"&id="+lastid);
		return ROOT + "get_user_update.php?user="+u+
		"&id="+lastid;
	}
	
	public static String getroomUrl(String u,int lastid){
		Log.i("---getRoomUrl", ROOT + "get_room_update.php?user="+u+
				"&id="+lastid);
		return ROOT + "get_room_update.php?user="+u+
		"&id="+lastid;
	}
}
