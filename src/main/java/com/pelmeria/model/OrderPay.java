/*
 * Carries the money figures and bookkeeping details of one order and can be serialized. Each
 * amount is a separate double that starts at 0.0, and no method here derives one from another.
 * Whoever sets total_price, discount, tax, service charge, tips and total_due keeps them
 * consistent.
 */
package com.pelmeria.model;

import java.io.Serializable;

public class OrderPay implements Serializable{

	/**
	 * Fixed stream version id, so serialized instances still load after changes that keep the
	 * field layout compatible.
	 */
	private static final long serialVersionUID = 1L;
	private double total_price = 0.0D;// 当前订单的价格
	private double tips = 0.0D; //小费
	/**
	 * discount is an int and discount_value a double; nothing here converts between them.
	 */
	private int discount = 0;//折扣
	private double discount_value = 0.0D;// 折扣
	public double getTips() {
		return tips;
	}

	public void setTips(double tips) {
		this.tips = tips;
	}
	private double tax = 0.0D;// 税
	private double service_charge = 0.0D;// 服务费
	public double getService_charge() {
		return service_charge;
	}

	public void setService_charge(double service_charge) {
		this.service_charge = service_charge;
	}

	private double total_due = 0.0D;// 应付金额
	/**
	 * Has no initializer, but a double field still starts at 0.0.
	 */
	private double change;// 找零
	private double last_value;
	/**
	 * A boxed Long, so it is null until set and unboxing it then throws, unlike table_id, which
	 * starts at 0.
	 */
	private Long order_id;
	private int table_id;// 台号
	/**
	 * Times are kept as strings; no format is parsed or checked.
	 */
	private String start_time;//创建时间
	private String staffid;// 订单的服务员id
	private int callway;//下单方式
	private int people_num;//入座人数
	private int status;//状态

	public String getStaffid() {
		return staffid;
	}

	public void setStaffid(String staffid) {
		this.staffid = staffid;
	}

	public int getCallway() {
		return callway;
	}

	public void setCallway(int callway) {
		this.callway = callway;
	}

	public double getLast_value() {
		return last_value;
	}

	public void setLast_value(double last_value) {
		this.last_value = last_value;
	}

	private String payway;// 支付方式

	public double getDiscount_value() {
		return discount_value;
	}

	public void setDiscount_value(double discount_value) {
		this.discount_value = discount_value;
	}

	public double getTax() {
		return tax;
	}

	public String getOrder_datetime() {
		return order_datetime;
	}

	public void setOrder_datetime(String order_datetime) {
		this.order_datetime = order_datetime;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	/**
	 * Declared after the accessors that use it, which Java allows for instance fields.
	 */
	private String order_datetime;// 结账时间

	public void setTax(double tax) {
		this.tax = tax;
	}

	public double getTotal_due() {
		return total_due;
	}

	public void setTotal_due(double total_due) {
		this.total_due = total_due;
	}

	public double getChange() {
		return change;
	}

	public void setChange(double change) {
		this.change = change;
	}

	public int getTable_id() {
		return table_id;
	}

	public void setTable_id(int table_id) {
		this.table_id = table_id;
	}

	public Long getOrder_id() {
		return order_id;
	}

	public void setOrder_id(Long order_id) {
		this.order_id = order_id;
	}

	public double getTotal_price() {
		return total_price;
	}

	public void setTotal_price(double total_price) {
		this.total_price = total_price;
	}

	public int getPeople_num() {
		return people_num;
	}

	public void setPeople_num(int people_num) {
		this.people_num = people_num;
	}

	public int getDiscount() {
		return discount;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	public String getPayway() {
		return payway;
	}

	public void setPayway(String payway) {
		this.payway = payway;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
