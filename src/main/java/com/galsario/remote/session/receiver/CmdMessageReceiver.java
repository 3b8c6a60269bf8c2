/*
 * Runs a reader loop that pulls session command messages from native code and passes each one to
 * the handler registered for its header string. Messages whose header has no handler are dropped.
 * The loop ends when the thread is interrupted or when a native read returns false.
 */
package com.galsario.remote.session.receiver;

import com.galsario.remote.JNILib;
import com.galsario.remote.bean.SessionCmdBean;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ThreadHelper;

import java.util.HashMap;

public class CmdMessageReceiver extends ThreadHelper {
	public interface CmdHandler {
		void handleCmd(SessionCmdBean cmd);
	}

	private static final StLogger log = StLogger.instance("ST-View", 3);

	private HashMap<String, CmdHandler> handlers = new HashMap<String, CmdHandler>();

	public void registerHandler(String headerStirng, CmdHandler handler) {
		handlers.put(headerStirng, handler);
	}

	public void unregisterHandler(String headerStirng) {
		handlers.remove(headerStirng);
	}

	@Override
	public void run() {
		if (log.dable()) log.d("CmdMessageReceiver::run+");
		
		while (!isInterrupted()) {
			// A new bean is filled for each read, so a handler may keep the one it receives.
			SessionCmdBean cmdBean = new SessionCmdBean();
			// A false return from the native read ends the loop, just as an interrupt does.
			if (!JNILib.nativeSessionCmdRead(cmdBean)) {
				break;
			}
			String headerString = cmdBean.getHeaderString();
			CmdHandler handler = handlers.get(headerString);
			if (handler != null) {
				handler.handleCmd(cmdBean);
			}
		}
		
		if (log.dable()) log.d("CmdMessageReceiver::run-");
	}
	
	@Override
	public void interrupt() {
		super.interrupt();
	}
	
}
