/*
 * Pairs a rank with a reward multiplier kept as a double; each instance is one entry in an
 * Rsp_SngReward list.
 */
package com.daldavio.restful.entity;

public class Rsp_SngRewardDetail {
    private int rank;
    private double reward;              //double 赠送倍数
	public double getReward() {
		return reward;
	}
	public int getRank() {
		return rank;
	}
	public void setReward(double reward) {
		this.reward = reward;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}

}
