/*
 * Static helpers that read the device's Wi-Fi MAC address, test connectivity and convert between
 * hex strings, byte arrays, MAC strings and IPv4 addresses. getMacAddressBytes chains
 * getMacAddress and hexStringToBytes. ipToLong and ipToString use the same little-endian layout,
 * so each one reverses the other.
 */
package com.galsario.remote.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class NetworkHelper {
	public static final String NULL_MAC_ADDRESS = "00:00:00:00:00:00";
	
	/**
	 * Any exception while reaching the Wi-Fi service is printed and treated like a missing
	 * address. defaultMac is then returned, and that may itself be null.
	 */
	public static String getMacAddress(Context context, String defaultMac) {
		String macAddress = null;
		try {
			WifiManager wmgr = (WifiManager) context.getSystemService( Context.WIFI_SERVICE );
			macAddress = wmgr.getConnectionInfo().getMacAddress();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		if(macAddress == null) {
			macAddress = defaultMac;
		}
	    
		return macAddress;
	}

	public static byte[] getMacAddressBytes(Context context)
	{
		String macAddString = getMacAddress(context, null);
		byte[] macaddress = null;
		
		if(macAddString != null) {
			// Colons are stripped before decoding, so "00:1A:FF:10:20:01" becomes the six bytes 00
			// 1A FF 10 20 01.
			macaddress = hexStringToBytes(macAddString.replaceAll("[:]", ""));
		}
		
		return macaddress;
	}
	
	public static byte[] hexStringToBytes(String hexStr)
	{
		byte[] bytes = null;
		
		if (hexStr != null && !hexStr.equals(""))
		{
			hexStr = hexStr.toUpperCase();
			// An odd trailing character is dropped, so "ABC" yields the single byte 0xAB. A null
			// or empty string yields null rather than an empty array.
			int bytesCount = hexStr.length() / 2;
			char[] hexCharArray = hexStr.toCharArray();
			bytes = new byte[bytesCount];
			
			for (int i = 0; i < bytesCount; i++)
				bytes[i] = (byte) ((hexDigitValue(hexCharArray[i * 2]) << 4) | hexDigitValue(hexCharArray[i * 2 + 1]));
		}
		
		return bytes;
	}
	
	protected static byte hexDigitValue(char hexChar)
	{
		// The caller has already upper-cased the input; a character outside 0-9 and A-F gives -1.
		return (byte) "0123456789ABCDEF".indexOf(hexChar);
	}
	
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conn != null) {
			NetworkInfo[] info = conn.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					// Returns true as soon as any network the manager lists is connected, not only
					// the active one.
					if (info[i].isConnected()) return true;
				}
			}
		}
		return false;
	}
		
	/**
	 * Convert IP address to long 
	 * @param ip
	 * @return
	 */
	public static long ipToLong(String ip){
	    long result = 0;
	    try {		    
		    String[] arrayIp = ip.split("\\.");
		    for(int i = arrayIp.length-1; i >= 0 ; i--){//little endian
		         long subip = Integer.parseInt(arrayIp[i]);
		         result = result << 8 ;
		         result += subip;
		     }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	    return result;
	}
	
	/**
	 * Convert a IPv4 address from raw binary data of int to a String.
	 * 
	 * @param addr
	 *            the raw IPv4 address data as an int in little endian byte order.
	 * @return the IPv4 address as a String.
	 */
	public static String ipToString(int addr) {
	    return ((addr >> 0 ) & 0xFF) + "." +
	           ((addr >> 8 ) & 0xFF) + "." +
			   ((addr >> 16) & 0xFF) + "." +
			   ((addr >> 24) & 0xFF);
	}
	
	/**
	 * Writes each byte as two upper-case hex digits plus a colon, then turns the last colon into a
	 * space and trims it, so {0x1A, 0xFF} gives "1A:FF". An empty array fails at setCharAt and a
	 * null one fails in the loop; both give "NULL".
	 */
	public static String bytesToMacString(byte[] bytes) {
	    StringBuffer buf = new StringBuffer();
	    try {
	       for (byte b : bytes) {
	          buf.append(String.format("%02X:", b));
	       }
	       buf.setCharAt(buf.length() - 1, ' ');
	    } catch (Exception e) {
	       buf.append("NULL");
	    }
	   return buf.toString().trim();
	}
	
	public static String getNetworkType(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
		// Types not listed in the switch keep "0", as does having no active network at all.
		String type = "0";// "--";
		if (activeNetInfo != null) {
			switch (activeNetInfo.getType()) {
			case ConnectivityManager.TYPE_ETHERNET:
				type = "1";// "Ethernet";
				break;
			case ConnectivityManager.TYPE_WIFI:
				type = "2";// "WiFi";
				break;
			case ConnectivityManager.TYPE_WIMAX:
			case ConnectivityManager.TYPE_MOBILE:
			case ConnectivityManager.TYPE_MOBILE_DUN:
			case ConnectivityManager.TYPE_MOBILE_HIPRI:
			case ConnectivityManager.TYPE_MOBILE_MMS:
			case ConnectivityManager.TYPE_MOBILE_SUPL:
				type = "3";// "Cellular Network";
				break;
			}
		}
		return type;
	}
}
