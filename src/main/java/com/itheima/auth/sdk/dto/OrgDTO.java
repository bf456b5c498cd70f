/*
 * Bean for an organization: id, name and its parent's id, with plain accessors and no checks.
 * OrgTreeDTO extends it with child nodes.
 */
package com.itheima.auth.sdk.dto;

/**
 * 组织
 */
public class OrgDTO {
    /** 组织ID*/
    private Long id;

    /** 组织名称*/
    private String name;

    /** 上级组织ID*/
    private Long parentId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }
}
