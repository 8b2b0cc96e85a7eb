/*
 * Describes one prize bracket, in which every rank from rankFrom to rankTo shares one percentage
 * and one reward.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

@ApiModel(value = "MTT详情奖励信息")
public class Rsp_MTTDetailRewardInfo {
	@ApiModelProperty("名次")
	private int rankFrom;
	@ApiModelProperty("名次")
	private int rankTo;
	/**
	 * A double, so fractional shares survive. The class never computes reward from it, so the two
	 * are set separately and must agree.
	 */
	@ApiModelProperty("比例")
	private double rewardPercent;
	@ApiModelProperty("奖励")
	private int reward;
	
	public int getRankFrom() {
		return rankFrom;
	}
	public void setRankFrom(int rankFrom) {
		this.rankFrom = rankFrom;
	}
	public int getRankTo() {
		return rankTo;
	}
	public void setRankTo(int rankTo) {
		this.rankTo = rankTo;
	}
	public double getRewardPercent() {
		return rewardPercent;
	}
	public void setRewardPercent(double rewardPercent) {
		this.rewardPercent = rewardPercent;
	}
	public int getReward() {
		return reward;
	}
	public void setReward(int reward) {
		this.reward = reward;
	}
}
