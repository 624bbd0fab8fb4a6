package com.elraro.user.api.address;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.elraro.user.api.SkyUserApiBase;

/**
 * The account's delivery addresses, read from the TV's user service.
 */
public class SkyAddressApi extends SkyUserApiBase {

	public SkyAddressApi(SkyApplication.SkyCmdConnectorListener l) {
		super(l);
	}

	/**
	 * Never null; its list is null when the service has no addresses.
	 */
	public SkyAddressList getAddressList() {
		byte[] bytes = execCmd("com.elraro.user.address_get_list", null);
		SkyAddressList list = (SkyAddressList) SkyObjectByteSerialzie.toObject(bytes, SkyAddressList.class);
		return list == null ? new SkyAddressList() : list;
	}
}
