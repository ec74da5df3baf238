/*
 * Names a group of dish extras and records how many may be selected from it; the count is only
 * stored here, and nothing enforces it against actual choices.
 */
package com.pelmeria.model;

public class SubDishGroup {
	
	private int subdish_group;//子菜品组id
	private String subdish_groupname;// 子菜品组名
	private int selected_num;// 可选数量
	public int getSelected_num() {
		return selected_num;
	}
	public void setSelected_num(int selected_num) {
		this.selected_num = selected_num;
	}
	public int getSubdish_group() {
		return subdish_group;
	}
	public void setSubdish_group(int subdish_group) {
		this.subdish_group = subdish_group;
	}
	public String getSubdish_groupname() {
		return subdish_groupname;
	}
	public void setSubdish_groupname(String subdish_gname) {
		this.subdish_groupname = subdish_gname;
	}

}
