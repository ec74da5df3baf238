/*
 * Settings screen that loads the stored NetWorkSet row and shows its IP, port, sound and refresh
 * flags and two interval choices, and lets the user pick a printer from the printer table. Widget
 * listeners push each change straight into the shared GlobalParam application object. The save
 * button builds a new NetWorkSet from GlobalParam rather than from the widgets and hands it to
 * DBManager.updateNetWork. The hardware back key is swallowed, so leaving the screen goes through
 * the back button, which returns result 1.
 */
package com.pelmeria.kds;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.pelmeria.model.NetWorkSet;
import com.pelmeria.model.Printer;
import com.pelmeria.sqlite.DBManager;
import com.pelmeria.sqlite.DBView;
import com.pelmeria.util.GlobalParam;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends Activity {
	/**
	 * Interval choices shared by both spinners. The strings are parsed back to int when matching
	 * the stored spans and when a choice is made, so each entry must be a valid integer.
	 */
	private static final String[] spanOptions = { "5", "10", "15", "20", "25",
			"30", "45" };

	private ArrayAdapter<String> printerAdapter;
	private ArrayAdapter<String> adapter1;
	private ArrayAdapter<String> adapter2;
	private Spinner sp1;
	private Spinner sp2;
	private Spinner spPrinter;
	Button setting_back_btn;
	private EditText edtip;
	private EditText edtport;
	private List<Printer> lsPrinters;
	private List<String> lsPrinterNames;
	private CheckBox refresh_cb;
	private CheckBox sound_cb;
	Button btnsave;
	DBManager dbManager;
	DBView dbView;
	GlobalParam theGlobalParam;
	/**
	 * Spinner positions chosen in onCreate. Each stays 0 when no stored value matches, so the
	 * first entry is preselected.
	 */
	private int curPrinterIdx = 0;
	private int curFirstIdx = 0;
	private int curSecondIdx = 0;
	private NetWorkSet nws = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		theGlobalParam = (GlobalParam) getApplicationContext();
		theGlobalParam.setFrontway(2);
		dbManager = DBManager.getInstance(this);
		dbView = DBView.getInstance(this);
		// Stored settings row. onCreate takes every initial field value from it, while save writes
		// a newly built object instead of this one.
		nws = dbView.queryNetWorkSet();
		refresh_cb = (CheckBox) findViewById(R.id.refresh_cb);
		refresh_cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Only GlobalParam changes here; the database row is written when save is pressed.
				theGlobalParam.setNetRefresh(isChecked ? true : false);
			}
		});
		sound_cb = (CheckBox) findViewById(R.id.sound_cb);
		sound_cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				theGlobalParam.setSound(isChecked ? true : false);
			}
		});
		edtip = (EditText) findViewById(R.id.ip_et);
		edtip.setText(nws.getIp());
		edtip.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus wipes the field. After a tap, save writes whatever was typed,
				// including an empty string.
				if (hasFocus) {
					edtip.setText("");
				}
			}
		});
		edtport = (EditText) findViewById(R.id.port_et);
		edtport.setText(nws.getPort());
		edtport.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					edtport.setText("");
				}
			}
		});
		// The database keeps both flags as 1/0 ints, and type 1 maps to the refresh box. Save
		// writes isNetRefresh back into type the same way.
		sound_cb.setChecked((nws.getSound() == 1) ? true : false);
		refresh_cb.setChecked((nws.getType() == 1) ? true : false);
		// Example: a stored first span of 15 matches index 2, while a second span of 12 matches
		// nothing and leaves curSecondIdx at 0 ("5").
		for (int i = 0; i < spanOptions.length; i++) {
			if (Integer.parseInt(spanOptions[i]) == nws.getFirstspan()) {
				curFirstIdx = i;
			}
			if (Integer.parseInt(spanOptions[i]) == nws.getSecondspan()) {
				curSecondIdx = i;
			}

		}
		Log.i("===curFirstIdx====", curFirstIdx + "::" + curSecondIdx + "::"
				+ curPrinterIdx);
		sp1 = (Spinner) findViewById(R.id.sp1);
		btnsave = (Button) findViewById(R.id.btnsave);
		btnsave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NetWorkSet nWorkSet = new NetWorkSet();
				// Spans and printer come from GlobalParam, which the spinner listeners keep
				// updated, so the spinners themselves are not read here.
				nWorkSet.setFirstspan(theGlobalParam.getFirstTime());
				nWorkSet.setSecondspan(theGlobalParam.getSecondTime());
				// The typed IP and port are copied into GlobalParam first, so GlobalParam holds
				// the same values that are written to the database.
				theGlobalParam.setIp(edtip.getText().toString());
				nWorkSet.setIp(theGlobalParam.getIp());
				theGlobalParam.setPort(edtport.getText().toString());
				nWorkSet.setPort(theGlobalParam.getPort());
				nWorkSet.setMyprinter(theGlobalParam.getMyprintid());
				nWorkSet.setSound(theGlobalParam.isSound() ? 1 : 0);
				nWorkSet.setType(theGlobalParam.isNetRefresh() ? 1 : 0);

				dbManager.updateNetWork(nWorkSet);
			}
		});


		adapter1 = new ArrayAdapter<String>(this, R.layout.dropdownitem,
				spanOptions);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp1.setAdapter(adapter1);
		sp1.setSelection(curFirstIdx, true);
		sp1.setOnItemSelectedListener(new firstSpinnerSelectedListener());
		sp1.setVisibility(View.VISIBLE);
		sp2 = (Spinner) findViewById(R.id.sp2);

		adapter2 = new ArrayAdapter<String>(this, R.layout.dropdownitem,
				spanOptions);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp2.setAdapter(adapter2);
		sp2.setSelection(curSecondIdx, true);
		sp2.setOnItemSelectedListener(new secondSpinnerSelectedListener());
		sp2.setVisibility(View.VISIBLE);
		setting_back_btn = (Button) findViewById(R.id.btnback);
		setting_back_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Result code 1 is returned to the caller, and the slide animation is applied
				// right after finish.
				setResult(1);
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		spPrinter = (Spinner) findViewById(R.id.spprinter);
		lsPrinters = dbView.queryPrinter();
		// With no printers stored, the spinner gets no adapter and myprintid is left unchanged;
		// only a toast is shown.
		if (lsPrinters == null || lsPrinters.size() == 0) {
			Toast.makeText(this, R.string.toast_printset_reloadData,
					Toast.LENGTH_SHORT).show();
		} else {
			lsPrinterNames = new ArrayList<String>();
			curPrinterIdx = 0;
			int cnt = 0;
			// Finds the printer whose id equals the current myprintid. If several match, the last
			// one wins. If none match, index 0 stays: with ids 3, 7, 9 and myprintid 5, printer 3
			// is chosen.
			for (Printer pnt : lsPrinters) {
				lsPrinterNames.add(pnt.getPrinter_name());
				Log.i("=======lsPrinterNames=======", pnt.getPrinter_name());
				if (pnt.getPrinter_id() == theGlobalParam.getMyprintid()) {
					curPrinterIdx = cnt;
				}
				cnt++;
			}
			// Writes the chosen id back, so an unmatched myprintid is replaced by the first
			// printer's id.
			theGlobalParam.setMyprintid(lsPrinters.get(curPrinterIdx).getPrinter_id());
			printerAdapter = new ArrayAdapter<String>(this,
					R.layout.dropdownitem, lsPrinterNames);

			printerAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spPrinter.setAdapter(printerAdapter);
			spPrinter.setSelection(curPrinterIdx, true);
			spPrinter.setOnItemSelectedListener(new printerSpinnerSelectedListener());
		}

	}

	/**
	 * Turns a spinner position into a printer id and stores it in GlobalParam.
	 */
	class printerSpinnerSelectedListener implements
			AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes lsPrinters directly, so the adapter list and lsPrinters must keep the
			// same order.
			theGlobalParam.setMyprintid(lsPrinters.get(position).getPrinter_id());
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	class secondSpinnerSelectedListener implements
			AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// Position indexes spanOptions, the same array both adapters were built from; e.g.
			// position 3 stores 20.
			theGlobalParam.setSecondTime(Integer.parseInt(spanOptions[position]));
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	class firstSpinnerSelectedListener implements
			AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			theGlobalParam.setFirstTime(Integer.parseInt(spanOptions[position]));
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back key presses are consumed on ACTION_DOWN, so the hardware key does not leave this
		// screen; every other key goes through normal dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				return true;
			}
		}

		return super.dispatchKeyEvent(event);
	}
}
