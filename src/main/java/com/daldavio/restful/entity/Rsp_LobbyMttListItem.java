/*
 * Describes one MTT match in a lobby list as a slimmer bean than Rsp_LobbyMttGameItem. It has the
 * same name, fee, blind time, start time and current count fields, plus rewardCount. Every field
 * is marked required = true, which affects only the Swagger documentation, not runtime checks. It
 * has no sign-up flag and no id field.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

@ApiModel("大厅MTT比赛列表数据")
public class Rsp_LobbyMttListItem {
    @ApiModelProperty(required = true, value = "比赛名称")
    private String name;

    /**
     * applyFee and serviceFee are stored separately, so a total cost such as 100 + 10 = 110 is
     * left to whoever reads them.
     */
    @ApiModelProperty(required = true, value = "报名费用")
    private int applyFee;

    @ApiModelProperty(required = true, value = "服务费")
    private int serviceFee;

    @ApiModelProperty(required = true, value = "涨盲时间")
    private int upBlindTime;

    /**
     * startTime is a long, matching Rsp_LobbyMttGameItem, so values copy between the two lobby
     * classes without a cast.
     */
    @ApiModelProperty(required = true, value = "开始时间")
    private long startTime;

    @ApiModelProperty(required = true, value = "奖励人数")
    private int rewardCount;

    @ApiModelProperty(required = true, value = "当前报名人数")
    private int currentUserCount;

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

    public int getRewardCount() {
        return rewardCount;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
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
}
