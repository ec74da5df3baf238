package com.pelmeria.util;

/**
 * One key and its label, as JSONParse lists them for spinners.
 */
public class KeyValueData {

	private String key;
	private String value;

	public KeyValueData(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
