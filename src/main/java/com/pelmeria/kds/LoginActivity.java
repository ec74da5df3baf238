/*
 * Runs the login screen. onCreate restores the server choice, a language flag taken from the
 * device country and the saved username and password. A login click encrypts the entered id and
 * fetches a hash key in the background. The password is then hashed with that key, and LoginThread
 * posts both values to the chosen server. A successful reply is stored in GlobalParam, the admin
 * table and the settings, then the screen opens either the data sync screen or the main screen.
 * The id, password, inputPass, serverurl and serveridx fields are written on the UI thread and
 * read by LoginThread.
 */
package com.pelmeria.kds;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.pelmeria.model.Admin;
import com.pelmeria.smartorder.util.MCrypt;
import com.pelmeria.smartorder.util.UtilHelper;
import com.pelmeria.sqlite.DBManager;
import com.pelmeria.sqlite.DBView;
import com.pelmeria.util.DataUtil;
import com.pelmeria.util.GlobalParam;
import com.pelmeria.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
	private EditText idEt; // 用戶ID
	private EditText passwordEt; // 密碼
	private Button confirmBtn; // 登錄鍵
	Spinner sever_sp;

	/**
	 * Spinner positions and the stored server index are used as indexes into this array, so its
	 * order has to line up with the entries of R.array.servers.
	 */
	private String[] serversarr = {"http://asia.api.orders.example/","http://cn.api.orders.example/",
			"http://eu.api.orders.example/","http://dev.api.orders.example/"};
	/**
	 * Only a starting value; onCreate replaces it with the entry picked by the stored server
	 * index.
	 */
	private String serverurl = "http://asia.api.orders.example/";
	String username; // 用戶名
	String pwd; // 密碼
	private String androidId;
	

	/**
	 * Holds the hex form of the encrypted input id and is null until the first login click. The
	 * five-second check in loginFailed reads it.
	 */
	private String id;
	/**
	 * Holds the MD5 of the input password joined with the server hash key. It stays null until
	 * that key arrives, which the five-second check in loginFailed relies on.
	 */
	private String password;
	private DataUtil mDataUtil;
	CheckBox save_pwd_cb;

	private GlobalParam theGlobalParam;

	private Context context;

	private DBManager dbManager;
	private DBView dbView;
	Dialog dialog; // 等待登錄的Dialog

	LoginThread myLoginThread;

	private Admin admin = new Admin();
	private String inputId; // EditText獲取的id
	private String inputPass; // EditText獲取的password

	/**
	 * Written by the spinner, but saved to the database only after a successful login.
	 */
	private int serveridx = 0;
	/**
	 * A value of 1 means "remember password". It sets the checkbox state and decides whether the
	 * saved password is filled in.
	 */
	int savePwd = 0;

	// 保存app路徑
	private static final String ALBUM_PATH = Environment
			.getExternalStorageDirectory() + "/posimage/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 設定隱藏虛擬鍵盤
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
								| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_login);
		theGlobalParam = (GlobalParam) getApplication();
		context = this.getApplicationContext();
		dbManager = new DBManager(context);
		dbView = DBView.getInstance(context);
		// local language
		// 獲取Resources
		Resources resources = getResources();
		// 獲取設置對象
		Configuration config = resources.getConfiguration();
		// 獲取當前的國家
		String langStr = config.locale.getCountry();
		// 判断當前的國家，如果是TW或CN則 = 1，否則 = 0
		if (langStr.equalsIgnoreCase("TW") || langStr.equalsIgnoreCase("CN")) {
			theGlobalParam.setCurlanguage(1);
		} else {
			theGlobalParam.setCurlanguage(0);
		}

		// The stored index picks the URL and also sets UrlUtil.ROOT, which is shared with other
		// classes, so every request in this session goes to that server.
		serveridx=dbView.queryUisetForServer();
        serverurl=serversarr[serveridx];
        UrlUtil.ROOT=serverurl;
		
		sever_sp=(Spinner) findViewById(R.id.sever_sp);
		
		ArrayAdapter<CharSequence> adapter = ArrayAdapter
		.createFromResource(this.getApplicationContext(), R.array.servers,
				R.layout.my_sp_item);
		adapter.setDropDownViewResource(R.layout.my_sp_item);
		sever_sp.setAdapter(adapter);
		sever_sp.setSelection(serveridx, true);
		
		sever_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View veiw,
					int position, long id) {
					// A new selection takes effect at once for this session through serverurl and
					// UrlUtil.ROOT. It is saved to the database only by the success branch of
					// LoginThread.
					serveridx=position;
					serverurl=serversarr[position];
					UrlUtil.ROOT=serverurl;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
				
		// Joining with "" turns a null lookup result into the text "null", so GlobalParam never
		// receives null.
		androidId = "" + android.provider.Settings.Secure.getString(
				context.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
		theGlobalParam.setUniqueAndroidId(androidId);
		// 初始化元件
		idEt = (EditText) findViewById(R.id.username_et);
		passwordEt = (EditText) findViewById(R.id.pwd_et);
		confirmBtn = (Button) findViewById(R.id.login_bt);
		// 设定各按钮
		confirmBtn.setOnClickListener(this);
		mDataUtil = DataUtil.getInstance(context);
		
		savePwd = DataUtil.getSettingIntValueByKey(this, "savePwd");
		save_pwd_cb = (CheckBox) findViewById(R.id.save_pwd_cb);
        username = DataUtil.getSettingStringValueByKey(this, "username");
        pwd = DataUtil.getSettingStringValueByKey(this, "pwd");
        if (savePwd == 1) {
			save_pwd_cb.setChecked(true);
		} else {
			save_pwd_cb.setChecked(false);
		}
        save_pwd_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// This local variable hides the field of the same name, so only the stored setting
				// changes; the field keeps its onCreate value.
				int savePwd = isChecked ? 1: 0;
				DataUtil.setSettingIntValueByKey(LoginActivity.this, "savePwd", savePwd);
				
			}
		});
        if (username != null) {
			idEt.setText(username);
		}
		// The saved password is filled in only when the remember flag is 1; otherwise the field is
		// cleared.
		if (pwd != null && savePwd == 1) {
            passwordEt.setText(pwd);
		}
		else passwordEt.setText("");
		
	}

	// 本地數據已同步，前往主頁面
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// 1010 is the request code used when LoginThread starts Synclocaldata. Whatever the result
		// code, returning from that screen opens the main screen and closes this one.
		if (1010 == requestCode) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}

	}

	/**
	 * Looks up the passed admin's user id but inserts the admin field. The only caller passes that
	 * same field, so both refer to one object.
	 */
	public void isAddAdmin(Admin mAdmin) {
		if (!dbView.hasAdmin(mAdmin.getUserid())) {
			dbManager.addAdmin(admin);
		} else {
			Log.i("---------isAddAdmin--------", "\u8706userid\u7712\u6e54\u5a53");
		}

	}


	/**
	 * 提交id，password到服務器進行查找
	 * 
	 * @param id
	 * @param pwd
	 */
	public void checkIdAndPassword(String id, String pwd) {
		// Both branches do the same thing: start a new LoginThread and replace the reference,
		// without stopping any earlier thread. The thread reads the id and password fields, not
		// these parameters.
		if (myLoginThread == null) {
			myLoginThread = new LoginThread();
			myLoginThread.start();
		} else {
			myLoginThread = null;
			myLoginThread = new LoginThread();
			myLoginThread.start();
		}
	}

	private void loadHashKey() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				// Runs off the UI thread and sends the encrypted id, not the typed one.
				return mDataUtil.getHashkey(id);
			}

			@Override
			protected void onPostExecute(String result) {
				// A null or empty key returns without sending any request. password stays null, so
				// the five-second check shows the network error.
				if (result == null || result.isEmpty()) {
					return;
				}
				// For example, input "abc" with key "k1" gives the MD5 of "abck1", and that hash
				// is what the server receives.
				password = UtilHelper.MD5(inputPass + result);
				checkIdAndPassword(id, password);
			}
		}.execute();
	}

	/**
	 * 點擊事件觸發後，對各按鍵進行處理
	 */
	@Override
	public void onClick(View v) {
		// Only the login button is handled; any other view falls through to default.
		switch (v.getId()) {
		// 登錄按鈕
		case R.id.login_bt:
			// 获取輸入法管理器
			InputMethodManager manager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// 隐藏键盘
			manager.hideSoftInputFromWindow(this.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			// 如果账号或者密码为空，出现提示框
			if (idEt.getText().toString().trim().equals("")
					| passwordEt.getText().toString().trim().equals("")) {
				Toast toast = Toast.makeText(context,
						R.string.toast_protectuipwd_inputpwd, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2,
						toast.getYOffset() / 2);
				toast.show();
			} else {
				if (isOpenNetwork()) {
					// 輸入框中輸入的id值
					inputId = idEt.getText().toString();
					// 輸入框中輸入的password
					inputPass = passwordEt.getText().toString();
					Log.i("----------", "id:" + inputId);
					MCrypt mCrypt = new MCrypt();
					try {
						// 加密ID
						id = MCrypt.bytesToHex(mCrypt.encrypt(inputId));
						// A password left from an earlier attempt would hide this one's failure.
						password = null;
						// Returns at once; the hash-key fetch and the login request that follows
						// it finish later.
						loadHashKey();

						
						// Schedules the timed check, which runs alongside the fetch and the login
						// request.
						loginFailed();
					} catch (Exception e) {
						e.printStackTrace();
						Toast toast = Toast.makeText(
								context,
								context.getString(R.string.toast_logindialog_interneterror),
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER,
								toast.getXOffset() / 2, toast.getYOffset() / 2);
						toast.show();
					}
				} else {
					Toast toast = Toast.makeText(context,
							context.getString(R.string.toast_logindialog_nointernet),
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2,
							toast.getYOffset() / 2);
					toast.show();
				}
			}
			break;

		default:
			break;

		}

	}

	/**
	 * 判斷網絡是否開啟
	 * 
	 * @return
	 */
	private boolean isOpenNetwork() {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns false when there is no active network; otherwise availability decides.
		if (connManager.getActiveNetworkInfo() != null) {
			return connManager.getActiveNetworkInfo().isAvailable();
		}

		return false;
	}

	// 當 5s 後登錄失敗
	public void loginFailed() {
		// The Handler is bound to the thread that calls this, the UI thread from onClick, so the
		// toast is posted there.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// After 5000 ms this only checks whether the hash key ever arrived. It does not
				// cancel a running request and does not react to a server rejection.
				if (id == null || password == null) {
					Toast toast = Toast.makeText(context,
							context.getString(R.string.toast_logindialog_interneterror), Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
					toast.show();
				}

			}
		}, 5000);

	}

	/**
	 * Does the HTTP post on its own thread and posts its toasts back through runOnUiThread.
	 */
	class LoginThread extends Thread {
		@Override
		public void run() {
			// Connectivity is checked again here because it may have changed since the click.
			if (isOpenNetwork()) {
				// 1. 獲取服務器需要用到的參數id(id)和加密後的密碼(pwd)
				String uriAPI = serverurl + "get_auth_ver2.php";
				HttpPost httpRequest = new HttpPost(uriAPI);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// 2. 使用 NameValuePair 來保存要傳遞的Post參數
				params.add(new BasicNameValuePair("user", id));
				params.add(new BasicNameValuePair("pwd", password));

				// 3. 將信息添加到HttpPost對象中
				try {
					httpRequest.setEntity(new UrlEncodedFormEntity(params,
							HTTP.UTF_8));

					// 4. 發送(execute) HttpPost請求，並等待得到响应對象HttpResponse
					HttpResponse httpResponse = new DefaultHttpClient()
							.execute(httpRequest);

					// 5. 若狀態碼為200，则请求和响应成功
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

						// 7.處理響應信息
						// 取出返回字符串
						String strResult = EntityUtils.toString(httpResponse
								.getEntity());
						// 8. 解析JSON數據
						JSONObject jsonObject = new JSONObject(strResult);
						Log.i("----\u8fe1\uf835userid---",jsonObject.getInt("User_id")+"");

						// Only all three fields being 0 counts as a rejection; any nonzero value
						// takes the success path.
						if (jsonObject.getInt("User_id") == 0
								&& jsonObject.getInt("Dev") == 0
								&& jsonObject.getInt("Ord") == 0) {
							// 如果密碼錯誤則提示，否則繼續執行
							// Toast 需在主線程中顯示
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast toast = Toast.makeText(
											context,
											context.getString(R.string.toast_protectionactivity_pwderror),
											Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER,
											toast.getXOffset() / 2,
											toast.getYOffset() / 2);
									toast.show();
								}
							});
						} else {
							// 當密碼判定正確後
							theGlobalParam.setLoginUserId(jsonObject
									.getInt("User_id"));
							admin.setUserid(jsonObject.getInt("User_id"));
							admin.setDev(jsonObject.getInt("Dev"));
							admin.setOrd(jsonObject.getInt("Ord"));
							// The "email" value is read as an int, so a non-numeric value throws
							// and ends in the network error toast.
							admin.setEmail(jsonObject.getInt("email"));
							Log.i("----\u814e\u7ffb\u7db4\u73dc\u91b1\u6bbf\u9699\u6745\u64c2----",
									"User_id:" + admin.getUserid() + ",Dev:"
											+ admin.getDev() + ",Ord:"
											+ admin.getOrd() + ",email:"
											+ admin.getEmail());
							
							// The stored password is blanked first and then written again only
							// when the checkbox is ticked.
							DataUtil.setSettingStringValueByKey(LoginActivity.this, "pwd", "");
							// 保存输入的密码
							pwd = passwordEt.getText().toString();
							username = idEt.getText().toString();
							if (save_pwd_cb.isChecked()) {
								DataUtil.setSettingStringValueByKey(LoginActivity.this, "pwd", pwd);
							}
							else
								DataUtil.setSettingStringValueByKey(LoginActivity.this, "pwd", "");
							DataUtil.setSettingStringValueByKey(LoginActivity.this, "username", username);
							
							// 判斷admin表中是否存在該admin的信息，如沒有則將其添加到admin表中
							isAddAdmin(admin);
							// GlobalParam receives the encrypted id and the plain input password,
							// not the hash.
							theGlobalParam.setEncryptedUser(id);
							Log.i("**user**", id+"");
							theGlobalParam.setPwd(inputPass);
							dbManager.updateUisetServer(serveridx);
							// A missing "ip" key throws here and goes to the catch, after the
							// settings and the admin row have already been written.
							dbManager.updateNetWorkip(jsonObject.getString("ip")); // 保存用戶Ip
							// 表裡沒有數據的時候，跳到Synclocaldata界面，同步數據，否則直接進入主頁面
							if (dbView.queryTable() == null
									|| dbView.queryTable().size() == 0) {
								Log.i(ALBUM_PATH + "cn/" + "resinfo.png",
										"-----!dirFile1.exists------");
								Intent intent = new Intent(LoginActivity.this,Synclocaldata.class);
								intent.putExtra("renovateType", 1);
								startActivityForResult(intent, 1010);
							} else {
								Log.i(ALBUM_PATH + "cn/" + "resinfo.png",
										"-----dirFile1.exists------");
								Intent intent = new Intent(LoginActivity.this, MainActivity.class);
								startActivity(intent);
								finish();
							}
						}

						Log.i("-----\uf7eb\u9699\u8dbc\u776b\u63f9-----", strResult);

					} else {
						// A status other than 200 shows the same wrong-password message as a
						// rejection.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast toast = Toast.makeText(
										context,
										context.getString(R.string.toast_protectionactivity_pwderror),
										Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER,
										toast.getXOffset() / 2, toast.getYOffset() / 2);
								toast.show();
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context,
									context.getString(R.string.toast_logindialog_interneterror), Toast.LENGTH_LONG).show();
						}
					});
				}
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast toast = Toast.makeText(
								context,
								context.getString(R.string.toast_logindialog_nointernet),
								Toast.LENGTH_LONG);
						toast.show();
					}
				});
			}

		}
			
	}
}
