package com.elraro.user.data;

import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of history day lines, newest day first, with the number of all day lines.
 */
public class HistoryTree {
	public int totalSize;
	public List<HistorySubTree> lines = new ArrayList<HistorySubTree>();

	public HistoryTree() {
	}

	public HistoryTree(byte[] bytes) {
		HistoryTree tree = (HistoryTree) SkyObjectByteSerialzie.toObject(bytes, HistoryTree.class);
		if (tree != null && tree.lines != null) {
			totalSize = tree.totalSize;
			lines = tree.lines;
			for (HistorySubTree line : lines) {
				line.label();
			}
		}
	}
}
