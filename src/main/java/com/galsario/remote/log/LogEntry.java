/*
 * Base type for tracking entries that also holds label string constants. Its toString throws
 * UnsupportedOperationException, so every subclass stored by TrackingAgent must override it,
 * because TrackingAgent calls toString on each stored entry.
 */
package com.galsario.remote.log;

public class LogEntry {
	public final static String INFO = "Info";
	public final static String WARNING = "Warning";
	public final static String ERROR = "Error";
	public final static String DISCONNECTION = "Disconnection";
	public final static String LOGIN_FAIL = "Login Fail";
	public final static String ACTIVATE_FAIL = "Activate Fail";
	public final static String INITIAL_PASSWORD_FAIL = "Initial Password Fail";
	
    public LogEntry() {
    }

    @Override
    public String toString() {
        throw new UnsupportedOperationException();
    }
}
