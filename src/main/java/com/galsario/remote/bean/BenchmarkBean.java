package com.galsario.remote.bean;

import java.io.Serializable;

/**
 * Session statistics; nativeGetBenchmark fills the m_* fields by name. m_conn_type is 1 LAN,
 * 6 RELAY, 8 LANS; m_cpu is a fraction of 1; m_bps in bytes per second.
 */
public class BenchmarkBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The fields are public and keep their m_* names because the native side writes them by name;
	 * renaming one breaks the fill.
	 */
	public int m_conn_type;
	public float m_cpu;
	public int m_fps, m_fps_min, m_fps_avg, m_fps_max;
	public int m_bps, m_bps_min, m_bps_avg, m_bps_max;
	public int m_rtt, m_rtt_min, m_rtt_avg, m_rtt_max;
	public int m_ping, m_ping_min, m_ping_avg, m_ping_max;
	public int m_bandwidth;
	public boolean m_opt_dual_decode;
}
