/*
 * Stand-in for LeanCloud's AVIMClient, written for this project. LeanCloud's IM server can't be reached, so the
 * clients of this process talk through AVIMConversation's shared records: one client per user id, opened at once.
 * Callbacks run on the main thread.
 */
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AVIMClient {
    static final int ERROR_NOT_OPEN = 1;

    private static final Map<String, AVIMClient> clients = new HashMap<>();

    private final String clientId;
    private boolean opened;
    private final Map<String, AVIMConversation> conversations = new HashMap<>();

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static synchronized AVIMClient getInstance(String clientId) {
        AVIMClient client = clients.get(clientId);
        if (client == null) {
            client = new AVIMClient(clientId);
            clients.put(clientId, client);
        }
        return client;
    }

    /** The client of this user id if one was made, without making one. */
    static synchronized AVIMClient existingInstance(String clientId) {
        return clients.get(clientId);
    }

    /** There is no connection that could drop and be re-opened, so this is accepted. */
    public static void setAutoOpen(boolean autoOpen) {
    }

    public String getClientId() {
        return clientId;
    }

    boolean isOpened() {
        return opened;
    }

    /**
     * Opens at once. Conversations that got messages while this client was not open are then reported to the
     * conversation event handler as unread counts, as after a login.
     */
    public void open(final AVIMClientCallback callback) {
        opened = true;
        final List<AVIMConversation> unread = new ArrayList<>();
        for (AVIMConversation.Record record : AVIMConversation.recordsOf(clientId)) {
            AVIMConversation conversation = getConversation(record.id);
            if (conversation.getUnreadMessagesCount() > 0) {
                unread.add(conversation);
            }
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.done(AVIMClient.this, null);
                AVIMConversationEventHandler handler = AVIMMessageManager.conversationEventHandler;
                if (handler != null) {
                    for (AVIMConversation conversation : unread) {
                        handler.onUnreadMessagesCountUpdated(AVIMClient.this, conversation);
                    }
                }
            }
        });
    }

    /**
     * This client's view of a conversation; never null. An id not known in this process makes a new conversation,
     * and a client asking for a conversation it is not in joins it: the ids the app asks for are the ones the
     * server has put its user into.
     */
    public synchronized AVIMConversation getConversation(String conversationId) {
        AVIMConversation conversation = conversations.get(conversationId);
        if (conversation == null) {
            conversation = new AVIMConversation(this, AVIMConversation.recordOf(conversationId));
            conversations.put(conversationId, conversation);
        }
        conversation.join();
        return conversation;
    }

    public void createConversation(List<String> members, String name, Map<String, Object> attributes,
                                   AVIMConversationCreatedCallback callback) {
        createConversation(members, name, attributes, false, false, callback);
    }

    /**
     * Makes a conversation of this client and the members, with a new id. With isUnique an earlier unique
     * conversation of exactly the same members is answered instead (a private chat is found again).
     */
    public void createConversation(List<String> members, String name, Map<String, Object> attributes,
                                   boolean isTransient, boolean isUnique,
                                   final AVIMConversationCreatedCallback callback) {
        if (!opened) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.done(null, new AVIMException(ERROR_NOT_OPEN, "client " + clientId + " is not open"));
                }
            });
            return;
        }
        Set<String> allMembers = new LinkedHashSet<>();
        allMembers.add(clientId);
        allMembers.addAll(members);
        AVIMConversation.Record record = isUnique ? AVIMConversation.findUnique(allMembers) : null;
        final List<String> invited = new ArrayList<>();
        if (record == null) {
            record = AVIMConversation.recordOf(UUID.randomUUID().toString());
            record.members.addAll(allMembers);
            record.name = name;
            if (attributes != null) {
                record.attributes.putAll(attributes);
            }
            record.isTransient = isTransient;
            record.isUnique = isUnique;
            invited.addAll(allMembers);
        }
        final String conversationId = record.id;
        final AVIMConversation conversation = getConversation(conversationId);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AVIMConversationEventHandler handler = AVIMMessageManager.conversationEventHandler;
                for (String member : invited) {
                    AVIMClient client = existingInstance(member);
                    if (handler != null && client != null && client.isOpened()) {
                        handler.onInvited(client, client.getConversation(conversationId), clientId);
                    }
                }
                callback.done(conversation, null);
            }
        });
    }

    static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
