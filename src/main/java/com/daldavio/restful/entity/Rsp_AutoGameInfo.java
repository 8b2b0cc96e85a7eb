/*
 * Bundles the settings of one automatic game-start entry: its id, an int auto type and an int game
 * type, trigger and timing values, an enable flag, a creation time and two nested parameter
 * objects. The class is a mutable bean whose getters and setters only move field values. Swagger
 * annotations document each field for the API.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

@ApiModel(value = "自动开局游戏信息")
public class Rsp_AutoGameInfo
{
    @ApiModelProperty(value = "编号")
    private String autoGameId;

    /**
     * type and gameType are plain ints, and no constants or validation here decide which values
     * are allowed.
     */
    @ApiModelProperty(value = "自动类型")
    private int type;

    @ApiModelProperty(value = "游戏类型")
    private int gameType;

    /**
     * The two trigger fields and the two time fields are independent ints that default to 0.
     * Nothing here makes any one group required for a given type.
     */
    @ApiModelProperty(value = "触发类型 人数")
    private int triggerPlayerCount;

    @ApiModelProperty(value = "触发类型 剩余时间")
    private int triggerRemainTime;

    @ApiModelProperty(value = "时间类型 分钟")
    private int timeMinute;

    @ApiModelProperty(value = "时间类型 小时")
    private int timeHour;

    @ApiModelProperty(value = "是否启用")
    private boolean enable;

    /**
     * createTime is a 32-bit int, so any timestamp stored here must fit in int range; this class
     * does not fix its unit.
     */
    @ApiModelProperty(value = "创建时间")
    private int createTime;

    /**
     * Both parameter objects can be set at the same time or left null, and the class does not tie
     * either one to gameType.
     */
    @ApiModelProperty(value = "普通牌局参数")
    private Rsp_GameNormalParam gameNormalParam;

    @ApiModelProperty(value = "普通牌局参数")
    private Rsp_GameSngParam gameSngParam;

    public String getAutoGameId()
    {
        return autoGameId;
    }

    public void setAutoGameId(String autoGameId)
    {
        this.autoGameId = autoGameId;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public int getGameType()
    {
        return gameType;
    }

    public void setGameType(int gameType)
    {
        this.gameType = gameType;
    }

    public int getTriggerPlayerCount()
    {
        return triggerPlayerCount;
    }

    public void setTriggerPlayerCount(int triggerPlayerCount)
    {
        this.triggerPlayerCount = triggerPlayerCount;
    }

    public int getTriggerRemainTime()
    {
        return triggerRemainTime;
    }

    public void setTriggerRemainTime(int triggerRemainTime)
    {
        this.triggerRemainTime = triggerRemainTime;
    }

    public int getTimeMinute()
    {
        return timeMinute;
    }

    public void setTimeMinute(int timeMinute)
    {
        this.timeMinute = timeMinute;
    }

    public int getTimeHour()
    {
        return timeHour;
    }

    public void setTimeHour(int timeHour)
    {
        this.timeHour = timeHour;
    }

    public boolean isEnable()
    {
        return enable;
    }

    public void setEnable(boolean enable)
    {
        this.enable = enable;
    }

    public int getCreateTime()
    {
        return createTime;
    }

    public Rsp_GameNormalParam getGameNormalParam()
    {
        return gameNormalParam;
    }

    public void setGameNormalParam(Rsp_GameNormalParam gameNormalParam)
    {
        this.gameNormalParam = gameNormalParam;
    }

    public void setCreateTime(int createTime)
    {
        this.createTime = createTime;
    }

    public Rsp_GameSngParam getGameSngParam()
    {
        return gameSngParam;
    }

    public void setGameSngParam(Rsp_GameSngParam gameSngParam)
    {
        this.gameSngParam = gameSngParam;
    }
}
