package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

/**
 * Replay address; its query string is handed to the bundled replay page.
 */
@ApiModel(value = "牌局回放")
public class Rsp_Replay {
    @ApiModelProperty(value = "回放地址")
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
