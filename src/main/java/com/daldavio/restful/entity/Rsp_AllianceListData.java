package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

/**
 * One alliance as listed for a club. creator is true when that club created the alliance; the
 * isCreator getter exposes it under the property name creator.
 */
@ApiModel(value = "联盟列表数据")
public class Rsp_AllianceListData {
    @ApiModelProperty(value = "id")
    private long id;

    @ApiModelProperty(value = "联盟名称")
    private String name;

    @ApiModelProperty(value = "联盟编号")
    private String no;

    @ApiModelProperty(value = "是否创建者")
    private boolean creator;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public boolean isCreator() {
        return creator;
    }

    public void setCreator(boolean creator) {
        this.creator = creator;
    }
}
