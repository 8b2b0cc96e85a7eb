/*
 * Describes a club as shown to a user who searches for it in order to join. It holds the club's
 * name, numeric id, avatar, introduction and creation date, plus the chairman's name, id and
 * avatar. No field is computed, and every setter stores its argument unchecked, so clubId reads 0
 * and each String field reads null until set.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

@ApiModel(value = "搜索加入时获得的俱乐部信息")
public class Rsp_ClubJoinData {
    @ApiModelProperty(value = "俱乐部名称",required = true)
    private String clubName;
    @ApiModelProperty(value = "俱乐部ID",required = true)
    private long clubId;
    @ApiModelProperty(value = "俱乐部头像地址",required = true)
    private String clubHeadUrl;
    @ApiModelProperty(value = "会长名字",required = true)
    private String chairmanName;
    /**
     * chairmanId is a String while clubId is a long, so the two ids cannot be compared or swapped
     * without conversion.
     */
    @ApiModelProperty(value = "会员用户ID",required = true)
    private String chairmanId;
    @ApiModelProperty(value = "会长头像地址",required = true)
    private String chairmanHeadUrl;
    /**
     * createDate is held as text, unlike the int createTime in the club info bean, so its format
     * is whatever the caller produced before calling setCreateDate.
     */
    @ApiModelProperty(value = "俱乐部创建日期",required = true)
    private String createDate;
    @ApiModelProperty(value = "俱乐部简介",required = true)
    private String introduction;

    public String getClubName() {
        return clubName;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public long getClubId() {
        return clubId;
    }

    public void setClubId(long clubId) {
        this.clubId = clubId;
    }

    public String getClubHeadUrl() {
        return clubHeadUrl;
    }

    public void setClubHeadUrl(String clubHeadUrl) {
        this.clubHeadUrl = clubHeadUrl;
    }

    public String getChairmanName() {
        return chairmanName;
    }

    public void setChairmanName(String chairmanName) {
        this.chairmanName = chairmanName;
    }

    public String getChairmanId() {
        return chairmanId;
    }

    public void setChairmanId(String chairmanId) {
        this.chairmanId = chairmanId;
    }

    public String getChairmanHeadUrl() {
        return chairmanHeadUrl;
    }

    public void setChairmanHeadUrl(String chairmanHeadUrl) {
        this.chairmanHeadUrl = chairmanHeadUrl;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
