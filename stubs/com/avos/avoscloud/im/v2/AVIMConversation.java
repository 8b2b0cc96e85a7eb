/*
 * Stand-in for LeanCloud's AVIMConversation, written for this project. What LeanCloud's server keeps about a
 * conversation (members, name, attributes, message history, unread count per member) is a Record shared by all
 * clients of this process; an AVIMConversation is one client's view of it. A message sent here reaches the other
 * members' open clients through AVIMMessageManager's handlers, on the main thread.
 */
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AVIMConversation {
    static final class Record {
        final String id;
        final List<String> members = new ArrayList<>();
        String name;
        final Map<String, Object> attributes = new HashMap<>();
        boolean isTransient;
        boolean isUnique;
        final List<AVIMMessage> messages = new ArrayList<>();
        final Map<String, Integer> unread = new HashMap<>();

        Record(String id) {
            this.id = id;
        }
    }

    private static final Map<String, Record> records = new LinkedHashMap<>();

    static synchronized Record recordOf(String conversationId) {
        Record record = records.get(conversationId);
        if (record == null) {
            record = new Record(conversationId);
            records.put(conversationId, record);
        }
        return record;
    }

    static synchronized List<Record> recordsOf(String clientId) {
        List<Record> result = new ArrayList<>();
        for (Record record : records.values()) {
            if (record.members.contains(clientId)) {
                result.add(record);
            }
        }
        return result;
    }

    static synchronized Record findUnique(Collection<String> members) {
        for (Record record : records.values()) {
            if (record.isUnique && new HashSet<>(record.members).equals(new HashSet<>(members))) {
                return record;
            }
        }
        return null;
    }

    private final AVIMClient client;
    private final Record record;

    AVIMConversation(AVIMClient client, Record record) {
        this.client = client;
        this.record = record;
    }

    void join() {
        synchronized (AVIMConversation.class) {
            if (!record.members.contains(client.getClientId())) {
                record.members.add(client.getClientId());
            }
        }
    }

    public String getConversationId() {
        return record.id;
    }

    public List<String> getMembers() {
        synchronized (AVIMConversation.class) {
            return new ArrayList<>(record.members);
        }
    }

    public String getName() {
        return record.name;
    }

    public boolean isTransient() {
        return record.isTransient;
    }

    public void setAttribute(String key, Object value) {
        synchronized (AVIMConversation.class) {
            record.attributes.put(key, value);
        }
    }

    /** The attributes are already in the shared record, which is all a save would do. */
    public void updateInfoInBackground(final AVIMConversationCallback callback) {
        AVIMClient.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.done(null);
            }
        });
    }

    public AVIMMessage getLastMessage() {
        synchronized (AVIMConversation.class) {
            return record.messages.isEmpty() ? null : record.messages.get(record.messages.size() - 1);
        }
    }

    /** The time of the last message, or null when there is none. */
    public Date getLastMessageAt() {
        AVIMMessage last = getLastMessage();
        return last == null ? null : new Date(last.getTimestamp());
    }

    /** How many messages of the others this client has not read. */
    public int getUnreadMessagesCount() {
        synchronized (AVIMConversation.class) {
            Integer count = record.unread.get(client.getClientId());
            return count == null ? 0 : count;
        }
    }

    /** Marks everything read for this client; a changed count is reported to the conversation event handler. */
    public void read() {
        synchronized (AVIMConversation.class) {
            Integer count = record.unread.put(client.getClientId(), 0);
            if (count == null || count == 0) {
                return;
            }
        }
        AVIMClient.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AVIMConversationEventHandler handler = AVIMMessageManager.conversationEventHandler;
                if (handler != null) {
                    handler.onUnreadMessagesCountUpdated(client, AVIMConversation.this);
                }
            }
        });
    }

    /** The latest messages of the history, at most limit, oldest first. */
    public void queryMessages(int limit, final AVIMMessagesQueryCallback callback) {
        final List<AVIMMessage> result;
        synchronized (AVIMConversation.class) {
            int size = record.messages.size();
            result = new ArrayList<>(record.messages.subList(Math.max(0, size - limit), size));
        }
        AVIMClient.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.done(result, null);
            }
        });
    }

    /**
     * Sends a message from this client: it gets its sender, time and id, goes into the history, counts as unread
     * for the other members and reaches their open clients. What they get is what travels, the content, turned
     * back into the class registered for its type (AVIMMessageManager.decode).
     */
    public void sendMessage(AVIMMessage message, final AVIMConversationCallback callback) {
        if (!client.isOpened()) {
            AVIMClient.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.done(new AVIMException(AVIMClient.ERROR_NOT_OPEN,
                                "client " + client.getClientId() + " is not open"));
                    }
                }
            });
            return;
        }
        final String from = client.getClientId();
        message.conversationId = record.id;
        message.from = from;
        message.timestamp = System.currentTimeMillis();

        final AVIMMessage delivered = AVIMMessageManager.decode(message.getContent());
        delivered.conversationId = message.conversationId;
        delivered.from = message.from;
        delivered.timestamp = message.timestamp;

        final List<String> receivers = new ArrayList<>();
        synchronized (AVIMConversation.class) {
            record.messages.add(delivered);
            for (String member : record.members) {
                if (!member.equals(from)) {
                    Integer count = record.unread.get(member);
                    record.unread.put(member, count == null ? 1 : count + 1);
                    receivers.add(member);
                }
            }
        }
        AVIMClient.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.done(null);
                }
                for (String member : receivers) {
                    AVIMClient receiver = AVIMClient.existingInstance(member);
                    if (receiver == null || !receiver.isOpened()) {
                        continue;
                    }
                    AVIMConversation conversation = receiver.getConversation(record.id);
                    AVIMMessageHandler messageHandler = AVIMMessageManager.messageHandler;
                    if (messageHandler != null) {
                        messageHandler.onMessage(delivered, conversation, receiver);
                    }
                    AVIMConversationEventHandler eventHandler = AVIMMessageManager.conversationEventHandler;
                    if (eventHandler != null) {
                        eventHandler.onUnreadMessagesCountUpdated(receiver, conversation);
                    }
                }
            }
        });
    }
}
