package com.galsario.remote.serverlist;

import android.view.View;

/**
 * Shows the server list, or in its place the hint that no computer was found.
 */
public class ServerListEmptyView {
	private final View content;
	private final View empty;

	public ServerListEmptyView(View content, View empty) {
		this.content = content;
		this.empty = empty;
	}

	/**
	 * After either call, exactly one of the two views is visible.
	 */
	public void showContent() {
		content.setVisibility(View.VISIBLE);
		empty.setVisibility(View.GONE);
	}

	public void showEmpty() {
		content.setVisibility(View.GONE);
		empty.setVisibility(View.VISIBLE);
	}
}
