package com.pelmeria.model;

/**
 * Room (area) record of the shop.
 */
public class Room {

	private int room_id;// 区域id
	private String room_name;// 区域名称

	public int getRoom_id() {
		return room_id;
	}

	public void setRoom_id(int room_id) {
		this.room_id = room_id;
	}

	public String getRoom_name() {
		return room_name;
	}

	public void setRoom_name(String room_name) {
		this.room_name = room_name;
	}
}
