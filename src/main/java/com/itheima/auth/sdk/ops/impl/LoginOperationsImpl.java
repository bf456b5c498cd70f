/*
 * Sends account and password as a form POST to the service's external login endpoint and turns the
 * JSON envelope into a Result: success carries the LoginDTO from data, and failure carries msg.
 */
package com.itheima.auth.sdk.ops.impl;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.itheima.auth.sdk.AuthTemplate;
import com.itheima.auth.sdk.common.Result;
import com.itheima.auth.sdk.config.AuthorityConfig;
import com.itheima.auth.sdk.dto.LoginDTO;
import com.itheima.auth.sdk.ops.LoginOperations;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录操作
 */
public class LoginOperationsImpl implements LoginOperations {
    /** 权限客户端的主要模块入口*/
    private AuthTemplate authTemplate;

    /** 权限配置*/
    private AuthorityConfig authorityConfig;


    public LoginOperationsImpl(AuthTemplate authTemplate) {
        this.authTemplate = authTemplate;
        this.authorityConfig = authTemplate.getAuthorityConfig();
    }

    @Override
    public Result<LoginDTO> token(String account, String password) {
        String url = authorityConfig.getUri() + "/api/authority" + "/anno/externalLogin";
        Map<String, Object> requestParam = new HashMap<>();
        requestParam.put("account", account);
        requestParam.put("password", password);
        // Unlike the Org, Role and Permission operations, nothing here is caught: a failed request
        // or a non-JSON body raises straight out of token.
        String authResponse = authTemplate.getFormHttpApiService().doPost(url, requestParam);
        JSONObject jsonObject = JSONUtil.parseObj(authResponse);
        // Code 0 is the only success value; any other code returns the server's msg text.
        if(jsonObject.getInt("code") == 0){
            LoginDTO loginDTO = JSONUtil.toBean(jsonObject.getStr("data"), LoginDTO.class);
            return Result.success(loginDTO);
        }
        return Result.fail(jsonObject.getStr("msg"));
    }
}
