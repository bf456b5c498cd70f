/*
 * Builds one client for the authority service: the constructors create a shared AuthorityConfig,
 * two HTTP request services bound to it, and one instance of each operation implementation, all
 * wired to this object. Callers pick an area through the opsFor methods. When it runs, each
 * operation reads the config and the form service back through the getters. The two shorter
 * constructors delegate down to the five-argument one, so every instance is built by the same
 * sequence.
 */
package com.itheima.auth.sdk;

import com.itheima.auth.sdk.config.AuthorityConfig;
import com.itheima.auth.sdk.ops.LoginOperations;
import com.itheima.auth.sdk.ops.OrgOperations;
import com.itheima.auth.sdk.ops.PermissionOperations;
import com.itheima.auth.sdk.ops.RoleOperations;
import com.itheima.auth.sdk.ops.UserOperations;
import com.itheima.auth.sdk.ops.impl.LoginOperationsImpl;
import com.itheima.auth.sdk.ops.impl.OrgOperationsImpl;
import com.itheima.auth.sdk.ops.impl.PermissionOperationsImpl;
import com.itheima.auth.sdk.ops.impl.RoleOperationsImpl;
import com.itheima.auth.sdk.ops.impl.UserOperationsImpl;
import com.itheima.auth.sdk.service.FormHttpApiService;
import com.itheima.auth.sdk.service.JsonHttpApiService;

/**
 * 权限客户端的主要模块入口
 */
public class AuthTemplate {
    /** 权限配置*/
    private AuthorityConfig authorityConfig;

    /** Form-data的APIService*/
    private FormHttpApiService formHttpApiService;

    /** JSON的APIService*/
    private JsonHttpApiService jsonHttpApiService;

    /** 登录操作*/
    private LoginOperations loginOperations;

    /** 权限操作*/
    private PermissionOperations permissionOperations;

    /** 组织操作*/
    private OrgOperations orgOperations;

    /** 角色操作*/
    private RoleOperations roleOperations;

    /** 用户操作*/
    private UserOperations userOperations;

    /**
     * Token and applicationId stay null here, so permission operations on such an instance return
     * a failed Result asking for an ApplicationId.
     */
    public AuthTemplate(String host, int port, int connTimeout) {
        this(host, port, connTimeout, null, null);
    }

    public AuthTemplate(String host, int port, int connTimeout, String token, Long applicationId) {
        // Config and services must be assigned before the operation objects are created, because
        // each operation constructor calls getAuthorityConfig on this and keeps the reference it
        // gets.
        this.authorityConfig = new AuthorityConfig(host, port, connTimeout, token, applicationId);
        this.formHttpApiService = new FormHttpApiService(this.authorityConfig);
        this.jsonHttpApiService = new JsonHttpApiService(this.authorityConfig);

        // Each operation object is built once here, and its opsFor method returns the same
        // instance on every call.
        this.loginOperations = new LoginOperationsImpl(this);
        this.permissionOperations = new PermissionOperationsImpl(this);
        this.orgOperations = new OrgOperationsImpl(this);
        this.roleOperations = new RoleOperationsImpl(this);
        this.userOperations = new UserOperationsImpl(this);
    }

    public AuthTemplate(String host, int port) {
        // Example: new AuthTemplate(h, 8080) becomes (h, 8080, 10000) and then (h, 8080, 10000,
        // null, null).
        this(host, port, 10000);
    }

    /**
     * 登录操作
     * @return LoginOperations
     */
    public LoginOperations opsForLogin() {
        return this.loginOperations;
    }

    /**
     * 权限操作
     * @return PermissionOperations
     */
    public PermissionOperations opsForPermission() {
        return this.permissionOperations;
    }

    /**
     * 组织操作
     * @return OrgOperations
     */
    public OrgOperations opsForOrg() {
        return this.orgOperations;
    }

    /**
     * 角色操作
     * @return RoleOperations
     */
    public RoleOperations opsForRole() {
        return this.roleOperations;
    }

    /**
     * 用户操作
     * @return UserOperations
     */
    public UserOperations opsForUser() {
        return this.userOperations;
    }

    /**
     * 获取权限配置
     * @return AuthorityConfig
     */
    public AuthorityConfig getAuthorityConfig() {
        return authorityConfig;
    }

    /**
     * 获取表单请求处理器
     * @return FormHttpApiService
     */
    public FormHttpApiService getFormHttpApiService() {
        return formHttpApiService;
    }

    /**
     * 获取json 请求处理器
     * @return JsonHttpApiService
     */
    public JsonHttpApiService getJsonHttpApiService() {
        return jsonHttpApiService;
    }
}
