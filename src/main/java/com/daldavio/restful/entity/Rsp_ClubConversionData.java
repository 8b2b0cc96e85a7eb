/*
 * Carries one club's chat session data for the API: the club id and name, two session id strings,
 * user and game counts, the caller's role flags, and several switches that gate chat, alliance use
 * and game access. Every method is a plain getter or setter with no logic, so any relation between
 * fields comes from the code that builds the object. Swagger annotations label each field in the
 * generated docs.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

@ApiModel(value = "俱乐部会话信息")
public class Rsp_ClubConversionData
{
    @ApiModelProperty(value = "俱乐部ID")
    private long clubId;

    /**
     * The convsersionId and talkConvsersionId spellings carry into the getter and setter names,
     * and so into the bean property names; renaming the fields or accessors changes those
     * properties.
     */
    @ApiModelProperty(value = "会话ID")
    private String convsersionId;

    @ApiModelProperty(value = "聊天室会话ID")
    private String talkConvsersionId;

    @ApiModelProperty(value = "俱乐部名字")
    private String clubName;

    @ApiModelProperty(value = "俱乐部人数")
    private int clubUserCount;

    @ApiModelProperty(value = "俱乐部牌局数量")
    private int gameCount;

    /**
     * manager and chairman are separate flags, and nothing here makes one imply the other.
     */
    @ApiModelProperty(value = "是否管理员")
    private boolean manager;

    @ApiModelProperty(value = "是否会长")
    private boolean chairman;

    @ApiModelProperty(value = "私聊")
    private boolean managerPrivateChat;

    @ApiModelProperty(value = "禁用联盟")
    private boolean allianceDisable;

    /**
     * gameCloseState is an int rather than a boolean. The Swagger label defines 0 as allowed to
     * join games and 1 as not allowed, and this class rejects no other value.
     */
    @ApiModelProperty(value = "0:可以参与牌局  1:不能参与牌局")
    private int gameCloseState;

    /**
     * This is the only field in the class marked required = true. That flag affects the Swagger
     * documentation only and adds no runtime check here.
     */
    @ApiModelProperty(required = true, value = "开局权限（true,只允许会员和管理员开局）")
    private boolean onlyManagerOpenGame;

    public long getClubId()
    {
        return clubId;
    }

    public void setClubId(long clubId)
    {
        this.clubId = clubId;
    }

    public String getConvsersionId()
    {
        return convsersionId;
    }

    public void setConvsersionId(String convsersionId)
    {
        this.convsersionId = convsersionId;
    }

    public String getClubName()
    {
        return clubName;
    }

    public void setClubName(String clubName)
    {
        this.clubName = clubName;
    }

    public int getClubUserCount()
    {
        return clubUserCount;
    }

    public void setClubUserCount(int clubUserCount)
    {
        this.clubUserCount = clubUserCount;
    }

    public int getGameCount()
    {
        return gameCount;
    }

    public String getTalkConvsersionId()
    {
        return talkConvsersionId;
    }

    public void setTalkConvsersionId(String talkConvsersionId)
    {
        this.talkConvsersionId = talkConvsersionId;
    }

    public void setGameCount(int gameCount)
    {
        this.gameCount = gameCount;
    }

    public boolean isManager()
    {
        return manager;
    }

    public boolean isChairman()
    {
        return chairman;
    }

    public void setManager(boolean manager)
    {
        this.manager = manager;
    }

    public void setChairman(boolean chairman)
    {
        this.chairman = chairman;
    }

    public boolean isManagerPrivateChat()
    {
        return managerPrivateChat;
    }

    public void setManagerPrivateChat(boolean managerPrivateChat)
    {
        this.managerPrivateChat = managerPrivateChat;
    }

    public boolean isAllianceDisable()
    {
        return allianceDisable;
    }

    public void setAllianceDisable(boolean allianceDisable)
    {
        this.allianceDisable = allianceDisable;
    }

    public int getGameCloseState()
    {
        return gameCloseState;
    }

    public void setGameCloseState(int gameCloseState)
    {
        this.gameCloseState = gameCloseState;
    }

    public boolean isOnlyManagerOpenGame()
    {
        return onlyManagerOpenGame;
    }

    public void setOnlyManagerOpenGame(boolean onlyManagerOpenGame)
    {
        this.onlyManagerOpenGame = onlyManagerOpenGame;
    }
}
