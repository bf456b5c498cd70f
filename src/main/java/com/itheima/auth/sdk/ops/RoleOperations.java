package com.itheima.auth.sdk.ops;

import com.itheima.auth.sdk.common.Result;
import com.itheima.auth.sdk.dto.RoleResourceDTO;

import java.util.List;

/**
 * Role queries. findRoleByUserId yields only role ids, while findAllRoles yields full role
 * records.
 */
public interface RoleOperations {
    /**
     * 根据用户id查询角色id
     * @param userId 用户id
     * @return roleId
     */
    Result<List<Long>> findRoleByUserId(Long userId);

    /**
     * 查询所有角色
     * @return 所有角色
     */
    Result<List<RoleResourceDTO>> findAllRoles();
}
