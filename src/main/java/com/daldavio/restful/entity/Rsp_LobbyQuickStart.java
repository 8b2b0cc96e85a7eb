/*
 * Wraps the single game id returned by the quick-start call, so the response is an object with one
 * field rather than a bare string.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

@ApiModel(value = "快速游戏返回结构")
public class Rsp_LobbyQuickStart {
    @ApiModelProperty(value = "牌局id")
    private String gameInfoId;

    public String getGameInfoId() {
        return gameInfoId;
    }

    public void setGameInfoId(String gameInfoId) {
        this.gameInfoId = gameInfoId;
    }
}
