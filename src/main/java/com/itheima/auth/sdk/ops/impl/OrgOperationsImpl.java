/*
 * Reads organisations from the authority service by GET: one by id, several by a comma-joined id
 * list, and the whole tree. Each method builds a URL from the configured base URI, fetches it
 * through the form service with no extra parameters, and unwraps the JSON envelope. Every
 * exception is caught and returned as a failed Result holding the exception message, so these
 * methods do not throw to callers.
 */
package com.itheima.auth.sdk.ops.impl;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.itheima.auth.sdk.AuthTemplate;
import com.itheima.auth.sdk.common.Result;
import com.itheima.auth.sdk.config.AuthorityConfig;
import com.itheima.auth.sdk.dto.OrgDTO;
import com.itheima.auth.sdk.dto.OrgTreeDTO;
import com.itheima.auth.sdk.ops.OrgOperations;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

public class OrgOperationsImpl implements OrgOperations {

    /** 权限客户端的主要模块入口*/
    private AuthTemplate authTemplate;

    /** 权限配置*/
    private AuthorityConfig authorityConfig;

    public OrgOperationsImpl(AuthTemplate authTemplate) {
        this.authTemplate = authTemplate;
        this.authorityConfig = authTemplate.getAuthorityConfig();
    }


    @Override
    public Result<OrgDTO> getOrgById(Long id) {
        try {
            // The id is concatenated into the path, so a null id requests /org/null.
            String url = authorityConfig.getUri() + "/api/authority" + "/org/" + id;
            String response = authTemplate.getFormHttpApiService().doGet(url, new HashMap<>());
            JSONObject jsonObject = JSONUtil.parseObj(response);
            if (jsonObject.getInt("code") == 0) {
                OrgDTO orgDTO = JSONUtil.toBean(jsonObject.getStr("data"), OrgDTO.class);
                return Result.success(orgDTO);
            }
            return Result.fail(jsonObject.getStr("msg"));
        } catch (Exception e) {
            return Result.fail(e.getMessage());
        }
    }

    @Override
    public Result<List<OrgDTO>> getOrgByIds(List<Long> ids) {
        try {
            // Example: ids [3, 7, 12] gives ids=3,7,12; an empty list gives an empty ids value,
            // and a null list throws inside the try and becomes a failed Result.
            String param = ids.stream().map(String::valueOf).collect(Collectors.joining(","));
            String url = authorityConfig.getUri() + "/api/authority" + "/org/listByIds" + "?ids=" + param;
            String response = authTemplate.getFormHttpApiService().doGet(url, new HashMap<>());
            JSONObject jsonObject = JSONUtil.parseObj(response);
            if (jsonObject.getInt("code") == 0) {
                // data is parsed as a JSON array, one OrgDTO per element.
                List<OrgDTO> orgDTOList = JSONUtil.toList(jsonObject.getStr("data"), OrgDTO.class);
                return Result.success(orgDTOList);
            }
            return Result.fail(jsonObject.getStr("msg"));
        } catch (Exception e) {
            return Result.fail(e.getMessage());
        }
    }

    @Override
    public Result<List<OrgTreeDTO>> getOrgTrees() {
        try {
            String url = authorityConfig.getUri() + "/api/authority" + "/org/tree";
            String response = authTemplate.getFormHttpApiService().doGet(url, new HashMap<>());
            JSONObject jsonObject = JSONUtil.parseObj(response);
            if (jsonObject.getInt("code") == 0) {
                // Each top-level element of the data array becomes one OrgTreeDTO.
                List<OrgTreeDTO> trees = JSONUtil.toList(jsonObject.getStr("data"), OrgTreeDTO.class);
                return Result.success(trees);
            }
            return Result.fail(jsonObject.getStr("msg"));
        } catch (Exception e) {
            return Result.fail(e.getMessage());
        }
    }
}
