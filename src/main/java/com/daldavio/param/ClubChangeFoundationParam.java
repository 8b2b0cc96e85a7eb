/*
 * Holder for a club foundation change: club id, target member info, amount and an operation type,
 * with only getters and setters.
 */
package com.daldavio.param;

import com.daldavio.restful.entity.Rsp_ClubUserInfo;

public class ClubChangeFoundationParam {
    private long club_id;
    private Rsp_ClubUserInfo userInfo;
    private long foundation;
    private int type;   //type 0 添加，type 1 转让

    public ClubChangeFoundationParam()
    {

    }

    /**
     * Sets only the club id and operation type; userInfo stays null and foundation stays 0 until
     * their setters are called.
     */
    public ClubChangeFoundationParam(long club_id, int type) {
        this.club_id = club_id;
        this.type = type;
    }

    public Rsp_ClubUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(Rsp_ClubUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public long getClub_id() {
        return club_id;
    }

    public void setClub_id(long club_id) {
        this.club_id = club_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getFoundation() {
        return foundation;
    }

    public void setFoundation(long foundation) {
        this.foundation = foundation;
    }

}
