/*
 * Starts the app from its launcher and checks that, after 100 ms, the login screen is in front
 * with a four-entry server spinner set to Asia, editable user and password fields, a remember
 * checkbox and a button labelled Login.
 */
package com.pelmeria.kds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensLoginScreen() {
		AppRunner app = new AppRunner().start();
		app.run(100);
		LoginActivity login = (LoginActivity) app.front();
		Spinner servers = login.findViewById(R.id.sever_sp);
		assertEquals(4, servers.getAdapter().getCount());
		assertEquals("Asia", servers.getSelectedItem().toString());
		assertTrue(login.findViewById(R.id.username_et) instanceof EditText);
		assertTrue(login.findViewById(R.id.pwd_et) instanceof EditText);
		assertTrue(login.findViewById(R.id.save_pwd_cb) instanceof CheckBox);
		assertEquals("Login", ((Button) login.findViewById(R.id.login_bt)).getText().toString());
	}
}
