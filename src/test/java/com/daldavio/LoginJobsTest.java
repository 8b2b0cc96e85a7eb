/*
 * Robolectric tests that drive the app's login, sign-up, password reset, guest binding, logout,
 * forced re-login and main-screen behaviour through real views, against the GameServer reached on
 * AppDriver.PORT. Each test uses an AppDriver to launch activities and advance time, then finds
 * views through top() and v(), which prefer the topmost visible fragment over the activity.
 * Server-side setup goes through AppDriver.call, and SMS codes are read back from everything
 * printed to System.out, which setUp copies into a buffer. Phones come from newPhone(), so
 * accounts made by earlier tests do not collide by design.
 */
package com.daldavio;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVInstallation;
import com.daldavio.activity.LoginActivity;
import com.daldavio.activity.MainActivity;
import com.daldavio.event.ClubMessageUnreadEvent;
import com.daldavio.event.ConversationUnreadResetEvent;
import com.daldavio.event.ConversationUnreadUpdateEvent;
import com.daldavio.event.LogoutEvent;
import com.daldavio.fragment.ChooseZone;
import com.daldavio.fragment.Setting;
import com.daldavio.fragment.login.BindGuest;
import com.daldavio.fragment.login.BindGuestConfirm;
import com.daldavio.fragment.login.BindGuestValidateCode;
import com.daldavio.fragment.login.BindInputPhone;
import com.daldavio.fragment.login.ChangePassword;
import com.daldavio.fragment.login.ChangePasswordConfirm;
import com.daldavio.fragment.login.ChangePasswordValidateCode;
import com.daldavio.fragment.login.ForgetPassword;
import com.daldavio.fragment.login.SignUp;
import com.daldavio.fragment.login.SignUpConfirm;
import com.daldavio.fragment.login.SignUpValidateCode;
import com.daldavio.fragment.me.UserCenter;
import com.daldavio.helper.PreferenceHelper;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.service.UserService;
import com.gjiazhe.wavesidebar.WaveSideBar;
import com.jalretra.base.BaseFragmentActivity;
import com.jalretra.helper.LoginHelper;
import com.jalretra.util.DateUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import stubs.server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, sign-up, password, guest binding, logout, forced re-login and the main screen's start. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Launches activities and runs their loopers; its current field is the activity every helper
     * reads views from.
     */
    private AppDriver driver;
    /**
     * The System.out in place before setUp, kept so tearDown can put it back and so printed output
     * still reaches the console.
     */
    private PrintStream realOut;
    /**
     * Everything written to System.out during one test; smsCode scans it, so it must exist before
     * the redirect in setUp.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    /**
     * The redirect comes before the driver is built so any SMS code printed while the app starts
     * is captured too.
     */
    @Before
    public void setUp() throws Exception {
        // The stand-in server prints the SMS codes it sends.
        realOut = System.out;
        // Autoflush is on so each println reaches both streams at once rather than sitting in the
        // PrintStream buffer when smsCode reads it.
        System.setOut(new PrintStream(new Tee(realOut, printed), true));
        driver = new AppDriver();
    }

    /**
     * Restores the original stream so later test classes do not keep writing into this instance's
     * buffer.
     */
    @After
    public void tearDown() {
        System.setOut(realOut);
    }

    /**
     * The login screen's zone defaults to "+1", so the account is created under "+1" and the form
     * takes the bare number.
     */
    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        String phone = newPhone();
        makeAccount("+1" + phone, "secret1", "Ann" + phone);
        logInWithPhone(phone, "secret1");
        // After login the zone and number are stored apart: the full "+1…" string in UserData, the
        // bare number and the zone in preferences.
        assertEquals("+1" + phone, UserData.getInstance().getPhone());
        assertEquals(phone, PreferenceHelper.getInstance().getLastLoginPhone());
        assertEquals("+1", PreferenceHelper.getInstance().getLastLoginPhoneZone());
        // The next login screen offers the same phone.
        EventBus.getDefault().post(new LogoutEvent());
        waitFor(LoginActivity.class);
        assertEquals(phone, text(R.id.activity_login_phone));
    }

    /**
     * A wrong password and then empty fields must each produce the server's error toast and leave
     * the user on the login screen.
     */
    @Test
    public void refusalsComeBackAsToasts() throws Exception {
        String phone = newPhone();
        makeAccount("+1" + phone, "secret1", "Bea" + phone);
        // The account exists only so the number is known; the refusal comes from the wrong
        // password.
        driver.launch();
        type(R.id.activity_login_phone, phone);
        type(R.id.activity_login_password, "wrong1");
        assertEquals(error(1009), toastAfterClick(R.id.activity_login_btn_login));
        // No client check: empty fields go to the server as "+1" and "".
        type(R.id.activity_login_phone, "");
        type(R.id.activity_login_password, "");
        assertEquals(error(1001), toastAfterClick(R.id.activity_login_btn_login));
        assertTrue(driver.current instanceof LoginActivity);
        assertFalse(LoginHelper.isLogin());
    }

    /**
     * The zone chooser runs in its own activity; after a row is tapped that activity finishes and
     * the zone appears on the login activity kept from launch().
     */
    @Test
    public void chooseZoneWithLetterBar() throws Exception {
        Activity login = driver.launch();
        click(R.id.activity_login_phone_zone);
        waitFragment(ChooseZone.class);
        RecyclerView list = (RecyclerView) v(R.id.fragment_choose_zone_recyclerView);
        // The returned position is the first visible row, which is the first zone filed under "G";
        // its header container must be visible because it starts the group.
        int first = touchSideBarUntil((WaveSideBar) v(R.id.fragment_choose_zone_sideBar), list, "G");
        View row = list.getLayoutManager().findViewByPosition(first);
        assertEquals("G", ((TextView) row.findViewById(R.id.list_item_choose_zone_index)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.list_item_choose_zone_index_container).getVisibility());
        String zone = ((TextView) row.findViewById(R.id.list_item_choose_zone_zone)).getText().toString();
        row.performClick();
        driver.run(500);
        assertTrue(driver.current.isFinishing());
        assertEquals(zone, ((TextView) login.findViewById(R.id.activity_login_phone_zone)).getText().toString());
    }

    /**
     * Searches the English zone list by country name; if "Kosovo" were absent the loop would run
     * past the end and throw IndexOutOfBoundsException.
     */
    @Test
    public void kosovoGivesItsOwnCallingCode() throws Exception {
        Activity login = driver.launch();
        click(R.id.activity_login_phone_zone);
        waitFragment(ChooseZone.class);
        RecyclerView list = (RecyclerView) v(R.id.fragment_choose_zone_recyclerView);
        int kosovo = 0;
        while (!ZoneDataProvider.ZONE_DATAS_EN.get(kosovo).country.equals("Kosovo")) {
            kosovo++;
        }
        // Scrolling and then running the looper lays the row out so findViewByPosition does not
        // return null.
        list.scrollToPosition(kosovo);
        driver.run(100);
        list.getLayoutManager().findViewByPosition(kosovo).performClick();
        driver.run(500);
        assertEquals("+383", ((TextView) login.findViewById(R.id.activity_login_phone_zone)).getText().toString());
    }

    /**
     * Picking a zone from SignUp must update only SignUp's field, while the login activity
     * underneath keeps its "+1" default.
     */
    @Test
    public void zoneGoesOnlyToTheScreenThatAsked() throws Exception {
        Activity login = driver.launch();
        click(R.id.activity_login_btn_register);
        waitFragment(SignUp.class);
        click(R.id.fragment_input_phone_zone);
        waitFragment(ChooseZone.class);
        RecyclerView list = (RecyclerView) v(R.id.fragment_choose_zone_recyclerView);
        list.getChildAt(1).performClick(); // Hong Kong
        waitFragment(SignUp.class);
        assertEquals("+852", ((TextView) v(R.id.fragment_input_phone_zone)).getText().toString());
        assertEquals("+1", ((TextView) login.findViewById(R.id.activity_login_phone_zone)).getText().toString());
    }

    /**
     * The first visitor login creates a guest and stores its account in preferences; after logout
     * a second visitor login must come back with the same user id.
     */
    @Test
    public void guestLoginCreatesOnceThenReuses() throws Exception {
        driver.loginAsGuest();
        assertTrue(UserData.getInstance().isGuest());
        long guest = UserData.getInstance().getUserId();
        assertTrue(PreferenceHelper.getInstance().getGuestAccount() != null);

        EventBus.getDefault().post(new LogoutEvent());
        waitFor(LoginActivity.class);
        click(R.id.activity_login_btn_visitor);
        waitFor(MainActivity.class);
        assertEquals(guest, UserData.getInstance().getUserId());
    }

    /**
     * Sign-up uses the "+86" zone by default, which is why the SMS code is looked up under "+86"
     * plus the number.
     */
    @Test
    public void signUpThenLogsInByItself() throws Exception {
        String phone = newPhone();
        driver.launch();
        click(R.id.activity_login_btn_register);
        waitFragment(SignUp.class);
        type(R.id.fragment_input_phone_phone, phone);
        click(R.id.fragment_input_phone_confirm);
        waitFragment(SignUpValidateCode.class);
        type(R.id.fragment_validate_code_inputReal, smsCode("+86" + phone));
        click(R.id.fragment_validate_code_confirm);
        waitFragment(SignUpConfirm.class);
        // The sign-up confirm screen reuses the bind-guest confirm layout, hence the
        // fragment_bind_guest_confirm ids.
        type(R.id.fragment_bind_guest_confirm_password, "secret1");
        type(R.id.fragment_bind_guest_confirm_name, "Cid" + phone);
        click(R.id.fragment_bind_guest_confirm_confirm);
        waitFor(MainActivity.class);
        assertEquals("+86" + phone, UserData.getInstance().getPhone());
        assertEquals("Cid" + phone, UserData.getInstance().getName());
    }

    /**
     * Covers the client-side checks: an empty phone, code length, a wrong code and the password
     * and name rules.
     */
    @Test
    public void signUpChecks() throws Exception {
        String phone = newPhone();
        driver.launch();
        click(R.id.activity_login_btn_register);
        waitFragment(SignUp.class);
        // With no number typed, the click gives the input hint as a toast and no request is made.
        assertEquals(string(R.string.input_phone_hint), toastAfterClick(R.id.fragment_input_phone_confirm));
        type(R.id.fragment_input_phone_phone, phone);
        click(R.id.fragment_input_phone_confirm);
        waitFragment(SignUpValidateCode.class);

        // The code button needs 4 characters; only 4 are shown.
        type(R.id.fragment_validate_code_inputReal, "123");
        assertFalse(v(R.id.fragment_validate_code_confirm).isEnabled());
        type(R.id.fragment_validate_code_inputReal, "12345");
        assertTrue(v(R.id.fragment_validate_code_confirm).isEnabled());
        assertEquals("4", ((TextView) v(R.id.fragment_validate_code_input4)).getText().toString());
        // Five arbitrary digits pass the length check but are refused by the server, and the code
        // screen stays on top.
        assertEquals(error(2007), toastAfterClick(R.id.fragment_validate_code_confirm));
        assertTrue(top() instanceof SignUpValidateCode);

        type(R.id.fragment_validate_code_inputReal, smsCode("+86" + phone));
        click(R.id.fragment_validate_code_confirm);
        waitFragment(SignUpConfirm.class);
        assertFalse(confirmEnabled("abc12", "Dan"));            // password too short
        assertFalse(confirmEnabled("abc12!", "Dan"));           // not [A-Za-z0-9_]
        assertFalse(confirmEnabled("a1234567890123456789x", "Dan")); // 21 characters
        assertTrue(confirmEnabled("a123456789012345678_", "Dan"));   // 20 characters
        assertFalse(confirmEnabled("abc123", "D"));             // name weighs 1
        assertTrue(confirmEnabled("abc123", "\u4e2d"));          // a CJK character weighs 2
        assertTrue(confirmEnabled("abc123", repeat("\u4e2d", 8)));
        assertFalse(confirmEnabled("abc123", repeat("\u4e2d", 8) + "a")); // weighs 17
    }

    /**
     * The flow runs in an activity started over the login screen; submitting the new password
     * finishes that activity, while the login activity stays.
     */
    @Test
    public void resetForgottenPassword() throws Exception {
        String phone = newPhone();
        makeAccount("+86" + phone, "secret1", "Eve" + phone);
        Activity login = driver.launch();
        click(R.id.activity_login_btn_forget);
        waitFragment(ForgetPassword.class);
        type(R.id.fragment_input_phone_phone, phone);
        click(R.id.fragment_input_phone_confirm);
        waitFragment(ChangePasswordValidateCode.class);
        type(R.id.fragment_validate_code_inputReal, smsCode("+86" + phone));
        click(R.id.fragment_validate_code_confirm);
        waitFragment(ChangePasswordConfirm.class);
        type(R.id.fragment_change_password_confirm_password, "newpass2");
        click(R.id.fragment_change_password_confirm_submit);
        driver.runUntil(() -> driver.current.isFinishing(), 10000);
        assertFalse(login.isFinishing());
        // Checks the new password by logging in directly against the server, with no app screens
        // involved.
        AppDriver.call(null, "POST", "user/sign/login", "phone", "+86" + phone, "password", "newpass2");
    }

    /**
     * An unknown number is refused by the server at the phone step; then the submit button stays
     * disabled until the new password meets the rules.
     */
    @Test
    public void resetChecks() throws Exception {
        String phone = newPhone();
        makeAccount("+86" + phone, "secret1", "Fay" + phone);
        driver.launch();
        click(R.id.activity_login_btn_forget);
        waitFragment(ForgetPassword.class);
        // A second newPhone() gives a number that has no account, unlike the one passed to
        // makeAccount.
        type(R.id.fragment_input_phone_phone, newPhone());
        assertEquals(error(1006), toastAfterClick(R.id.fragment_input_phone_confirm));
        type(R.id.fragment_input_phone_phone, phone);
        click(R.id.fragment_input_phone_confirm);
        waitFragment(ChangePasswordValidateCode.class);
        type(R.id.fragment_validate_code_inputReal, smsCode("+86" + phone));
        click(R.id.fragment_validate_code_confirm);
        waitFragment(ChangePasswordConfirm.class);
        assertFalse(v(R.id.fragment_change_password_confirm_submit).isEnabled());
        type(R.id.fragment_change_password_confirm_password, "abc");
        assertFalse(v(R.id.fragment_change_password_confirm_submit).isEnabled());
        type(R.id.fragment_change_password_confirm_password, "abc123");
        assertTrue(v(R.id.fragment_change_password_confirm_submit).isEnabled());
    }

    /**
     * Row 1 of the second setting form, the second row, opens password change; the screen shows
     * the logged-in phone with its zone.
     */
    @Test
    public void changePasswordWhenLoggedIn() throws Exception {
        String phone = newPhone();
        makeAccount("+1" + phone, "secret1", "Gus" + phone);
        logInWithPhone(phone, "secret1");
        openSetting();
        clickRow(R.id.fragment_setting_form2, 1);
        waitFragment(ChangePassword.class);
        assertTrue(((TextView) v(R.id.fragment_change_password_phone)).getText().toString().contains("+1" + phone));
        click(R.id.fragment_change_password_confirm);
        waitFragment(ChangePasswordValidateCode.class);
        type(R.id.fragment_validate_code_inputReal, smsCode("+1" + phone));
        click(R.id.fragment_validate_code_confirm);
        waitFragment(ChangePasswordConfirm.class);
        type(R.id.fragment_change_password_confirm_password, "newpass3");
        click(R.id.fragment_change_password_confirm_submit);
        // A successful change pops back to Setting rather than finishing an activity, unlike the
        // forgotten-password flow.
        waitFragment(Setting.class);
        AppDriver.call(null, "POST", "user/sign/login", "phone", "+1" + phone, "password", "newpass3");
    }

    /**
     * A guest has no phone, so the same row only shows a hint toast and Setting stays on top.
     */
    @Test
    public void guestIsRefused() throws Exception {
        driver.loginAsGuest();
        openSetting();
        // Cleared so the toast read after the click can only come from that click.
        ShadowToast.reset();
        clickRow(R.id.fragment_setting_form2, 1);
        driver.run(500);
        assertEquals(string(R.string.setting_guest_change_password_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof Setting);
    }

    /**
     * Balances are read before binding so the reward can be checked as a difference, whatever the
     * guest started with.
     */
    @Test
    public void bindGuestToPhone() throws Exception {
        String phone = newPhone();
        driver.loginAsGuest();
        long diamonds = UserData.getInstance().getDiamond();
        long coins = UserData.getInstance().getCoin();
        driver.current.findViewById(R.id.fragment_main_me_header_container).performClick();
        waitFragment(UserCenter.class);
        assertEquals(string(R.string.user_center_bind_guest), text(R.id.fragment_user_center_account));
        clickRow(R.id.fragment_user_center_form_1, 2);
        waitFragment(BindGuest.class);
        // The reward amounts come from integer resources, so the test follows whatever values the
        // app ships with.
        int giveDiamond = driver.current.getResources().getInteger(R.integer.bind_guest_give_diamond);
        int giveCoin = driver.current.getResources().getInteger(R.integer.bind_guest_give_coin);
        assertEquals(driver.current.getString(R.string.bind_guest_reward, giveDiamond, giveCoin), text(R.id.fragment_bind_guest_reward));
        click(R.id.fragment_bind_guest_confirm);
        waitFragment(BindInputPhone.class);
        type(R.id.fragment_input_phone_phone, phone);
        click(R.id.fragment_input_phone_confirm);
        waitFragment(BindGuestValidateCode.class);
        type(R.id.fragment_validate_code_inputReal, smsCode("+86" + phone));
        click(R.id.fragment_validate_code_confirm);
        waitFragment(BindGuestConfirm.class);
        type(R.id.fragment_bind_guest_confirm_password, "secret1");
        type(R.id.fragment_bind_guest_confirm_name, "Hal" + phone);
        click(R.id.fragment_bind_guest_confirm_confirm);
        waitFragment(UserCenter.class);
        // The user center refreshes after binding without blocking, so the test waits until the
        // account row shows the new phone.
        driver.runUntil(() -> ("+86" + phone).equals(text(R.id.fragment_user_center_account)), 10000);
        // Row 2 of the first form is the bind entry; once bound it is no longer clickable.
        assertFalse(formRow(R.id.fragment_user_center_form_1, 2).isClickable());
        assertEquals(diamonds + giveDiamond, UserData.getInstance().getDiamond());
        assertEquals(coins + giveCoin, UserData.getInstance().getCoin());
    }

    /**
     * Logout clears the token and last login id but keeps the guest account, so a later visitor
     * login can reuse it.
     */
    @Test
    public void logOut() throws Exception {
        driver.loginAsGuest();
        String guest = PreferenceHelper.getInstance().getGuestAccount();
        openSetting();
        click(R.id.fragment_setting_form3);
        // The third setting form opens a confirm dialog, found by its message text, whose positive
        // button performs the logout.
        clickDialog(string(R.string.logout_confirm_msg), com.jalretra.R.id.dialog_positiveButton);
        waitFor(LoginActivity.class);
        assertFalse(LoginHelper.isLogin());
        assertNull(PreferenceHelper.getInstance().getToken());
        assertNull(PreferenceHelper.getInstance().getLastLoginId());
        assertEquals(guest, PreferenceHelper.getInstance().getGuestAccount());
    }

    /**
     * Removing the token on the server makes the next authenticated request fail, which must end
     * the session and show a dialog that cannot be cancelled.
     */
    @Test
    public void unknownTokenForcesReLogin() throws Exception {
        Activity main = driver.loginAsGuest();
        forgetToken(PreferenceHelper.getInstance().getToken());
        click(R.id.main_tab_5); // the Me tab reloads user/info
        driver.runUntil(() -> dialog(string(com.jalretra.R.string.default_error_message_login_error)) != null, 10000);
        assertFalse(LoginHelper.isLogin());
        assertFalse(shadowOf(dialog(string(com.jalretra.R.string.default_error_message_login_error))).isCancelable());
        ShadowToast.reset();
        // Cleared here so the toast counted below is the one the login screen shows after the
        // dialog is closed.
        clickDialog(string(com.jalretra.R.string.default_error_message_login_error), com.jalretra.R.id.dialog_singleButton);
        waitFor(LoginActivity.class);
        assertTrue(main.isFinishing());
        // The login screen's own try with the stored token ends in an error toast on the login form, not a new dialog.
        driver.runUntil(() -> ShadowToast.shownToastCount() > 0, 10000);
        assertEquals(error(0), ShadowToast.getTextOfLatestToast());
        driver.run(1000);
        assertTrue(driver.current instanceof LoginActivity);
        assertNull(dialog(string(com.jalretra.R.string.default_error_message_login_error)));
    }

    /**
     * Sets server fields directly to make it answer with maintenance and then with an update
     * notice, and expects a non-cancelable dialog for each.
     */
    @Test
    public void maintenanceAndForcedUpdate() throws Exception {
        driver.loginAsGuest();
        GameServer server = GameServer.start(AppDriver.PORT);
        try {
            // 594: the operator's maintenance, until the given time; the button would end the process.
            server.maintenanceUntil = (int) (System.currentTimeMillis() / 1000) + 3600;
            click(R.id.main_tab_5); // the Me tab reloads user/info
            String content = driver.current.getString(R.string.maintenance_dialog_content,
                    DateUtil.format(server.maintenanceUntil, "yyyy-MM-dd HH:mm"));
            driver.runUntil(() -> dialog(content) != null, 10000);
            assertFalse(shadowOf(dialog(content)).isCancelable());
            dialog(content).dismiss();
            // 593: a newer version is out; the button opens its download page.
            server.maintenanceUntil = 0;
            server.newestVersion = "9.0";
            server.downloadUrl = "http://127.0.0.1/download";
            // Switching to tab 4 and back to tab 5 makes the Me tab reload user/info, so the new
            // server reply is fetched.
            click(R.id.main_tab_4);
            click(R.id.main_tab_5);
            String msg = driver.current.getString(R.string.version_update_dialog_content, App.getInstance().getVersion(), "9.0");
            driver.runUntil(() -> dialog(msg) != null, 10000);
            assertFalse(shadowOf(dialog(msg)).isCancelable());
            dialog(msg).findViewById(com.jalretra.R.id.dialog_singleButton).performClick();
            Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("http://127.0.0.1/download", view.getDataString());
        } finally {
            // Reset in finally so later requests to the same server get normal replies even if an
            // assertion above fails.
            server.maintenanceUntil = 0;
            server.newestVersion = null;
        }
        // 597 (logged in elsewhere) is never sent by the stand-in: the re-login dialog with its own message.
        RestCallBack<UserService, Object> callBack = new RestCallBack<UserService, Object>() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public Call<Object> createCall(UserService service) {
                return null;
            }
        };
        callBack.fail(597, "{}");
        assertNotNull(dialog(string(com.jalretra.R.string.default_error_message_login_kitted)));
    }

    /**
     * Checks the main screen's start: the permission request, in-app billing setup, the push
     * installation fields and the lobby button per tab.
     */
    @Test
    public void mainScreenStart() throws Exception {
        Activity main = driver.loginAsGuest();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(1000, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE)));
        driver.runUntil(() -> App.getInstance().inAppBillingInitSuccess, 10000);
        // The installation stores the user id as a string, so the long is turned into a string
        // before comparing.
        assertEquals("" + UserData.getInstance().getUserId(), installation("userId"));
        assertEquals(Native.NativeGetSystemLanguage(), installation("lang"));

        View lobby = main.findViewById(R.id.activity_main_lobby_btn);
        click(R.id.main_tab_3);
        // Tabs are numbered from 1 and pager pages from 0, so tab 3 shows page 2.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.activity_main_vp)).getCurrentItem());
        assertTrue(lobby.isEnabled());
        click(R.id.main_tab_4);
        assertFalse(lobby.isEnabled());
    }

    /**
     * The badge sums unread counts per conversation id: "a"=2 and "b"=3 show 5; then "a"=0
     * replaces that entry and leaves 3, and a reset hides the badge.
     */
    @Test
    public void badgesAndDoubleBack() throws Exception {
        Activity main = driver.loginAsGuest();
        TextView badge = (TextView) main.findViewById(R.id.main_tab_2_badgeText);
        EventBus.getDefault().post(new ConversationUnreadUpdateEvent("a", 2));
        EventBus.getDefault().post(new ConversationUnreadUpdateEvent("b", 3));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("5", badge.getText().toString());
        EventBus.getDefault().post(new ConversationUnreadUpdateEvent("a", 0));
        assertEquals("3", badge.getText().toString());
        EventBus.getDefault().post(new ConversationUnreadResetEvent());
        assertEquals(View.INVISIBLE, badge.getVisibility());
        ClubMessageUnreadEvent unread = new ClubMessageUnreadEvent();
        unread.setUnread(true);
        EventBus.getDefault().post(unread);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_tab_2_hint).getVisibility());

        String warning = string(com.jalretra.R.string.default_activity_close_warning);
        ShadowToast.reset();
        // The first back press only warns; the activity closes only when a second press falls
        // within the app's interval.
        main.onBackPressed();
        assertEquals(warning, ShadowToast.getTextOfLatestToast());
        Thread.sleep(900); // the back key's timing reads the wall clock
        // Sent 900 ms after the first press, this one is treated as a new first press, so a second
        // warning appears and the activity stays.
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // Right after the last warning, this press falls inside the interval and finishes the
        // activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    // ---- helpers ----

    private void waitFor(final Class<? extends Activity> cls) throws Exception {
        // Activities change only when the looper runs, so this advances the driver until current
        // has the wanted class, giving up after 10000.
        driver.runUntil(() -> cls.isInstance(driver.current), 10000);
    }

    /** The fragment on top of the current fragment-hosting activity, or null. */
    private Fragment top() {
        // Only BaseFragmentActivity hosts the pushed fragments; any other activity yields null,
        // and v() then reads from the activity itself.
        if (!(driver.current instanceof BaseFragmentActivity)) {
            return null;
        }
        List<Fragment> fragments = ((FragmentActivity) driver.current).getSupportFragmentManager().getFragments();
        // Walks from the newest fragment down and takes the first visible one, so a pushed screen
        // wins over the ones it covers.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).isVisible()) {
                return fragments.get(i);
            }
        }
        return null;
    }

    /** Waits until the fragment is on top and its opening animation is over. */
    private void waitFragment(final Class<? extends Fragment> cls) throws Exception {
        // Waits until the wanted class is on top, then runs 400 more before views are touched.
        driver.runUntil(() -> cls.isInstance(top()), 10000);
        driver.run(400);
    }

    /** A view of the top fragment, or of the current activity when it hosts no pushed fragments. */
    private View v(int id) {
        Fragment top = top();
        // When a fragment is on top its view tree is searched alone, so an id the activity also
        // has resolves to the fragment's copy.
        return top != null ? top.getView().findViewById(id) : driver.current.findViewById(id);
    }

    private void click(int id) throws Exception {
        v(id).performClick();
        // Runs the looper briefly so click handlers posted after the click take effect before the
        // next step.
        driver.run(100);
    }

    /**
     * Sets the text with no looper run, so text watchers that enable buttons act at once and
     * isEnabled can be read right after.
     */
    private void type(int id, String text) {
        ((EditText) v(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    /** Clicks and waits for the toast that answers. */
    private String toastAfterClick(int id) throws Exception {
        // Resetting first means a count above zero can only come from a toast shown after this
        // click.
        ShadowToast.reset();
        v(id).performClick();
        driver.runUntil(() -> ShadowToast.shownToastCount() > 0, 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The toast a server error code gives. */
    private static String error(int code) {
        Context app = RuntimeEnvironment.getApplication();
        // Builds the resource name from the code, e.g. 1009 becomes "error_1009"; an unknown name
        // gives id 0 and getString throws Resources.NotFoundException.
        return app.getString(app.getResources().getIdentifier("error_" + code, "string", app.getPackageName()));
    }

    private View formRow(int formId, int row) {
        // A form's first child holds its rows, indexed from 0; clickRow(form, 1) therefore taps
        // the second row.
        return ((ViewGroup) ((ViewGroup) v(formId)).getChildAt(0)).getChildAt(row);
    }

    private void clickRow(int formId, int row) throws Exception {
        formRow(formId, row).performClick();
        driver.run(100);
    }

    /** The shown dialog with this message, or null. */
    private static Dialog dialog(String message) {
        // getShownDialogs also lists dismissed dialogs, so only those still showing whose message
        // view has exactly this text count.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView m = (TextView) d.findViewById(com.jalretra.R.id.dialog_message);
            if (d.isShowing() && m != null && message.equals(m.getText().toString())) {
                return d;
            }
        }
        return null;
    }

    private void clickDialog(String message, int buttonId) throws Exception {
        // The dialog must already be showing; otherwise dialog() returns null and this throws.
        dialog(message).findViewById(buttonId).performClick();
        driver.run(100);
    }

    /**
     * Types into the login form under its default zone and waits for MainActivity, so the account
     * must exist under "+1".
     */
    private void logInWithPhone(String phone, String password) throws Exception {
        driver.launch();
        type(R.id.activity_login_phone, phone);
        type(R.id.activity_login_password, password);
        click(R.id.activity_login_btn_login);
        waitFor(MainActivity.class);
    }

    private void openSetting() throws Exception {
        // The Me tab holds the setting button, so it is selected first.
        click(R.id.main_tab_5);
        click(R.id.fragment_main_me_btn_setting);
        waitFragment(Setting.class);
    }

    /** Sets password and name on the sign-up confirm screen; tells whether its button is enabled. */
    private boolean confirmEnabled(String password, String name) {
        // Both fields are set on each call, so every check sees the pair given and nothing left
        // from the previous call.
        type(R.id.fragment_bind_guest_confirm_password, password);
        type(R.id.fragment_bind_guest_confirm_name, name);
        return v(R.id.fragment_bind_guest_confirm_confirm).isEnabled();
    }

    /**
     * Touches the letter bar, higher or lower as the list shows earlier or later letters, until the zone list's
     * top row belongs to the letter; returns that row's position.
     */
    private int touchSideBarUntil(WaveSideBar bar, RecyclerView list, String letter) throws Exception {
        // Index letters in list order; an empty index maps to the leading space, ranking it before
        // "A".
        String order = " ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        int lo = 0;
        int hi = bar.getHeight();
        // Binary search over the bar's height: e.g. height 540 touches y=270 first; if the list
        // shows a letter before the target, lo becomes 271, else hi becomes 270, until the top
        // row's letter matches.
        while (lo < hi) {
            int y = (lo + hi) / 2;
            long now = SystemClock.uptimeMillis();
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
            driver.run(100);
            int first = layout.findFirstVisibleItemPosition();
            String shown = ZoneDataProvider.ZONE_DATAS_EN.get(first).index;
            // The sign of cmp tells whether the list is still before the letter (touch lower) or
            // past it (touch higher).
            int cmp = order.indexOf(shown.isEmpty() ? " " : shown) - order.indexOf(letter);
            if (cmp == 0) {
                return first;
            } else if (cmp < 0) {
                lo = y + 1;
            } else {
                hi = y;
            }
        }
        // Reached when the range is used up without a match, such as a letter that has no zones.
        throw new AssertionError("the letter bar never reached " + letter);
    }

    /** The stand-in server forgets a login token, as a real one does when a session ends. */
    private static void forgetToken(String token) throws Exception {
        // Reaches the private "store" object and its "tokens" map by reflection, since the server
        // offers no call to end a session.
        GameServer server = GameServer.start(AppDriver.PORT);
        Field store = GameServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Object s = store.get(server);
        Field tokens = s.getClass().getDeclaredField("tokens");
        tokens.setAccessible(true);
        // The removal holds the store's monitor, so it is ordered with any code that locks that
        // same object.
        synchronized (s) {
            ((Map<?, ?>) tokens.get(s)).remove(token);
        }
    }

    /** A value the main screen gave the push installation. */
    private static Object installation(String key) throws Exception {
        // AVInstallation keeps its fields in a private "values" map, read here by reflection from
        // the current installation.
        Field values = AVInstallation.class.getDeclaredField("values");
        values.setAccessible(true);
        return ((Map<?, ?>) values.get(AVInstallation.getCurrentInstallation())).get(key);
    }

    private static String repeat(String s, int times) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < times; i++) {
            b.append(s);
        }
        return b.toString();
    }

    /** A phone number (without zone) nobody has used yet. */
    private static String newPhone() {
        // "5" plus an int from 10000000 to 99999998 (the upper bound is exclusive), e.g. 12345678
        // gives the nine digits "512345678".
        return "5" + ThreadLocalRandom.current().nextInt(10000000, 99999999);
    }

    /** The last SMS code the stand-in server sent to the phone (zone and number). */
    private String smsCode(String phone) {
        // The phone is quoted because its "+" would otherwise act as a regex quantifier; e.g.
        // "+86512345678" must match literally.
        Matcher m = Pattern.compile("SMS code for " + Pattern.quote(phone) + ": (\\d+)").matcher(printed.toString());
        String code = null;
        // Keeps the last match, so a code sent again to the same phone wins over older ones still
        // in the buffer.
        while (m.find()) {
            code = m.group(1);
        }
        if (code == null) {
            throw new AssertionError("no SMS code sent to " + phone);
        }
        return code;
    }

    /** Signs up a phone account directly on the server, as another person would. */
    private void makeAccount(String phone, String password, String nickname) throws Exception {
        // Asks for an SMS code first, so create can be sent with the code the server just printed.
        AppDriver.call(null, "GET", "user/sign/smsCode", "phone", phone);
        AppDriver.call(null, "POST", "user/sign/create", "phone", phone, "smsCode", smsCode(phone),
                "password", password, "nickname", nickname);
    }

    /**
     * Copies every byte to two streams in turn: the console and the buffer smsCode reads.
     */
    private static final class Tee extends OutputStream {
        private final OutputStream a;
        private final OutputStream b;

        Tee(OutputStream a, OutputStream b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public synchronized void write(int c) throws java.io.IOException {
            a.write(c);
            b.write(c);
        }

        @Override
        public synchronized void write(byte[] buf, int off, int len) throws java.io.IOException {
            a.write(buf, off, len);
            b.write(buf, off, len);
        }
    }
}
