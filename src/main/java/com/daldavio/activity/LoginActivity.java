/*
 * Login screen built on DefaultLoginActivity, offering phone-and-password login, guest login,
 * sign-up and password recovery. onCreate binds the views, sends every click to onClick, prefills
 * the last phone and zone, and registers with EventBus. Each login path builds a RestCallBack
 * whose createCall picks the UserService request and whose onSuccess ends in loginDone. EventBus
 * events bring results back from other screens: a finished sign-up triggers an automatic login,
 * and a chosen zone fills the zone field.
 */
package com.daldavio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalretra.DefaultLoginActivity;
import com.daldavio.App;
import com.daldavio.R;
import com.daldavio.event.ChooseZoneEvent;
import com.daldavio.event.SignUpDoneEvent;
import com.daldavio.fragment.ChooseZone;
import com.daldavio.fragment.login.ForgetPassword;
import com.daldavio.fragment.login.SignUp;
import com.daldavio.helper.LoginHelper;
import com.daldavio.helper.PreferenceHelper;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.entity.Rsp_CreateVisitor;
import com.daldavio.restful.entity.Rsp_UserLogin;
import com.daldavio.restful.service.UserService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class LoginActivity extends DefaultLoginActivity implements
        View.OnClickListener {

    View mBtnLogin;
    View mBtnRegister;
    View mBtnForget;
    View mBtnVisitor;
    TextView mPhoneZone;
    EditText mPhone;
    EditText mPassword;
    TextView mVersion;

    /**
     * Passed when ChooseZone is opened and matched against the returned ChooseZoneEvent tag, so
     * only zone results requested here update the field.
     */
    static final int CHOOSE_ZONE_TAG = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        mPhone = (EditText) findViewById(R.id.activity_login_phone);
        mPassword = (EditText) findViewById(R.id.activity_login_password);
        mPhoneZone = (TextView) findViewById(R.id.activity_login_phone_zone);
        mVersion = (TextView) findViewById(R.id.activity_login_version);

        mBtnLogin = findViewById(R.id.activity_login_btn_login);
        mBtnRegister = findViewById(R.id.activity_login_btn_register);
        mBtnForget = findViewById(R.id.activity_login_btn_forget);
        mBtnVisitor = findViewById(R.id.activity_login_btn_visitor);

        mBtnLogin.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
        mBtnForget.setOnClickListener(this);
        mBtnVisitor.setOnClickListener(this);
        mPhoneZone.setOnClickListener(this);

        // 填充上次登录的账号及版本信息
        init();

        // 加入事件监听
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Compares view identity against the stored views; a click from any other view does
        // nothing.
        if (v == mBtnLogin) {
            login(mPhoneZone.getText().toString(), mPhone.getText().toString(),
                    mPassword.getText().toString());

        } else if (v == mBtnVisitor) {
            guestLogin();

        } else if (v == mBtnRegister) {
            register();

        } else if (v == mPhoneZone) {
            startFragmentActivity(ChooseZone.class, CHOOSE_ZONE_TAG);

        } else if (v == mBtnForget) {
            startFragmentActivity(ForgetPassword.class);
        }

    }

    /**
     * Prefills the phone and zone saved by the last successful account login, plus the app version
     * from App.
     */
    void init() {
        mPhone.setText(PreferenceHelper.getInstance().getLastLoginPhone());
        mPhoneZone.setText(PreferenceHelper.getInstance()
                .getLastLoginPhoneZone());
        mVersion.setText(App.getInstance().getVersion());

    }

    /**
     * LoginHelper records the session first. When mReLogin is set the screen only finishes,
     * returning to the previous screen instead of opening MainActivity.
     */
    void loginDone(final Rsp_UserLogin rsp) {
        LoginHelper.userLoginSuccess(rsp, this);

        if (!mReLogin) {
            startActivityAndFinish(MainActivity.class);
        } else {
            // 结束界面
            finish();
        }
    }

    /**
     * 用账号登陆
     */
    void login(final String phoneZone, final String phone,
               final String password) {
        // Zone and number are joined with no separator, so zone "86" and phone "12345" are sent as
        // "8612345".
        final String phoneWithZone = phoneZone + phone;

        RestCallBack<UserService, Rsp_UserLogin> callBack = new RestCallBack<UserService, Rsp_UserLogin>() {

            @Override
            public void onSuccess(Rsp_UserLogin data) {
                // 登陆成功，保存本次手机号和手机区号
                PreferenceHelper.getInstance().setLastLoginPhone(phone);
                PreferenceHelper.getInstance().setLastLoginPhoneZone(phoneZone);
                loginDone(data);
            }

            @Override
            public Call<Rsp_UserLogin> createCall(UserService service) {
                return service.login(phoneWithZone, password);
            }
        };

        callRestful(UserService.class, callBack);

    }

    /**
     * The first guest login needs two requests in sequence: create a visitor, store its id, then
     * log in with it. Later calls reuse the stored id, which must be non-null and non-empty.
     */
    void guestLogin() {
        // 检查本地是否保存过游客登录，如果有直接使用游客账号登录
        String id = PreferenceHelper.getInstance().getGuestAccount();
        if (id != null && !id.equals("")) {
            doLoginWithGuestAccount(id);
        } else {
            // 新建游客账号
            RestCallBack<UserService, Rsp_CreateVisitor> callback = new RestCallBack<UserService, Rsp_CreateVisitor>() {
                @Override
                public void onSuccess(Rsp_CreateVisitor data) {
                    // 成功添加游客账号
                    // 保存游客账号
                    PreferenceHelper.getInstance().setGuestAccount(
                            data.getVisitorId());

                    // 使用新建的游客账号进行登录
                    doLoginWithGuestAccount(data.getVisitorId());
                }

                @Override
                public Call<Rsp_CreateVisitor> createCall(UserService service) {
                    return service.createVisitor();
                }
            };

            callRestful(UserService.class, callback);
        }
    }

    void register() {
        startFragmentActivity(SignUp.class);
    }

    void doLoginWithGuestAccount(final String accountId) {
        RestCallBack<UserService, Rsp_UserLogin> callBack = new RestCallBack<UserService, Rsp_UserLogin>() {

            @Override
            public void onSuccess(Rsp_UserLogin data) {
                loginDone(data);
            }

            @Override
            public Call<Rsp_UserLogin> createCall(UserService service) {
                return service.loginVisitor(accountId);
            }
        };

        callRestful(UserService.class, callBack);
    }

    /**
     * Logs in with the credentials just used to sign up, so the user does not have to type them
     * again.
     */
    @Subscribe
    public void onEventMainThread(SignUpDoneEvent evt) {
        // 自动登陆
        login(evt.getPhoneZone(), evt.getPhone(), evt.getPassword());
    }

    @Subscribe
    public void onEventMainThread(ChooseZoneEvent evt) {
        // Tags other than CHOOSE_ZONE_TAG are ignored.
        switch (evt.getTag()) {
            case CHOOSE_ZONE_TAG:
                mPhoneZone.setText(evt.getZone());
                break;
        }
    }
}
