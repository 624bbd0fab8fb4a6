/*
 * Client for a user account service. Each public method packs its arguments into bytes and passes
 * them, with a command string, to execCmd or sendCmd, both inherited from SkyUserApiBase. execCmd
 * returns reply bytes, which are decoded here into booleans, strings, maps or the list and tree
 * data classes. sendCmd is used where no reply is read. Paged queries build a MemberParams of
 * named fields, so the key names must match what the receiving side reads. showAccountManager and
 * getAppId are static and need no connector instance.
 */
package com.elraro.user.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.obbetia.webSDK.webservice.user.History.HistoryDomain;
import com.elraro.user.data.ByteUtil;
import com.elraro.user.data.HistoryDomainList;
import com.elraro.user.data.HistorySubTree;
import com.elraro.user.data.HistoryTree;
import com.elraro.user.data.MemberInfo;
import com.elraro.user.data.MemberInfoList;
import com.elraro.user.data.MemberParams;
import com.elraro.user.data.ULog;
import com.elraro.user.data.UserCmdDefine;
import com.elraro.user.data.UserInfo;

import java.util.List;
import java.util.Map;

public class SkyUserApi extends SkyUserApiBase {
	public static final String TAG = "TCUser-api";
	
	/**
	 * The listener goes unchanged to the base constructor, whose connection execCmd and sendCmd
	 * then use.
	 */
	public SkyUserApi(SkyApplication.SkyCmdConnectorListener l) {
		super(l);
	}
	
	public enum AccountType {
		selsarix, qq
	}

	/**
	 * A null type sends nothing. Otherwise the serialized enum goes out through sendCmd, so the
	 * caller gets no login result back.
	 */
	public void loginByType(AccountType type) {
		ULog.i(TAG, "loginByType, type = " + type);
		if (type != null) {
			sendCmd(UserCmdDefine.ThirdAccountCmd.THIRD_ACCOUNT_LOGIN.toString(), SkyObjectByteSerialzie.toBytes(type));
		}
	}

	public static final String USER_UI_TARGET = "com.elraro.setting/com.elraro.setting.activity.AccountPaymentSetting";

	public static String getAppId() {
		return "101180898";
	}

	public static void showAccountManager(Context contex) {
		showAccountManager(contex, false);
	}

	/**
	 * Returns without starting anything when contex is null. FLAG_ACTIVITY_NEW_TASK lets the
	 * settings screen start from a non-Activity context. The caller's package name and needFinish
	 * travel as extras.
	 */
	public static void showAccountManager(Context contex, boolean needFinish) {
		if (contex == null) {
			Log.e(TAG, ("showAccountManager, context is null , return..."));
			return;
		}
		Intent intent = new Intent();
		intent.setAction("android.settings.ADD_ACCOUNT_SETTINGS");
		intent.putExtra("pkgName", contex.getPackageName());
		intent.putExtra("needFinish", needFinish);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		contex.startActivity(intent);
	}


	/**
	 * A null or empty type sends a null payload rather than empty bytes. ByteUtil converts the
	 * reply bytes to the returned string.
	 */
	public String getToken(String type) {
		ULog.i(TAG, "getToken, type = " + type);
		byte[] param = null;
		if (!TextUtils.isEmpty(type)) {
			param = type.getBytes();
		}
		byte[] result = execCmd("com.elraro.user.account_get_token", param);
		return ByteUtil.getStringFromBytes(result);
	}

	public boolean hasLogin() {
		byte[] byteResult = execCmd("com.elraro.user.account_has_login", null);
		boolean result = ByteUtil.getBoolFromByte(byteResult);
		ULog.i(TAG, "hasLogic, result = " + result);
		return result;
	}

	public Map<String, Object> getAccoutInfo() {
		return getAccoutInfo(null);
	}

	/**
	 * The public overload always passes null, so that request carries no payload. A null reply
	 * yields null. Otherwise the bytes are deserialized as a Map, and the cast is unchecked, so
	 * the value types are not verified.
	 */
	private Map<String, Object> getAccoutInfo(AccountType type) {
		byte[] bytes = null;
		if (type != null) {
			bytes = SkyObjectByteSerialzie.toBytes(type);
		}
		byte[] byteResult = execCmd("com.elraro.user.account_get_info", bytes);
		if (byteResult != null) {
			return (Map<String, Object>) SkyObjectByteSerialzie.toObject(
					byteResult, Map.class);
		} else {
			return null;
		}
	}

	/**
	 * The reply is read as JSON text using the platform default charset and parsed into untyped
	 * objects. A null reply gives null.
	 */
	public List<Object> getAccountList() {
		byte[] bytes = execCmd("com.elraro.user.account_get_info_list", null);
		if (bytes != null) {
			return SkyJSONUtil.getInstance().parseArray(new String(bytes), Object.class);
		}
		return null;
	}

	public String getSession() {
		byte[] byteResult = execCmd("com.elraro.user.get_session", null);
		String session = null;
		if (byteResult != null) {
			// Decoded with the default charset. The session stays null when there is no reply.
			session = new String(byteResult);
		}
		ULog.i(TAG, "session = " + session);
		return session;
	}

	/**
	 * Returns null when there is no reply. Otherwise UserInfo parses the bytes itself.
	 */
	public UserInfo getCurUserInfo() {
		UserInfo info = null;
		byte[] byteResult = execCmd("com.elraro.user.user_info", null);
		if (byteResult != null) {
			info = new UserInfo(byteResult);
			ULog.i(TAG, "info = " + info.toPrintString());
		}
		return info;
	}

	public boolean addRecord(MemberInfo info) {
		// info must be non-null because it is logged through toString before it is serialized.
		ULog.i(TAG, info.toString());
		byte[] byteResult = execCmd("com.elraro.user.record", SkyObjectByteSerialzie.toBytes(info));
		return ByteUtil.getBoolFromByte(byteResult);
	}

	public MemberInfoList getRecord(String type, int pageIndex, int pageSize) {
		return getMemberData("com.elraro.user.get_record", type, pageIndex, pageSize);
	}

	@Deprecated
	public void getNewestRecord(String type, int size) {
		MemberParams params = new MemberParams();
		params.add("memberType", type);
		params.add("pageSize", size);
		sendCmd("com.elraro.user.get_record_async", params.getBytes());
	}

	/**
	 * A null type sends a null body through getByteByString. The reply is read as a boolean
	 * success flag.
	 */
	public boolean clearRecord(String type) {
		byte[] body = getByteByString(type);
		byte[] byteResult = execCmd("com.elraro.user.clear_records", body);
		return ByteUtil.getBoolFromByte(byteResult);
	}

	public boolean addCollect(MemberInfo info) {
		boolean boolFromByte = false;
		if (info != null) {
			byte[] resBytes = execCmd("com.elraro.user.collect", SkyObjectByteSerialzie.toBytes(info));
			boolFromByte = ByteUtil.getBoolFromByte(resBytes);
		} else {
			ULog.e(TAG, "MemberInfo is null");
		}
		return boolFromByte;
	}

	public MemberInfoList getCollect(String type, int pageIndex, int pageSize) {
		return getMemberData("com.elraro.user.get_collect", type, pageIndex, pageSize);
	}

	/**
	 * Unlike clearRecord, this goes through sendCmd, so no result reaches the caller.
	 */
	public void clearCollect(String type) {
		byte[] body = getByteByString(type);
		sendCmd("com.elraro.user.clear_collects", body);
	}

	/**
	 * A null or empty uri returns false without any call. Otherwise the raw uri bytes go out under
	 * is_collect.
	 */
	public boolean isCollected(String uri) {
		boolean result = false;
		if (uri == null || uri.equals("")) {
			ULog.e(TAG, "url is null or empty..");
		} else {
			byte[] byteResult = execCmd("com.elraro.user.is_collect", uri.getBytes());
			result = ByteUtil.getBoolFromByte(byteResult);
			ULog.i(TAG, "isCollected, result = " + result);
		}
		return result;
	}

	/**
	 * Sends the whole serialized MemberInfo under a separate command, is_collect_new, instead of a
	 * bare uri.
	 */
	public boolean isCollected(MemberInfo info) {
		boolean result = false;
		if (info == null) {
			result = false;
			ULog.e(TAG, "isCollected, Memberinfo is null..");
		} else {
			byte[] byteResult = execCmd("com.elraro.user.is_collect_new", SkyObjectByteSerialzie.toBytes(info));
			result = ByteUtil.getBoolFromByte(byteResult);
			ULog.i(TAG, "isCollected, result = " + result);
		}
		return result;
	}

	@Deprecated
	public MemberInfo getDataByIndex(String type, int index) {
		MemberParams params = new MemberParams();
		params.add("memberType", type);
		params.add("pageIndex", index);
		byte[] byteResult = execCmd("com.elraro.user.is_collect", params.getBytes());
		return new MemberInfo(byteResult);
	}

	/**
	 * Fields are named memberType, memberProvider, pageIndex and pageSize. HistoryDomainList is
	 * always constructed from the reply bytes.
	 */
	public HistoryDomainList getHistoryList(String type, String provider, int pageIndex, int pageSize) {
		MemberParams params = new MemberParams();
		params.add("memberType", type);
		params.add("memberProvider", provider);
		params.add("pageIndex", pageIndex);
		params.add("pageSize", pageSize);
		byte[] byteResult = execCmd("com.elraro.user.get_history_by_list", params.getBytes());
		return new HistoryDomainList(byteResult);
	}

	/**
	 * Same as the five-argument overload, with a null provider.
	 */
	public HistoryTree getHistoryByPage(String type, int index, int column, int row) {
		return getHistoryByPage(type, null, index, column, row);
	}
	
	/**
	 * The page shape is given as a column count and a row count instead of a single page size.
	 */
	public HistoryTree getHistoryByPage(String type, String provider, int index, int column, int row) {
		MemberParams params = new MemberParams();
		params.add("memberType", type);
		params.add("memberProvider", provider);
		params.add("pageIndex", index);
		params.add("pageColumn", column);
		params.add("pageRow", row);
		byte[] byteResult = execCmd("com.elraro.user.get_history_by_page", params.getBytes());
		return new HistoryTree(byteResult);
	}

	public HistorySubTree getHistoryByLine(String type, int index, int size, String date) {
		return getHistoryByLine(type, null, index, size, date);
	}
	
	/**
	 * keyDate is sent with the page fields to select the line for that date.
	 */
	public HistorySubTree getHistoryByLine(String type, String provider, int index, int size, String date) {
		MemberParams params = new MemberParams();
		params.add("memberType", type);
		params.add("memberProvider", provider);
		params.add("pageIndex", index);
		params.add("pageSize", size);
		params.add("keyDate", date);
		byte[] byteResult = execCmd("com.elraro.user.get_history_by_line", params.getBytes());
		return new HistorySubTree(byteResult);
	}

	/**
	 * A null or zero-length reply gives null instead of an empty object, unlike the list and tree
	 * queries, which always construct their result.
	 */
	public HistoryDomain getHistoryById(String resId, String provider) {
		MemberParams params = new MemberParams();
		params.add("keyResId", resId);
		params.add("memberProvider", provider);
		byte[] byteResult = execCmd("com.elraro.user.get_history_by_resid", params.getBytes());
		HistoryDomain data = null;
		if (byteResult != null && byteResult.length > 0) {
			data = (HistoryDomain) SkyObjectByteSerialzie.toObject(byteResult, HistoryDomain.class);
		}
		return data;
	}

	/**
	 * getRecord and getCollect share this and differ only in the command string. The log line
	 * calls list.curPage.size(), so MemberInfoList must leave curPage non-null for any reply.
	 */
	private MemberInfoList getMemberData(String cmd, String type, int pageIndex, int pageSize) {
		MemberParams params = new MemberParams();
		params.add("memberType", type);
		params.add("pageIndex", pageIndex);
		params.add("pageSize", pageSize);
		byte[] byteResult = execCmd(cmd, params.getBytes());
		MemberInfoList list = new MemberInfoList(byteResult);
		ULog.i(TAG, "total size = " + list.totalSize + ", result size = " + list.curPage.size());
		return list;
	}

	/**
	 * A null type maps to a null body. Otherwise the result is the default-charset bytes.
	 */
	private static byte[] getByteByString(String type) {
		byte[] body = null;
		if (type != null) {
			body = type.getBytes();
		}
		return body;
	}
	
	/**
	 * A null or empty uri is only logged and nothing is sent.
	 */
	public void delCollect(String uri) {
		if(!TextUtils.isEmpty(uri)){
			sendCmd("com.elraro.user.del_collect", uri.getBytes());
		}else{
			ULog.e(TAG, "MemberInfo is null");
		}
	}
	
	/**
	 * Same guard as delCollect, under the del_record command.
	 */
	public void delRecord(String uri){
		if(!TextUtils.isEmpty(uri)){
			sendCmd("com.elraro.user.del_record", uri.getBytes());
		}else{
			ULog.e(TAG, "MemberInfo is null");
		}
	}
	
}
