/*
 * Checks one call of AccounLog.submitPayAction through two log tags. The UserAction line shows the
 * values with the token masked as *** and the price as 10.0. The SkyServerLogger line carries a
 * fixed prefix and a JSON map of 12 entries with the token unmasked.
 */
package com.selsarix.pay.log;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AccounLogTest {

	@Test
	public void payActionIsLoggedMaskedAndSubmittedWhole() {
		AccounLog.submitPayAction("tk-1", null, "13800001111", 10, "o-7", "音箱", "com.a/3", "3", "a", 100L, 160L, 60L);
		String debug = ShadowLog.getLogsForTag("UserAction").get(0).msg;
		// The JSON starts at the first '{', after the log line's text prefix.
		JsonObject shown = JsonParser.parseString(debug.substring(debug.indexOf('{'))).getAsJsonObject();
		assertEquals("***", shown.get("token").getAsString());
		assertEquals("10.0", shown.get("price").getAsString());
		String sent = ShadowLog.getLogsForTag("SkyServerLogger").get(0).msg;
		assertEquals("CC_Video_User, Action, thirdparty_payaction, 0, ", sent.substring(0, sent.indexOf('{')));
		JsonObject map = JsonParser.parseString(sent.substring(sent.indexOf('{'))).getAsJsonObject();
		assertEquals(12, map.size());
		assertEquals("tk-1", map.get("token").getAsString());
		// The null second argument shows up in the sent map as JSON null for productType.
		assertEquals(true, map.get("productType").isJsonNull());
		assertEquals("160", map.get("end_time").getAsString());
		assertEquals("60", map.get("stay_time").getAsString());
	}
}
