package com.galsario.remote.serverlist;

import com.galsario.remote.bean.ServerBean;

public class TypeFilter extends ChainedFilter {
	private int filterType = 0;

	@Override
	protected boolean matches(Object element) {
		return matchesType((ServerListItem) element);
	}

	public TypeFilter() {
		super();
	}

	public TypeFilter(ChainedFilter filter) {
		super(filter);
	}

	public TypeFilter(boolean enable) {
		super(enable);
	}

	public void setFilterType(int type) {
		this.filterType = type;
	}

	/**
	 * An item with no best bean always passes. A filter type outside 1 to 4, including the default
	 * 0, rejects every other item.
	 */
	protected boolean matchesType(ServerListItem serverListItem) {
		boolean ret = true;
		ServerBean item = serverListItem.applySettings();
		if (item == null)
			return ret;

		switch (this.filterType) {
		case 1:
			// all devices in group, must in a group
			ret = item.isGroup();
			break;
		case 2:
			// all device not in group, must not in a group
			ret = !item.isGroup();
			break;
		case 3:
			// all windows pc
			ret = item.getMacRDPType() != 1;
			break;
		case 4:
			// all non windows pc
			ret = item.getMacRDPType() <= 1;
			break;
		default:
			ret = false;
			break;
		}

		return ret;
	}
}
