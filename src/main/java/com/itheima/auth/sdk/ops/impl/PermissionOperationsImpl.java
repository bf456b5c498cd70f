/*
 * Fetches the menu routes and the permission resources of the configured application. Both methods
 * refuse to call the service while the config has no applicationId. Otherwise they GET their
 * endpoint with an empty parameter map and convert the JSON data array into DTOs. Non-zero codes
 * return the server msg, and thrown exceptions return their message as a failed Result.
 */
package com.itheima.auth.sdk.ops.impl;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.itheima.auth.sdk.AuthTemplate;
import com.itheima.auth.sdk.common.Result;
import com.itheima.auth.sdk.config.AuthorityConfig;
import com.itheima.auth.sdk.dto.MenuDTO;
import com.itheima.auth.sdk.dto.ResourceDTO;
import com.itheima.auth.sdk.ops.PermissionOperations;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 权限操作实现
 */
public class PermissionOperationsImpl implements PermissionOperations {

    /** 权限客户端的主要模块入口*/
    private AuthTemplate authTemplate;

    /** 权限配置*/
    private AuthorityConfig authorityConfig;

    public PermissionOperationsImpl(AuthTemplate authTemplate) {
        this.authTemplate = authTemplate;
        this.authorityConfig = authTemplate.getAuthorityConfig();
    }



    @Override
    public Result<List<MenuDTO>> getMenu() {
        try {
            // The applicationId gates the call but is not put into requestParam; the
            // three-argument AuthTemplate constructor passes null for it.
            if(authorityConfig.getApplicationId() == null){
                return Result.fail("ApplicationId不能为空");
            }
            String url = authorityConfig.getUri() + "/api/authority" + "/menu/router";
            Map<String, Object> requestParam = new HashMap<>();

            String responseBody = authTemplate.getFormHttpApiService().doGet(url, requestParam);
            JSONObject jsonObject = JSONUtil.parseObj(responseBody);
            if(jsonObject.getInt("code") == 0){
                List<MenuDTO> routers = JSONUtil.toList(jsonObject.getStr("data"), MenuDTO.class);
                return Result.success(routers);
            }
            return Result.fail(jsonObject.getStr("msg"));
        } catch (Exception e) {
            return Result.fail(e.getMessage());
        }
    }


    @Override
    public Result<List<ResourceDTO>> getPermissions() {
        // Here the check sits before the try, but the outcome matches getMenu: a failed Result, no
        // exception.
        if(authorityConfig.getApplicationId() == null){
            return Result.fail("ApplicationId不能为空");
        }
        try {
            String url = authorityConfig.getUri() + "/api/authority" + "/resource/permissions";
            Map<String, Object> requestParam = new HashMap<>();
            String responseBody = authTemplate.getFormHttpApiService().doGet(url, requestParam);
            JSONObject jsonObject = JSONUtil.parseObj(responseBody);
            // Code 0 means success; the data array is converted one ResourceDTO per element, and
            // any other code returns msg.
            if(jsonObject.getInt("code") == 0){
                List<ResourceDTO> permissions = JSONUtil.toList(jsonObject.getStr("data"), ResourceDTO.class);
                return Result.success(permissions);
            }
            return Result.fail(jsonObject.getStr("msg"));
        } catch (Exception e) {
            return Result.fail(e.getMessage());
        }
    }
}
