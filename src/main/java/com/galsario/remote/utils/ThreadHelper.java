package com.galsario.remote.utils;

/**
 * Base of the app's worker threads; names the thread so logs and dumps show what it does.
 */
public class ThreadHelper extends Thread {

	public ThreadHelper() {
		super();
	}

	public void setThreadName(String name) {
		// The id keeps threads given the same name apart in logs, e.g. "decoder-42".
		setName(name + "-" + getId());
	}
}
