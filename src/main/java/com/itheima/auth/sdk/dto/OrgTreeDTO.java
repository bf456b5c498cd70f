/*
 * An org with its child orgs nested as further OrgTreeDTO nodes, so a whole tree hangs from each
 * root.
 */
package com.itheima.auth.sdk.dto;

import java.util.List;

/**
 * 组织树节点
 */
public class OrgTreeDTO extends OrgDTO {
    /** 下级组织*/
    private List<OrgTreeDTO> children;

    public List<OrgTreeDTO> getChildren() {
        return children;
    }

    public void setChildren(List<OrgTreeDTO> children) {
        this.children = children;
    }
}
