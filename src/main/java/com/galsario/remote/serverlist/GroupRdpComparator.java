package com.galsario.remote.serverlist;

import com.galsario.remote.bean.ServerBean;

import java.util.Comparator;

public class GroupRdpComparator implements Comparator {

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareGroupRdp((ServerListItem) lhs, (ServerListItem) rhs);
	}

	/**
	 * Online before offline. After that, items outside a group come before grouped ones.
	 */
	public int compareGroupRdp(final ServerListItem lhs,
			final ServerListItem rhs) {
		int ret = -1;
		ServerBean sbLeft = lhs.applySettings();
		ServerBean sbRight = rhs.applySettings();

		if (sbLeft.getMacOnline() != sbRight.getMacOnline()) {
			if (sbLeft.getMacOnline()) {
				// left is online, thus it appears earlier
				ret = -1;
			} else if (sbRight.getMacOnline()) {
				// left is offline, thus it appears late
				ret = 1;
			}

			return ret;
		}

		boolean isLeftGroup = sbLeft.isGroup();
		boolean isRightGroup = sbRight.isGroup();
		if (isLeftGroup != isRightGroup) {
			// comapare if it is group
			ret = isLeftGroup ? 1 : -1;
		} else {
			// both are group or not
			int leftRDPType = sbLeft.getMacRDPType();
			int rightRDPType = sbRight.getMacRDPType();
			// All RDP types above 1 count as one kind, sorted by name. Otherwise the lower RDP
			// type comes first.
			if (leftRDPType == rightRDPType
					|| (leftRDPType > 1 && rightRDPType > 1)) {
				// compare mac name if they are same type
				String leftName = sbLeft.getMacName();
				String rightName = sbRight.getMacName();
				// left item has smaller ASCII name, so
				// it appears earlier
				int compareToIgnoreCase = rightName
						.compareToIgnoreCase(leftName);
				if (compareToIgnoreCase < 0) {
					ret = 1;
				} else if (compareToIgnoreCase > 0) {
					ret = -1;
				} else {
					ret = 0;
				}
			} else {
				// compare if it is windows or not
				ret = (leftRDPType < rightRDPType) ? -1 : 1;
			}
		}
		return ret;
	}

}
