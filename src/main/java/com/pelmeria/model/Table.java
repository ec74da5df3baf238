/*
 * Holds one dining table's identity, area, status, current order number, grouping and two double
 * values as mutable fields with plain accessors that store values unchecked.
 */
package com.pelmeria.model;

public class Table {

	private int m_tableid;// 餐台id
	private String m_tablename;// 餐台名称
	private String m_tableroom;// 餐台所在区域
	private int m_tablestatus;// 餐台状态
	/**
	 * A primitive long, so a table with no order set reads 0 rather than null, unlike the boxed
	 * order id in OrderPay.
	 */
	private long m_tableorderid;// 餐台订单号
	private String m_activationcode;// 激活码
	/**
	 * Several table names kept in one string; no separator or parsing is defined here.
	 */
	private String m_grouptablenames;// 同组餐台号
	/**
	 * The explicit 0 matches the default an int field gets anyway.
	 */
	private int m_tablegroup = 0;
	private double m_x;
	private double m_y;
	/**
	 * Table status and order processing status are separate ints with no values defined here, so
	 * the two can change independently.
	 */
	private int m_orderstatus;//订单处理状态
	
	public int getM_orderstatus() {
		return m_orderstatus;
	}

	public void setM_orderstatus(int m_orderstatus) {
		this.m_orderstatus = m_orderstatus;
	}

	public double getM_x() {
		return m_x;
	}

	public void setM_x(double m_x) {
		this.m_x = m_x;
	}

	public double getM_y() {
		return m_y;
	}

	public void setM_y(double m_y) {
		this.m_y = m_y;
	}

	public int getM_tablegroup() {
		return m_tablegroup;
	}

	public void setM_tablegroup(int m_tablegroup) {
		this.m_tablegroup = m_tablegroup;
	}

	public int getM_tableid() {
		return m_tableid;
	}

	public void setM_tableid(int m_tableid) {
		this.m_tableid = m_tableid;
	}

	public String getM_tablename() {
		return m_tablename;
	}

	public void setM_tablename(String m_tablename) {
		this.m_tablename = m_tablename;
	}

	public String getM_tableroom() {
		return m_tableroom;
	}

	public void setM_tableroom(String m_tableroom) {
		this.m_tableroom = m_tableroom;
	}

	public int getM_tablestatus() {
		return m_tablestatus;
	}

	public void setM_tablestatus(int m_tablestatus) {
		this.m_tablestatus = m_tablestatus;
	}

	public long getM_tableorderid() {
		return m_tableorderid;
	}

	public void setM_tableorderid(long m_tableorderid) {
		this.m_tableorderid = m_tableorderid;
	}

	public String getM_activationcode() {
		return m_activationcode;
	}

	public void setM_activationcode(String m_activationcode) {
		this.m_activationcode = m_activationcode;
	}

	public String getM_grouptablenames() {
		return m_grouptablenames;
	}

	public void setM_grouptablenames(String m_grouptablenames) {
		this.m_grouptablenames = m_grouptablenames;
	}

}
