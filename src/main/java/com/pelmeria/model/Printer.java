/*
 * Describes one printer's identity and network address as mutable fields with plain getters and
 * setters that store values unchecked.
 */
package com.pelmeria.model;

public class Printer {

	private int printer_id;// 打印机id
	private String printer_name;// 打印机名称
	/**
	 * The type is free text, not an enum, so any string is accepted.
	 */
	private String printer_type;// 打印机类型
	/**
	 * Address and hardware id are plain strings; no format is checked.
	 */
	private String printer_ip;// 打印机IP
	private String printer_mac;// 打印机mac
	public int getPrinter_id() {
		return printer_id;
	}
	public void setPrinter_id(int printer_id) {
		this.printer_id = printer_id;
	}
	public String getPrinter_name() {
		return printer_name;
	}
	public void setPrinter_name(String printer_name) {
		this.printer_name = printer_name;
	}
	public String getPrinter_type() {
		return printer_type;
	}
	public void setPrinter_type(String printer_type) {
		this.printer_type = printer_type;
	}
	public String getPrinter_ip() {
		return printer_ip;
	}
	public void setPrinter_ip(String printer_ip) {
		this.printer_ip = printer_ip;
	}
	public String getPrinter_mac() {
		return printer_mac;
	}
	public void setPrinter_mac(String printer_mac) {
		this.printer_mac = printer_mac;
	}
	
}
