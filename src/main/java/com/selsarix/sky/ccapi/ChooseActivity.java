/*
 * Hosts the address chooser screen and returns the picked address to its caller. The layout is
 * built once the command connector is ready, and the address list loads only when the account info
 * has a mobile entry. Choosing an address finishes with RESULT_FIRST_USER and the address in the
 * "data" extra, while a null choice opens the system address settings and reloads the list on
 * return.
 */
package com.selsarix.sky.ccapi;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selsarix.order.ChooseAdressLayout;
import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.elraro.user.api.address.SkyAddressData;
import com.elraro.user.api.address.SkyAddressList;

import java.util.Map;

public class ChooseActivity extends BaseActivity implements ChooseAdressLayout.OnItemClickListener
{
	private Intent intent;
	private ChooseAdressLayout chooseLayout;
	private boolean settingsOpened;
	private int result;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCmdConnectorInit()
	{
		super.onCmdConnectorInit();
		chooseLayout = new ChooseAdressLayout(this);
		chooseLayout.setClickListener(this);
		setContentView(chooseLayout);
		Map<String, Object> info = api.getAccoutInfo();
		// String.valueOf turns a missing mobile entry into "null", which is not empty, so only an
		// empty string skips loading.
		if (info != null && !TextUtils.isEmpty(String.valueOf(info.get("mobile"))))
		{
			SkyAddressList list = addressApi.getAddressList();
			chooseLayout.setChooseAddressValue(list, 0);
		}
	}

	@Override
	public void finish()
	{
		// If no address was chosen, result is 0 (RESULT_CANCELED) and intent is null.
		setResult(result, intent);
		super.finish();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (settingsOpened)
		{
			Map<String, Object> info = api.getAccoutInfo();
			if (info != null && !TextUtils.isEmpty(String.valueOf(info.get("mobile"))))
			{
				SkyAddressList list = addressApi.getAddressList();
				chooseLayout.setChooseAddressValue(list, 1);
			}
		}
	}

	@Override
	public void onClick(SkyAddressData data)
	{
		if (data != null)
		{
			// The chosen address travels under the "data" extra.
			result = RESULT_FIRST_USER;
			intent = new Intent();
			intent.putExtra("data", data);
			finish();
		}
		else
		{
			// Stays true afterwards, so every later onResume reloads the list, passing 1 rather
			// than 0.
			settingsOpened = true;
			Intent mIntent = new Intent();
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			ComponentName comp = new ComponentName("com.elraro.setting",
					"com.elraro.setting.accountaddress.AccountAddressSetting");
			mIntent.setComponent(comp);
			SkyContext.context.startActivity(mIntent);
		}
	}
}
