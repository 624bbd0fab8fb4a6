package com.elraro.user.data;

import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.obbetia.webSDK.webservice.user.History.HistoryDomain;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of history entries, newest first, with the number of all entries asked for.
 */
public class HistoryDomainList {
	public int totalSize;
	public List<HistoryDomain> curPage = new ArrayList<HistoryDomain>();

	public HistoryDomainList() {
	}

	public HistoryDomainList(byte[] bytes) {
		HistoryDomainList list = (HistoryDomainList) SkyObjectByteSerialzie.toObject(bytes, HistoryDomainList.class);
		if (list != null && list.curPage != null) {
			totalSize = list.totalSize;
			curPage = list.curPage;
		}
	}
}
