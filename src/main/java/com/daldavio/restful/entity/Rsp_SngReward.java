/*
 * Describes an SNG reward set: a name, an id, a reward count and a list of Rsp_SngRewardDetail
 * entries, one rank and multiplier per entry. The setter keeps the caller's list, which stays null
 * until it is set.
 */
package com.daldavio.restful.entity;

import java.util.List;

public class Rsp_SngReward {
    private String name;
    /**
     * rewardCount is separate from the list, so it need not equal the number of rank entries.
     */
    private int rewardCount;             // 赠送次数
    private String rewardId;
	private List<Rsp_SngRewardDetail> rewards;
	public String getName() {
		return name;
	}
	public int getRewardCount() {
		return rewardCount;
	}
	public List<Rsp_SngRewardDetail> getRewards() {
		return rewards;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRewardCount(int rewardCount) {
		this.rewardCount = rewardCount;
	}
	public void setRewards(List<Rsp_SngRewardDetail> rewards) {
		this.rewards = rewards;
	}
	public String getRewardId() {
		return rewardId;
	}
	public void setRewardId(String rewardId) {
		this.rewardId = rewardId;
	}
}
