/*
 * Sends HTTP requests through the inherited execute flow with the parameter map serialized into a
 * JSON body, replacing the form content type with application/json. Headers and timeout come from
 * the AuthorityConfig given at construction, built the same way as in the form-based service.
 */
package com.itheima.auth.sdk.service;

import cn.hutool.http.Header;
import cn.hutool.http.HttpRequest;
import cn.hutool.json.JSONUtil;

import com.itheima.auth.sdk.common.TokenCheck;
import com.itheima.auth.sdk.config.AuthorityConfig;

import java.util.HashMap;
import java.util.Map;

public class JsonHttpApiService extends HttpApiService {

    private AuthorityConfig authorityConfig;

    public JsonHttpApiService(AuthorityConfig authorityConfig) {
        this.authorityConfig = authorityConfig;
    }

    @Override
    protected void setRequestParam(HttpRequest httpRequest, Map<String, Object> param) {
        // JSONUtil turns the whole map into one JSON object string, so a map holding key a with
        // value 1 becomes the body {"a":1}.
        httpRequest.body(JSONUtil.toJsonStr(param));
    }

    @Override
    public void setRequestHeader(HttpRequest httpRequest) {
        httpRequest.header(Header.CONTENT_TYPE, "application/json");
    }

    @Override
    public void addHeaders(HttpRequest httpRequest) {
        Map<String, String> headers = new HashMap<>();
        if (authorityConfig.getToken() != null && !"".equals(authorityConfig.getToken())) {
            //针对token校验
            new TokenCheck().parserToken(authorityConfig.getToken());

            headers.put("token", authorityConfig.getToken());
        }
        // The application id header is added only when it is present and non-empty, while
        // APPLICATIONTYPE below is sent on every request.
        if (authorityConfig.getApplicationId() != null && !"".equals(authorityConfig.getApplicationId())) {

            headers.put("APPLICATIONID", String.valueOf(authorityConfig.getApplicationId()));
        }
        headers.put("APPLICATIONTYPE", "APPLICATION");
        httpRequest.addHeaders(headers);
    }
    @Override
    protected int getTimeOut() {
        return authorityConfig.getTimeout();
    }
}
