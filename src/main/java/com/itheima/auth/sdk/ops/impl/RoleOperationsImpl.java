/*
 * Queries roles through the authority service: the role ids held by one user, and the full role
 * list. Both GET a URL built from the configured base URI with no parameters. They return the
 * converted data on code 0, the server msg otherwise, and the exception message if anything
 * throws.
 */
package com.itheima.auth.sdk.ops.impl;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.itheima.auth.sdk.AuthTemplate;
import com.itheima.auth.sdk.common.Result;
import com.itheima.auth.sdk.config.AuthorityConfig;
import com.itheima.auth.sdk.dto.RoleResourceDTO;
import com.itheima.auth.sdk.ops.RoleOperations;

import java.util.HashMap;
import java.util.List;

public class RoleOperationsImpl implements RoleOperations {
    /** 权限客户端的主要模块入口*/
    private AuthTemplate authTemplate;

    /** 权限配置*/
    private AuthorityConfig authorityConfig;

    public RoleOperationsImpl(AuthTemplate authTemplate){
        this.authTemplate = authTemplate;
        this.authorityConfig = authTemplate.getAuthorityConfig();
    }
    @Override
    public Result<List<Long>> findRoleByUserId(Long userId) {
        try{
            // The user id goes into the path, so null becomes the literal segment null.
            String url = authorityConfig.getUri()+"/api/authority"+"/role/findRoleByUserId/"+userId;
            String responseBody = authTemplate.getFormHttpApiService().doGet(url,new HashMap<>());
            JSONObject jsonObject = JSONUtil.parseObj(responseBody);
            if(jsonObject.getInt("code") == 0){
                // Each element of the data array is converted to Long.
                List<Long> roleIds = JSONUtil.toList(jsonObject.getStr("data"), Long.class);
                return Result.success(roleIds);
            }
            return Result.fail(jsonObject.getStr("msg"));
        }catch (Exception e){
            return Result.fail(e.getMessage());
        }
    }

    @Override
    public Result<List<RoleResourceDTO>> findAllRoles() {
        try{
            String url = authorityConfig.getUri()+"/api/authority"+"/role/findAllRoles";
            String responseBody = authTemplate.getFormHttpApiService().doGet(url,new HashMap<>());
            JSONObject jsonObject = JSONUtil.parseObj(responseBody);
            if(jsonObject.getInt("code") == 0){
                // Code 0 is the only success; data must be a JSON array, one RoleResourceDTO per
                // element.
                List<RoleResourceDTO> roles = JSONUtil.toList(jsonObject.getStr("data"), RoleResourceDTO.class);
                return Result.success(roles);
            }
            return Result.fail(jsonObject.getStr("msg"));
        }catch (Exception e){
            return Result.fail(e.getMessage());
        }
    }
}
