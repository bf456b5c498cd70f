/*
 * Looks users up in the authority service by id, by page filter and by id list, each with a GET
 * through the form service and the common code/msg/data envelope. Only getUserById catches
 * exceptions and turns them into a failed Result. In getUserByPage and list, a failed request or
 * unparsable body throws to the caller.
 */
package com.itheima.auth.sdk.ops.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.lang.TypeReference;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.itheima.auth.sdk.AuthTemplate;
import com.itheima.auth.sdk.common.Result;
import com.itheima.auth.sdk.config.AuthorityConfig;
import com.itheima.auth.sdk.dto.PageDTO;
import com.itheima.auth.sdk.dto.UserDTO;
import com.itheima.auth.sdk.dto.UserPageDTO;
import com.itheima.auth.sdk.ops.UserOperations;

import java.util.HashMap;
import java.util.List;

/**
 * 用户操作实现
 */
public class UserOperationsImpl implements UserOperations {

    /** 权限客户端的主要模块入口*/
    private AuthTemplate authTemplate;

    /** 权限配置*/
    private AuthorityConfig authorityConfig;

    public UserOperationsImpl(AuthTemplate authTemplate) {
        this.authTemplate = authTemplate;
        this.authorityConfig = authTemplate.getAuthorityConfig();
    }

    @Override
    public Result<UserDTO> getUserById(Long userId) {
        try {
            // The id is appended to the path, so a null id requests /user/null.
            String url = authorityConfig.getUri() + "/api/authority" + "/user/" + userId;
            String responseBody = authTemplate.getFormHttpApiService().doGet(url, new HashMap<>());
            JSONObject jsonObject = JSONUtil.parseObj(responseBody);
            if (jsonObject.getInt("code") == 0) {
                UserDTO userDTO = JSONUtil.toBean(jsonObject.getStr("data"), UserDTO.class);
                return Result.success(userDTO);
            }
            return Result.fail(jsonObject.getStr("msg"));
        } catch (Exception e) {
            return Result.fail(e.getMessage());
        }

    }


    @Override
    public Result<PageDTO<UserDTO>> getUserByPage(UserPageDTO pageDTO) {
        String url = authorityConfig.getUri() + "/api/authority" + "/user/page";
        // beanToMap turns the UserPageDTO's properties into the request parameters, one entry per
        // property.
        String responseBody = authTemplate.getFormHttpApiService().doGet(url, BeanUtil.beanToMap(pageDTO));
        JSONObject jsonObject = JSONUtil.parseObj(responseBody);
        if (jsonObject.getInt("code") == 0) {
            // The TypeReference keeps the UserDTO element type that erasure would lose, so the
            // records inside are built as UserDTO; true tells Hutool to ignore conversion errors
            // instead of throwing.
            PageDTO<UserDTO> pageResult = JSONUtil.toBean(jsonObject.getJSONObject("data"), new TypeReference<PageDTO<UserDTO>>() {
            },true);
            return Result.success(pageResult);
        }
        return Result.fail(jsonObject.getStr("msg"));
    }

    @Override
    public Result<List<UserDTO>> list(List<Long> ids) {
        String url = authorityConfig.getUri() + "/api/authority" + "/user";
        HashMap<String, Object> requestParam = new HashMap<>();
        // The whole list goes in as one parameter value; how it is encoded is left to doGet.
        requestParam.put("ids",ids);
        String responseBody = authTemplate.getFormHttpApiService().doGet(url, requestParam);
        JSONObject jsonObject = JSONUtil.parseObj(responseBody);
        if (jsonObject.getInt("code") == 0) {
            // data must be a JSON array here; getJSONArray reads it directly rather than through
            // its string form.
            List<UserDTO> userDTOList = JSONUtil.toBean(jsonObject.getJSONArray("data"), new TypeReference<List<UserDTO>>() {
            },true);
            return Result.success(userDTOList);
        }
        return Result.fail(jsonObject.getStr("msg"));
    }
}
