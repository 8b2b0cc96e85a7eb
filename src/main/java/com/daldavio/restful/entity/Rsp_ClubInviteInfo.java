/*
 * Holds one pending club invitation for a response: an invite id, the inviting user's name and
 * avatar address, and the club name, each set and read through plain accessors with no checks and
 * each null until set.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

@ApiModel(value = "俱乐部邀请数据")
public class Rsp_ClubInviteInfo {
    /**
     * inviteId is a String, and this class carries no club id, only the club name.
     */
    @ApiModelProperty(value = "邀请编号")
    private String inviteId;
    @ApiModelProperty(value = "邀请者头像地址")
    private String userHeadUrl;
    @ApiModelProperty(value = "邀请者昵称")
    private String userName;
    @ApiModelProperty(value = "邀请的工会名称")
    private String clubName;

    public String getInviteId() {
        return inviteId;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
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

    public String getClubName() {
        return clubName;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }
}
