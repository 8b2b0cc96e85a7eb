/*
 * Response body that carries the id of a newly created visitor account as a string, with Swagger
 * annotations for the API model.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

@ApiModel(value = "创建游客账号")
public class Rsp_CreateVisitor {
    @ApiModelProperty(value = "游客账号id")
    private String visitorId;

    public String getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }
}
