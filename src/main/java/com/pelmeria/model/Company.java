/*
 * Carries the shop's contact, billing and settings values as one plain record, one instance per
 * language row, with no checks or conversions: each setter stores its argument as given and each
 * getter returns it unchanged.
 */
package com.pelmeria.model;

/**
 * The shop's contact and billing details, one row for each language.
 */
public class Company {

	private String name;
	private String email;
	private String address;
	private String city;
	private String postcode;
	private String country;
	private String telephone;
	private String mobile;
	private String currency;
	/**
	 * tax is the one double in this class, while service_charge below is an int, so a fractional
	 * service charge cannot be held here.
	 */
	private double tax;
	private String printer_lan;
	private int service_charge;
	private String aboutus_img;
	private String manager_password;
	private String setting_password;
	/**
	 * abn has a getter but no setter, and no method here assigns it, so through this class it
	 * stays null unless the field is filled some other way.
	 */
	private String abn;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public double getTax() {
		return tax;
	}

	public void setTax(double tax) {
		this.tax = tax;
	}

	public String getPrinter_lan() {
		return printer_lan;
	}

	public void setPrinter_lan(String printer_lan) {
		this.printer_lan = printer_lan;
	}

	public int getService_charge() {
		return service_charge;
	}

	public void setService_charge(int service_charge) {
		this.service_charge = service_charge;
	}

	public String getAboutus_img() {
		return aboutus_img;
	}

	public void setAboutus_img(String aboutus_img) {
		this.aboutus_img = aboutus_img;
	}

	public String getManager_password() {
		return manager_password;
	}

	public void setManager_password(String manager_password) {
		this.manager_password = manager_password;
	}

	public String getSetting_password() {
		return setting_password;
	}

	public void setSetting_password(String setting_password) {
		this.setting_password = setting_password;
	}

	/**
	 * Returns the stored value as is, which is null while nothing has filled the field.
	 */
	public String getAbn() {
		return abn;
	}
}
