/*
 * Response body with one flag telling the client whether there are unread club messages. Swagger
 * annotations describe the field.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

@ApiModel(value = "俱乐部消息未读")
public class Rsp_ClubMessageUnread {
    @ApiModelProperty(value = "是否有未读消息")
    private boolean unread;

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }
}
