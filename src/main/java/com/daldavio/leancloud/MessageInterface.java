/*
 * Common accessors that the custom message classes implement for a sender name and short preview
 * text.
 */
package com.daldavio.leancloud;

public interface MessageInterface {
    public String getFromUserName();
    public String getShortContent();
}
