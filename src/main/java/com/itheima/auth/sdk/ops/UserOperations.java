package com.itheima.auth.sdk.ops;

import com.itheima.auth.sdk.common.Result;
import com.itheima.auth.sdk.dto.PageDTO;
import com.itheima.auth.sdk.dto.UserDTO;
import com.itheima.auth.sdk.dto.UserPageDTO;

import java.util.List;

/**
 * User queries. In the implementation, only getUserById turns exceptions into a failed Result. The
 * paged and list queries let them reach the caller.
 */
public interface UserOperations {

    /**
     * 根据Id获取用户
     * @param userId 用户Id
     * @return Result
     */
    Result<UserDTO> getUserById(Long userId);

    /**
     * 根据分页获取用户列表
     * @param pageDTO 分页参数
     * @return Result<PageDTO<UserDTO>>
     */
    Result<PageDTO<UserDTO>> getUserByPage(UserPageDTO pageDTO);

    /**
     * 根据用户ID列表获取用户列表
     * @param ids IDs
     * @return Result
     */
    Result<List<UserDTO>> list(List<Long> ids);
}
