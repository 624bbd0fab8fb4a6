/*
 * Plain holder for one user's login status and four string fields, set all at once by the full
 * constructor or left at 0 and null by the empty one.
 */
package com.selsarix.ccapi;

public class UserInfo {
	public int loginstatus;
	public String mac;
	public String barcode;
	public String tel;
	public String userlever;
	public UserInfo(){}
	public UserInfo(int loginstatus,String mac,String barcode,String tel,String userlever) {
		this.loginstatus = loginstatus;
		this.mac = mac;
		this.barcode = barcode;
		this.tel = tel;
		this.userlever = userlever;
	}

}
