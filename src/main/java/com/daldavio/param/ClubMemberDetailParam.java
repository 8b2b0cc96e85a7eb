/*
 * Pairs a club's info with one user id so the two travel as one object; the no-argument
 * constructor leaves clubInfo null and userId 0.
 */
package com.daldavio.param;

import com.daldavio.restful.entity.Rsp_ClubInfoData;

public class ClubMemberDetailParam {
    private Rsp_ClubInfoData clubInfo;
    private long userId;

    public ClubMemberDetailParam(Rsp_ClubInfoData clubInfo, long userId) {
        this.clubInfo = clubInfo;
        this.userId = userId;
    }

    public ClubMemberDetailParam() {

    }

    public Rsp_ClubInfoData getClubInfo() {
        return clubInfo;
    }

    public void setClubInfo(Rsp_ClubInfoData clubInfo) {
        this.clubInfo = clubInfo;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

}
