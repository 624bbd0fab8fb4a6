/*
 * Holds the logged-in account's fields. The constructor fills them from the user service's reply
 * bytes by deserializing a UserInfo and copying its four fields; a null result leaves all of them
 * null.
 */
package com.elraro.user.data;

import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;

/**
 * The logged-in user as the user service describes it.
 */
public class UserInfo {
	public String accountId;
	public String nickName;
	public String mobile;
	public String loginType;

	public UserInfo() {
	}

	public UserInfo(byte[] bytes) {
		UserInfo info = (UserInfo) SkyObjectByteSerialzie.toObject(bytes, UserInfo.class);
		if (info != null) {
			accountId = info.accountId;
			nickName = info.nickName;
			mobile = info.mobile;
			loginType = info.loginType;
		}
	}

	public String toPrintString() {
		return "accountId=" + accountId + ", nickName=" + nickName + ", mobile=" + mobile
				+ ", loginType=" + loginType;
	}
}
