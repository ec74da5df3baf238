/*
 * Holds the connection and alert settings of a display client as mutable fields with plain getters
 * and setters; values are stored as given, with no range or format checks.
 */
package com.pelmeria.model;

public class NetWorkSet {
	
	/**
	 * The class fixes no unit for the two reminder spans; callers decide it.
	 */
	private int firstspan;       //呼叫第一提醒
	private int secondspan;      //呼叫第二提醒
	private int sound;           //声音
	private int myprinter;       //打印机编号
	private String ip;			 //主机ip
	/**
	 * The port is a String, so a caller has to parse it before opening a connection; a non-numeric
	 * value is accepted here.
	 */
	private String port;		 //端口
	private int instruct;        //命令类型
	private int type;        //KDS类型
	private int mainprintid;        //主打印编号
	
	public int getFirstspan() {
		return firstspan;
	}
	public void setFirstspan(int firstspan) {
		this.firstspan = firstspan;
	}
	public int getSecondspan() {
		return secondspan;
	}
	public void setSecondspan(int secondspan) {
		this.secondspan = secondspan;
	}
	public int getSound() {
		return sound;
	}
	public void setSound(int sound) {
		this.sound = sound;
	}
	public int getMyprinter() {
		return myprinter;
	}
	public void setMyprinter(int myprinter) {
		this.myprinter = myprinter;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String tcphostip) {
		this.ip = tcphostip;
	}
	public String getPort() {
		return port;
	}
	public void setPort(String tcpport) {
		this.port = tcpport;
	}
	public int getInstruct() {
		return instruct;
	}
	public void setInstruct(int instruct) {
		this.instruct = instruct;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getMainprintid() {
		return mainprintid;
	}
	public void setMainprintid(int mainprintid) {
		this.mainprintid = mainprintid;
	}
	
}
