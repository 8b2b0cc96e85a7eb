package com.daldavio.leancloud;

import android.text.TextUtils;

import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.LCChatKitUser;
import cn.leancloud.chatkit.LCChatProfileProvider;
import cn.leancloud.chatkit.LCChatProfilesCallBack;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTextMessage;
import com.daldavio.App;
import com.daldavio.Native;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The system and public chat conversations, the admin user who speaks in the system conversation, and the names
 * and one-line texts the chat screens show.
 */
public class ConversationUtils {
    /** The chat user id the server's system notices come from. */
    private static final String ADMIN_ID = "admin";

    /** Users already answered by the profile provider, by user id. */
    private static final Map<String, LCChatKitUser> users = new HashMap<>();

    public interface NameCallback {
        void onName(String name);
    }

    public static String getAdminId() {
        return ADMIN_ID;
    }

    public static String getAdminName() {
        if (Native.isLanguageZhCN()) {
            return "系统通知";
        }
        if (Native.isLanguageZhTW()) {
            return "系統通知";
        }
        return "System";
    }

    /** The admin has no avatar. */
    public static String getAdminHeadUrl() {
        return "";
    }

    public static String getSysConversationId() {
        return App.getInstance().getSystemConversationId();
    }

    public static boolean isSys(String conversationId) {
        return getSysConversationId().equals(conversationId);
    }

    public static boolean isChat(String conversationId) {
        return App.getInstance().getChatConversationId().equals(conversationId);
    }

    /**
     * The name shown for a conversation: the admin's for the system conversation, else its own name, else the
     * other member's name when there are two members, else its id.
     */
    public static void fetchName(AVIMConversation conversation, final NameCallback callback) {
        if (isSys(conversation.getConversationId())) {
            callback.onName(getAdminName());
            return;
        }
        if (!TextUtils.isEmpty(conversation.getName())) {
            callback.onName(conversation.getName());
            return;
        }
        List<String> others = conversation.getMembers();
        others.remove(LCChatKit.getInstance().getCurrentUserId());
        if (others.size() != 1) {
            callback.onName(conversation.getConversationId());
            return;
        }
        final String peerId = others.get(0);
        fetchUser(peerId, new LCChatProfilesCallBack() {
            @Override
            public void done(List<LCChatKitUser> userList, Exception exception) {
                callback.onName(userList.isEmpty() ? peerId : userList.get(0).getName());
            }
        });
    }

    /** One user from the ChatKit profile provider (an empty list when it knows none), remembered afterwards. */
    public static void fetchUser(final String userId, final LCChatProfilesCallBack callBack) {
        LCChatKitUser user = users.get(userId);
        if (user != null) {
            callBack.done(Collections.singletonList(user), null);
            return;
        }
        LCChatProfileProvider provider = LCChatKit.getInstance().getProfileProvider();
        if (provider == null) {
            callBack.done(new ArrayList<LCChatKitUser>(), null);
            return;
        }
        provider.fetchProfiles(Collections.singletonList(userId), new LCChatProfilesCallBack() {
            @Override
            public void done(List<LCChatKitUser> userList, Exception exception) {
                List<LCChatKitUser> result = new ArrayList<>();
                for (LCChatKitUser user : userList) {
                    if (userId.equals(user.getUserId())) {
                        users.put(userId, user);
                        result.add(user);
                    }
                }
                callBack.done(result, exception);
            }
        });
    }

    /** A message as one line of text: the text of a text message, the short content of the app's messages. */
    public static String getShortContent(AVIMMessage message) {
        if (message == null) {
            return "";
        }
        if (message instanceof AVIMTextMessage) {
            return ((AVIMTextMessage) message).getText();
        }
        if (message instanceof MessageInterface) {
            return ((MessageInterface) message).getShortContent();
        }
        return message.getContent();
    }
}
