/*
 * Holder for an Sng reward selection: game parameters, a selected index, a total reward, a club id
 * and a Class kept in detailClass, all set and read through plain accessors.
 */
package com.daldavio.param;

import com.daldavio.restful.entity.Rsp_CreateSngGameParam;

public class ClubCreateGameSngRewardParam {
    private Rsp_CreateSngGameParam sngGameParam;
    private int selectedIndex;
    private int totalReward;

    public int getTotalReward() {
        return totalReward;
    }

    public void setTotalReward(int totalReward) {
        this.totalReward = totalReward;
    }

    /**
     * Raw Class reference set only through setDetailClass; no constructor fills it, so it stays
     * null until that setter is called.
     */
    private Class detailClass;
    private long clubId;

    public ClubCreateGameSngRewardParam() {
        
    }

    /**
     * Fills every field except detailClass, with clubId last in the argument list.
     */
    public ClubCreateGameSngRewardParam(Rsp_CreateSngGameParam sngGameParam, int selectedIndex, int totalReward, long clubId) {
        this.sngGameParam = sngGameParam;
        this.selectedIndex = selectedIndex;
        this.totalReward = totalReward;
        this.clubId = clubId;
    }

    public long getClubId() {
        return clubId;
    }

    public void setClubId(long clubId) {
        this.clubId = clubId;
    }

    public Rsp_CreateSngGameParam getSngGameParam() {
        return sngGameParam;
    }

    public void setSngGameParam(Rsp_CreateSngGameParam sngGameParam) {
        this.sngGameParam = sngGameParam;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public Class getDetailClass() {
        return detailClass;
    }

    public void setDetailClass(Class detailClass) {
        this.detailClass = detailClass;
    }
}
