package com.elraro.user.api.address;

import java.util.List;

/**
 * The account's delivery addresses; list is null when the account has none.
 */
public class SkyAddressList {
	public List<SkyAddressData> list;
}
