/*
 * Stand-in for LeanCloud ChatKit's LCIMConstants, written for this project: Intent extra keys of the conversation
 * screen.
 */
package cn.leancloud.chatkit.utils;

public class LCIMConstants {
    public static final String CONVERSATION_ID = "cn.leancloud.chatkit.conversation_id";
    public static final String PEER_ID = "cn.leancloud.chatkit.peer_id";
}
