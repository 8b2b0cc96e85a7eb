/*
 * Describes one MTT match as shown in a lobby list, including a sign-up flag and the gameInfoId
 * used to enter it. Several fields are marked required = true, which only flags them in the
 * generated Swagger documentation. The class enforces nothing itself, so an unset required String
 * is still null. Compared with Rsp_LobbyMttListItem, it adds no, maxUserCount, signed, gameInfoId
 * and reward, and it drops rewardCount.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

@ApiModel("大厅MTT比赛列表数据")
public class Rsp_LobbyMttGameItem {
    @ApiModelProperty(required = true, value = "比赛名称")
    private String name;

    @ApiModelProperty("桌号")
    private String no;

    @ApiModelProperty(required = true, value = "报名费用")
    private int applyFee;

    @ApiModelProperty(required = true, value = "服务费")
    private int serviceFee;

    @ApiModelProperty(required = true, value = "涨盲时间")
    private int upBlindTime;

    /**
     * startTime is a long here, while the game detail and list classes use int start times, so
     * copying into those classes needs a narrowing cast that drops the high bits.
     */
    @ApiModelProperty(required = true, value = "开始时间")
    private long startTime;

    @ApiModelProperty(required = true, value = "最大报名人数")
    private int maxUserCount;

    /**
     * currentUserCount and maxUserCount are independent ints, and nothing keeps the current count
     * at or below the maximum.
     */
    @ApiModelProperty(required = true, value = "当前报名人数")
    private int currentUserCount;

    @ApiModelProperty(required = true, value = "是否报名")
    private boolean signed;

    @ApiModelProperty(required = true, value = "gameInfoId(进入游戏用)")
    private String gameInfoId;

    /**
     * reward is a String rather than a number, so it holds whatever text the caller builds and
     * cannot be summed without parsing.
     */
    @ApiModelProperty(required = true, value = "奖励")
    private String reward;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getApplyFee() {
        return applyFee;
    }

    public void setApplyFee(int applyFee) {
        this.applyFee = applyFee;
    }

    public int getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(int serviceFee) {
        this.serviceFee = serviceFee;
    }

    public int getUpBlindTime() {
        return upBlindTime;
    }

    public void setUpBlindTime(int upBlindTime) {
        this.upBlindTime = upBlindTime;
    }

    public int getMaxUserCount() {
        return maxUserCount;
    }

    public void setMaxUserCount(int maxUserCount) {
        this.maxUserCount = maxUserCount;
    }

    public int getCurrentUserCount() {
        return currentUserCount;
    }

    public void setCurrentUserCount(int currentUserCount) {
        this.currentUserCount = currentUserCount;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getGameInfoId() {
        return gameInfoId;
    }

    public void setGameInfoId(String gameInfoId) {
        this.gameInfoId = gameInfoId;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }
}
