/*
 * Checks framework-facing helpers under Robolectric, outside any screen flow: an HTTP GET through
 * HttpHelper after a guest login, the key hash AndroidUtil derives from the package signature, the
 * notification check against the app-op mode, and the measuring of two custom layouts. Each test
 * builds its own inputs through Robolectric shadows or plain views, then compares the result with
 * values worked out from those same inputs.
 */
package com.daldavio;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.MeasureSpec;

import com.daldavio.util.NotificationsUtils;
import com.jalretra.helper.HttpHelper;
import com.jalretra.util.AndroidUtil;
import com.jalretra.view.AutoLinefeedLayout;
import com.jalretra.view.SquareLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.MessageDigest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Framework calls that no screen reaches, in the app as App sets it up. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    @Test
    public void httpGetSendsTheLoginTokenThroughTheSharedClient() throws Exception {
        AppDriver driver = new AppDriver();
        driver.loginAsGuest();
        // A one-slot array lets the anonymous callback store the reply; null means no reply yet,
        // and fail stores "fail" so the wait ends and the assertion message shows it.
        final String[] answer = new String[1];
        HttpHelper.getInstance().httpGet("http://127.0.0.1:" + AppDriver.PORT + "/AppServer/user/info", new HttpHelper.HttpCallback() {
            @Override
            public void success(String msg) {
                answer[0] = msg;
            }

            @Override
            public void fail() {
                answer[0] = "fail";
            }
        });
        driver.runUntil(() -> answer[0] != null, 10000);
        // The reply must contain the logged-in guest's user id, which shows the shared client
        // answered as that session.
        assertTrue(answer[0], answer[0].contains(String.valueOf(UserData.getInstance().getUserId())));
    }

    @Test
    public void keyHashIsTheBase64ShaOfTheSignature() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        // Signature parses its string as hex, so the signed bytes are 0x0a 0x1b 0x2c 0x3d, the
        // same array digested on the next line.
        info.signatures = new Signature[]{new Signature("0a1b2c3d")};
        // Base64.DEFAULT ends its output with a line break, so the expected value is encoded with
        // the same flags to match exactly.
        String expected = Base64.encodeToString(MessageDigest.getInstance("SHA").digest(new byte[]{0x0a, 0x1b, 0x2c, 0x3d}), Base64.DEFAULT);
        assertEquals(expected, AndroidUtil.getKeyHash(context));
    }

    @Test
    public void notificationsFollowTheAppOp() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(NotificationsUtils.isNotificationEnabled(context));
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Setting the post-notification op to ignored for this uid and package must flip the
        // result from true to false.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_POST_NOTIFICATION, context.getApplicationInfo().uid, context.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertFalse(NotificationsUtils.isNotificationEnabled(context));
    }

    @Test
    public void autoLinefeedLayoutWrapsRows() {
        AutoLinefeedLayout layout = new AutoLinefeedLayout(RuntimeEnvironment.getApplication());
        int[][] sizes = {{120, 40}, {120, 50}, {120, 30}};
        for (int[] size : sizes) {
            layout.addView(new View(RuntimeEnvironment.getApplication()), new ViewGroup.LayoutParams(size[0], size[1]));
        }
        // Worked case: width 300 exact, each child 120 wide; the first two take 240, the third
        // would reach 360, so it wraps to x 0. Row one is as high as its tallest child, 50, row
        // two is 30, total 80.
        layout.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 300, layout.getMeasuredHeight());
        assertEquals(80, layout.getMeasuredHeight());
        assertEquals(120, layout.getChildAt(1).getLeft());
        assertEquals(0, layout.getChildAt(2).getLeft());
        assertEquals(50, layout.getChildAt(2).getTop());
    }

    @Test
    public void squareLayoutIsAsHighAsWide() {
        SquareLayout layout = new SquareLayout(RuntimeEnvironment.getApplication());
        // Width is exactly 200 while height may go up to 500; the measured height must follow the
        // width, giving 200.
        layout.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST));
        assertEquals(200, layout.getMeasuredHeight());
    }
}
