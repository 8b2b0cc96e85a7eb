package com.daldavio.event;

/**
 * The unread message count of one conversation. A newer event for the same conversation replaces
 * the earlier count.
 */
public class ConversationUnreadUpdateEvent {
    private final String conversationId;
    private final int unreadCount;

    public ConversationUnreadUpdateEvent(String conversationId, int unreadCount) {
        this.conversationId = conversationId;
        this.unreadCount = unreadCount;
    }

    public String getConversationId() {
        return conversationId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
