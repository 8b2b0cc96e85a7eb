/*
 * Holds one entry of the lobby's SNG match list as a mutable bean with a getter and setter per
 * field. Every field except the table number is marked required in the Swagger model, but that
 * only affects the generated documentation. The class itself accepts any value, including null
 * strings.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

@ApiModel(value = "大厅SNG比赛列表数据")
public class Rsp_LobbySngGameItem {
	/**
	 * The entry fee and serviceFee are kept as separate ints and no total is derived here, so a
	 * client that needs the full cost adds them itself.
	 */
	@ApiModelProperty(required = true, value = "报名费用")
	private int applyFee;
	@ApiModelProperty(required = true, value = "当前报名人数")
	private int currentUserCount;
	@ApiModelProperty(required = true, value = "gameInfoId(进入游戏用)")
	private String gameInfoId;
	@ApiModelProperty(required = true, value = "最大报名人数")
	private int maxUserCount;
	@ApiModelProperty(required = true, value = "比赛名称")
	private String name;
	@ApiModelProperty(value = "桌号")
	private String no;
	@ApiModelProperty(required = true, value = "奖励")
	private int reward;
	@ApiModelProperty(required = true, value = "服务费")
	private int serviceFee;
	/**
	 * A long, unlike the int counters beside it, so it can hold a full timestamp; the class fixes
	 * no unit.
	 */
	@ApiModelProperty(required = true, value = "开始时间")
	private long startTime;
	@ApiModelProperty(required = true, value = "涨盲时间")
	private int upBlindTime;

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

	public int getReward() {
		return reward;
	}

	public void setReward(int reward) {
		this.reward = reward;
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

}
