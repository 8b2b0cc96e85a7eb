/*
 * Carries the options for creating a normal game: a name, a service charge type with its value and
 * upper limit, and flags for invite and auto start. The class only stores these through getters
 * and setters; interpreting serviceCostValue against serviceCostType and serviceValueLimit is left
 * to whoever consumes it.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

/**
 * 普通牌局创建参数
 */
@ApiModel(value = "创建普通牌局参数")
public class Rsp_CreateNormalGameParam {

    @ApiModelProperty(value = "牌局名称")
    private String name;

    /**
     * 0 means no service fee and 1 to 5 select the charge basis listed in the annotation; values
     * outside 0 to 5 are stored without complaint.
     */
    @ApiModelProperty(value = "服务费类型 0:无 1:买入额 2:解码额 3:底池局局抽 4:大盲注局局抽 5:水上")
    private int serviceCostType;

    @ApiModelProperty(value = "服务费类型值")
    private int serviceCostValue;

    /**
     * serviceValueLimit is independent of serviceCostValue here; nothing rejects a value above the
     * limit.
     */
    @ApiModelProperty(value = "服务费类型最大值")
    private int serviceValueLimit;

    @ApiModelProperty(value = "是否邀请开局")
    private boolean canInviteGame;

    @ApiModelProperty(value = "是否允许自动开局")
    private boolean canAutoGame;

    //---------------------------- get set ------------------------------

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getServiceCostType() {
        return serviceCostType;
    }

    public void setServiceCostType(int serviceCostType) {
        this.serviceCostType = serviceCostType;
    }

    public int getServiceCostValue() {
        return serviceCostValue;
    }

    public boolean isCanInviteGame() {
        return canInviteGame;
    }

    public void setCanInviteGame(boolean canInviteGame) {
        this.canInviteGame = canInviteGame;
    }

    public boolean isCanAutoGame() {
        return canAutoGame;
    }

    public void setCanAutoGame(boolean canAutoGame) {
        this.canAutoGame = canAutoGame;
    }

    public int getServiceValueLimit() {
        return serviceValueLimit;
    }

    public void setServiceCostValue(int serviceCostValue) {
        this.serviceCostValue = serviceCostValue;
    }

    public void setServiceValueLimit(int serviceValueLimit) {
        this.serviceValueLimit = serviceValueLimit;
    }
}
