/*
 * Response that login returns, pairing the user's profile with the token issued by that login.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

@ApiModel(value = "登录返回数据")
public class Rsp_UserLogin {
    @ApiModelProperty(value = "用户信息")
    private Rsp_User user;

    /**
     * Token string from the login; it stays null until it is set.
     */
    @ApiModelProperty(value = "登录token")
    private String token;

    public Rsp_User getUser() {
        return user;
    }

    public void setUser(Rsp_User user) {
        this.user = user;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
