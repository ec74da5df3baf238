package com.pelmeria.kds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelmeria.model.NetWorkSet;
import com.pelmeria.sqlite.DBView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.CloudApi;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private static CloudApi cloud;
	private AppRunner app;

	@BeforeClass
	public static void startCloud() throws Exception {
		cloud = new CloudApi("stubs/data/cloud.json").start(80);
	}

	@AfterClass
	public static void stopCloud() {
		cloud.stop();
	}

	@After
	public void stopApp() {
		app.stop();
	}

	private SettingActivity openSettings() {
		app.front().findViewById(R.id.kds_setting_btn).performClick();
		assertTrue(app.runUntil(SettingActivity.class, 5000));
		app.run(200);
		return (SettingActivity) app.front();
	}

	private static String shown(SettingActivity s, int spinner) {
		return ((Spinner) s.findViewById(spinner)).getSelectedItem().toString();
	}

	@Test
	public void settingsLoadSaveAndComeBack() {
		app = new AppRunner().start();
		LoginTest.login(app, "demo", "kitchen", false);
		assertTrue(app.runUntil(MainActivity.class, 20000));

		SettingActivity s = openSettings();
		assertEquals("5", shown(s, R.id.sp1));
		assertEquals("10", shown(s, R.id.sp2));
		assertEquals("Kitchen", shown(s, R.id.spprinter));
		assertEquals("127.0.0.1", ((TextView) s.findViewById(R.id.ip_et)).getText().toString());
		assertEquals("8900", ((TextView) s.findViewById(R.id.port_et)).getText().toString());
		assertTrue(((CheckBox) s.findViewById(R.id.sound_cb)).isChecked());
		assertFalse(((CheckBox) s.findViewById(R.id.refresh_cb)).isChecked());

		((Spinner) s.findViewById(R.id.sp1)).setSelection(2);
		((Spinner) s.findViewById(R.id.sp2)).setSelection(5);
		((Spinner) s.findViewById(R.id.spprinter)).setSelection(1);
		((TextView) s.findViewById(R.id.port_et)).setText("8901");
		((CheckBox) s.findViewById(R.id.sound_cb)).setChecked(false);
		((CheckBox) s.findViewById(R.id.refresh_cb)).setChecked(true);
		app.run(200);
		s.findViewById(R.id.btnsave).performClick();
		NetWorkSet saved = DBView.getInstance(RuntimeEnvironment.getApplication()).queryNetWorkSet();
		assertEquals(15, saved.getFirstspan());
		assertEquals(30, saved.getSecondspan());
		assertEquals(2, saved.getMyprinter());
		assertEquals("8901", saved.getPort());
		assertEquals(0, saved.getSound());
		assertEquals(1, saved.getType());

		s.findViewById(R.id.btnback).performClick();
		assertEquals(1, shadowOf(s).getResultCode());
		assertEquals(R.anim.push_right_in, shadowOf(s).getPendingTransitionEnterAnimationResourceId());
		assertTrue(app.runUntil(MainActivity.class, 5000));

		s = openSettings();
		assertEquals("15", shown(s, R.id.sp1));
		assertEquals("30", shown(s, R.id.sp2));
		assertEquals("Bar", shown(s, R.id.spprinter));
		assertFalse(((CheckBox) s.findViewById(R.id.sound_cb)).isChecked());
		assertTrue(((CheckBox) s.findViewById(R.id.refresh_cb)).isChecked());
	}
}
