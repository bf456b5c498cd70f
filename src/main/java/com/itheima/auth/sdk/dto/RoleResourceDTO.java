/*
 * Bean for a role together with the resources it holds: id, name, code and a list of ResourceDTO,
 * with plain accessors. findAllRoles returns these, and the tests expect the REPORT role's list to
 * hold report:view.
 */
package com.itheima.auth.sdk.dto;

import java.util.List;

/**
 * 角色及其资源
 */
public class RoleResourceDTO {
    /** 角色ID*/
    private Long id;

    /** 角色名称*/
    private String name;

    /** 角色编码*/
    private String code;

    /** 角色拥有的资源*/
    private List<ResourceDTO> resources;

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<ResourceDTO> getResources() {
        return resources;
    }

    public void setResources(List<ResourceDTO> resources) {
        this.resources = resources;
    }
}
