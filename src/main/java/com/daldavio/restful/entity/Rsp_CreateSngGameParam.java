/*
 * Carries the options for creating an SNG game: its name, a list of Rsp_BlindRoseType blind-raise
 * entries, a list of Rsp_SngReward reward entries and a service fee, all plain storage behind
 * getters and setters.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * SNG牌局创建参数
 */
@ApiModel(value = "创建普通牌局参数")
public class Rsp_CreateSngGameParam {

    @ApiModelProperty(value = "牌局名称")
    private String name;

    /**
     * Both list setters keep the caller's list reference, and an unset list stays null, so readers
     * must handle null before iterating.
     */
    @ApiModelProperty(value = "涨盲列表")
    private List<Rsp_BlindRoseType> blindRoseConfigs;

    @ApiModelProperty(value = "奖励列表")
    private List<Rsp_SngReward> rewardConfigs ;

    /**
     * serviceFee is a single int, unlike the type, value and limit triple in
     * Rsp_CreateNormalGameParam.
     */
    @ApiModelProperty(value = "服务费")
    private int serviceFee;

    //---------------------------- get set ------------------------------

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Rsp_BlindRoseType> getBlindRoseConfigs() {
        return blindRoseConfigs;
    }

    public List<Rsp_SngReward> getRewardConfigs() {
        return rewardConfigs;
    }

    public void setBlindRoseConfigs(List<Rsp_BlindRoseType> blindRoseConfigs) {
        this.blindRoseConfigs = blindRoseConfigs;
    }

    public void setRewardConfigs(List<Rsp_SngReward> rewardConfigs) {
        this.rewardConfigs = rewardConfigs;
    }

    public int getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(int serviceFee) {
        this.serviceFee = serviceFee;
    }
}
