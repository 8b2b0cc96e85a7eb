/*
 * Bundles what a club upgrade screen needs: the current level, its expiry, the per-level
 * Rsp_ClubLevelConfig list and the remaining diamond balance, all plain storage filled by callers.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(value = "俱乐部升级界面数据")
public class Rsp_ClubLevelUpInfo {

    @ApiModelProperty(value = "当前等级")
    private int level;

    /**
     * Per the annotation, expireTime is 0 whenever level is 0; nothing here enforces that, so
     * whoever fills this object must set both together.
     */
    @ApiModelProperty(value = "过期时间,level为0时为0")
    private int expireTime;

    @ApiModelProperty(value = "等级配置")
    private List<Rsp_ClubLevelConfig> configs;

    @ApiModelProperty(value = "剩余钻石数")
    private long diamond;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public List<Rsp_ClubLevelConfig> getConfigs() {
        return configs;
    }

    /**
     * Stores the given list reference without copying, so later changes to that list show through
     * getConfigs.
     */
    public void setConfigs(List<Rsp_ClubLevelConfig> configs) {
        this.configs = configs;
    }

    public long getDiamond() {
        return diamond;
    }

    public void setDiamond(long diamond) {
        this.diamond = diamond;
    }
}
