/*
 * Stand-in for LeanCloud ChatKit's LCIMConversationItemCache, written for this project: the conversations of the
 * current user's list, kept in memory per user. A conversation enters when the user's client is made a member of
 * a new one, receives a message in it, or the app inserts it (opening, sending); the list is sorted by last message
 * time (or entry time before any message), newest first.
 */
package cn.leancloud.chatkit.cache;

import cn.leancloud.chatkit.LCChatKit;

import com.avos.avoscloud.im.v2.AVIMClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LCIMConversationItemCache {
    private static LCIMConversationItemCache instance;

    /** user id -> (conversation id -> when it entered the list) */
    private final Map<String, Map<String, Long>> items = new HashMap<>();

    public static synchronized LCIMConversationItemCache getInstance() {
        if (instance == null) {
            instance = new LCIMConversationItemCache();
        }
        return instance;
    }

    public synchronized void insertConversation(String conversationId) {
        currentItems().put(conversationId, System.currentTimeMillis());
    }

    public synchronized void deleteConversation(String conversationId) {
        currentItems().remove(conversationId);
    }

    /** A new list each time, which the caller may change. */
    public synchronized List<String> getSortedConversationList() {
        final Map<String, Long> times = new HashMap<>();
        AVIMClient client = LCChatKit.getInstance().getClient();
        for (Map.Entry<String, Long> item : currentItems().entrySet()) {
            Date last = client == null ? null : client.getConversation(item.getKey()).getLastMessageAt();
            times.put(item.getKey(), last == null ? item.getValue() : last.getTime());
        }
        List<String> list = new ArrayList<>(times.keySet());
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(times.get(b), times.get(a));
            }
        });
        return list;
    }

    private Map<String, Long> currentItems() {
        String userId = LCChatKit.getInstance().getCurrentUserId();
        Map<String, Long> current = items.get(userId);
        if (current == null) {
            current = new HashMap<>();
            items.put(userId, current);
        }
        return current;
    }
}
