package com.selsarix.pay.log;

import android.util.Log;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.framework.skysdk.logger.SkyServerLogger;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;

import java.util.HashMap;
import java.util.Map;

public class AccounLog {
	private static void sumbitToSkyAction(Map<String, String> logmessage,
			String action) {
		// the token is masked in the local debug output
		Map<String, String> printable = logmessage == null ? null : new HashMap<String, String>(logmessage);
		if (printable != null && printable.containsKey("token")) {
			printable.put("token", "***");
		}
		Log.d("UserAction", "action = " + action + ";\n message = "
				+ (printable == null ? "" : SkyJSONUtil.getInstance().compile(printable)));
		// Logs are submitted under the CC_Video_User tag as an Action with value 0.
		SkyServerLogger.submitAppLog(SkyContext.getContext(),"CC_Video_User",
				SkyServerLogger.LOGTYPE.Action, action, 0, logmessage, false);
	}

	/**
	 *第三方支付上报
	 * 
	 * @param token
	 *            客户端Token
	 * @param productType
	 *            商品类别
	 * @param tel
	 *            电话号码
	 * @param price
	 *            商品价格
	 * @param orderId
	 *            订单ID
	 * @param productName
	 *            商品名字
	 * @param appcode
	 *            客户端包名/包版本号
	 * @param appVersion
	 *            客户端版本号
	 * @param app
	 *            客户端
	 * @param start_time
	 *            第三方点击时间
	 * @param end_time
	 *            第三方返回时间
	 * @param stay_time
	 *            第三方停留时间
	 */
	public static void submitPayAction(String token, String productType,
			String tel, double price, String orderId, String productName,
			String appcode, String appVersion, String app, long start_time,
			long end_time, long stay_time) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("productType", productType);
		map.put("tel", tel);
		// A double takes Java's default formatting, so 10 becomes "10.0".
		map.put("price", String.valueOf(price));
		map.put("orderId", orderId);
		map.put("productName", productName);
		map.put("appcode", appcode);
		map.put("appVersion", appVersion);
		map.put("app", app);
		map.put("start_time", String.valueOf(start_time));
		map.put("end_time", String.valueOf(end_time));
		map.put("stay_time", String.valueOf(stay_time));
		// Fields passed as null are still put in the map with null values.
		sumbitToSkyAction(map, "thirdparty_payaction");
	}

}
