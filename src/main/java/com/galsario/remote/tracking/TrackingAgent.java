package com.galsario.remote.tracking;

import com.galsario.remote.utils.StLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Connection tracking: counts reconnect attempts by reason for this run.
 */
public class TrackingAgent {
	private static final StLogger LOG = StLogger.instance("ST-Tracking", 3);
	/**
	 * There is one shared instance for the process, so the counts last only until the process
	 * ends.
	 */
	private static final Connection connection = new Connection();

	public static class Connection {
		private final Map<String, Integer> reconnects = new HashMap<String, Integer>();

		/** reason: "2" is the user's "Try again" after a dropped session. */
		public synchronized void recordReconnect(String reason) {
			Integer count = reconnects.get(reason);
			// The first report of a reason counts 1. Because the method is synchronized, two
			// threads reporting at once cannot lose a count.
			reconnects.put(reason, count == null ? 1 : count + 1);
			if (LOG.dable())
				LOG.d("reconnect reason:" + reason + " count:" + reconnects.get(reason));
		}
	}

	/**
	 * Static access only.
	 */
	private TrackingAgent() {
	}

	public static Connection getConnection() {
		return connection;
	}
}
