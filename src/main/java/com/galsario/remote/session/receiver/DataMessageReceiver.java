/*
 * Runs a reader loop that pulls session data messages from native code and passes each one to the
 * handler registered for its header string. Messages whose header has no registered handler are
 * dropped. The loop ends when the thread is interrupted or when a native read returns false.
 */
package com.galsario.remote.session.receiver;

import com.galsario.remote.JNILib;
import com.galsario.remote.bean.SessionDataBean;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ThreadHelper;

import java.util.HashMap;

public class DataMessageReceiver extends ThreadHelper {
	public interface DataHandler {
		void handleData(SessionDataBean data);
	}

	private static final StLogger log = StLogger.instance("ST-View", 3);

	private HashMap<String, DataHandler> handlers = new HashMap<String, DataHandler>();

	public void registerHandler(String headerStirng, DataHandler handler) {
		handlers.put(headerStirng, handler);
	}

	public void unregisterHandler(String headerStirng) {
		handlers.remove(headerStirng);
	}

	@Override
	public void run() {
		if (log.dable()) log.d("DataMessageReceiver::run+");

		while (!isInterrupted()) {
			// A new bean is filled for each read, so a handler may keep the one it receives.
			SessionDataBean dataBean = new SessionDataBean();
			// A false return from the native read ends the loop, just as an interrupt does.
			if (!JNILib.nativeSessionDataRead(dataBean)) {
				break;
			}
			String headerString = dataBean.getHeaderString();
			DataHandler handler = handlers.get(headerString);
			if (handler != null) {
				handler.handleData(dataBean);
			}
		}
		if (log.dable()) log.d("DataMessageReceiver::run-");
	}

	@Override
	public void interrupt() {
		super.interrupt();
	}
}
