/*
 * Login reply with the issued token and the logged-in user. The example and the tests hand the
 * token to a second AuthTemplate.
 */
package com.itheima.auth.sdk.dto;

/**
 * 登录结果
 */
public class LoginDTO {
    /** 令牌*/
    private String token;

    /** 登录用户*/
    private UserDTO user;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserDTO getUser() {
        return user;
    }

    public void setUser(UserDTO user) {
        this.user = user;
    }
}
