/*
 * Response body with one integer game status. Its documented property says that the value 3 means
 * the game has ended.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

@ApiModel(value = "牌局状态")
public class Rsp_GameStatus {
    @ApiModelProperty(value = "牌局状态,3为已结束")
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
