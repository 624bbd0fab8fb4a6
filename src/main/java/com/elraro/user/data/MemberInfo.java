package com.elraro.user.data;

import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;

/**
 * One record (a play record) or collect (a favourite) of the account: the member type and the
 * resource's uri.
 */
public class MemberInfo {
	public String type;
	public String uri;

	public MemberInfo() {
	}

	public MemberInfo(byte[] bytes) {
		MemberInfo info = (MemberInfo) SkyObjectByteSerialzie.toObject(bytes, MemberInfo.class);
		if (info != null) {
			type = info.type;
			uri = info.uri;
		}
	}

	@Override
	public String toString() {
		return "MemberInfo{type=" + type + ", uri=" + uri + "}";
	}
}
