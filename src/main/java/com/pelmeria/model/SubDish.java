/*
 * Holds one optional extra for a dish, tied to a main dish id and a group id, as mutable fields
 * with plain accessors that do no checks.
 */
package com.pelmeria.model;

public class SubDish {
	
	private int subdish_id;//子菜品id
	private String dish_additional_info;//附属菜信息
	private int dish_id;//主菜品id
	private int subdish_group;//所属分组
	/**
	 * A double, so adding several extras to a dish price accumulates floating-point rounding.
	 */
	private double price;//加价
	

	public int getSubdish_id() {
		return subdish_id;
	}
	public void setSubdish_id(int subdish_id) {
		this.subdish_id = subdish_id;
	}
	public String getDish_additional_info() {
		return dish_additional_info;
	}
	public void setDish_additional_info(String dish_additional_info) {
		this.dish_additional_info = dish_additional_info;
	}
	public int getDish_id() {
		return dish_id;
	}
	public void setDish_id(int dish_id) {
		this.dish_id = dish_id;
	}
	public int getSubdish_group() {
		return subdish_group;
	}
	public void setSubdish_group(int subdish_group) {
		this.subdish_group = subdish_group;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
}
