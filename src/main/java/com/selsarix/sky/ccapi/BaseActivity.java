package com.selsarix.sky.ccapi;

import android.app.Activity;
import android.os.Bundle;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.elraro.user.api.SkyUserApi;
import com.elraro.user.api.address.SkyAddressApi;

/**
 * Screen that talks to the TV's user service: connects to the command bus in onCreate, and
 * onCmdConnectorInit is called once the connection is up.
 */
public class BaseActivity extends Activity implements SkyApplication.SkyCmdConnectorListener {
	protected SkyUserApi api;
	protected SkyAddressApi addressApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = new SkyUserApi(this);
		addressApi = new SkyAddressApi(this);
		SkyApplication.connect(this);
	}

	@Override
	public void onCmdConnectorInit() {
	}

	@Override
	public byte[] onHandler(String target, String cmd, byte[] body) {
		return null;
	}
}
