/*
 * Wraps a single long foundation amount so an endpoint can return it as an object with one
 * documented field rather than as a bare number.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

@ApiModel(value = "基金数")
public class Rsp_ClubFoundationCount
{
    @ApiModelProperty(value = "基金数")
    private long foundation;

    public long getFoundation()
    {
        return foundation;
    }

    public void setFoundation(long foundation)
    {
        this.foundation = foundation;
    }
}
