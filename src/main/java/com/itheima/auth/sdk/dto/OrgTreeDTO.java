package com.itheima.auth.sdk.dto;

import java.util.List;

/**
 * 组织树节点
 */
public class OrgTreeDTO {
    /** 组织ID*/
    private Long id;

    /** 组织名称*/
    private String name;

    /** 上级组织ID*/
    private Long parentId;

    /** 下级组织*/
    private List<OrgTreeDTO> children;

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

    public List<OrgTreeDTO> getChildren() {
        return children;
    }

    public void setChildren(List<OrgTreeDTO> children) {
        this.children = children;
    }
}
