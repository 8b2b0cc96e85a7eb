/*
 * Holds one table's row in a tournament detail response: a table id, a display number, a player
 * count and a chip range. Each field has a plain getter and setter, so the model is filled field
 * by field and read back unchanged.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

@ApiModel(value = "MTT详情牌桌信息")
public class Rsp_MTTDetailTableInfo {
	private String tableId;
	@ApiModelProperty(value = "台号")
	private String no;
	@ApiModelProperty(value = "玩家人数")
	private int    playerCount;
	/**
	 * chipsMin and chipsMax are independent ints, and nothing here keeps the minimum at or below
	 * the maximum.
	 */
	@ApiModelProperty(value = "最少筹码")
	private int    chipsMin;
	@ApiModelProperty(value = "最大筹码")
	private int    chipsMax;

	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public int getPlayerCount() {
		return playerCount;
	}

	public void setPlayerCount(int playerCount) {
		this.playerCount = playerCount;
	}

	public int getChipsMin() {
		return chipsMin;
	}

	public void setChipsMin(int chipsMin) {
		this.chipsMin = chipsMin;
	}

	public int getChipsMax() {
		return chipsMax;
	}

	public void setChipsMax(int chipsMax) {
		this.chipsMax = chipsMax;
	}

}
