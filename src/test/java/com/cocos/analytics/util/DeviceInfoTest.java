/*
 * Checks the DeviceInfo helpers against state set up through Robolectric shadows. The network-type
 * test changes the shadow ConnectivityManager step by step, so each assertion depends on the state
 * left by the one before. The other tests compare language, resolution, model, operator and the
 * generated ccid with platform values or stored preferences.
 */
package com.cocos.analytics.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void networkTypeFollowsWifiThenMobileSubtype() {
        // With no permission granted and no network configured, the expected code is 0.
        assertEquals(0, DeviceInfo.getNetworkType(context));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_NETWORK_STATE");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Subtype 13 is TelephonyManager.NETWORK_TYPE_LTE. This connection is both the active
        // network and the mobile entry.
        NetworkInfo lte = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 13, true, NetworkInfo.State.CONNECTED);
        NetworkInfo wifiDown = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(lte);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, lte);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiDown);
        // With Wi‑Fi disconnected, the mobile subtype decides the result, and LTE gives code 4.
        assertEquals(4, DeviceInfo.getNetworkType(context));

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Only the Wi‑Fi entry changes and the active network stays LTE. The result still switches
        // to 1, so connected Wi‑Fi outranks the mobile subtype.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        assertEquals(1, DeviceInfo.getNetworkType(context));

        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network the result is 0 even though the Wi‑Fi entry still reads
        // connected.
        assertEquals(0, DeviceInfo.getNetworkType(context));
    }

    @Test
    public void deviceFacts() {
        assertEquals(Locale.getDefault().getLanguage(), DeviceInfo.getLanguage2());
        android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The format is width, "*", height, for example "480*800".
        assertEquals(dm.widthPixels + "*" + dm.heightPixels, DeviceInfo.getResolution(context));
        assertTrue(Character.isUpperCase(DeviceInfo.getModel().charAt(0)));

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator string is expected back unchanged.
        shadowOf(tm).setNetworkOperator("46000");
        assertEquals("46000", DeviceInfo.getOperator(context));
    }

    @Test
    public void ccidIsAStableUppercaseDigestKeptInPreferences() {
        String ccid = DeviceInfo.getCcid(context);
        // The ccid must be exactly 40 uppercase hex digits.
        assertTrue(ccid, ccid.matches("[0-9A-F]{40}"));
        // The value is stored under the "ccid" key, so a second call returns the same id instead
        // of generating a new one.
        assertEquals(ccid, new Preferences(context).getString("ccid", ""));
        assertEquals(ccid, DeviceInfo.getCcid(context));
    }
}
