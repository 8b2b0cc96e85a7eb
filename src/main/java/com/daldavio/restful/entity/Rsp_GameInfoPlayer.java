/*
 * Holds one player's row in a game detail response and is the element type of the players list in
 * Rsp_GameInfo. Every field is independent: totalGain is its own stored value, not computed from
 * gain and insuranceGain, and nothing here relates winCount and loseCount to playCount. Money-like
 * fields are long; counts and rank are int.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

@ApiModel("牌局玩家个人数据")
public class Rsp_GameInfoPlayer {
    /**
     * id is a primitive long, so a player whose id was never set reports 0 rather than null and
     * cannot be told apart from a real id of 0.
     */
    @ApiModelProperty("编号")
    private long id;
    @ApiModelProperty("昵称")
    private String name;
    @ApiModelProperty("头像")
    private String headUrl;
    @ApiModelProperty("买入")
    private long buy;
    @ApiModelProperty("盈利")
    private long gain;
    @ApiModelProperty("手数")
    private int playCount;
    /**
     * followCount and playCount are plain int counters, with no check that followCount stays at or
     * below playCount.
     */
    @ApiModelProperty("入池数")
    private int followCount;
    @ApiModelProperty("赢")
    private int winCount;
    @ApiModelProperty("输")
    private int loseCount;
    @ApiModelProperty("保险买入")
    private long insuranceBuy;
    @ApiModelProperty("保险盈利")
    private long insuranceGain;
    @ApiModelProperty("总盈利")
    private long totalGain;
    /**
     * rank defaults to 0 when never set, and no sorting by rank happens here, so the players list
     * keeps whatever order it was built in.
     */
    @ApiModelProperty("排名")
    private int rank;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public long getBuy() {
        return buy;
    }

    public void setBuy(long buy) {
        this.buy = buy;
    }

    public long getGain() {
        return gain;
    }

    public void setGain(long gain) {
        this.gain = gain;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getWinCount() {
        return winCount;
    }

    public void setWinCount(int winCount) {
        this.winCount = winCount;
    }

    public int getLoseCount() {
        return loseCount;
    }

    public void setLoseCount(int loseCount) {
        this.loseCount = loseCount;
    }

    public long getInsuranceBuy() {
        return insuranceBuy;
    }

    public void setInsuranceBuy(long insuranceBuy) {
        this.insuranceBuy = insuranceBuy;
    }

    public long getInsuranceGain() {
        return insuranceGain;
    }

    public void setInsuranceGain(long insuranceGain) {
        this.insuranceGain = insuranceGain;
    }

    public long getTotalGain() {
        return totalGain;
    }

    public void setTotalGain(long totalGain) {
        this.totalGain = totalGain;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
