/*
 * Converts between Java integers and byte arrays, with byte order set by the shared static
 * bigEndian flag; bytesToIntBigEndian ignores the flag and always reads big-endian.
 */
package com.galsario.remote.utils;

public class TypeConversion {
	/**
	 * Read on every call, so changing it affects all callers at once; false puts the least
	 * significant byte first.
	 */
	public static boolean bigEndian = false;
	
	public static byte[] intToBytes(int value){
		byte[] rst = new byte[4];
		
		for(int i=0;i<4;i++){
			if(bigEndian){
				// For 0x01020304, big-endian gives {01,02,03,04} and little-endian gives
				// {04,03,02,01}.
				rst[i] = (byte)(value>>>(32-(i+1)*8));
			}else{
				rst[i] = (byte)(value>>>(i*8));
			}
		}
		
		return rst;
	}
	
	public static byte[] shortToBytes(short value){
		byte[] rst = new byte[2];
		
		for(int i=0;i<2;i++){
			if(bigEndian){
				rst[i] = (byte)(value>>>(16-(i+1)*8));
			}else{
				rst[i] = (byte)(value>>>(i*8));
			}
		}
		
		return rst;
	}
	
	public static byte[] longToBytes(long value){
		byte[] rst = new byte[8];
		
		for(int i=0;i<8;i++){
			if(bigEndian){
				rst[i] = (byte)(value>>>(64-(i+1)*8));
			}else{
				rst[i] = (byte)(value>>>(i*8));
			}
		}
		
		return rst;
	}
	
	public static short bytesToShort(byte[] array,int pos){
		short value = 0;
		
		for(int i=pos;i<pos+2;i++){
			if(bigEndian){
				value = (short) ((value)<<8);
				value |= array[i]&0xFF;
			}else{
				value |= (array[i]&0xFF)<<((i-pos)*8);
			}
		}
		
		return value;
	}
	
	public static int bytesToInt(byte[] array,int pos){
		int value = 0;
		
		for(int i=pos;i<pos+4;i++){
			if(bigEndian){
				value = value<<8;
				value |= array[i]&0xFF;
			}else{
				value += (array[i]&0xFF)<<((i-pos)*8);
			}
		}
		
		return value;
	}
	
	public static int bytesToIntBigEndian(byte[] array,int pos) {
		int value = 0;
		
		for(int i=pos;i<pos+4;i++){
			value = value<<8;
			value |= array[i]&0xFF;
		}
		
		return value;
	}
	
	public static long bytesToLong(byte[] array,int pos){
		long value = 0;
		
		for(int i=pos;i<pos+8;i++){
			if(bigEndian){
				value = value<<8;
				value |= array[i]&0xFF;
			}else{
				// Casting to long before shifting keeps the upper four bytes, since an int shift
				// would wrap at 32.
				value += ((long)(array[i]&0xFF))<<((i-pos)*8);
			}
		}
		
		return value;
	}
	
	public static String bytesToHexString(byte[] array){
		StringBuffer sb = new StringBuffer();
		
		try {
			for(byte b : array)	{
				// Each byte gives two uppercase hex digits and a colon, e.g. {0x0A,(byte)0xFF}
				// gives "0A:FF:".
				sb.append(String.format("%02X:", b));
			}
		} catch(Exception e) {
		}
		
		return sb.toString().trim();
	}

}
