package com.galsario.remote.serverlist;

import com.galsario.remote.bean.ServerBean;

import java.util.Comparator;

public class OnlineNameComparator implements Comparator {

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareOnlineName((ServerListItem) lhs, (ServerListItem) rhs);
	}

	/**
	 * Online items come first, then items are sorted by name without regard to case, A before B.
	 * Both items must have a best bean.
	 */
	public int compareOnlineName(final ServerListItem lhs,
			final ServerListItem rhs) {
		int ret = -1;

		ServerBean sbLeft = lhs.applySettings();
		ServerBean sbRight = rhs.applySettings();

		String leftName = sbLeft.getMacName();
		String rightName = sbRight.getMacName();

		if (sbLeft.getMacOnline() != sbRight.getMacOnline()) {
			if (sbLeft.getMacOnline()) {
				// left is online, thus it appears earlier
				ret = -1;
			} else if (sbRight.getMacOnline()) {
				// left is offline, thus it appears late
				ret = 1;
			}
		} else {
			// both sides have the same online/off line status
			int compareToIgnoreCase = rightName
					.compareToIgnoreCase(leftName);
			if (compareToIgnoreCase < 0) {
				ret = 1;
			} else if (compareToIgnoreCase > 0) {
				ret = -1;
			} else {
				ret = 0;
			}
		}
		return ret;
	}
}
