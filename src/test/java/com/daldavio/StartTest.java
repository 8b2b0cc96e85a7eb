/*
 * Checks where a cold start from the launcher lands: on LoginActivity when there is no stored
 * login or no network, and on MainActivity when a stored token survives. Each test builds its own
 * AppDriver and checks the activity that launch() returns.
 */
package com.daldavio;

import android.content.Context;
import android.net.ConnectivityManager;

import com.daldavio.activity.LoginActivity;
import com.daldavio.activity.MainActivity;
import com.jalretra.helper.LoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cold start from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void withoutStoredLoginReachesLogin() throws Exception {
        assertTrue(new AppDriver().launch() instanceof LoginActivity);
    }

    @Test
    public void storedTokenLogsInToMain() throws Exception {
        AppDriver driver = new AppDriver();
        driver.launch();
        // The visitor login stores a token. Waiting until MainActivity is current, within
        // runUntil's limit of 10000, makes sure that login has finished before the restart below.
        driver.current.findViewById(R.id.activity_login_btn_visitor).performClick();
        driver.runUntil(() -> driver.current instanceof MainActivity, 10000);

        // Next start: the in-memory login is gone, the stored token stays.
        LoginHelper.resetLogin();
        // A fresh driver plays the next cold start, so reaching MainActivity shows that the stored
        // token alone restored the login.
        AppDriver next = new AppDriver();
        assertTrue(next.launch() instanceof MainActivity);
        assertTrue(LoginHelper.isLogin());
    }

    @Test
    public void withoutNetworkToastsAndReachesLogin() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the app should see the device as offline. Launch must then
        // show the need-network toast and still end on LoginActivity.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertTrue(new AppDriver().launch() instanceof LoginActivity);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.default_hint_need_network), ShadowToast.getTextOfLatestToast());
    }
}
