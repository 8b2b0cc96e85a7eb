/*
 * Collects device and environment details for analytics: language, screen size, OS version,
 * manufacturer, model, network type, operator, location, IMEI, Android ID and a derived device
 * identifier. Several values are cached in static fields after first computation and reused for
 * the rest of the process. getCcid builds its identifier from a string of Build field lengths, the
 * Android ID and the Wi-Fi MAC, hashes it through PermissionChecker.hash and persists it in
 * Preferences under "ccid" so later launches reuse it. Network type, location and IMEI check their
 * permission first through PermissionChecker and fall back to 0 or an empty string.
 */
package com.cocos.analytics.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 设备信息获取
 */
@SuppressLint({"NewApi", "HardwareIds"}) 
public final class DeviceInfo
{
    // Filled lazily by getCachedInfo, where null means not read yet.
    private static String macAddress;
    private static String androidId;
    private static String buildInfo;
    // Here an empty string marks a value that has not been computed yet.
    private static String deviceId = "";
    private static String manufacturer = "";
    private static String model = "";
    
    public static String getLanguage2(){
        String language = Locale.getDefault().getLanguage();
        Logger.debug("Language : " + language);
        // The null guard maps a missing language to an empty string.
        return (language==null) ? "" : language;
    }
    
    @SuppressWarnings("deprecation")
	public static String getResolution(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        // "window" is the value of Context.WINDOW_SERVICE; the result is width*height in pixels,
        // e.g. "1080*1920".
        WindowManager wm = (WindowManager)context.getSystemService("window");
        wm.getDefaultDisplay().getMetrics(dm);
        Logger.debug("resolution : " + dm.widthPixels + "*" + dm.heightPixels);
        return dm.widthPixels + "*" + dm.heightPixels;
    }
    
    @SuppressWarnings({ "deprecation", "static-access" })
	@SuppressLint("MissingPermission")
    private static String getCachedInfo(Context context,String element) {
        WifiManager wm;
        switch(element) {
            case "macaddress":
                if (macAddress != null) {
                    return macAddress;
                } else {
                    wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    return macAddress = wm.getConnectionInfo().getMacAddress();
                }
            case "androidid":
                if (androidId != null) {
                    return androidId;
                } else {
                    return androidId = getAndroidId(context);
                }
            case "build":
                if (buildInfo != null) {
                    return buildInfo;
                } else {
                    // Each appended char is a length modulo 10 cast to char, so it is a control
                    // character with code 0 to 9 rather than a digit. The result is 20 chars
                    // alternating '0' and those codes; e.g. a BRAND of length 7 adds "0" followed
                    // by char code 7.
                    return buildInfo =
                            "0" + (char) (Build.BOARD.length()%10)
                                    + "0" + (char) (Build.BRAND.length()%10)
                                    + "0" + (char) (Build.CPU_ABI.length()%10)
                                    + "0" + (char) (Build.DEVICE.length()%10)
                                    + "0" + (char) (Build.MANUFACTURER.length()%10)
                                    + "0" + (char) (Build.MODEL.length()%10)
                                    + "0" + (char) (Build.PRODUCT.length()%10)
                                    + "0" + (char) (Build.TAGS.length()%10)
                                    + "0" + (char) (Build.TYPE.length()%10)
                                    + "0" + (char) (Build.USER.length()%10);
                }
            default:
                Logger.warn("Requested string unknown " + element);
                return "";
        }
    }

    // Upper-cases only the first character and leaves the rest; null or empty gives "", and a
    // string already starting upper-case is returned unchanged. E.g. "samsung" becomes "Samsung".
    private static String capitalize(String s) {
        if (s != null && s.length() != 0) {
            char first = s.charAt(0);
            if (Character.isUpperCase(first)) {
                return s;
            } else {
                return Character.toUpperCase(first) + s.substring(1);
            }
        } else {
            return "";
        }
    }
    
    @SuppressWarnings("deprecation")
	@SuppressLint("MissingPermission")
    public static int getNetworkType(Context context) {
        // Result codes as produced below: 0 without permission or without an available connected
        // network, 1 for Wi-Fi, and 2, 3, 4 or 5 for mobile depending on the subtype.
        int networkType = 0;
        if(!PermissionChecker.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE"))
        {
            Logger.warn("android.permission.ACCESS_NETWORK_STATE permission should be added into AndroidManifest.xml.");
            return networkType;
        }
        int subtype = 0;
        ConnectivityManager connMan = (ConnectivityManager) context.getSystemService("connectivity");
        if (connMan == null) {
            return networkType;
        }
        NetworkInfo networkInfo = connMan.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (!networkInfo.isAvailable()) {
                return networkType;
            } else {
                // Wi-Fi connected or connecting wins over mobile and returns 1 at once.
                NetworkInfo wifiInfo = connMan.getNetworkInfo(1);
                if (wifiInfo != null) {
                    NetworkInfo.State state = wifiInfo.getState();
                    if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                        return 1;
                    }
                }

                NetworkInfo mobileInfo = connMan.getNetworkInfo(0);
                if (mobileInfo != null) {
                    NetworkInfo.State state = mobileInfo.getState();
                    String subtypeName = mobileInfo.getSubtypeName();
                    if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                        subtype = networkInfo.getSubtype();
                        // Subtypes 1, 2, 4, 7 and 11 give 2; 3, 5, 6, 8, 9, 10, 12, 14 and 15 give
                        // 3; 13 gives 4. E.g. subtype 13 yields 4.
                        switch(subtype) {
                            case 1:
                            case 2:
                            case 4:
                            case 7:
                            case 11:
                                networkType = 2;
                                break;
                            case 3:
                            case 5:
                            case 6:
                            case 8:
                            case 9:
                            case 10:
                            case 12:
                            case 14:
                            case 15:
                                networkType = 3;
                                break;
                            case 13:
                                networkType = 4;
                                break;
                            default:
                                // Unlisted subtypes fall back on the subtype name: TD-SCDMA, WCDMA
                                // or CDMA2000 in any letter case give 3, anything else 5.
                                if ((subtypeName.equalsIgnoreCase("TD-SCDMA") || subtypeName.equalsIgnoreCase("WCDMA")) || subtypeName.equalsIgnoreCase("CDMA2000")) {
                                    networkType = 3;
                                } else {
                                    networkType = 5;
                                }
                                break;
                        }
                    }
                }
            }
        }
        return networkType;
    }

    /**
     * 公开方法,返回系统OS版本
     */
    public static String getOsVersion() {
        String osversion = Build.VERSION.RELEASE;
        Logger.debug("OS Version : " + osversion);
        return (osversion==null) ? "" : osversion;
    }

    /**
     * 获取指定格式时间字符串
     */
    static String getFormattedTime() {
        try {
            Date date = new Date();
            // A new formatter per call means no SimpleDateFormat is shared between threads;
            // Locale.US keeps the digits ASCII. Any exception yields "".
            SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            String time = formater.format(date);
            return time;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取用户唯一标识
     */
    public static String getUid(Context context) {
        // Empty string when no "uid" has been stored.
        return new Preferences(context).getString("uid", "");
    }
    /**
     * 公开方法,返回系统厂商
     */
    public static String getManufacturer()
    {
        // Computed once as the capitalised, trimmed Build.MANUFACTURER; if that comes out empty,
        // the work repeats on every call.
        if (manufacturer.equals(""))
        {
            manufacturer = capitalize(Build.MANUFACTURER == null ? "" : Build.MANUFACTURER).trim();
        }
        return manufacturer;
    }	

    /**
     * 获取设备的唯一ID
     */
    @SuppressLint("MissingPermission")
    public static String getCcid(Context context) {
    	// Resolution order: static cache, then the persisted "ccid" preference, then a fresh hash
    	// that is saved back. Any exception is logged and leaves deviceId empty, so the next call
    	// tries again.
    	if (deviceId.equals(""))
    	{
    		try {
    			Preferences pref = new Preferences(context);
    			String tmpCcid = pref.getString("ccid", "");
    			
    			if (!tmpCcid.equals(""))
    			{
    				deviceId = tmpCcid;
    			} 
    			else 
    			{
    				// Joined as build-androidid-mac; a null part appears as the text "null" in the
    				// concatenation.
    				String allStr = getCachedInfo(context, "build") + "-"
    						+ getCachedInfo(context, "androidid") + "-"
    						+ getCachedInfo(context, "macaddress");
	    			// Upper-cased before saving so the stored value and the cached one match.
	    			deviceId = PermissionChecker.hash(allStr).toUpperCase();
	    			pref.putString("ccid", deviceId);
    			}
    		} catch (Exception e) {
    			Logger.logException(e);
    		}
    	}
    	
        return deviceId;
    }
    /**
     * 公开方法,返回系统型号
     */
    public static String getModel() {
        // Same once-only rule as getManufacturer, using Build.MODEL.
        if (model.equals("")) {
            model = capitalize(Build.MODEL == null ? "" : Build.MODEL).trim();
        }
        return model;
    } 
    
    /**
     * get location for device, only return a valid value when ACCESS_FINE_LOCATION is granted.
     */
    @SuppressWarnings("deprecation")
	@SuppressLint("MissingPermission")
    public static String getLocation(Context context) {
        // Result is "latitude|longitude", e.g. "31.2|121.5", or "" without permission, without a
        // fix, or when a SecurityException is thrown.
        String location = "";		// without longitude/latitude data
        try {
            if (PermissionChecker.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION"))
            {
                // Get LocationManager object from System Service
                LocationManager locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // Only the GPS provider's cached last fix is read; no new location request is
                // made.
                Location loc = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if(loc!=null){
                    location = loc.getLatitude() + "|" + loc.getLongitude();
                }
                
                Logger.info("getLocation : "+location);
            }
        }catch(SecurityException se){
            Logger.logException(se);
        }
        return location;
    }
    
    /**
     * get network operator: MCC+MNC
     */
    @SuppressLint("MissingPermission")
    public static String getOperator(Context context)
    {
    	String strOperator = "";
    	
    	try {
    		TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService("phone");
    		strOperator = phoneMgr.getNetworkOperator();
    		// A null operator and any exception both come back as "".
    		if (strOperator == null)
    		{
    			strOperator = "";
    		}
    		
    	} catch (Exception e) {
    		Logger.logException(e);
    		strOperator = "";
    	}
    	
    	return strOperator;
    }

    /**
     * 公开方法,返回系统设备唯一ID
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getAndroidId(Context context) {

        // Settings.System.getString can return null; getCachedInfo then caches that null.
        return Settings.System.getString(context.getContentResolver(),"android_id");
    }

    /**
     * get IMEI code, only return a valid value when READ_PHONE_STATE is granted.
     */
    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {
        String imei = "";
    	
    	try {
    		// Without READ_PHONE_STATE the result is ""; a null device ID is also mapped to "".
    		if (PermissionChecker.hasPermission(context, "android.permission.READ_PHONE_STATE"))
    		{
    			TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService("phone");
    			imei = phoneMgr.getDeviceId();
    			if (imei == null)
    			{
    				imei = "";
    			}
    		}
    	} catch (Exception e) {
            imei = "";
            Logger.logException(e);
    	}

    	return imei;    	
    }

}
