/*
 * Holds one row of the lobby's ordinary game-table list as a mutable bean, with one private field
 * and a plain getter and setter for each value. The Swagger annotations only describe the fields
 * for the generated API model. Nothing here checks the values, so whoever fills the bean keeps the
 * counts and money limits consistent.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

@ApiModel(value = "大厅普通游戏场列表数据")
public class Rsp_LobbyNormalGameItem {
    @ApiModelProperty(value = "大盲注")
    private int bb;
    @ApiModelProperty(value = "当前人数")
    private int currentUserCount;
    /**
     * Stored as given, with no null or format check; this is the value the row hands back for
     * joining the game.
     */
    @ApiModelProperty(value = "gameInfoId(进入游戏用)")
    private String gameInfoId;
    /**
     * No ordering between minMoney and maxMoney is enforced, so the filler keeps minMoney at or
     * below this value.
     */
    @ApiModelProperty(value = "最大带入金额")
    private int maxMoney;
    @ApiModelProperty(value = "最大人数")
    private int maxUserCount;
    @ApiModelProperty(value = "最小带入金额")
    private int minMoney;
    @ApiModelProperty(value = "桌号")
    private String no;
    @ApiModelProperty(value = "小盲注")
    private int sb;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public int getSb() {
        return sb;
    }
    public void setSb(int sb) {
        this.sb = sb;
    }
    public int getBb() {
        return bb;
    }
    public void setBb(int bb) {
        this.bb = bb;
    }
    public int getMinMoney() {
        return minMoney;
    }
    public void setMinMoney(int minMoney) {
        this.minMoney = minMoney;
    }
    public int getMaxUserCount() {
        return maxUserCount;
    }
    public void setMaxUserCount(int maxUserCount) {
        this.maxUserCount = maxUserCount;
    }
    public int getCurrentUserCount() {
        return currentUserCount;
    }
    public void setCurrentUserCount(int currentUserCount) {
        this.currentUserCount = currentUserCount;
    }
    public int getMaxMoney() {
        return maxMoney;
    }
    public void setMaxMoney(int maxMoney) {
        this.maxMoney = maxMoney;
    }
    public String getGameInfoId() {
        return gameInfoId;
    }
    public void setGameInfoId(String gameInfoId) {
        this.gameInfoId = gameInfoId;
    }
}
