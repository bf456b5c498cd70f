/*
 * Sends HTTP requests through the inherited execute flow with parameters encoded as a form, taking
 * the timeout and the optional token and application id headers from the AuthorityConfig given at
 * construction. The base class sets the form content type, then calls addHeaders, then
 * setRequestParam, so the headers built here go on every request.
 */
package com.itheima.auth.sdk.service;

import cn.hutool.http.HttpRequest;

import com.itheima.auth.sdk.common.TokenCheck;
import com.itheima.auth.sdk.config.AuthorityConfig;

import java.util.HashMap;
import java.util.Map;

public class FormHttpApiService extends HttpApiService {

    private AuthorityConfig authorityConfig;

    public FormHttpApiService(AuthorityConfig authorityConfig) {
        this.authorityConfig = authorityConfig;
    }

    @Override
    protected void setRequestParam(HttpRequest httpRequest, Map<String, Object> param) {
        httpRequest.form(param);
    }

    @Override
    public void addHeaders(HttpRequest httpRequest) {
        Map<String, String> headers = new HashMap<>();
        // A null or empty token adds no token header. A present one is first passed to TokenCheck,
        // so an exception there stops the request before it is sent.
        if (authorityConfig.getToken() != null && !"".equals(authorityConfig.getToken())) {
            //针对token校验
            new TokenCheck().parserToken(authorityConfig.getToken());

            headers.put("token",authorityConfig.getToken());
        }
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
