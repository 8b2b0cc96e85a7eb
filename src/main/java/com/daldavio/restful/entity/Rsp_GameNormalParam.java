/*
 * Holds the parameters of a normal game, namely name, blinds, planned time, insurance flag and
 * seat limit, which are set and read through plain accessors with no checks.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

@ApiModel("普通牌局参数")
public class Rsp_GameNormalParam {
    @ApiModelProperty("牌局名称")
    private String name;
    /**
     * bb and sb are set independently; nothing here checks that sb is below bb or that either
     * value is positive.
     */
    @ApiModelProperty("大盲注")
    private int bb;
    @ApiModelProperty("小盲注")
    private int sb;
    @ApiModelProperty("牌局时间")
    private int planTime;
    /**
     * This is a primitive boolean, so it reads false until set, and its getter is named
     * isInsurance under the JavaBeans boolean convention.
     */
    @ApiModelProperty("是否保险局")
    private boolean insurance;
    @ApiModelProperty("最大人数")
    private int maxUserCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBb() {
        return bb;
    }

    public void setBb(int bb) {
        this.bb = bb;
    }

    public int getSb() {
        return sb;
    }

    public void setSb(int sb) {
        this.sb = sb;
    }

    public int getPlanTime() {
        return planTime;
    }

    public void setPlanTime(int planTime) {
        this.planTime = planTime;
    }

    public int getMaxUserCount() {
        return maxUserCount;
    }

    public void setMaxUserCount(int maxUserCount) {
        this.maxUserCount = maxUserCount;
    }

    public boolean isInsurance() {
        return insurance;
    }

    public void setInsurance(boolean insurance) {
        this.insurance = insurance;
    }
}
