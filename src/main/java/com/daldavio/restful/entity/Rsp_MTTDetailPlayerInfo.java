/*
 * Describes one player row in an MTT detail list: name, table number, rank, chips and user id,
 * each in a plain field with a getter and setter.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

@ApiModel(value = "MTT详情玩家信息")
public class Rsp_MTTDetailPlayerInfo {
	@ApiModelProperty("名次")
	private String userName;
	@ApiModelProperty("台号")
	private String tableNo;
	@ApiModelProperty("名次")
	private int rank;
	@ApiModelProperty("奖励")
	private int chips;
	/**
	 * Carries no Swagger description, unlike the other fields, yet it is still exposed through its
	 * getter and setter.
	 */
	private long userId;
	
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getTableNo() {
		return tableNo;
	}
	public void setTableNo(String tableNo) {
		this.tableNo = tableNo;
	}
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public int getChips() {
		return chips;
	}
	public void setChips(int chips) {
		this.chips = chips;
	}
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	
	
}
