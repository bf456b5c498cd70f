import cn.hutool.json.JSONUtil;

import com.itheima.auth.sdk.AuthTemplate;
import com.itheima.auth.sdk.common.Result;
import com.itheima.auth.sdk.dto.LoginDTO;
import com.itheima.auth.sdk.dto.UserPageDTO;
import com.itheima.auth.sdk.service.TokenCheckService;

import java.io.File;
import java.util.Arrays;

/**
 * The README's example: logs in to a running authority server (or its stand-in in stubs/), then
 * calls every operation of the SDK and prints each Result.
 * <p>
 * Args: {@code <port> <account> <password> <applicationId> <publicKeyFile>}.
 */
public class AuthExample {

    public static void main(String[] args) {
        int port = Integer.parseInt(args[0]);
        Result<LoginDTO> login = new AuthTemplate("127.0.0.1", port).opsForLogin().token(args[1], args[2]);
        print("login", login);
        // Result.fail gives code -1 with null data, so going on would fail at getData() below.
        if (login.getCode() != 0) {
            return;
        }
        String token = login.getData().getToken();
        AuthTemplate auth = new AuthTemplate("127.0.0.1", port, 10000, token, Long.valueOf(args[3]));
        Long userId = login.getData().getUser().getId();
        Long orgId = login.getData().getUser().getOrgId();

        print("menus", auth.opsForPermission().getMenu());
        print("permissions", auth.opsForPermission().getPermissions());
        print("org " + orgId, auth.opsForOrg().getOrgById(orgId));
        print("orgs 1,2", auth.opsForOrg().getOrgByIds(Arrays.asList(1L, 2L)));
        print("org tree", auth.opsForOrg().getOrgTrees());
        print("role ids of user " + userId, auth.opsForRole().findRoleByUserId(userId));
        print("all roles", auth.opsForRole().findAllRoles());
        print("user " + userId, auth.opsForUser().getUserById(userId));
        UserPageDTO page = new UserPageDTO();
        page.setCurrent(1L);
        page.setSize(10L);
        page.setOrgId(orgId);
        print("users of org " + orgId, auth.opsForUser().getUserByPage(page));
        print("users 1,2", auth.opsForUser().list(Arrays.asList(1L, 2L)));
        // A relative path is made absolute against the working directory before TokenCheckService
        // gets it.
        String keyFile = new File(args[4]).getAbsolutePath();
        System.out.println("token claims: " + JSONUtil.toJsonStr(new TokenCheckService(keyFile).parserToken(token)));
    }

    private static void print(String what, Result<?> result) {
        System.out.println(what + ": " + JSONUtil.toJsonStr(result));
    }
}
