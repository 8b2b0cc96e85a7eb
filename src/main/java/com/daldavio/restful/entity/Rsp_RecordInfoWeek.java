/*
 * Carries one week's record row: gain, insurance gain, referral fee and rebate amount as longs,
 * plus an int time and a date string. Its fields match the day and month classes one for one, but
 * nothing shared enforces that match.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

@ApiModel(value = "周战绩")
public class Rsp_RecordInfoWeek {
	@ApiModelProperty("盈利")
	private long gain;
	@ApiModelProperty("保险盈利")
	private long insuranceGain;
	@ApiModelProperty("介绍费")
	private long referralFee;
	@ApiModelProperty("退水费用")
	private long backWaterAmount;
	
	/**
	 * Nothing ties time to timeStr; each keeps whatever its own setter last received, or its
	 * default of 0 or null.
	 */
	@ApiModelProperty("时间")
	private int time;
	@ApiModelProperty("日期")
	private String timeStr;

	public String getTimeStr() {
		return timeStr;
	}

	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}

	public long getGain() {
		return gain;
	}

	public void setGain(long gain) {
		this.gain = gain;
	}

	public long getInsuranceGain() {
		return insuranceGain;
	}

	public void setInsuranceGain(long insuranceGain) {
		this.insuranceGain = insuranceGain;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public long getBackWaterAmount() {
		return backWaterAmount;
	}

	public long getReferralFee() {
		return referralFee;
	}

	public void setBackWaterAmount(long backWaterAmount) {
		this.backWaterAmount = backWaterAmount;
	}

	public void setReferralFee(long referralFee) {
		this.referralFee = referralFee;
	}
	
	
	
}
