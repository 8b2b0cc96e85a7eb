/*
 * Decides whether to show the welcome screen by comparing a settable version with the one stored
 * in preferences; e.g. init(2) with stored 1 shows it until updateWelcomeVersion stores 2.
 */
package com.jalretra.helper;

public class WelcomeHelper {

	public static int CURRENT_WELCOME_VERSION = 1;
	
	public static void init(int welcome_version){
		CURRENT_WELCOME_VERSION = welcome_version;
	}

	public static boolean needToShowWelcome(){
		int local_welcome_version = PreferenceHelper.getInstance().getWelcomeVersion();
		return CURRENT_WELCOME_VERSION > local_welcome_version;
	}
	
	public static void updateWelcomeVersion(){
		PreferenceHelper.getInstance().setWelcomeVersion(CURRENT_WELCOME_VERSION);
	}
	
}
