/*
 * Describes one entry in a game list response, holding summary figures for a single game: start
 * and end times, duration, blinds and ante, hand count, the user's gain and head image, and
 * sng-related counts and fees. It is a plain bean with no logic; a list builder sets each field
 * and the serializer reads them through the getters. Field names here are shorter than in
 * Rsp_GameInfo (sb, bb, type and ante versus gameSb, gameBb, gameType and gameAnte), so copying
 * between the two classes has to map each field by hand.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

@ApiModel(value = "牌局列表项")
public class Rsp_GameListItem {
    @ApiModelProperty(value = "开始时间")
    private int startTime;
    /**
     * gain is a long while the blind and count fields are int, so a value copied from
     * Rsp_GameInfoPlayer's long gain keeps its full range.
     */
    @ApiModelProperty(value = "盈利")
    private long gain;
    @ApiModelProperty(value = "头像地址")
    private String userHeadUrl;
    @ApiModelProperty(value = "牌局名")
    private String name;
    @ApiModelProperty(value = "牌局编号")
    private String gameId;
    /**
     * type is a bare int code. This class defines no constants for it and does not tie it to which
     * of the other fields are set.
     */
    @ApiModelProperty(value = "牌局类型")
    private int type;
    @ApiModelProperty(value = "小盲注")
    private int sb;
    @ApiModelProperty(value = "大盲注")
    private int bb;
    @ApiModelProperty(value = "手数")
    private int playCount;
    @ApiModelProperty(value = "游戏时长")
    private int gameTime;
    @ApiModelProperty(value = "结束时间")
    private int endTime;
    @ApiModelProperty(value = "前注")
    private int ante;
    @ApiModelProperty(value = "sng奖励人数")
    private int rewardCount;
    /**
     * applyFee, applyServiceFee and playerCount are stored independently. No total of the two fees
     * is kept, so a caller who needs one adds them, for example 100 + 10 = 110.
     */
    @ApiModelProperty(value = "")
    private int applyFee;
    @ApiModelProperty(value = "")
    private int applyServiceFee;
    @ApiModelProperty(value = "")
    private int playerCount;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSb() {
        return sb;
    }

    public void setSb(int sb) {
        this.sb = sb;
    }

    public int getBb() {
        return bb;
    }

    public void setBb(int bb) {
        this.bb = bb;
    }

    public int getGameTime() {
        return gameTime;
    }

    public void setGameTime(int gameTime) {
        this.gameTime = gameTime;
    }

    public long getGain() {
        return gain;
    }

    public void setGain(long gain) {
        this.gain = gain;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public void setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getAnte() {
        return ante;
    }

    public void setAnte(int ante) {
        this.ante = ante;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getPlayerCount() {
        return playerCount;
    }

    public void setPlayerCount(int playerCount) {
        this.playerCount = playerCount;
    }

    public int getApplyFee() {
        return applyFee;
    }

    public void setApplyFee(int applyFee) {
        this.applyFee = applyFee;
    }

    public int getApplyServiceFee() {
        return applyServiceFee;
    }

    public void setApplyServiceFee(int applyServiceFee) {
        this.applyServiceFee = applyServiceFee;
    }
}
