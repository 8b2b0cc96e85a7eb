/*
 * Pairs a cost with the foundation amount it yields for one purchase option, as the Swagger labels
 * describe. cost is an int while foundation is a long, so the amount can exceed int range.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

@ApiModel("俱乐部基金购买配置数据")
public class Rsp_ClubBuyFoundationConfig
{
    @ApiModelProperty("消耗钻石")
    private int cost;

    @ApiModelProperty("获得基金")
    private long foundation;

    public int getCost()
    {
        return cost;
    }

    public void setCost(int cost)
    {
        this.cost = cost;
    }

    public long getFoundation()
    {
        return foundation;
    }

    public void setFoundation(long foundation)
    {
        this.foundation = foundation;
    }
}
