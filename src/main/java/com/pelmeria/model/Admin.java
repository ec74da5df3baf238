/*
 * Holds the logged-in account's four int values with a getter and setter each and no other logic,
 * so every field reads as 0 until something sets it.
 */
package com.pelmeria.model;

/**
 * The shop account that logged in, as get_auth_ver2.php returns it.
 */
public class Admin {

	private int userid;// 用户ID
	private int dev;
	private int ord;
	private int email;

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public int getDev() {
		return dev;
	}

	public void setDev(int dev) {
		this.dev = dev;
	}

	public int getOrd() {
		return ord;
	}

	public void setOrd(int ord) {
		this.ord = ord;
	}

	public int getEmail() {
		return email;
	}

	public void setEmail(int email) {
		this.email = email;
	}
}
