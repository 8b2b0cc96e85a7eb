/*
 * Describes a club member for responses: user id, nickname, avatar, manager and chairman flags,
 * gender, user number, club fund balance and two state codes for game access and membership. Each
 * field is read and written through plain accessors that store values as given.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModelProperty;

public class Rsp_ClubUserInfo {

    @ApiModelProperty(value = "用户ID",required = true)
    private long userId;

    @ApiModelProperty(value = "昵称",required = true)
    private  String nickName;

    @ApiModelProperty(value = "头像地址",required = true)
    private String headUrl;

    /**
     * The field is named isManager but its accessors are isManager() and setManager(), so
     * JavaBeans introspection exposes the property as manager; renaming either side changes the
     * property name bean-based tools see. The same holds for isChairman.
     */
    @ApiModelProperty(value = "是否管理员",required = true)
    private  boolean isManager;

    @ApiModelProperty(value = "是否会长",required = true)
    private  boolean isChairman;

    /**
     * gender uses 0 for male and 1 for female; the setter stores any int.
     */
    @ApiModelProperty(value = "性别（0-男 1-女）",required = true)
    private int gender;

    @ApiModelProperty(value = "用户编号")
    private String userNo;

    @ApiModelProperty(value = "基金数")
    private long clubCoin;

    /**
     * gameCloseState and userClubState are separate codes: the first is 0 when the member may join
     * games and 1 when not, the second 0 for normal and 1 for disabled.
     */
    @ApiModelProperty(value = "0:可以参与牌局  1:不能参与牌局")
    private int gameCloseState;

    @ApiModelProperty(value = "0:正常  1:禁用")
    private int userClubState;



    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public boolean isManager() {
        return isManager;
    }

    public void setManager(boolean manager) {
        isManager = manager;
    }

    public boolean isChairman() {
        return isChairman;
    }

    public void setChairman(boolean chairman) {
        isChairman = chairman;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getGameCloseState() {
        return gameCloseState;
    }

    public int getUserClubState() {
        return userClubState;
    }

    public void setGameCloseState(int gameCloseState) {
        this.gameCloseState = gameCloseState;
    }

    public void setUserClubState(int userClubState) {
        this.userClubState = userClubState;
    }

    public long getClubCoin() {
        return clubCoin;
    }

    public void setClubCoin(long clubCoin) {
        this.clubCoin = clubCoin;
    }
}
