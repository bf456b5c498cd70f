package com.itheima.auth.sdk.ops;

import com.itheima.auth.sdk.common.Result;
import com.itheima.auth.sdk.dto.MenuDTO;
import com.itheima.auth.sdk.dto.ResourceDTO;

import java.util.List;

/**
 * 权限操作
 */
public interface PermissionOperations {

    /**
     * 获取菜单路由
     * @return Result<List<MenuDTO>>
     */
    Result<List<MenuDTO>> getMenu();

    /**
     * 获取权限列表
     * @return Result<List<ResourceDTO>>
     */
    Result<List<ResourceDTO>> getPermissions();
}
