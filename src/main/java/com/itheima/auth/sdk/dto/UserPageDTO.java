/*
 * Query for one page of users: page number and page size, plus an optional part of a name and an
 * org id to narrow the match. In the tests, name 张 with page 2 of size 1 yields the second of two
 * matches.
 */
package com.itheima.auth.sdk.dto;

/**
 * 用户分页查询参数
 */
public class UserPageDTO {
    /** 当前页*/
    private Long current;

    /** 每页条数*/
    private Long size;

    /** 姓名（模糊匹配）*/
    private String name;

    /** 组织ID*/
    private Long orgId;

    public Long getCurrent() {
        return current;
    }

    public void setCurrent(Long current) {
        this.current = current;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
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
