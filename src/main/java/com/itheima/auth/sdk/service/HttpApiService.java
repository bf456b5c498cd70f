/*
 * Builds and sends one HTTP request per call with Hutool, and leaves body encoding and timeout to
 * subclasses. execute picks the request by method, then runs setRequestHeader, addHeaders and
 * setRequestParam in that order before sending, so an override can rely on the content type
 * already being set. doGet and doPost are shortcuts into execute.
 */
package com.itheima.auth.sdk.service;

import cn.hutool.http.Header;
import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;
import cn.hutool.http.Method;

import java.util.HashMap;
import java.util.Map;

public abstract class HttpApiService {

    public String execute(String url, Method method, Map<String, Object> param) {
        HttpRequest httpRequest;
        switch (method) {
            case GET:
                httpRequest = HttpRequest.get(url);
                break;
            case POST:
                httpRequest = HttpRequest.post(url);
                break;
            case PUT:
                httpRequest = HttpRequest.put(url);
                break;
            case DELETE:
                httpRequest = HttpRequest.delete(url);
                break;
            // Only GET, POST, PUT and DELETE are built; any other Method returns null without
            // sending anything.
            default:
                return null;
        }
        //设置请求头类型
        setRequestHeader(httpRequest);

        //设置请求头
        addHeaders(httpRequest);

        //设置请求参数
        setRequestParam(httpRequest, param);
        try {
            // getTimeOut is called on every execute, so the subclass decides the timeout for each
            // request.
            HttpResponse response = httpRequest.timeout(getTimeOut()).execute();
            // A missing response returns null. Any status hands on its body, error answers included.
            // Failures while sending are rethrown as RuntimeException.
            if (response == null) {
                return null;
            }
            return response.body();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 设置请求头类型
     *
     * @param httpRequest
     */
    public void setRequestHeader(HttpRequest httpRequest) {
        httpRequest.header(Header.CONTENT_TYPE,"application/x-www-form-urlencoded");
    }

    /**
     * 设置请求参数
     *
     * @param httpRequest
     * @param param
     */
    protected abstract void setRequestParam(HttpRequest httpRequest, Map<String, Object> param);

    /**
     * 设置自定义headers请求头
     *
     * @param httpRequest
     */

    public void addHeaders(HttpRequest httpRequest) {
        // Adds an empty header map, so by default no custom headers are sent.
        httpRequest.addHeaders(new HashMap<>());
    }


    /**
     * 获取超时时间
     *
     * @return
     */
    protected abstract int getTimeOut();

    public String doGet(String url, Map<String, Object> param) {
        return execute(url, Method.GET, param);
    }

    public String doPost(String url, Map<String, Object> param) {
        return execute(url, Method.POST, param);
    }

}
