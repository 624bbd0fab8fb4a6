package com.selsarix.sky.ccapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selsarix.ccapi.ApiDefData;

/**
 * Stand-in for the payment step (billing is not rebuilt here): it takes the order and answers
 * unpaid, with the pay-failure broadcast the app sends, then closes.
 */
public class MActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent unpaid = new Intent("com.selsarix.onpurchBack");
		unpaid.putExtra("status", ApiDefData.PAYERROR);
		unpaid.putExtra("tradeID", "-1");
		sendBroadcast(unpaid);
		finish();
	}
}
