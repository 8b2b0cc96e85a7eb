/*
 * Plain holder that groups a club id, a member's Rsp_ClubUserInfo and a diamond amount into one
 * value. It has only getters and setters, and its fields default to 0 and null.
 */
package com.daldavio.param;

import com.daldavio.restful.entity.Rsp_ClubUserInfo;

public class ClubChangeDiamondParam {
    private long clubId;
    private Rsp_ClubUserInfo userInfo;
    private long diamond;

    public long getClubId() {
        return clubId;
    }

    public void setClubId(long clubId) {
        this.clubId = clubId;
    }

    public Rsp_ClubUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(Rsp_ClubUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public long getDiamond() {
        return diamond;
    }

    public void setDiamond(long diamond) {
        this.diamond = diamond;
    }
}
