/*
 * Reports a paid nickname change: the diamonds charged, the diamonds left and the configured
 * price. cost and costCfg are separate ints, so the amount actually charged can differ from the
 * configured price.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

@ApiModel
public class Rsp_SetUserNameCost {
	@ApiModelProperty(value = "花费钻石数")
	private int cost;
	/**
	 * The remaining balance is a long, matching the diamond balance width in Rsp_User.
	 */
	@ApiModelProperty(value = "剩余钻石数")
	private long rest;
	@ApiModelProperty(value = "额定花费钻石数")
	private int costCfg;
	
	public int getCost() {
		return cost;
	}
	public void setCost(int cost) {
		this.cost = cost;
	}
	public long getRest() {
		return rest;
	}
	public void setRest(long rest) {
		this.rest = rest;
	}
	public int getCostCfg() {
		return costCfg;
	}
	public void setCostCfg(int costCfg) {
		this.costCfg = costCfg;
	}
}
