/*
 * Selects server list items that count as offline for a ChainedFilter: matches is true when the
 * item has no best server or that server reports not online.
 */
package com.galsario.remote.serverlist;

import com.galsario.remote.bean.ServerBean;

public class OfflineFilter extends ChainedFilter {

	@Override
	protected boolean matches(Object element) {
		return isOffline((ServerListItem) element);
	}

	public OfflineFilter() {
		super();
	}

	public OfflineFilter(boolean enable) {
		super(enable);
	}

	public OfflineFilter(ChainedFilter filter) {
		super(filter);
	}

	protected boolean isOffline(ServerListItem item) {
		boolean offline = true;

		ServerBean sb = item.applySettings();
		offline = sb == null || !sb.getMacOnline();

		return offline;
	}

}
