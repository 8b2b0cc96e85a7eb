/*
 * Response body holding the settings of an SNG game: its name, starting chips, blind-raise
 * interval and number of entrants. Each value is a plain field with a getter and a setter, and
 * defaults to null or 0 until it is set.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

@ApiModel(value = "SNG牌局参数")
public class Rsp_GameSngParam {
    @ApiModelProperty(value = "牌局名称")
    private String name;

    @ApiModelProperty(value = "初始记分牌")
    private int chips;

    /**
     * Interval between blind raises, counted in seconds.
     */
    @ApiModelProperty(value = "涨盲时间(秒)")
    private int blindRoseTime;

    /**
     * Number of players taking part in the game.
     */
    @ApiModelProperty(value = "参赛人数")
    private int playerCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getChips() {
        return chips;
    }

    public void setChips(int chips) {
        this.chips = chips;
    }

    public int getBlindRoseTime() {
        return blindRoseTime;
    }

    public void setBlindRoseTime(int blindRoseTime) {
        this.blindRoseTime = blindRoseTime;
    }

    public int getPlayerCount() {
        return playerCount;
    }

    public void setPlayerCount(int playerCount) {
        this.playerCount = playerCount;
    }
}
