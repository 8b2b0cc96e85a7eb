package com.daldavio.leancloud;

import android.content.Intent;
import android.os.Bundle;

import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.cache.LCIMConversationItemCache;
import cn.leancloud.chatkit.utils.LCIMConstants;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.daldavio.R;
import com.jalretra.base.BaseActivity;
import com.jalretra.base.param.StringArrayParam;
import com.jalretra.util.Log;
import com.jalretra.util.ToastUtil;

import java.util.Collections;

/**
 * A chat screen. Opens the conversation given by LCIMConstants.CONVERSATION_ID, or the private conversation with
 * the user LCIMConstants.PEER_ID (found again, or made). It hosts fragments, so screens opened from chat rows
 * (game records) are pushed on top of the ConversationFragment.
 */
public class ConversationActivity extends BaseActivity {
    private static final String TAG = ConversationActivity.class.getSimpleName();

    /** boolean: show the chat bar */
    public static final String EXTRA_SHOW_CHAT_BAR = "extra_show_chat_bar";
    /** String, optional: the title; without it the conversation's name is shown */
    public static final String EXTRA_TITLE = "extra_title";
    /** int: the kind of screen; MODE_CHAT is the only one */
    public static final String EXTRA_MODE = "extra_mode";
    public static final int MODE_CHAT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lc_conversation_activity);

        Intent intent = getIntent();
        final boolean showChatBar = intent.getBooleanExtra(EXTRA_SHOW_CHAT_BAR, false);
        final String title = intent.getStringExtra(EXTRA_TITLE);
        int mode = intent.getIntExtra(EXTRA_MODE, MODE_CHAT);
        if (mode != MODE_CHAT) {
            Log.w(TAG, "unknown mode %d, shown as a chat", mode);
        }
        String conversationId = intent.getStringExtra(LCIMConstants.CONVERSATION_ID);
        String peerId = intent.getStringExtra(LCIMConstants.PEER_ID);

        AVIMClient client = LCChatKit.getInstance().getClient();
        // Chat opens at login; without it, or without a conversation, there is nothing to show.
        if (client == null || (conversationId == null && peerId == null)) {
            Log.e(TAG, "no chat client or no conversation to open");
            finish();
            return;
        }

        if (conversationId != null) {
            showConversation(conversationId, showChatBar, title);
            return;
        }
        client.createConversation(Collections.singletonList(peerId), "", null, false, true,
                new AVIMConversationCreatedCallback() {
                    @Override
                    public void done(AVIMConversation conversation, AVIMException e) {
                        if (isFinishing()) {
                            return;
                        }
                        if (e != null) {
                            ToastUtil.toastMsg(e.getMessage());
                            finish();
                            return;
                        }
                        showConversation(conversation.getConversationId(), showChatBar, title);
                    }
                });
    }

    void showConversation(String conversationId, boolean showChatBar, String title) {
        // An opened conversation is in the user's conversation list from now on.
        LCIMConversationItemCache.getInstance().insertConversation(conversationId);
        pushFragment(ConversationFragment.class,
                new StringArrayParam(conversationId, showChatBar ? "1" : "0", title == null ? "" : title));
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.lc_conversation_activity_container;
    }
}
