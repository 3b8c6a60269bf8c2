/*
 * Holds the signed-in user in one static field for the whole process. clearUser, resetUser and
 * discardUser all just set it to null.
 */
package com.galsario.remote.cloud.portal;

import com.galsario.remote.cloud.xml.FulongNotification;
import com.galsario.remote.cloud.xml.FulongUser;

public final class UserSession {
	
	private static FulongUser user = null;
	
	public static void clearUser() {
		user = null;
	}
	
	public static void resetUser() {
		user = null;
	}
	
	public static void setUser(FulongUser u) {
		user = u;
	}
	
	public static FulongUser getUser() {
		return user;
	}
	
	public static void setNotification(FulongNotification f) {
		// A null notification is ignored. If there is no user yet, an empty one is created so the
		// notification can still be stored.
		if (f != null) {
			if (user == null) {
				user = new FulongUser();
			}
			
			user.setNotification(f);
		}
	}
	
	public static void discardUser() {
		user = null;
	}
	
	public static boolean hasNotification() {
		if (user == null) {
			return false;
		}
		
		return (user.getNotification() != null);
	}
}
