/*
 * Mutable holder of one song entry's text fields and a selection flag, each read and written only
 * through its own getter and setter, with no checks.
 */
package com.lorbevia.musicfind.mp3cutter.playermusicdownload.fragment;

public class AllSong {
	/**
	 * Every string field starts empty, so its getter returns "" rather than null until set.
	 */
	private String title = "";
	private String appName = "";
	private String cTitle = "";
	private String cURL = "";
	private String cDura = "";
	/**
	 * Boxed flag starting false; setSelect stores any Boolean given, null included, and getSelect
	 * returns it unchanged.
	 */
	private Boolean isSelect = false;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	public void setappName(String appName) {
		this.appName = appName;
	}

	public String getappName() {
		return this.appName;
	}

	public void setCTitle(String cTitle) {
		this.cTitle = cTitle;
	}

	public String getCTitle() {
		return this.cTitle;
	}

	public void setCUrl(String cURL) {
		this.cURL = cURL;
	}

	public String getCURL() {
		return this.cURL;
	}

	public void setCDura(String cDura) {
		this.cDura = cDura;
	}

	public String getCDura() {
		return this.cDura;
	}

	public void setSelect(Boolean bol) {
		this.isSelect = bol;
	}

	public Boolean getSelect() {
		return this.isSelect;
	}
}
