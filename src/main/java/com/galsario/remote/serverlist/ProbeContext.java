/*
 * Holds one bit for each probe of a single refresh that is still pending, plus the time the
 * refresh began.
 */
package com.galsario.remote.serverlist;

class ProbeContext {
	final ServerListManager manager;
	private int flags;
	private long timestamp;
	
	public ProbeContext(final ServerListManager manager, final int flags, final long timestamp) {
		this.manager = manager;
		this.flags |= flags;
		this.timestamp = timestamp;
	}
	
	/**
	 * Returns the bits still set. For example, 0x7 with bit 1 and then bit 4 cleared leaves 0x2,
	 * and clearing 2 gives 0, which finishes the round.
	 */
	public int clearFlag(final int flag) {
		flags &= ~flag;
		return flags;
	}
	public long getTimestamp() {
		return timestamp;
	}
	@Override
	public String toString() {
		return "<mFlag:" + Integer.toHexString(flags) + " mTimestamp:" + timestamp + ">";
	}
}
