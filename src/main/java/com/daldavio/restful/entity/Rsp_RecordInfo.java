/*
 * Holds one block of play-record statistics: money totals as longs, counts as ints and two rates
 * as floats. Rsp_RecordMainData uses this same shape for the overall, lobby and per-club
 * summaries, which is why the four club fields are marked optional. No value is derived inside the
 * class. Every total and rate is stored exactly as the caller sets it, so any arithmetic happens
 * before the setters are called.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

@ApiModel(value = "战绩界面数据")
public class Rsp_RecordInfo {
	/**
	 * In an overall or lobby summary the caller may leave the club fields unset, so they read as 0
	 * or null.
	 */
	@ApiModelProperty(value = "俱乐部id（非必须）")
	private long  clubId;
	@ApiModelProperty(value = "俱乐部名称（非必须）")
	private String clubName;
	@ApiModelProperty(value = "俱乐部头像（非必须）")
	private String  headUrl;
	@ApiModelProperty(value = "俱乐部类型（非必须）")
	private int    clubType;
	/**
	 * Insurance buy-in and insurance profit are stored separately, and no net insurance figure is
	 * kept, so a reader must subtract them itself.
	 */
	@ApiModelProperty(value = "保险买入")
	private long insuranceBuy;
	@ApiModelProperty(value = "保险利润")
	private long insuranceGain;
	@ApiModelProperty(value = "总盈利")
	private long totalReward;
	@ApiModelProperty(value = "赛事盈利")
	private long eventReward;
	@ApiModelProperty(value = "牌局数")
	private int  gameCount;
	@ApiModelProperty(value = "总手数")
	private int  playCount;
	/**
	 * The two rates are floats kept as given; nothing in the bean fixes whether they are fractions
	 * or percentages, or bounds them to a range.
	 */
	@ApiModelProperty(value = "入池率")
	private float followRate;
	@ApiModelProperty(value = "入池胜率")
	private float followWinRate;
	/**
	 * sngCount and mttCount are counted apart from gameCount, and nothing here requires them to
	 * add up to it.
	 */
	@ApiModelProperty(value = "sng次数")
	private int sngCount;
	@ApiModelProperty(value = "mtt次数")
	private int mttCount;

	public long getTotalReward() {
		return totalReward;
	}

	public void setTotalReward(long totalReward) {
		this.totalReward = totalReward;
	}

	public int getGameCount() {
		return gameCount;
	}

	public void setGameCount(int gameCount) {
		this.gameCount = gameCount;
	}

	public float getFollowRate() {
		return followRate;
	}

	public void setFollowRate(float followRate) {
		this.followRate = followRate;
	}

	public float getFollowWinRate() {
		return followWinRate;
	}

	public void setFollowWinRate(float followWinRate) {
		this.followWinRate = followWinRate;
	}

	public long getEventReward() {
		return eventReward;
	}

	public void setEventReward(long eventReward) {
		this.eventReward = eventReward;
	}

	public int getSngCount() {
		return sngCount;
	}

	public void setSngCount(int sngCount) {
		this.sngCount = sngCount;
	}

	public int getMttCount() {
		return mttCount;
	}

	public void setMttCount(int mttCount) {
		this.mttCount = mttCount;
	}

	public String getClubName() {
		return clubName;
	}

	public void setClubName(String clubName) {
		this.clubName = clubName;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public long getClubId() {
		return clubId;
	}

	public void setClubId(long clubId) {
		this.clubId = clubId;
	}

	public int getClubType() {
		return clubType;
	}

	public void setClubType(int clubType) {
		this.clubType = clubType;
	}

	public long getInsuranceBuy() {
		return insuranceBuy;
	}

	public long getInsuranceGain() {
		return insuranceGain;
	}

	public void setInsuranceBuy(long insuranceBuy) {
		this.insuranceBuy = insuranceBuy;
	}

	public void setInsuranceGain(long insuranceGain) {
		this.insuranceGain = insuranceGain;
	}

	public int getPlayCount() {
		return playCount;
	}

	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}
}
