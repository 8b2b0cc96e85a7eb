/*
 * Carries what a client needs to enter a game: the club, game and table ids, the ip and port to
 * connect to, the game and play type codes, the seat limit and two limit flags. It is filled
 * through setters and read back through getters, with no validation of any value.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

@ApiModel(value = "牌局列表项")
public class Rsp_GameJoin {
    @ApiModelProperty(value = "进入的俱乐部ID")
    private long clubId;
    @ApiModelProperty(value = "进入的牌局游戏ID")
    private String gameId;
    @ApiModelProperty(value = "进入的牌局ID")
    private String tableId;
    @ApiModelProperty(value = "ip")
    private String ip;
    /**
     * Any int is accepted, and no check against the 0 to 65535 port range is made here; the ip is
     * likewise a free-form String.
     */
    @ApiModelProperty(value = "端口")
    private int port;
    @ApiModelProperty(value = "牌局类型")
    private int gameType;
    @ApiModelProperty(value = "牌局玩法类型")
    private int gamePlayType;
    @ApiModelProperty(value = "最大人數")
    private int maxPlayerCount;

    /**
     * The two limit flags have no ApiModelProperty description. As booleans they default to false,
     * and their isIpLimit and isGpsLimit getters follow the JavaBeans boolean naming, giving the
     * property names ipLimit and gpsLimit.
     */
    private boolean ipLimit;
    private boolean gpsLimit;

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public int getMaxPlayerCount() {
        return maxPlayerCount;
    }

    public void setMaxPlayerCount(int maxPlayerCount) {
        this.maxPlayerCount = maxPlayerCount;
    }


    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }



    public int getGamePlayType() {
        return gamePlayType;
    }

    public void setGamePlayType(int gamePlayType) {
        this.gamePlayType = gamePlayType;
    }

    public long getClubId() {
        return clubId;
    }

    public void setClubId(long clubId) {
        this.clubId = clubId;
    }

    public boolean isGpsLimit() {
        return gpsLimit;
    }

    public void setGpsLimit(boolean gpsLimit) {
        this.gpsLimit = gpsLimit;
    }

    public boolean isIpLimit() {
        return ipLimit;
    }

    public void setIpLimit(boolean ipLimit) {
        this.ipLimit = ipLimit;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
