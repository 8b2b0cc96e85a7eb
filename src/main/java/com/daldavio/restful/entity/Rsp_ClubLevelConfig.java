/*
 * Carries one club level's settings as a response model documented through Swagger: a level
 * number, a display alias, caps on managers, members and concurrent games, a base foundation
 * amount, and flags for auto-start and invite games. It has no behavior beyond private fields with
 * matching getters and setters, so nothing checks ranges or relations between the counts.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

/**
 * 俱乐部等级配置
 */
@ApiModel(value = "俱乐部等级配置数据")
public class Rsp_ClubLevelConfig {

    /**
     * level is an int like the current level held in Rsp_ClubLevelUpInfo, which carries a list of
     * these configs next to its own level.
     */
    @ApiModelProperty(value = "等级")
    private int level;

    @ApiModelProperty(value = "别名")
    private String name;

    @ApiModelProperty(value = "管理员人数")
    private int managerCount;

    @ApiModelProperty(value = "会员人数")
    private int memberCount;

    @ApiModelProperty(value = "同时开局数")
    private int gameCount;

    /**
     * foundation is a long while the counts are ints, so this amount can exceed 2147483647 without
     * overflow.
     */
    @ApiModelProperty(value = "基础基金")
    private long foundation;

    @ApiModelProperty(value = "是否自动开局")
    private boolean autoGame;

    @ApiModelProperty(value = "是否邀请局")
    private boolean inviteGame;

    //-------------------get set ............


    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getManagerCount() {
        return managerCount;
    }

    public void setManagerCount(int managerCount) {
        this.managerCount = managerCount;
    }

    public int getGameCount() {
        return gameCount;
    }

    public void setGameCount(int gameCount) {
        this.gameCount = gameCount;
    }

    public long getFoundation() {
        return foundation;
    }

    public void setFoundation(long foundation) {
        this.foundation = foundation;
    }

    public boolean isAutoGame() {
        return autoGame;
    }

    public void setAutoGame(boolean autoGame) {
        this.autoGame = autoGame;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public boolean isInviteGame() {
        return inviteGame;
    }

    public void setInviteGame(boolean inviteGame) {
        this.inviteGame = inviteGame;
    }
}
