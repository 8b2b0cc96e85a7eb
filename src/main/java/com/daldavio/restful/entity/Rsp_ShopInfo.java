/*
 * Supplies the shop screen with the terms of the monthly and yearly VIP cards: coins granted, the
 * club count and the diamond price for each. The fields come in month and year pairs, each with
 * its own getter and setter, and nothing ties the two members of a pair together.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

@ApiModel(value = "商城界面数据")
public class Rsp_ShopInfo {
	/**
	 * All six values are ints, while user balances in Rsp_User are longs, so no amount here can
	 * exceed Integer.MAX_VALUE.
	 */
	@ApiModelProperty(value = "月卡赠送金币")
	private int vipMonthCoin;
	@ApiModelProperty(value = "年卡赠送金币")
	private int vipYearCoin;
	@ApiModelProperty(value = "月卡俱乐部数")
	private int vipMonthClubCount;
	@ApiModelProperty(value = "年卡俱乐部数")
	private int vipYearClubCount;
	/**
	 * The two prices are stored as given, with no check that they are positive.
	 */
	@ApiModelProperty(value = "月卡钻石数")
	private int vipMonthCost;
	@ApiModelProperty(value = "年卡钻石数")
	private int vipYearCost;
	
	public int getVipMonthCoin() {
		return vipMonthCoin;
	}
	public int getVipYearCoin() {
		return vipYearCoin;
	}
	public int getVipMonthClubCount() {
		return vipMonthClubCount;
	}
	public int getVipYearClubCount() {
		return vipYearClubCount;
	}
	public int getVipMonthCost() {
		return vipMonthCost;
	}
	public int getVipYearCost() {
		return vipYearCost;
	}
	public void setVipMonthCoin(int vipMonthCoin) {
		this.vipMonthCoin = vipMonthCoin;
	}
	public void setVipYearCoin(int vipYearCoin) {
		this.vipYearCoin = vipYearCoin;
	}
	public void setVipMonthClubCount(int vipMonthClubCount) {
		this.vipMonthClubCount = vipMonthClubCount;
	}
	public void setVipYearClubCount(int vipYearClubCount) {
		this.vipYearClubCount = vipYearClubCount;
	}
	public void setVipMonthCost(int vipMonthCost) {
		this.vipMonthCost = vipMonthCost;
	}
	public void setVipYearCost(int vipYearCost) {
		this.vipYearCost = vipYearCost;
	}
	
}
