package com.itheima.auth.sdk.ops;

import com.itheima.auth.sdk.common.Result;
import com.itheima.auth.sdk.dto.OrgDTO;
import com.itheima.auth.sdk.dto.OrgTreeDTO;

import java.util.List;

/**
 * Organization lookups by id, by id list, or as a tree. The implementation reports every failure
 * through Result instead of throwing.
 */
public interface OrgOperations {

    /**
     * 根据Id获取组织
     * @param id id
     * @return Result
     */
    Result<OrgDTO> getOrgById(Long id);

    /**
     * 根据Id列表获取组织列表
     * @param ids 组织ID列表
     * @return Result
     */
    Result<List<OrgDTO>> getOrgByIds(List<Long> ids);

    /**
     * 获取组织树形结构数据
     * @return Result
     */
    Result<List<OrgTreeDTO>> getOrgTrees();
}
