/*
 * Holds the prize view of an MTT: the total pool, the last paid rank, the total and remaining
 * player counts, a reward id and a list of Rsp_MTTDetailRewardInfo brackets. Each value is set
 * independently.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(value = "MTT详情奖励")
public class Rsp_MTTDetailReward {
	@ApiModelProperty("总奖池")
	private int totalReward;
	/**
	 * Nothing here ties this to the rewards list, so the filler keeps the last bracket's rankTo
	 * consistent with it.
	 */
	@ApiModelProperty("奖励圈")
	private int maxRewardRank;
	@ApiModelProperty("总参赛人数")
	private int playerCount;
	@ApiModelProperty("剩余人数")
	private int leftPlayerCount;
	/**
	 * Not summed into totalReward by this class; both are supplied by the caller.
	 */
	@ApiModelProperty("奖励列表")
	private List<Rsp_MTTDetailRewardInfo> rewards;
	@ApiModelProperty("奖励ID")
	private String rewardId;
	
	public int getTotalReward() {
		return totalReward;
	}
	public void setTotalReward(int totalReward) {
		this.totalReward = totalReward;
	}
	public int getMaxRewardRank() {
		return maxRewardRank;
	}
	public void setMaxRewardRank(int maxRewardRank) {
		this.maxRewardRank = maxRewardRank;
	}
	public int getPlayerCount() {
		return playerCount;
	}
	public void setPlayerCount(int playerCount) {
		this.playerCount = playerCount;
	}
	public int getLeftPlayerCount() {
		return leftPlayerCount;
	}
	public void setLeftPlayerCount(int leftPlayerCount) {
		this.leftPlayerCount = leftPlayerCount;
	}
	public List<Rsp_MTTDetailRewardInfo> getRewards() {
		return rewards;
	}
	public void setRewards(List<Rsp_MTTDetailRewardInfo> rewards) {
		this.rewards = rewards;
	}
	public String getRewardId() {
		return rewardId;
	}
	public void setRewardId(String rewardId) {
		this.rewardId = rewardId;
	}
}
