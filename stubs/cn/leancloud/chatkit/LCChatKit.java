/*
 * Stand-in for LeanCloud ChatKit's LCChatKit, written for this project. It opens the user's IM client (the
 * in-process stand-in of com.avos.avoscloud.im.v2), follows that client's incoming messages, unread counts and new
 * conversations, keeps LCIMConversationItemCache up to date and posts ChatKit's events on EventBus.getDefault().
 */
package cn.leancloud.chatkit;

import android.content.Context;

import cn.leancloud.chatkit.cache.LCIMConversationItemCache;
import cn.leancloud.chatkit.event.LCIMIMTypeMessageEvent;
import cn.leancloud.chatkit.event.LCIMOfflineMessageCountChangeEvent;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationEventHandler;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import org.greenrobot.eventbus.EventBus;

public final class LCChatKit {
    private static final LCChatKit instance = new LCChatKit();

    private LCChatProfileProvider profileProvider;
    private String currentUserId;

    private LCChatKit() {
    }

    public static LCChatKit getInstance() {
        return instance;
    }

    public void init(Context context, String appId, String appKey) {
        AVOSCloud.initialize(context, appId, appKey);
        // ChatKit's own init also registers a client event handler and turns on unread-count
        // notifications, and this stub does neither.
        AVIMMessageManager.registerDefaultMessageHandler(new AVIMMessageHandler() {
            @Override
            public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
                if (!isCurrentClient(client)) {
                    return;
                }
                LCIMConversationItemCache.getInstance().insertConversation(conversation.getConversationId());
                if (message instanceof AVIMTypedMessage) {
                    EventBus.getDefault().post(new LCIMIMTypeMessageEvent((AVIMTypedMessage) message, conversation));
                }
            }
        });
        AVIMMessageManager.setConversationEventHandler(new AVIMConversationEventHandler() {
            @Override
            public void onUnreadMessagesCountUpdated(AVIMClient client, AVIMConversation conversation) {
                if (!isCurrentClient(client)) {
                    return;
                }
                if (conversation.getUnreadMessagesCount() > 0) {
                    LCIMConversationItemCache.getInstance().insertConversation(conversation.getConversationId());
                }
                EventBus.getDefault().post(new LCIMOfflineMessageCountChangeEvent(conversation));
            }

            @Override
            public void onInvited(AVIMClient client, AVIMConversation conversation, String operator) {
                if (isCurrentClient(client)) {
                    LCIMConversationItemCache.getInstance().insertConversation(conversation.getConversationId());
                }
            }
        });
    }

    public void setProfileProvider(LCChatProfileProvider profileProvider) {
        this.profileProvider = profileProvider;
    }

    public LCChatProfileProvider getProfileProvider() {
        return profileProvider;
    }

    /** The user counts as current from this call on; a failed open clears it. */
    public void open(final String userId, final AVIMClientCallback callback) {
        // ChatKit's open throws IllegalArgumentException for an empty user id or a null callback,
        // and it records the user only after a successful open. This stub checks neither and
        // accepts a null callback.
        currentUserId = userId;
        AVIMClient.getInstance(userId).open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, AVIMException e) {
                if (e != null) {
                    currentUserId = null;
                }
                if (callback != null) {
                    callback.done(client, e);
                }
            }
        });
    }

    /** The current user's client, or null before open. */
    public AVIMClient getClient() {
        String userId = currentUserId;
        return userId == null ? null : AVIMClient.getInstance(userId);
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    private boolean isCurrentClient(AVIMClient client) {
        return client.getClientId().equals(currentUserId);
    }
}
