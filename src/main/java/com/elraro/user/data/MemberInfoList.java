package com.elraro.user.data;

import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of records or collects, with the number of all of that type.
 */
public class MemberInfoList {
	public int totalSize;
	public List<MemberInfo> curPage = new ArrayList<MemberInfo>();

	public MemberInfoList() {
	}

	/**
	 * No reply gives an empty page.
	 */
	public MemberInfoList(byte[] bytes) {
		MemberInfoList list = (MemberInfoList) SkyObjectByteSerialzie.toObject(bytes, MemberInfoList.class);
		if (list != null && list.curPage != null) {
			totalSize = list.totalSize;
			curPage = list.curPage;
		}
	}
}
