/*
 * Stand-in for LeanCloud ChatKit's LCChatProfileProvider, written for this project: the app supplies chat users'
 * names and avatars.
 */
package cn.leancloud.chatkit;

import java.util.List;

public interface LCChatProfileProvider {
    void fetchProfiles(List<String> userIdList, LCChatProfilesCallBack callBack);
}
