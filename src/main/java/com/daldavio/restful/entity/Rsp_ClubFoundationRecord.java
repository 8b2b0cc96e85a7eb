/*
 * Records one club foundation entry with the same shape as Rsp_ClubDiamondRecord: the user id and
 * name, a long foundationCount, a handOut flag and an int time, all set and read through plain
 * accessors.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

@ApiModel(value = "俱乐部基金记录")
public class Rsp_ClubFoundationRecord
{
    @ApiModelProperty(value = "用户编号")
    private long userId;

    @ApiModelProperty(value = "用户名")
    private String userName;

    /**
     * foundationCount is a long and may hold any value the producer sets, since no sign or range
     * check is made.
     */
    @ApiModelProperty(value = "基金数")
    private long foundationCount;

    @ApiModelProperty(value = "是否分配")
    private boolean handOut;

    /**
     * time is an int of unspecified unit, so any stored value must fit in 32 bits.
     */
    @ApiModelProperty(value = "时间")
    private int time;

    public long getUserId()
    {
        return userId;
    }

    public void setUserId(long userId)
    {
        this.userId = userId;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public long getFoundationCount()
    {
        return foundationCount;
    }

    public void setFoundationCount(long foundationCount)
    {
        this.foundationCount = foundationCount;
    }

    public boolean isHandOut()
    {
        return handOut;
    }

    public void setHandOut(boolean handOut)
    {
        this.handOut = handOut;
    }

    public int getTime()
    {
        return time;
    }

    public void setTime(int time)
    {
        this.time = time;
    }
}
