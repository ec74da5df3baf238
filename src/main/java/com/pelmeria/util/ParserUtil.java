/*
 * Turns JSON response bodies into model objects. Each list parser reads one named top-level array
 * and builds one model per element. It returns null when the input is null or any JSONException is
 * raised. Required fields are read with getInt, getDouble or getString, which throw on a missing
 * or mistyped key and so discard the whole result. Optional text fields use optString and fall
 * back to an empty string. The methods share no state, can be called in any order, and
 * parseHashkey and parseTime read single fields instead of arrays.
 */
package com.pelmeria.util;

import android.util.Log;

import com.pelmeria.model.Company;
import com.pelmeria.model.Dish;
import com.pelmeria.model.MenuTime;
import com.pelmeria.model.Printer;
import com.pelmeria.model.Room;
import com.pelmeria.model.Staff;
import com.pelmeria.model.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserUtil {
	public static ArrayList<Table> parseTables(String jsonStr){
		if(jsonStr==null)
			return null;
		ArrayList<Table> list = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// The list is created only after the body parses, so a syntax error leaves it null,
			// while an empty "table" array yields an empty list.
			list = new ArrayList<Table>();
			JSONArray jarr = jsonObject.getJSONArray("table");		
			for(int i = 0; i<jarr.length(); i++){
				JSONObject jo = jarr.getJSONObject(i);
				Log.i("PARSE", jo.toString());
				Table thetable = new Table();
				// A missing or non-numeric id throws, and the catch below drops every table
				// already parsed, not just this one.
				thetable.setM_tableid(jo.getInt("id"));
				thetable.setM_tablename(jo.optString("table_name"));
				thetable.setM_tableroom(jo.optString("room"));
				list.add(thetable);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			// Failure is reported as null, so callers must tell it apart from an empty list.
			list = null;
		}
		return list;
	}
	
	public static ArrayList<Dish> parseDish(String jsonStr){
		if(jsonStr==null)
			return null;
		ArrayList<Dish> list = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			list = new ArrayList<Dish>();
			JSONArray jarr = jsonObject.getJSONArray("dish");		
			for(int i = 0; i<jarr.length(); i++){
				JSONObject jo = jarr.getJSONObject(i);
				Log.i("PARSE DISH", jo.toString());
				Dish thedish = new Dish();
				// The ints, the price and the photo are required: an element without "photo" fails
				// the whole parse, while a missing thumbnail just becomes an empty string.
				thedish.setCategory_id(jo.getInt("linked_category"));
				thedish.setDish_id(jo.getInt("id"));
				thedish.setDish_name(jo.optString("dish_name"));
				thedish.setDish_info(jo.optString("dish_info"));
				thedish.setDish_order(jo.getInt("dish_order"));
				thedish.setDish_price(jo.getDouble("dish_price"));
				thedish.setPhoto(jo.getString("photo"));
				thedish.setPrinter_id(jo.getInt("dish_printer_id"));
				thedish.setThumbnail(jo.optString("thumbnail"));
				list.add(thedish);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
	
	public static ArrayList<Printer> parsePrinter(String jsonStr){
		if(jsonStr==null)
			return null;
		ArrayList<Printer> list = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			list = new ArrayList<Printer>();
			JSONArray jarr = jsonObject.getJSONArray("printer");		
			for(int i = 0; i<jarr.length(); i++){
				JSONObject jo = jarr.getJSONObject(i);
				Log.i("PARSE DISH PRINTER", jo.toString());
				Printer theprinter = new Printer();
				theprinter.setPrinter_id(jo.getInt("id"));
				theprinter.setPrinter_name(jo.optString("printer_name"));
				theprinter.setPrinter_type(jo.optString("printer_type"));
				theprinter.setPrinter_ip(jo.optString("ip"));
				list.add(theprinter);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
	
	public static Company parseCompany(String jsonStr,int lang){
		if(jsonStr==null)
			return null;
		Company company = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			JSONArray jarr = jsonObject.getJSONArray("contact");		
			// Every element of "contact" writes into the same Company, so with several entries the
			// last one's values win, and an empty array returns a Company with no fields set.
			company = new Company();
			for(int i = 0; i<jarr.length(); i++){
				JSONObject jo = jarr.getJSONObject(i);
				company.setAddress(jo.optString("address"));
				company.setCity(jo.optString("city"));
				company.setCountry(jo.optString("country"));
				company.setCurrency(jo.optString("currency"));
				company.setEmail(jo.optString("email"));
				company.setMobile(jo.optString("mobile"));
				company.setName(jo.optString("company_name"));
				company.setPostcode(jo.optString("postcode"));
				company.setTelephone(jo.optString("telephone"));
				company.setTax(jo.getInt("tax"));
				company.setService_charge(jo.getInt("service_charge"));
				company.setAboutus_img(jo.optString("about_us"));
				
				// get throws when the key is absent, so a missing password key fails the whole
				// parse, while a JSON null is stored as an empty string.
				if(jo.get("manager_password")==JSONObject.NULL||jo.isNull("manager_password"))
					company.setManager_password("");
				else
					company.setManager_password(jo.optString("manager_password"));
				
				if(jo.get("setting_password")==JSONObject.NULL||jo.isNull("setting_password"))
					company.setSetting_password("");
				else
					company.setSetting_password(jo.optString("setting_password"));
				
				// Only lang 1 reads printer_lan; any other value stores a fixed placeholder text
				// instead.
				if(lang==1)
					company.setPrinter_lan(jo.optString("printer_lan"));
				else
					company.setPrinter_lan("no value for en");
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			company = null;
		}
		return company;
	}
	
	//get hashkey
	public static String parseHashkey(String jsonStr){
		if(jsonStr==null)
			return null;
		String hashkey = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			int code = jsonObject.getInt("code");
			// Assigned only after code is read, so the result is null when parsing fails, empty
			// when code is nonzero, and the msg text (empty if absent) when code is 0.
			hashkey = "";
			if(code==0)
				hashkey= jsonObject.optString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashkey;
	}
	
	public static String parseTime(String jsonStr){
		String hour = null;
		if(jsonStr==null)
			return hour;
		try{
			JSONObject jsonObject = new JSONObject(jsonStr);
			// optString yields an empty string when nowHour is absent, so null comes back only for
			// null input or malformed JSON.
			hour = jsonObject.optString("nowHour");
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return hour;
	}
	
	public static ArrayList<Staff> parseStaff(String jsonStr){
		if(jsonStr==null)
			return null;
		ArrayList<Staff> list = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			list = new ArrayList<Staff>();
			JSONArray jarr = jsonObject.getJSONArray("user");		
			for(int i = 0; i<jarr.length(); i++){
				
				JSONObject jo = jarr.getJSONObject(i);
				// the pin is left out of the log
				Log.i("PARSE Staff PRINTER", "id=" + jo.optString("id") + ", user=" + jo.optString("user"));
				Staff thestaff = new Staff();
				// Both id and user_id are required ints, and the pin is stored through setPwd
				// exactly as received.
				thestaff.setId(jo.getInt("id"));
				thestaff.setUserid(jo.getInt("user_id"));
				thestaff.setUsername(jo.optString("user"));
				thestaff.setPwd(jo.optString("pin"));
				list.add(thestaff);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
	
	public static ArrayList<Room> parseRoom(String jsonStr){
		if(jsonStr==null)
			return null;
		ArrayList<Room> list = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			list = new ArrayList<Room>();
			JSONArray jarr = jsonObject.getJSONArray("room");		
			for(int i = 0; i<jarr.length(); i++){
				
				JSONObject jo = jarr.getJSONObject(i);
				Log.i("PARSE Room PRINTER", jo.toString());
				Room theroom = new Room();
				theroom.setRoom_id(jo.getInt("id"));
				// The room name is read from a "room" key inside each element, the same name as
				// the outer array.
				theroom.setRoom_name(jo.optString("room"));
				list.add(theroom);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
	
	public static ArrayList<MenuTime> parseMenuTime(String jsonStr){
		if(jsonStr==null)
			return null;
		ArrayList<MenuTime> list = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			list = new ArrayList<MenuTime>();
			JSONArray jarr = jsonObject.getJSONArray("menu_time");		
			for(int i = 0; i<jarr.length(); i++){
				JSONObject jo = jarr.getJSONObject(i);
				Log.i("PARSE DISH", jo.toString());
				MenuTime themenutime = new MenuTime();
				// From and to times and days are kept as the raw strings received, with no format
				// check here.
				themenutime.setId(jo.getInt("id"));
				themenutime.setName(jo.optString("name"));
				themenutime.setFromTime(jo.optString("from_time"));
				themenutime.setToTime(jo.optString("to_time"));
				themenutime.setFromDay(jo.optString("from_day"));
				themenutime.setToDay(jo.optString("to_day"));
				list.add(themenutime);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
	
	
}
