/*
 * Read-only connection settings for the authority service: host and port form the base URI, next
 * to a timeout in milliseconds, the token obtained at login and the application id. Everything is
 * set once in the constructor, and there are no setters.
 */
package com.itheima.auth.sdk.config;

/**
 * 权限配置
 */
public class AuthorityConfig {
    /** 权限服务主机*/
    private String host;

    /** 权限服务端口*/
    private int port;

    /** 连接超时时间（毫秒）*/
    private int connTimeout;

    /** 登录后获得的token*/
    private String token;

    /** 应用ID*/
    private Long applicationId;

    public AuthorityConfig(String host, int port, int connTimeout, String token, Long applicationId) {
        this.host = host;
        this.port = port;
        this.connTimeout = connTimeout;
        this.token = token;
        this.applicationId = applicationId;
    }

    /**
     * 权限服务地址
     * @return http://host:port
     */
    public String getUri() {
        return "http://" + host + ":" + port;
    }

    public String getToken() {
        return token;
    }

    public Long getApplicationId() {
        return applicationId;
    }

    public int getTimeout() {
        return connTimeout;
    }
}
