/*
 * Validates and handshakes the manually added servers for one refresh, then reports that the extra
 * probe has ended. The manager fills the thread with addServers and sets the round's ProbeContext
 * before start. run refreshes each server's address, drops servers that have none, handshakes the
 * rest keyed by the account name, logs the outcome, and posts MSG_PROBE_OVER with the extra probe
 * bit (4).
 */
package com.galsario.remote.serverlist;

import android.text.TextUtils;

import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.utils.ThreadHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ExtraProbeThread extends ThreadHelper {
	final ServerListManager manager;
	private List<ServerBean> serverList = new ArrayList<ServerBean>();
	private ProbeContext probeContext;
	
	ExtraProbeThread(ServerListManager manager) {
		this.manager = manager;
	}

	public void setProbeContext(ProbeContext ctx) {
		probeContext = ctx;
	}
	/**
	 * Copies references into this thread's own list, so the removals in run leave the caller's
	 * list untouched.
	 */
	public void addServers(List<ServerBean> servers) {
		for (ServerBean s : servers) {
			serverList.add(s);
		}
	}

	@Override
	public void run() {
		// Servers whose address is still empty after updateMacIP are removed and never handshaken.
		final Iterator<ServerBean> iter = serverList.iterator();
		while (iter.hasNext()) {
			ServerBean s = iter.next();
			s.updateMacIP();
			if (TextUtils.isEmpty(s.getMacIP())) {
			    iter.remove();
			}

			if (ServerListManager.LOG.vable()) {
				ServerListManager.LOG.v("AdvancedAddIpThread::run" + s.toString());
			}
		}
		if (ServerListManager.LOG.dable()) {
			ServerListManager.LOG.d("[ExtraProbe]" + "+ <Count:" + serverList.size() + ">");
		}
		// An empty list or an empty user name makes handshakeServers return null. The returned
		// array is used here only for logging.
		ServerBean[] handshake_list = ServerListManager.handshakeServers(serverList, 15, true, manager.cloudManager.getUserName().getBytes());
		manager.logProbeResults(serverList, handshake_list, "[ExtraProbe]");
		if (ServerListManager.LOG.dable()) {
			ServerListManager.LOG.d(
					new StringBuilder().append("[ExtraProbe]").append("- <Count:").append(serverList.size()).append("> <Size:")
							.append((null != handshake_list) ? handshake_list.length : 0).append(">").toString());
		}
		// probe over message, extra probe flag
		manager.probeHandler.obtainMessage(0, 4, 0, probeContext).sendToTarget();
	}
}
