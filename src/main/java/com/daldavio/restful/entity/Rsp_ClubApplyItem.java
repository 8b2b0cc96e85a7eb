/*
 * Response entity for one club application, filled through its setters and read through its
 * getters. The annotations only describe each field for the API model; they do not change how
 * values are stored or read.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

/**
 * One pending application in a club's message list. For an alliance application (type not 0)
 * targetId is the alliance id.
 */
@ApiModel(value = "俱乐部申请消息")
public class Rsp_ClubApplyItem {
    @ApiModelProperty(value = "申请id")
    private String identifier;

    /**
     * Any value other than 0, not one fixed code, counts as an alliance application.
     */
    @ApiModelProperty(value = "申请类型,0为加入俱乐部,其他为加入联盟")
    private int type;

    @ApiModelProperty(value = "申请目标id(联盟id)")
    private long targetId;

    @ApiModelProperty(value = "申请目标名称")
    private String targetName;

    /**
     * The applicant's nickname, per the annotation, shown with the application.
     */
    @ApiModelProperty(value = "申请人昵称")
    private String userName;

    /**
     * The applicant's avatar, per the annotation.
     */
    @ApiModelProperty(value = "申请人头像")
    private String userHeadUrl;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public void setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
    }
}
