package com.elraro.user.api.address;

import java.io.Serializable;

/**
 * One delivery address of the account. province, city and district are the regions' ids, the
 * *Cn fields their names.
 */
public class SkyAddressData implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 1 for the account's default address. */
	public int isDefault;
	public String consignee;
	public String mobile;
	public String province;
	public String provinceCn;
	public String city;
	public String cityCn;
	public String district;
	public String districtCn;
	public String address;
	public String addressId;
}
