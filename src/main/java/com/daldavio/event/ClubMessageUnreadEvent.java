/*
 * Holds one boolean unread flag, which stays false until the setter changes it.
 */
package com.daldavio.event;

public class ClubMessageUnreadEvent {
    boolean unread;

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }
    
}
