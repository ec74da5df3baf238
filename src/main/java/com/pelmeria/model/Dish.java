/*
 * Holds one menu dish as plain mutable fields behind getter and setter pairs that store and return
 * values with no checks, so unset strings stay null and unset numbers stay zero.
 */
package com.pelmeria.model;

public class Dish {

	private static final long serialVersionUID = 1L;
	private int dish_id; // 菜ID
	private String dish_name; // 菜名
	private int category_id;// 所属的分类ID
	private String dish_info;// 菜品信息
	/**
	 * Kept as a double, so sums of prices carry binary floating-point rounding; for example 0.1 +
	 * 0.2 gives 0.30000000000000004.
	 */
	private double dish_price; // 单价
	private int printer_id;// 该菜出品打印机id
	/**
	 * Image references are held as strings only; no file is read here.
	 */
	private String photo; // 菜图片
	private String thumbnail; // 菜缩略图
	/**
	 * Only an ordering number; nothing here sorts by it or keeps it unique.
	 */
	private int dish_order;// 排序编号

	public int getDish_order() {
		return dish_order;
	}

	public void setDish_order(int dish_order) {
		this.dish_order = dish_order;
	}

	public int getDish_id() {
		return dish_id;
	}

	public void setDish_id(int dish_id) {
		this.dish_id = dish_id;
	}

	public String getDish_name() {
		return dish_name;
	}

	public void setDish_name(String dish_name) {
		this.dish_name = dish_name;
	}

	public int getCategory_id() {
		return category_id;
	}

	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}

	public String getDish_info() {
		return dish_info;
	}

	public void setDish_info(String dish_info) {
		this.dish_info = dish_info;
	}

	public double getDish_price() {
		return dish_price;
	}

	public void setDish_price(double dish_price) {
		this.dish_price = dish_price;
	}

	public int getPrinter_id() {
		return printer_id;
	}

	public void setPrinter_id(int printer_id) {
		this.printer_id = printer_id;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}
