/*
 * Static helpers turn server JSON replies into key/value spinner lists, parallel string arrays in
 * maps, chart data and single values. Several methods check the top-level "success" flag through
 * getRequestResult before reading a "root" or "message" array; others read "message" directly. The
 * list and map builders catch JSONException and leave null or a partly filled result for the
 * caller to check, while parse and the simple getters throw instead. getSpinnerIssue and
 * getAllOrgan also overwrite the static listDataValues and organIds, so other code sees the last
 * call's data.
 */
package com.pelmeria.util;

import android.util.Log;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParse {
	public static HashMap<String, Boolean> isSelected; // 小组
	public static HashMap<String, Boolean> isUserSelected; // 人员
	public static HashMap<String, Boolean> isGCSelected; // 小组
	public static HashMap<String, Boolean> isOrgSelected; // 机构
	/**
	 * Replaced by a new list at the start of each getSpinnerIssue call and filled with the same
	 * trimmed values that call returns.
	 */
	public static List<String> listDataValues = null;
	/**
	 * Overwritten by getAllOrgan with one id per root row, in row order; starts as an empty array.
	 */
	static String[] organIds = new String[0]; // 存放机构id

	/**
	 * 根据取回的接口字符串处理json数据 返回JSONArray.
	 * 
	 * throws JSONException
	 */
	public static JSONArray parse(String jsonData) throws JSONException {
		// Expects a top-level object; a missing or non-array "message" throws JSONException to the
		// caller.
		JSONObject jsonObj = new JSONObject(jsonData);// 解析json字符串
		return jsonObj.getJSONArray("message");
	}

	public static boolean getRequestResult(String jsonData)
			throws JSONException {
		JSONObject jsonObj = new JSONObject(jsonData);// 解析json字符串
		// The value is turned into text first, so both a JSON boolean and a string work.
		// parseBoolean ignores case, so "TRUE" gives true while "1" or "yes" gives false. A
		// missing "success" key throws.
		String successRet = jsonObj.get("success").toString().trim();// 返回处理结果
		return Boolean.parseBoolean(successRet);// 获取返回处理结果
	}

	/**
	 * 用户所填房间号的list
	 * 
	 * @param jsonData
	 * @return
	 */
	public static List<KeyValueData> getSpinnerResultForTable(String jsonData) {
		JSONArray mRss = null;
		List<KeyValueData> list_Room = null;
		try {
			// Unlike its siblings, this method takes a bare JSON array of rows with m_tableid and
			// m_tablename. A fixed entry with an empty key is prepended only when there is at
			// least one row, so an empty array yields an empty list. A failure before the list
			// exists returns null; a failure mid-loop returns the rows read so far.
			mRss = new JSONArray(jsonData);
			list_Room = new ArrayList<KeyValueData>();
			for (int i = 0; i < mRss.length(); i++) {
				if (i == 0) {
					list_Room.add(new KeyValueData("", "\uf798\u6041\u5bc1\u88a4\u6022"));
				}
				list_Room.add(new KeyValueData(mRss.getJSONObject(i)
						.getString("m_tableid"), mRss.getJSONObject(i)
						.getString("m_tablename")));
			}
			return list_Room;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list_Room;

	}

	/**
	 * 房间号爿的list
	 * 
	 * @param jsonData
	 * @return
	 */
	public static List<KeyValueData> getSpinnerResultForArm(String jsonData) {

		JSONObject obj;
		JSONArray mRss = null;
		List<KeyValueData> list_Room = null;
		try {
			obj = new JSONObject(jsonData);
			// getString coerces its value to text, so "message" may be a real array or a string
			// holding array JSON; either way it is parsed again as an array. Errors are dropped
			// silently, giving null or the rows collected so far.
			mRss = new JSONArray(obj.getString("message"));
			list_Room = new ArrayList<KeyValueData>();
			for (int i = 0; i < mRss.length(); i++) {
				list_Room.add(new KeyValueData(mRss.getJSONObject(i).getString(
						"miId"), mRss.getJSONObject(i).getString("miName")));
			}
			return list_Room;
		} catch (JSONException e) {
		}
		return list_Room;
	}

	/**
	 * 档号
	 * 
	 * @param jsonData
	 * @return
	 */
	public static List<KeyValueData> getSpinnerResultForMpnameFair(
			String jsonData) {

		JSONObject obj;
		JSONArray mRss = null;
		List<KeyValueData> list_Room = null;
		try {
			obj = new JSONObject(jsonData);
			mRss = new JSONArray(obj.getString("message"));
			list_Room = new ArrayList<KeyValueData>();

			// The optional "mpName" array is read first, so its entries lead the list. Each
			// non-empty name becomes a key ending in "-type", e.g. "A" gives key "A-type" with
			// label "A". Any error here is swallowed and only ends this block, keeping the entries
			// already added.
			try {
				JSONArray mRss_mpname = new JSONArray(obj.getString("mpName"));
				for (int j = 0; j < mRss_mpname.length(); j++) {
					if (!"".equals(mRss_mpname.getJSONObject(j).getString(
							"mpName"))) {
						list_Room.add(new KeyValueData(mRss_mpname
								.getJSONObject(j).getString("mpName")
								+ "-type", mRss_mpname.getJSONObject(j)
								.getString("mpName")));
					}

				}
			} catch (Exception e) {
			}

			for (int i = 0; i < mRss.length(); i++) {
				// A row with an empty mpId falls back to its ruId and ruName; e.g.
				// {"mpId":"","ruId":"7","ruName":"B"} adds key "7" with label "B".
				if (!"".equals(mRss.getJSONObject(i).getString("mpId"))) {
					list_Room.add(new KeyValueData(mRss.getJSONObject(i)
							.getString("mpId"), mRss.getJSONObject(i)
							.getString("mpName")));
				} else {
					list_Room.add(new KeyValueData(mRss.getJSONObject(i)
							.getString("ruId"), mRss.getJSONObject(i)
							.getString("ruName")));
				}
			}
		} catch (JSONException e) {
		}
		Log.i("listSize", String.valueOf(list_Room == null ? 0 : list_Room.size()));
		return list_Room;
	}

	/**
	 * Same layout as getSpinnerResultForMpnameFair plus two fixed entries: one with a "-type" key
	 * before the first mpName entry, and one keyed "100001" before the first message row. Each is
	 * added only when its array has at least one element.
	 */
	public static List<KeyValueData> getSpinnerResultForMpname(String jsonData) {

		JSONObject obj;
		JSONArray mRss = null;
		List<KeyValueData> list_Room = null;
		try {
			obj = new JSONObject(jsonData);
			mRss = new JSONArray(obj.getString("message"));
			list_Room = new ArrayList<KeyValueData>();

			try {
				JSONArray mRss_mpname = new JSONArray(obj.getString("mpName"));
				for (int j = 0; j < mRss_mpname.length(); j++) {
					if (j == 0) {
						list_Room.add(new KeyValueData("\ufffd\uf172\u64a3\ufffd-type", "\ufffd\uf172\u64a3\ufffd"));
					}
					if (!"".equals(mRss_mpname.getJSONObject(j).getString(
							"mpName"))) {
						list_Room.add(new KeyValueData(mRss_mpname
								.getJSONObject(j).getString("mpName")
								+ "-type", mRss_mpname.getJSONObject(j)
								.getString("mpName")));
					}
				}
			} catch (Exception e) {
			}

			for (int i = 0; i < mRss.length(); i++) {
				if (i == 0) {
					list_Room.add(new KeyValueData("100001", "\ufffd\uf172\u64a3\ufffd"));
				}
				if (!"".equals(mRss.getJSONObject(i).getString("mpId"))) {
					list_Room.add(new KeyValueData(mRss.getJSONObject(i)
							.getString("mpId"), mRss.getJSONObject(i)
							.getString("mpName")));
				} else {
					list_Room.add(new KeyValueData(mRss.getJSONObject(i)
							.getString("ruId"), mRss.getJSONObject(i)
							.getString("ruName")));
				}
			}
		} catch (JSONException e) {
		}
		Log.i("listSize", String.valueOf(list_Room == null ? 0 : list_Room.size()));
		return list_Room;
	}

	public static List<KeyValueData> getSpinnerResultForIssue(String jsonData) {

		JSONObject obj;
		JSONArray mRss = null;
		List<KeyValueData> list_Issue = null;
		try {
			obj = new JSONObject(jsonData);
			mRss = new JSONArray(obj.getString("message"));
			list_Issue = new ArrayList<KeyValueData>();
			// missionIssue serves as both key and label.
			for (int i = 0; i < mRss.length(); i++) {
				list_Issue.add(new KeyValueData(mRss.getJSONObject(i)
						.getString("missionIssue"), mRss.getJSONObject(i)
						.getString("missionIssue")));
			}
			return list_Issue;
		} catch (JSONException e) {
		}
		return list_Issue;
	}

	/**
	 * 数据采集，转费单工序选择
	 * 
	 * @param jsonData
	 * @return
	 */
	public static List<String> getSpinnerIssue(String jsonData) {
		JSONObject obj;
		JSONArray mRss = null;
		List<String> list_gxvalue = null;
		try {
			// listDataValues is reset before parsing, so invalid input leaves it empty while the
			// method returns null.
			listDataValues = new ArrayList<String>();
			obj = new JSONObject(jsonData);
			mRss = new JSONArray(obj.getString("message"));
			list_gxvalue = new ArrayList<String>();
			for (int i = 0; i < mRss.length(); i++) {

				list_gxvalue.add(mRss.getJSONObject(i)
						.getString("missionIssue").toString().trim());
				listDataValues.add(mRss.getJSONObject(i)
						.getString("missionIssue").toString().trim());
			}
			return list_gxvalue;
		} catch (JSONException e) {
		}
		return list_gxvalue;
	}

	public static List<KeyValueData> getResult(String jsonData, String[] fields) {
		JSONArray mRss;
		List<KeyValueData> list_Room = null;
		try {
			// When "success" is not true, no list is made and null is returned. fields[0] names
			// the key field and fields[1] the label field, both trimmed, so fields needs two
			// entries once any row exists.
			boolean results = getRequestResult(jsonData);
			if (results) {
				JSONObject obj = new JSONObject(jsonData);
				mRss = obj.getJSONArray("root");
				list_Room = new ArrayList<KeyValueData>();
				for (int i = 0; i < mRss.length(); i++) {
					list_Room.add(new KeyValueData(mRss.getJSONObject(i)
							.getString(fields[0].trim()), mRss.getJSONObject(i)
							.getString(fields[1].trim())));
				}
			}
			return list_Room;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list_Room;
	}

	public static Map<Object, Object> getResults(String jsonData) {
		JSONArray mRss;
		String ids[];
		String names[];
		Map<Object, Object> mapUsers = null;
		try {
			boolean results = getRequestResult(jsonData);
			if (results) {
				JSONObject obj = new JSONObject(jsonData);
				mRss = obj.getJSONArray("root");
				int length = mRss.length();
				Log.i("count", String.valueOf(length));
				names = new String[length];
				ids = new String[length];
				// Names and ids are parallel arrays: index i in both comes from root row i. They
				// are stored under the JSON field names.
				mapUsers = new HashMap<Object, Object>();
				for (int i = 0; i < length; i++) {
					JSONObject jsonObj = (JSONObject) mRss.opt(i);
					names[i] = jsonObj.getString("userRealname").toString();
					ids[i] = jsonObj.getString("userId").toString();
				}
				mapUsers.put("userRealname", names);
				mapUsers.put("userId", ids);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mapUsers;
	}

	/**
	 * 数采运算图形对比
	 * 
	 * @param jsonData
	 * @return
	 */

	public static Map<Object, Object> getDataAnalysisChart(String jsonData,
			String gcids) {
		// Each "price" and "avg" item is a string of the form "id-value". For example, "12-35.5"
		// gives id "12" and value 35.5. A non-numeric value throws NumberFormatException, which is
		// not caught. Returns null when qihaoList or price is empty.
		// A decimal point whatever the device's locale, since the text is parsed back as a double.
		DecimalFormat df = new DecimalFormat("####.0", DecimalFormatSymbols.getInstance(Locale.US));
		// temp records ids already seen, so list_gcid keeps each id once in first-appearance
		// order; e.g. prices "12-35.5", "13-80", "12-40" give gcid ["12", "13"].
		Map<String, String> temp = new HashMap<String, String>();
		Map<Object, Object> mapData = new HashMap<Object, Object>();
		// A JSONException is only logged, so a missing "message", "price", "avg" or "qihaoList"
		// returns an empty map rather than null.
		try {
			JSONObject jsonObject = new JSONObject(jsonData)
					.getJSONObject("message");
			JSONArray mRss_price = jsonObject.getJSONArray("price");
			JSONArray mRss_avg = jsonObject.getJSONArray("avg");
			List<String> id_price = new ArrayList<String>();
			JSONArray mRss_qihao = jsonObject.getJSONArray("qihaoList");

			int qihaoLength = mRss_qihao.length();// 期号的json条数
			int priceLength = mRss_price.length();// 运算项不同成员完好总价的json条数
			int avgLength = mRss_avg.length();// 运算项不同成员完好总平均价的json条数

			if (qihaoLength > 0 && priceLength > 0) {
				for (int q = 0; q < qihaoLength; q++) {
					id_price.add(mRss_qihao.optString(q).toString());
				}
				mapData.put("qihao", id_price);

				List<KeyValueData> list_Price = new ArrayList<KeyValueData>();
				List<KeyValueData> list_Avg = new ArrayList<KeyValueData>();
				List<String> list_gcid = new ArrayList<String>();

				double[] arr = new double[priceLength];
				double[] arr_Avg = new double[avgLength];
				for (int i = 0; i < priceLength; i++) {
					String[] price = mRss_price.optString(i).split("-");
					// An item without a "-" has no price[1] and throws
					// ArrayIndexOutOfBoundsException, which is not caught.
					arr[i] = Double.valueOf(price[1]);
					list_Price.add(new KeyValueData(price[0], price[1]));
					if (temp.get(price[0]) == null) {
						temp.put(price[0], price[0]);
						list_gcid.add(price[0]);
					}
				}
				for (int j = 0; j < avgLength; j++) {
					String[] price = mRss_avg.optString(j).split("-");
					arr_Avg[j] = Double.valueOf(price[1]);
					list_Avg.add(new KeyValueData(price[0], price[1]));
				}

				Arrays.sort(arr);
				// Sorting puts the largest price last. With the prices above, max is 80 + 20 =
				// 100.0 and scaleSpace is 100 / 5 = 20.0. Each is formatted to one decimal and
				// parsed back, so 11.1 stays 11.1 and 20.04 becomes 20.0.
				double max = arr[arr.length - 1] + 20;
				mapData.put("max", Double.parseDouble(df.format(max)));
				mapData.put("scaleSpace",
						Double.parseDouble(df.format(max / 5)));

				mapData.put("gcid", list_gcid);
				mapData.put("price", list_Price);
				mapData.put("avg", list_Avg);
			} else {
				mapData = null;
			}
		} catch (JSONException e) {
			Log.i("JSONException", e.toString());
		}
		return mapData;
	}

	
	public static double average(double[] ary) {
		double sum = 0;
		for (int i = 0; i < ary.length; i++) {
			sum = sum + ary[i];
		}
		// An empty array divides 0.0 by 0 and returns NaN rather than throwing.
		return sum / ary.length;
	}
	public static Map<Object, Object> getTaskSpeciesResults(String jsonData) {
		JSONArray mRss;
		String muName[];
		String gcName[];
		String gcId[];
		String gcSpecification[];
		Map<Object, Object> mapUsers = null;
		try {
			boolean results = getRequestResult(jsonData);
			// Only a true "success" fills the map. It reads "message" rather than "root" and holds
			// four parallel arrays keyed by their JSON field names; only gcId is trimmed.
			if (results) {
				JSONObject obj = new JSONObject(jsonData);
				mRss = obj.getJSONArray("message");
				int length = mRss.length();
				muName = new String[length];
				gcName = new String[length];
				gcId = new String[length];
				gcSpecification = new String[length];
				mapUsers = new HashMap<Object, Object>();
				for (int i = 0; i < length; i++) {
					JSONObject jsonObj = (JSONObject) mRss.opt(i);
					gcName[i] = jsonObj.getString("gcName").toString();
					gcId[i] = jsonObj.getString("gcId").trim().toString();
					gcSpecification[i] = jsonObj.getString("gcSpecification")
							.toString();
					muName[i] = jsonObj.getString("muName").toString();

				}
				mapUsers.put("gcName", gcName);
				mapUsers.put("gcId", gcId);
				mapUsers.put("gcSpecification", gcSpecification);
				mapUsers.put("muName", muName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mapUsers;
	}

	public static List<KeyValueData> getAllOrgan(String jsonData,
			String[] fields) {
		JSONArray mRss;
		List<KeyValueData> list_Room = null;
		try {
			boolean results = getRequestResult(jsonData);
			if (results) {
				JSONObject obj = new JSONObject(jsonData);
				mRss = obj.getJSONArray("root");

				list_Room = new ArrayList<KeyValueData>();
				// organIds is replaced only when "success" is true; otherwise it keeps the
				// previous call's ids.
				organIds = new String[mRss.length()];
				for (int i = 0; i < mRss.length(); i++) {

					String ids = mRss.getJSONObject(i).getString(
							fields[0].trim());
					organIds[i] = ids;

					list_Room
							.add(new KeyValueData(ids, mRss.getJSONObject(i)
									.getString(fields[1].trim())));
				}
			}
			return list_Room;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list_Room;
	}

	public static Map<Object, Object> getResultUser(String jsonData) {
		JSONArray mRss;
		String ids[];
		String names[];
		Map<Object, Object> mapUsers = null;
		try {
			boolean results = getRequestResult(jsonData);
			if (results) {
				JSONObject obj = new JSONObject(jsonData);
				mRss = obj.getJSONArray("root");
				int length = mRss.length();
				Log.i("count", String.valueOf(length));
				names = new String[length];
				ids = new String[length];
				mapUsers = new HashMap<Object, Object>();
				for (int i = 0; i < length; i++) {
					JSONObject jsonObj = (JSONObject) mRss.opt(i);
					// Same shape as getResults, but orgName and orgId go into arrays stored under
					// "names" and "ids".
					names[i] = jsonObj.getString("orgName").toString();
					ids[i] = jsonObj.getString("orgId").toString();
				}
				mapUsers.put("names", names);
				mapUsers.put("ids", ids);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mapUsers;
	}

	public static String getPageSize(String jsonData) throws JSONException {
		JSONObject jsonObj = new JSONObject(jsonData);
		// detailPageSize is read from the top level, while getPageTotal and getTotalProperty read
		// inside the "message" object. A missing key or a non-object "message" throws
		// JSONException.
		return jsonObj.get("detailPageSize").toString().trim();
	}

	public static String getPageTotal(String jsonData) throws JSONException {
		JSONObject jsonObj = new JSONObject(jsonData);
		JSONObject msg = jsonObj.getJSONObject("message");
		return msg.getString("detailPageTotal").toString();
	}

	public static String getTotalProperty(String jsonData) throws JSONException {
		JSONObject jsonObj = new JSONObject(jsonData);
		JSONObject jsonObject = jsonObj.getJSONObject("message");
		return jsonObject.getString("totalProperty").toString();
	}

	public static JSONObject parseObj(String jsonData) throws JSONException {
		return new JSONObject(jsonData);
	}
}
