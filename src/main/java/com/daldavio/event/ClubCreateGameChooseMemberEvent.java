/*
 * Wraps a list of club user info records behind a getter and setter; the list starts null and is
 * stored by reference.
 */
package com.daldavio.event;

import com.daldavio.restful.entity.Rsp_ClubUserInfo;

import java.util.List;

public class ClubCreateGameChooseMemberEvent {
    private List<Rsp_ClubUserInfo> members;

    public List<Rsp_ClubUserInfo> getMembers() {
        return members;
    }

    public void setMembers(List<Rsp_ClubUserInfo> members) {
        this.members = members;
    }
    
}
