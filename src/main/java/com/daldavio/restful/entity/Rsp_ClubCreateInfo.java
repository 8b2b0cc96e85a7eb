/*
 * Reports how many clubs a user has created against the most they may create, as two ints that
 * Swagger marks required. Nothing here checks currentCount against maxCount, so callers must
 * compare them; for example, 2 of 3 leaves room for one more.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

@ApiModel(value = "个人创建俱乐部的情况")
public class Rsp_ClubCreateInfo
{
    @ApiModelProperty(required = true, value = "当前已经创建的俱乐部数量")
    private int currentCount;

    @ApiModelProperty(required = true, value = "当前可以创建的最大俱乐部数量")
    private int maxCount;

    public int getCurrentCount()
    {
        return currentCount;
    }

    public void setCurrentCount(int currentCount)
    {
        this.currentCount = currentCount;
    }

    public int getMaxCount()
    {
        return maxCount;
    }

    public void setMaxCount(int maxCount)
    {
        this.maxCount = maxCount;
    }
}
