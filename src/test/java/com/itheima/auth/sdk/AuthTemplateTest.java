/*
 * JUnit 5 tests that start an AuthorityServer once for the class, log in as lisi, and share one
 * AuthTemplate for application 1 across the tests. Each test drives one area (login, menus and
 * permissions, orgs, roles, users, local token parsing, the client-side key check and raw HTTP
 * calls) and compares names, codes and ids with the fixed data file. The public key that the
 * server writes to the temp dir is the one given to TokenCheckService, so tokens parsed locally
 * verify against the server's signing key.
 */
package com.itheima.auth.sdk;

import cn.hutool.http.Method;
import cn.hutool.json.JSONUtil;

import com.itheima.auth.sdk.common.AuthSdkException;
import com.itheima.auth.sdk.common.Result;
import com.itheima.auth.sdk.common.TokenCheck;
import com.itheima.auth.sdk.dto.AuthUserInfoDTO;
import com.itheima.auth.sdk.dto.LoginDTO;
import com.itheima.auth.sdk.dto.MenuDTO;
import com.itheima.auth.sdk.dto.OrgDTO;
import com.itheima.auth.sdk.dto.OrgTreeDTO;
import com.itheima.auth.sdk.dto.PageDTO;
import com.itheima.auth.sdk.dto.ResourceDTO;
import com.itheima.auth.sdk.dto.RoleResourceDTO;
import com.itheima.auth.sdk.dto.UserDTO;
import com.itheima.auth.sdk.dto.UserPageDTO;
import com.itheima.auth.sdk.service.TokenCheckService;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import stub.AuthorityServer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * Every job of the SDK through AuthTemplate and TokenCheckService, against the authority server's
 * stand-in (stubs/) started on 127.0.0.1 and a free port.
 */
class AuthTemplateTest {
    @TempDir
    static Path dir;
    static AuthorityServer server;
    static Path serverKey;
    static String token;
    /** Logged in as lisi (roles 2 and 3), application 1. */
    static AuthTemplate auth;

    @BeforeAll
    static void start() throws Exception {
        serverKey = dir.resolve("pub.key");
        // Port 0 lets the server bind any free port, and getPort() reads back the bound one.
        server = new AuthorityServer(0, "stubs/authority-data.json", serverKey.toString());
        // A refused login would leave getData() null and fail setup here with a
        // NullPointerException.
        token = new AuthTemplate("127.0.0.1", server.getPort()).opsForLogin().token("lisi", "ls123").getData().getToken();
        // Later tests expect this user to be id 3 in org 3, with roles 2 and 3.
        auth = new AuthTemplate("127.0.0.1", server.getPort(), 10000, token, 1L);
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    /**
     * Projects one property of each element, keeping list order, so results can be compared with
     * an expected sequence.
     */
    static <T, R> List<R> map(List<T> list, Function<T, R> field) {
        return list.stream().map(field).collect(Collectors.toList());
    }

    @Test
    void loginChecksThePassword() {
        AuthTemplate anonymous = new AuthTemplate("127.0.0.1", server.getPort());
        Result<LoginDTO> login = anonymous.opsForLogin().token("zhangsan", "zs123");
        assertEquals(0, login.getCode());
        assertEquals("张三", login.getData().getUser().getName());
        assertEquals(2L, login.getData().getUser().getOrgId());
        // A token from this login must verify with the server's own public key and carry
        // zhangsan's account.
        assertEquals("zhangsan", new TokenCheckService(serverKey.toString()).parserToken(login.getData().getToken()).getAccount());

        // A wrong password is expected to give Result.fail's shape: code -1, the message and null
        // data.
        Result<LoginDTO> wrong = anonymous.opsForLogin().token("zhangsan", "lisi");
        assertEquals(-1, wrong.getCode());
        assertEquals("账号或密码错误", wrong.getMsg());
        assertNull(wrong.getData());
    }

    @Test
    void menusAndPermissionsOfTheApplication() {
        Result<List<MenuDTO>> menus = auth.opsForPermission().getMenu();
        // The expected data order is /system at the top with parent 0, then /system/user under
        // menu 1.
        assertEquals(Arrays.asList("/system", "/system/user"), map(menus.getData(), MenuDTO::getPath));
        assertEquals(Arrays.asList(0L, 1L), map(menus.getData(), MenuDTO::getParentId));
        Result<List<ResourceDTO>> permissions = auth.opsForPermission().getPermissions();
        assertEquals(Arrays.asList("user:view"), map(permissions.getData(), ResourceDTO::getCode));

        // Same token, application 2: the menus and permissions change, so both answers are
        // expected to be limited to the template's application id.
        AuthTemplate report = new AuthTemplate("127.0.0.1", server.getPort(), 10000, token, 2L);
        assertEquals(Arrays.asList("报表中心"), map(report.opsForPermission().getMenu().getData(), MenuDTO::getName));
        assertEquals(Arrays.asList("report:view"), map(report.opsForPermission().getPermissions().getData(), ResourceDTO::getCode));
    }

    @Test
    void menusAndPermissionsNeedApplicationIdAndToken() {
        // No server behind this port: a request would fail with another message.
        AuthTemplate noApplication = new AuthTemplate("127.0.0.1", 1, 1000, token, null);
        assertEquals("ApplicationId不能为空", noApplication.opsForPermission().getMenu().getMsg());
        assertEquals("ApplicationId不能为空", noApplication.opsForPermission().getPermissions().getMsg());

        // Here the port is live, so the only failure is the missing token, giving code -1 instead
        // of menus.
        AuthTemplate noToken = new AuthTemplate("127.0.0.1", server.getPort(), 10000, null, 1L);
        Result<List<MenuDTO>> menus = noToken.opsForPermission().getMenu();
        assertEquals(-1, menus.getCode());
        assertEquals("token不能为空", menus.getMsg());
    }

    @Test
    void orgs() {
        Result<OrgDTO> org = auth.opsForOrg().getOrgById(2L);
        assertEquals("研发部", org.getData().getName());
        assertEquals(1L, org.getData().getParentId());
        // An unknown id is expected to fail with a message, not to return null data.
        assertEquals("组织不存在", auth.opsForOrg().getOrgById(9L).getMsg());

        // Unknown id 9 is dropped without failing the call, and the results follow data order (总部
        // before 测试组), not the request order 3, 1, 9.
        Result<List<OrgDTO>> orgs = auth.opsForOrg().getOrgByIds(Arrays.asList(3L, 1L, 9L));
        assertEquals(Arrays.asList("总部", "测试组"), map(orgs.getData(), OrgDTO::getName));

        // Three levels are expected: 总部 as the only root, 研发部 and 财务部 under it, and 测试组 under 研发部.
        List<OrgTreeDTO> roots = auth.opsForOrg().getOrgTrees().getData();
        assertEquals(Arrays.asList("总部"), map(roots, OrgTreeDTO::getName));
        List<OrgTreeDTO> children = roots.get(0).getChildren();
        assertEquals(Arrays.asList("研发部", "财务部"), map(children, OrgTreeDTO::getName));
        assertEquals(Arrays.asList("测试组"), map(children.get(0).getChildren(), OrgTreeDTO::getName));
    }

    @Test
    void roles() {
        assertEquals(Arrays.asList(2L, 3L), auth.opsForRole().findRoleByUserId(3L).getData());
        assertEquals("用户不存在", auth.opsForRole().findRoleByUserId(99L).getMsg());

        List<RoleResourceDTO> roles = auth.opsForRole().findAllRoles().getData();
        // All roles in data order, each with its resources filled in. Index 2 is REPORT.
        assertEquals(Arrays.asList("ADMIN", "USER", "REPORT"), map(roles, RoleResourceDTO::getCode));
        assertEquals(Arrays.asList("report:view"), map(roles.get(2).getResources(), ResourceDTO::getCode));
    }

    @Test
    void users() {
        Result<UserDTO> user = auth.opsForUser().getUserById(2L);
        assertEquals("zhangsan", user.getData().getAccount());
        assertEquals(2L, user.getData().getOrgId());
        assertEquals("用户不存在", auth.opsForUser().getUserById(99L).getMsg());

        // Worked example: 张 matches two users. With size 1, page 2 holds only the second match,
        // while total still counts both.
        UserPageDTO query = new UserPageDTO();
        query.setName("张");
        query.setCurrent(2L);
        query.setSize(1L);
        PageDTO<UserDTO> page = auth.opsForUser().getUserByPage(query).getData();
        assertEquals(2L, page.getTotal());
        assertEquals(Arrays.asList("张伟"), map(page.getRecords(), UserDTO::getName));
        // Adding org 3 narrows the same name filter to no users, so total is 0.
        query.setOrgId(3L);
        assertEquals(0L, auth.opsForUser().getUserByPage(query).getData().getTotal());

        List<UserDTO> users = auth.opsForUser().list(Arrays.asList(1L, 2L)).getData();
        assertEquals(Arrays.asList("admin", "zhangsan"), map(users, UserDTO::getAccount));
    }

    @Test
    void tokenCheckServiceReadsClaimsAndRefusesExpiredOrForeignTokens() throws Exception {
        // Parses lisi's token with the server's key. userId, name and orgId come from its claims.
        AuthUserInfoDTO info = new TokenCheckService(serverKey.toString()).parserToken(token);
        assertEquals(3L, info.getUserId());
        assertEquals("李四", info.getName());
        assertEquals(3L, info.getOrgId());

        // A second key pair: its public key file, and a token signed with its private key that
        // expired 60_000 ms ago.
        KeyPair other = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Path otherKey = dir.resolve("other.key");
        Files.write(otherKey, other.getPublic().getEncoded());
        String expired = Jwts.builder().claim("userId", 3).setExpiration(new Date(System.currentTimeMillis() - 60_000))
                .signWith(other.getPrivate(), SignatureAlgorithm.RS256).compact();
        TokenCheckService otherService = new TokenCheckService(otherKey.toString());
        // The signature verifies under other.key, so the expiry alone is expected to reject the
        // token.
        assertEquals("token已过期", assertThrows(AuthSdkException.class, () -> otherService.parserToken(expired)).getMessage());
        // lisi's token was signed with the server's key, so it fails verification under other.key.
        assertEquals("token不合法", assertThrows(AuthSdkException.class, () -> otherService.parserToken(token)).getMessage());
    }

    @Test
    void requestsWithATokenArePreCheckedAgainstClientPubKey() throws Exception {
        // client/pub.key under the class path root that the class loader reports for the empty
        // resource name. Requests that carry a token are expected to be checked against it.
        File clientKey = new File(new File(getClass().getClassLoader().getResource("").toURI()), "client/pub.key");
        clientKey.getParentFile().mkdirs();
        try {
            // With the server's own key copied in, the check passes and menus 1 and 2 arrive.
            Files.copy(serverKey, clientKey.toPath());
            assertEquals(Arrays.asList(1L, 2L), map(auth.opsForPermission().getMenu().getData(), MenuDTO::getId));

            // With an unrelated key, getMenu is expected to return the failure as a Result, while
            // list is expected to throw.
            Files.write(clientKey.toPath(), KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded());
            assertEquals("token不合法", auth.opsForPermission().getMenu().getMsg());
            AuthSdkException stopped = assertThrows(AuthSdkException.class, () -> auth.opsForUser().list(Arrays.asList(1L)));
            assertEquals("token不合法", stopped.getMessage());
        } finally {
            // Deleted in finally because auth is shared and test order is not fixed, so a leftover
            // foreign key would break other tests.
            clientKey.delete();
        }

        // The same foreign key at a classpath root whose name has a space, which its URL spells "%20".
        Path spaced = Files.createDirectories(dir.resolve("class path/client"));
        Files.write(spaced.resolve("pub.key"), KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded());
        // The spaced directory comes first in the search path, followed by every current class
        // path entry so that the SDK and its libraries load again from there.
        List<URL> urls = new ArrayList<>(Arrays.asList(spaced.getParent().toUri().toURL()));
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            urls.add(new File(entry).toURI().toURL());
        }
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        // The parent is the platform loader, so this loader defines TokenCheck anew and resolves
        // its key through its own path.
        try (URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader())) {
            // jjwt finds its implementation through the context class loader.
            Thread.currentThread().setContextClassLoader(loader);
            // Reflection is needed because this TokenCheck is a different class from the imported
            // one. Its no-argument constructor is expected to find client/pub.key by itself.
            Object check = loader.loadClass(TokenCheck.class.getName()).getConstructor().newInstance();
            // Method.invoke wraps whatever the method throws in InvocationTargetException, and the
            // cause carries the SDK's message.
            InvocationTargetException refused = assertThrows(InvocationTargetException.class,
                    () -> check.getClass().getMethod("parserToken", String.class).invoke(check, token));
            assertEquals("token不合法", refused.getCause().getMessage());
        } finally {
            // Restored so that later tests on this thread don't resolve through the closed loader.
            Thread.currentThread().setContextClassLoader(context);
        }
    }

    @Test
    void rawRequests() {
        String base = "http://127.0.0.1:" + server.getPort() + "/api/authority";
        Map<String, Object> login = new HashMap<>();
        login.put("account", "admin");
        login.put("password", "admin123");
        // A JSON POST that returns the raw response text, so the name is read by path.
        String json = auth.getJsonHttpApiService().doPost(base + "/anno/externalLogin", login);
        assertEquals("王管理", JSONUtil.parseObj(json).getByPath("data.user.name"));

        Map<String, Object> ids = new HashMap<>();
        ids.put("ids", Arrays.asList(4L, 2L));
        // A form-style GET with ids 4 and 2, expected back in the order 2, 4.
        String form = auth.getFormHttpApiService().execute(base + "/org/listByIds", Method.GET, ids);
        assertEquals(Arrays.asList(2, 4), JSONUtil.parseObj(form).getByPath("data.id"));

        // An unknown route is expected to give back the 404 body text as it is.
        assertEquals("no route /api/authority/nothing", auth.getFormHttpApiService().doGet(base + "/nothing", new HashMap<>()));
        // A PATCH to a known route is expected to give null.
        assertNull(auth.getJsonHttpApiService().execute(base + "/org/tree", Method.PATCH, new HashMap<>()));
    }
}
