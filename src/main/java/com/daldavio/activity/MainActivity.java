/*
 * Tabbed main screen shown after login, with five fragments supplied by onGetFragments. It keeps
 * per-conversation unread counts in a map fed by EventBus events and shows their sum on a badge,
 * and another event toggles a club hint. onCreate registers push handling, stores the system
 * language and user id on the current installation, and starts in-app billing through App. The
 * first onResume requests the permission list, and a LogoutEvent clears the session and returns to
 * LoginActivity.
 */
package com.daldavio.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.PushService;
import com.avos.avoscloud.SaveCallback;
import com.jalretra.DefaultTabActivity;
import com.jalretra.DefaultTabFragment;
import com.jalretra.helper.PermissionHelper;
import com.jalretra.util.Log;
import com.daldavio.App;
import com.daldavio.Native;
import com.daldavio.R;
import com.daldavio.UserData;
import com.daldavio.event.ClubMessageUnreadEvent;
import com.daldavio.event.ConversationUnreadResetEvent;
import com.daldavio.event.ConversationUnreadUpdateEvent;
import com.daldavio.event.LogoutEvent;
import com.daldavio.fragment.main.ClubList;
import com.daldavio.fragment.main.Conversation;
import com.daldavio.fragment.main.Lobby;
import com.daldavio.fragment.main.Me;
import com.daldavio.fragment.main.Record;
import com.daldavio.helper.LoginHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends DefaultTabActivity {

    View mClubMessageUnread;
    TextView mConversationMessageUnread;
    ImageView mLobbyBtn;

    /**
     * Maps a conversation id to its latest unread count. put replaces an earlier count for the
     * same id, so one conversation is never summed twice; every access locks on the map.
     */
    HashMap<String, Integer> mConversationMessageUnreadMap = new HashMap<>();

    void initNotification() {
    }

    /**
     * Makes initPermission run only on the first onResume of this instance.
     */
    boolean checkPermission = false;

    /**
     * Requests the whole list under request code 1000; the listener does nothing, so the result
     * does not change behaviour here.
     */
    void initPermission() {
        PermissionHelper.requestPermissions(this, 1000, MULTI_PERMISSIONS, new PermissionHelper.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {

            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (checkPermission == false) {
            checkPermission = true;
            initPermission();
        }

        initNotification();
    }


    private static final String[] MULTI_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE ,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        // 获取资源
        mLobbyBtn = (ImageView) findViewById(R.id.activity_main_lobby_btn);
        mConversationMessageUnread = (TextView) findViewById(R.id.main_tab_2_badgeText);
        mClubMessageUnread = findViewById(R.id.main_tab_2_hint);


        // 未读提示隐藏
        mClubMessageUnread.setVisibility(View.INVISIBLE);
        // The map is empty at this point, so the badge starts hidden.
        updateConversationUnread();

        // push notifications open MainActivity; register installation with language and user id
        PushService.setDefaultPushCallback(this, MainActivity.class);

        AVInstallation.getCurrentInstallation().remove("lang");
        AVInstallation.getCurrentInstallation().put("lang", Native.NativeGetSystemLanguage());

        AVInstallation.getCurrentInstallation().remove("userId");
        AVInstallation.getCurrentInstallation().put("userId", "" + UserData.getInstance().getUserId());

        // The callback logs success or failure, then issues a second save without a callback in
        // either case.
        AVInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    Log.i("installation", "installation success %s", AVInstallation.getCurrentInstallation().getInstallationId());
                } else {
                    Log.e("installation", "installation fail %d  %s", e.getCode(), e.getMessage());
                }
                AVInstallation.getCurrentInstallation().saveInBackground();
            }
        });

        // Passes this activity to App to start in-app billing.
        App.getInstance().initInAppBilling(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(LogoutEvent event) {
        // 登出
        LoginHelper.logout(this);
        // Finishes this screen, so back from the login screen does not return to the logged-out
        // tabs.
        startActivityAndFinish(LoginActivity.class);
    }

    @Subscribe
    public void onEventMainThread(ConversationUnreadResetEvent event) {
        // 对话消息未读重置
        synchronized (mConversationMessageUnreadMap) {
            // Clearing every count and then recomputing hides the badge.
            mConversationMessageUnreadMap.clear();
        }
        updateConversationUnread();

    }

    @Subscribe
    public void onEventMainThread(ConversationUnreadUpdateEvent event) {
        // 更新对话消息未读
        synchronized (mConversationMessageUnreadMap) {
            mConversationMessageUnreadMap.put(event.getConversationId(), event.getUnreadCount());
        }
        updateConversationUnread();
    }

    @Subscribe
    public void onEventMainThread(final ClubMessageUnreadEvent event) {
        mClubMessageUnread.setVisibility(event.isUnread() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Sums all stored counts under the map lock: {a=2, b=3} shows "5", while an empty map or a
     * total of 0 hides the badge.
     */
    void updateConversationUnread() {
        synchronized (mConversationMessageUnreadMap) {
            int count = 0;
            for (String conversationId : mConversationMessageUnreadMap.keySet()) {
                count += mConversationMessageUnreadMap.get(conversationId);
            }
            if (count > 0) {
                mConversationMessageUnread.setVisibility(View.VISIBLE);
                mConversationMessageUnread.setText(count + "");
            } else {
                mConversationMessageUnread.setVisibility(View.INVISIBLE);
            }
        }
    }

    /*
     * 回调函数区
     */

    @Override
    protected List<DefaultTabFragment> onGetFragments() {
        // List order sets tab positions, so Lobby lands at index 2, which onPageChange depends on.
        List<DefaultTabFragment> list = new ArrayList<>();

        list.add(new ClubList());
        list.add(new Conversation());
        list.add(new Lobby());
        list.add(new Record());
        list.add(new Me());

        return list;
    }

    @Override
    protected int onGetLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected int onGetTitleBarResId() {
        return R.id.activity_main_title_bar;
    }

    @Override
    protected int onGetTabBarId() {
        return R.id.main_tab_container;
    }

    @Override
    protected int onGetRadioGroupResId() {
        return R.id.main_tab;
    }

    @Override
    protected int onGetViewPagerResId() {
        return R.id.activity_main_vp;
    }

    @Override
    protected void onPageChange(int position) {
        super.onPageChange(position);
        // Disabled first and re-enabled only for position 2, the Lobby tab, so the button works
        // only on that page.
        mLobbyBtn.setEnabled(false);
        if (position == 2) {
            mLobbyBtn.setEnabled(true);
        }
    }

    @Override
    protected boolean changePageAnimation() {
        return false;
    }
}
