package com.elraro.user.data;

import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.obbetia.webSDK.webservice.user.History.HistoryDomain;

import java.util.ArrayList;
import java.util.List;

/**
 * The history entries of one day (date as yyyy-MM-dd): a page of them and the day's count.
 * dates holds the day's labels from HistoryTimeUtil.getDates.
 */
public class HistorySubTree {
	public String date;
	public int totalSize;
	public List<HistoryDomain> list = new ArrayList<HistoryDomain>();
	public String[] dates;

	public HistorySubTree() {
	}

	public HistorySubTree(byte[] bytes) {
		HistorySubTree tree = (HistorySubTree) SkyObjectByteSerialzie.toObject(bytes, HistorySubTree.class);
		if (tree != null && tree.list != null) {
			date = tree.date;
			totalSize = tree.totalSize;
			list = tree.list;
			label();
		}
	}

	void label() {
		if (!list.isEmpty()) {
			dates = HistoryTimeUtil.getDates(list.get(0).playTime);
		}
	}
}
