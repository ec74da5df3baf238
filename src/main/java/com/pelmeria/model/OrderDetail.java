/*
 * Carries one order line with plain fields and no logic. price, dish_addtionids, dish_discount,
 * dish_addition_price, extra_price and reason have only setters, so this class can fill them but
 * offers no way to read them back; every other field has both.
 */
package com.pelmeria.model;

/**
 * One dish line of an order, as the POS sends it. status -1 is a line sent to the kitchen and 5 a
 * line served.
 */
public class OrderDetail {

	/**
	 * A long, unlike the int ids beside it, so an order id beyond the int range still fits.
	 */
	private long order_id;
	private int dish_id;
	private int seq;
	private int num;
	/**
	 * No range check: any int is stored, so code that relies on the status values in the class
	 * comment must test for them itself.
	 */
	private int status;
	private String dish_name;
	private int dish_printid;
	private int number;
	private double dish_price;
	private double price;
	private String dish_memo;
	private String dish_additons;
	private String dish_addtionids;
	/**
	 * An int, unlike the double price fields around it, so a fractional discount cannot be held.
	 */
	private int dish_discount;
	private double dish_addition_price;
	private double extra_price;
	private String reason;

	public long getOrder_id() {
		return order_id;
	}

	public void setOrder_id(long order_id) {
		this.order_id = order_id;
	}

	public int getDish_id() {
		return dish_id;
	}

	public void setDish_id(int dish_id) {
		this.dish_id = dish_id;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDish_name() {
		return dish_name;
	}

	public void setDish_name(String dish_name) {
		this.dish_name = dish_name;
	}

	public int getDish_printid() {
		return dish_printid;
	}

	public void setDish_printid(int dish_printid) {
		this.dish_printid = dish_printid;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public double getDish_price() {
		return dish_price;
	}

	public void setDish_price(double dish_price) {
		this.dish_price = dish_price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getDish_memo() {
		return dish_memo;
	}

	public void setDish_memo(String dish_memo) {
		this.dish_memo = dish_memo;
	}

	public String getDish_additons() {
		return dish_additons;
	}

	public void setDish_additons(String dish_additons) {
		this.dish_additons = dish_additons;
	}

	public void setDish_addtionids(String dish_addtionids) {
		this.dish_addtionids = dish_addtionids;
	}

	public void setDish_discount(int dish_discount) {
		this.dish_discount = dish_discount;
	}

	public void setDish_addition_price(double dish_addition_price) {
		this.dish_addition_price = dish_addition_price;
	}

	public void setExtra_price(double extra_price) {
		this.extra_price = extra_price;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
