/*
 * Stand-in for LeanCloud ChatKit's LCChatProfilesCallBack, written for this project.
 */
package cn.leancloud.chatkit;

import java.util.List;

public interface LCChatProfilesCallBack {
    void done(List<LCChatKitUser> userList, Exception exception);
}
