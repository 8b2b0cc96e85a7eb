/*
 * Pairs a club id with a list of Rsp_User entries. The list is held as the passed reference, so
 * later changes the caller makes to it are visible here.
 */
package com.daldavio.param;

import com.daldavio.restful.entity.Rsp_User;

import java.util.List;

public class ClubNewMemberListParam {
    private long clubID;
    private List<Rsp_User> users;

    public ClubNewMemberListParam() {
    }

    public ClubNewMemberListParam(long clubID, List<Rsp_User> users) {
        this.clubID = clubID;
        this.users = users;
    }

    public long getClubID() {
        return clubID;
    }

    public void setClubID(long clubID) {
        this.clubID = clubID;
    }

    public List<Rsp_User> getUsers() {
        return users;
    }

    public void setUsers(List<Rsp_User> users) {
        this.users = users;
    }
}
