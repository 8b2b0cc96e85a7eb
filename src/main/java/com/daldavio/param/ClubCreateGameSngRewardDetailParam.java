/*
 * Holder for one Sng reward entry, together with the total reward and the club id.
 */
package com.daldavio.param;

import com.daldavio.restful.entity.Rsp_SngReward;

public class ClubCreateGameSngRewardDetailParam {
    private long clubID;
    private Rsp_SngReward reward;
    private int totalReward;

    public ClubCreateGameSngRewardDetailParam() {
    }

    /**
     * The argument order differs from the field order: reward, totalReward, then clubID. The
     * no-argument constructor leaves reward null and both numbers 0.
     */
    public ClubCreateGameSngRewardDetailParam(Rsp_SngReward reward, int totalReward, long clubID) {
        this.reward = reward;
        this.totalReward = totalReward;
        this.clubID = clubID;
    }

    public long getClubID() {
        return clubID;
    }

    public void setClubID(long clubID) {
        this.clubID = clubID;
    }

    public Rsp_SngReward getReward() {
        return reward;
    }

    public void setReward(Rsp_SngReward reward) {
        this.reward = reward;
    }

    public int getTotalReward() {
        return totalReward;
    }

    public void setTotalReward(int totalReward) {
        this.totalReward = totalReward;
    }
}
