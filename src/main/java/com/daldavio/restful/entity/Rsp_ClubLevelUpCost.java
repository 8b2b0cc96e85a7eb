package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

/**
 * Price of a club level-up. cost minus realCost is shown as the amount given back.
 */
@ApiModel(value = "俱乐部升级花费")
public class Rsp_ClubLevelUpCost {
    @ApiModelProperty(value = "花费钻石数")
    private int cost;

    @ApiModelProperty(value = "实际花费钻石数")
    private int realCost;

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public int getRealCost() {
        return realCost;
    }

    public void setRealCost(int realCost) {
        this.realCost = realCost;
    }
}
