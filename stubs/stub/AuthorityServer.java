/*
 * Answers the SDK's authority calls from one in-memory JSON document. handle strips the
 * /api/authority prefix and params gathers the request's parameters into one map. route then
 * dispatches the fixed paths through a switch and falls back to the id-suffixed org, user and role
 * paths, returning null so that handle sends a 404. Each handler reads tables through rows and
 * find, trims records with pick, and wraps them with ok or fail. Besides the data, the key pair
 * made in the constructor is the only shared state: login signs an RS256 token with its private
 * half and granted checks it with the public half, so a token passes only on the server instance
 * that issued it. Org trees are built recursively, starting from orgs whose parentId names no
 * existing org.
 */
package stub;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;
import cn.hutool.http.server.HttpServerRequest;
import cn.hutool.http.server.HttpServerResponse;
import cn.hutool.http.server.SimpleServer;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import io.jsonwebtoken.JwtException;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * STAND-IN for the remote authority server that the SDK calls; it is not that server. A small
 * working replacement for the tests and the README's example: it listens on 127.0.0.1, reads its
 * users, orgs, roles, menus and resources from a JSON data file, makes an RSA key pair at start and
 * writes the public key (X.509 DER) to a file, and computes every answer from the data and the
 * request. Every known route answers HTTP 200 with {code, msg, data}: code 0 on success, -1 with a
 * msg on a failure; an unknown route gets a 404.
 * <p>
 * Start alone: {@code AuthorityServer <port> [dataFile] [publicKeyFile]}.
 */
public class AuthorityServer {
    private static final String PREFIX = "/api/authority";
    private static final String[] USER_FIELDS = {"id", "account", "name", "orgId"};

    private final JSONObject data;
    private final KeyPair keyPair;
    private final SimpleServer server;

    public AuthorityServer(int port, String dataFile, String publicKeyFile) throws NoSuchAlgorithmException {
        this.data = JSONUtil.readJSONObject(new File(dataFile), StandardCharsets.UTF_8);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        this.keyPair = generator.generateKeyPair();
        FileUtil.writeBytes(keyPair.getPublic().getEncoded(), new File(publicKeyFile));
        this.server = new SimpleServer("127.0.0.1", port);
        server.addAction("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        String keyFile = args.length > 2 ? args[2] : "target/pub.key";
        AuthorityServer server = new AuthorityServer(Integer.parseInt(args[0]),
                args.length > 1 ? args[1] : "stubs/authority-data.json", keyFile);
        System.out.println("authority stand-in on http://127.0.0.1:" + server.getPort() + ", public key in " + keyFile);
    }

    public int getPort() {
        return server.getRawServer().getAddress().getPort();
    }

    public void stop() {
        server.getRawServer().stop(0);
    }

    private void handle(HttpServerRequest request, HttpServerResponse response) {
        String path = request.getPath();
        JSONObject answer = path.startsWith(PREFIX) ? route(path.substring(PREFIX.length()), params(request), request) : null;
        if (answer == null) {
            response.send404("no route " + path);
            return;
        }
        response.write(answer.toString(), "application/json;charset=UTF-8");
    }

    /** Query parameters, and the body as JSON or as a form, by Content-Type. */
    private static Map<String, Object> params(HttpServerRequest request) {
        Map<String, Object> params = new HashMap<>();
        if (StrUtil.startWith(request.getContentType(), "application/json")) {
            params.putAll(HttpUtil.decodeParamMap(request.getQuery(), StandardCharsets.UTF_8));
            if (StrUtil.isNotBlank(request.getBody())) {
                params.putAll(JSONUtil.parseObj(request.getBody()));
            }
        } else {
            request.getParams().forEach((name, values) -> params.put(name, CollUtil.join(values, ",")));
        }
        return params;
    }

    private JSONObject route(String path, Map<String, Object> params, HttpServerRequest request) {
        switch (path) {
            case "/anno/externalLogin":
                return login(Convert.toStr(params.get("account")), Convert.toStr(params.get("password")));
            case "/menu/router":
                return granted(request, "menus", "menuIds", "id", "parentId", "name", "path");
            case "/resource/permissions":
                return granted(request, "resources", "resourceIds", "id", "code", "name");
            case "/org/listByIds":
                return ok(byIds("orgs", params.get("ids"), "id", "name", "parentId"));
            case "/org/tree":
                return ok(orgTree());
            case "/role/findAllRoles":
                return ok(roles());
            case "/user/page":
                return ok(userPage(params));
            case "/user":
                return ok(byIds("users", params.get("ids"), USER_FIELDS));
            default:
        }
        String[] parts = path.split("/");
        Long id = parts.length > 0 ? Convert.toLong(parts[parts.length - 1]) : null;
        if (path.equals("/org/" + id)) {
            JSONObject org = find("orgs", "id", id);
            return org == null ? fail("组织不存在") : ok(pick(org, "id", "name", "parentId"));
        }
        if (path.equals("/user/" + id)) {
            JSONObject user = find("users", "id", id);
            return user == null ? fail("用户不存在") : ok(pick(user, USER_FIELDS));
        }
        if (path.equals("/role/findRoleByUserId/" + id)) {
            JSONObject user = find("users", "id", id);
            return user == null ? fail("用户不存在") : ok(user.getJSONArray("roleIds"));
        }
        return null;
    }

    private JSONObject login(String account, String password) {
        JSONObject user = find("users", "account", account);
        if (user == null || !Objects.equals(user.getStr("password"), password)) {
            return fail("账号或密码错误");
        }
        Map<String, Object> claims = new HashMap<>(pick(user, "account", "name", "orgId"));
        claims.put("userId", user.getLong("id"));
        String token = Jwts.builder().setClaims(claims)
                .setExpiration(new Date(System.currentTimeMillis() + 3600_000L))
                .signWith(keyPair.getPrivate(), SignatureAlgorithm.RS256).compact();
        return ok(JSONUtil.createObj().set("token", token).set("user", pick(user, USER_FIELDS)));
    }

    /** The menus or resources of the APPLICATIONID header's application that the token's user holds through its roles. */
    private JSONObject granted(HttpServerRequest request, String table, String grantKey, String... fields) {
        String token = request.getHeader("token");
        if (StrUtil.isBlank(token)) {
            return fail("token不能为空");
        }
        Long applicationId = Convert.toLong(request.getHeader("APPLICATIONID"));
        if (applicationId == null || !"APPLICATION".equals(request.getHeader("APPLICATIONTYPE"))) {
            return fail("APPLICATIONID或APPLICATIONTYPE不合法");
        }
        Object userId;
        try {
            userId = Jwts.parserBuilder().setSigningKey(keyPair.getPublic()).build()
                    .parseClaimsJws(token).getBody().get("userId");
        } catch (JwtException | IllegalArgumentException e) {
            return fail("token不合法");
        }
        JSONObject user = find("users", "id", Convert.toLong(userId));
        if (user == null) {
            return fail("用户不存在");
        }
        Set<Long> roleIds = ids(user.getJSONArray("roleIds"));
        Set<Long> grantedIds = rows("roles").stream().filter(role -> roleIds.contains(role.getLong("id")))
                .flatMap(role -> ids(role.getJSONArray(grantKey)).stream()).collect(Collectors.toSet());
        return ok(rows(table).stream()
                .filter(row -> grantedIds.contains(row.getLong("id")) && applicationId.equals(row.getLong("applicationId")))
                .map(row -> pick(row, fields)).collect(Collectors.toList()));
    }

    private List<JSONObject> orgTree() {
        Set<Long> orgIds = rows("orgs").stream().map(org -> org.getLong("id")).collect(Collectors.toSet());
        return rows("orgs").stream().filter(org -> !orgIds.contains(org.getLong("parentId")))
                .map(this::orgNode).collect(Collectors.toList());
    }

    private JSONObject orgNode(JSONObject org) {
        return pick(org, "id", "name", "parentId").set("children", rows("orgs").stream()
                .filter(child -> org.getLong("id").equals(child.getLong("parentId")))
                .map(this::orgNode).collect(Collectors.toList()));
    }

    private List<JSONObject> roles() {
        return rows("roles").stream().map(role -> pick(role, "id", "name", "code")
                .set("resources", withIds("resources", ids(role.getJSONArray("resourceIds")), "id", "code", "name")))
                .collect(Collectors.toList());
    }

    /** Users whose name holds the name parameter and who belong to orgId, a page of them. */
    private JSONObject userPage(Map<String, Object> params) {
        long current = Math.max(1, Convert.toLong(params.get("current"), 1L));
        long size = Math.max(1, Convert.toLong(params.get("size"), 10L));
        String name = Convert.toStr(params.get("name"), "");
        Long orgId = Convert.toLong(params.get("orgId"));
        List<JSONObject> users = rows("users").stream()
                .filter(user -> user.getStr("name").contains(name) && (orgId == null || orgId.equals(user.getLong("orgId"))))
                .collect(Collectors.toList());
        return JSONUtil.createObj().set("total", users.size()).set("records", users.stream()
                .skip((current - 1) * size).limit(size).map(user -> pick(user, USER_FIELDS)).collect(Collectors.toList()));
    }

    /** The rows of a table whose id is in a comma-separated list. */
    private List<JSONObject> byIds(String table, Object ids, String... fields) {
        return withIds(table, ids(StrUtil.split(Convert.toStr(ids, ""), ',')), fields);
    }

    private List<JSONObject> withIds(String table, Set<Long> ids, String... fields) {
        return rows(table).stream().filter(row -> ids.contains(row.getLong("id")))
                .map(row -> pick(row, fields)).collect(Collectors.toList());
    }

    private List<JSONObject> rows(String table) {
        return data.getJSONArray(table).toList(JSONObject.class);
    }

    private JSONObject find(String table, String key, Object value) {
        return value == null ? null : rows(table).stream()
                .filter(row -> value.toString().equals(row.getStr(key))).findFirst().orElse(null);
    }

    private static Set<Long> ids(Iterable<?> values) {
        return CollUtil.newArrayList(values).stream().map(Convert::toLong)
                .filter(Objects::nonNull).collect(Collectors.toSet());
    }

    private static JSONObject pick(JSONObject row, String... fields) {
        JSONObject picked = JSONUtil.createObj();
        for (String field : fields) {
            picked.set(field, row.get(field));
        }
        return picked;
    }

    private static JSONObject ok(Object data) {
        return JSONUtil.createObj().set("code", 0).set("msg", "ok").set("data", data);
    }

    private static JSONObject fail(String msg) {
        return JSONUtil.createObj().set("code", -1).set("msg", msg);
    }
}
