/*
 * Bean for a user: id, account, name and org id, with plain accessors. It is the user inside
 * LoginDTO and the element type of the user queries, including PageDTO records.
 */
package com.itheima.auth.sdk.dto;

/**
 * 用户
 */
public class UserDTO {
    /** 用户ID*/
    private Long id;

    /** 账号*/
    private String account;

    /** 姓名*/
    private String name;

    /** 组织ID*/
    private Long orgId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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
