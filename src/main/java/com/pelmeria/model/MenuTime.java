/*
 * Holds one serving period as an id, a name and four strings; the times and days are kept as given
 * text, with no parsing and no check that the start comes before the end, so any comparison is
 * left to the code that reads them.
 */
package com.pelmeria.model;

/**
 * A menu's serving period: the times and days it is offered.
 */
public class MenuTime {

	private int id;
	private String name;
	private String fromTime;
	private String toTime;
	private String fromDay;
	private String toDay;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFromTime() {
		return fromTime;
	}

	public void setFromTime(String fromTime) {
		this.fromTime = fromTime;
	}

	public String getToTime() {
		return toTime;
	}

	public void setToTime(String toTime) {
		this.toTime = toTime;
	}

	public String getFromDay() {
		return fromDay;
	}

	public void setFromDay(String fromDay) {
		this.fromDay = fromDay;
	}

	public String getToDay() {
		return toDay;
	}

	public void setToDay(String toDay) {
		this.toDay = toDay;
	}
}
