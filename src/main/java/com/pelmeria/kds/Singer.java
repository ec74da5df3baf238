package com.pelmeria.kds;

/**
 * A singer row of StarListAdapter: the name and the second name it shows.
 */
public class Singer {

	private String singerName;
	private String singerName2;

	public Singer(String singerName, String singerName2) {
		this.singerName = singerName;
		this.singerName2 = singerName2;
	}

	public String getSingerName() {
		return singerName;
	}

	public String getSingerName2() {
		return singerName2;
	}
}
