/*
 * Mutable bean for the user details carried in a token: user id, account, name and org id, each
 * behind a plain getter and setter with no checks. The tests get it back from
 * TokenCheckService.parserToken.
 */
package com.itheima.auth.sdk.dto;

/**
 * token中的用户信息
 */
public class AuthUserInfoDTO {
    /** 用户ID*/
    private Long userId;

    /** 账号*/
    private String account;

    /** 姓名*/
    private String name;

    /** 组织ID*/
    private Long orgId;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }
}
