/*
 * Bean for one menu route: id, parent id, name and path, with plain accessors. The parent id links
 * menus into a hierarchy, and in the tests /system has parent 0 while /system/user points to menu
 * 1.
 */
package com.itheima.auth.sdk.dto;

/**
 * 菜单路由
 */
public class MenuDTO {
    /** 菜单ID*/
    private Long id;

    /** 上级菜单ID*/
    private Long parentId;

    /** 菜单名称*/
    private String name;

    /** 路由地址*/
    private String path;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
