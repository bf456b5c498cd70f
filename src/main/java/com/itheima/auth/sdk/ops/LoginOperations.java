package com.itheima.auth.sdk.ops;

import com.itheima.auth.sdk.common.Result;
import com.itheima.auth.sdk.dto.LoginDTO;

/**
 * 登录操作
 */
public interface LoginOperations {

    /**
     * 登录
     * @param account 账号
     * @param password 密码
     * @return 登录结果
     */
    Result<LoginDTO> token(String account, String password);
}
