/*
 * Drains servers reported by the native probe layer until nativeGetServerItem returns false or the
 * thread is interrupted. Each bean with a uid goes to notifyHandshakeSuccess, which hands it to
 * the manager's handler thread. Beans without a uid are logged and dropped.
 */
package com.galsario.remote.serverlist;

import android.text.TextUtils;

import com.galsario.remote.JNILib;
import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.utils.ThreadHelper;

class GetProbedServerInfoThread extends ThreadHelper {
	final ServerListManager manager;

	GetProbedServerInfoThread(ServerListManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (ServerListManager.LOG.vable()) {
			ServerListManager.LOG.v("GetProbedServerInfoThread::run+");
		}
		while (!isInterrupted()) {
			final ServerBean server = new ServerBean();
			if (!JNILib.nativeGetServerItem(server)) {
				break;
			}
			if (TextUtils.isEmpty(server.getMacUid())) {
				if (ServerListManager.LOG.wable()) {
					ServerListManager.LOG.w("GetProbedServerInfoThread::run skip server:" + server.toString());
				}
			} else {
				manager.notifyHandshakeSuccess(server);
			}
		}
		if (ServerListManager.LOG.vable()) {
			ServerListManager.LOG.v("GetProbedServerInfoThread::run-");
		}
	}
}
