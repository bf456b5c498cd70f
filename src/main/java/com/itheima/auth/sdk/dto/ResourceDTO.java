/*
 * Bean for a resource that grants a permission: id, a permission code such as the tests'
 * user:view, and a name, with plain accessors.
 */
package com.itheima.auth.sdk.dto;

/**
 * 资源（权限）
 */
public class ResourceDTO {
    /** 资源ID*/
    private Long id;

    /** 权限编码*/
    private String code;

    /** 资源名称*/
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
