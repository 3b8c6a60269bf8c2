/*
 * Runs the subnet probe for the current account, then posts MSG_PROBE_OVER with the local probe
 * bit (1) for the ProbeContext set before start.
 */
package com.galsario.remote.serverlist;

import com.galsario.remote.utils.ThreadHelper;

class LocalProbeThread extends ThreadHelper {
	private ProbeContext probeContext;
	final ServerListManager manager;

	LocalProbeThread(ServerListManager manager) {
		this.manager = manager;
	}

	public void setProbeContext(ProbeContext ctx) {
		probeContext = ctx;
	}

	@Override
	public void run() {
		manager.probeLocalServers(manager.cloudManager.getUserName());
		// probe over message, local probe flag
		manager.probeHandler.obtainMessage(0, 1, 0, probeContext).sendToTarget();
	}
}
