/*
 * Holds the detail view of one game as a mutable bean. A caller fills it through the setters,
 * attaches Rsp_GameInfoPlayer rows with setPlayers, and returns it so the serializer reads it back
 * through the getters. The Swagger ApiModel and ApiModelProperty annotations only attach
 * description text to the model documentation. Nothing here validates or links the fields, so
 * blind, ante and sng values are stored exactly as given, whatever gameType holds. Fields left
 * unset read as 0 or null.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel("牌局详情数据")
public class Rsp_GameInfo {
    @ApiModelProperty("牌局编号")
    private String gameId;
    @ApiModelProperty("牌局名称")
    private String gameName;
    @ApiModelProperty("牌局开始时间")
    private int gameStartTime;
    @ApiModelProperty("牌局持续时间")
    private int gameTime;
    @ApiModelProperty("大盲注")
    private int gameBb;
    @ApiModelProperty("小盲注")
    private int gameSb;
    @ApiModelProperty("总买入")
    private long gameTotalBuy;
    @ApiModelProperty("总手数")
    private int gamePlayCount;
    @ApiModelProperty("创建者头像地址")
    private String creatorUserHeadUrl;
    @ApiModelProperty("创建者名称")
    private String creatorUserName;
    @ApiModelProperty("sng初始记分牌")
    private int sngStartChips;
    @ApiModelProperty("sng报名费")
    private int sngApplyFee;
    @ApiModelProperty("sng涨盲时间")
    private int sngBlindRoseTime;
    @ApiModelProperty("sng总奖池")
    private int sngReward;
    @ApiModelProperty("sng总排名数")
    private int sngTotalRank;
    @ApiModelProperty("牌局结束时间")
    private int gameEndTime;
    @ApiModelProperty("前注")
    private int gameAnte;
    @ApiModelProperty("牌局类型")
    private int gameType;

    /**
     * Holds the list reference passed to setPlayers, not a copy, so later changes the caller makes
     * to that list show up here. It stays null, not empty, until set, and unlike the fields above
     * it has no ApiModelProperty description.
     */
    private List<Rsp_GameInfoPlayer> players;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public int getGameStartTime() {
        return gameStartTime;
    }

    public void setGameStartTime(int gameStartTime) {
        this.gameStartTime = gameStartTime;
    }

    public int getGameTime() {
        return gameTime;
    }

    public void setGameTime(int gameTime) {
        this.gameTime = gameTime;
    }

    public int getGameBb() {
        return gameBb;
    }

    public void setGameBb(int gameBb) {
        this.gameBb = gameBb;
    }

    public int getGameSb() {
        return gameSb;
    }

    public void setGameSb(int gameSb) {
        this.gameSb = gameSb;
    }

    public long getGameTotalBuy() {
        return gameTotalBuy;
    }

    public void setGameTotalBuy(long gameTotalBuy) {
        this.gameTotalBuy = gameTotalBuy;
    }

    public int getGamePlayCount() {
        return gamePlayCount;
    }

    public void setGamePlayCount(int gamePlayCount) {
        this.gamePlayCount = gamePlayCount;
    }

    /**
     * Returns the stored reference itself, so callers can add or remove players through it and
     * must handle null when no list was set.
     */
    public List<Rsp_GameInfoPlayer> getPlayers() {
        return players;
    }

    public void setPlayers(List<Rsp_GameInfoPlayer> players) {
        this.players = players;
    }

    public String getCreatorUserHeadUrl() {
        return creatorUserHeadUrl;
    }

    public void setCreatorUserHeadUrl(String creatorUserHeadUrl) {
        this.creatorUserHeadUrl = creatorUserHeadUrl;
    }

    public String getCreatorUserName() {
        return creatorUserName;
    }

    public int getSngStartChips() {
        return sngStartChips;
    }

    public int getSngApplyFee() {
        return sngApplyFee;
    }

    public int getSngBlindRoseTime() {
        return sngBlindRoseTime;
    }

    public int getSngReward() {
        return sngReward;
    }

    public int getSngTotalRank() {
        return sngTotalRank;
    }

    public void setSngStartChips(int sngStartChips) {
        this.sngStartChips = sngStartChips;
    }

    public void setSngApplyFee(int sngApplyFee) {
        this.sngApplyFee = sngApplyFee;
    }

    public void setSngBlindRoseTime(int sngBlindRoseTime) {
        this.sngBlindRoseTime = sngBlindRoseTime;
    }

    public void setSngReward(int sngReward) {
        this.sngReward = sngReward;
    }

    public void setSngTotalRank(int sngTotalRank) {
        this.sngTotalRank = sngTotalRank;
    }

    public void setCreatorUserName(String creatorUserName) {
        this.creatorUserName = creatorUserName;
    }

    public int getGameEndTime() {
        return gameEndTime;
    }

    public void setGameEndTime(int gameEndTime) {
        this.gameEndTime = gameEndTime;
    }

    public int getGameAnte() {
        return gameAnte;
    }

    public void setGameAnte(int gameAnte) {
        this.gameAnte = gameAnte;
    }

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }
}
