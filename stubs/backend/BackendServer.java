/*
 * Stand-in for the app's backend server (not available here): a small HTTP server on this
 * machine with every endpoint the app calls (com.network.HttpConstant), keeping real state in
 * memory. Replies {"err":0,"data":...}; errors {"err":N,"message":...}; 1001 for a missing or
 * expired token. SMS codes are written to the log (the stand-in for the SMS gateway). Users'
 * conversations are seeded from seed.json; version.json, the apk and the avatars are served from
 * the files beside it.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

public class BackendServer {

    public static final int ERR_TOKEN = 1001;
    public static final int ERR_WECHAT_REFRESH = 1010;
    public static final int ERR_BAD_REQUEST = 1002;
    public static final int ERR_CODE = 1003;
    public static final int ERR_NOT_FOUND = 1004;
    public static final long ACCESS_TOKEN_SECONDS = 7200;
    static final String TOKEN_PARAM = "token";

    private static final Logger LOG = Logger.getLogger("backend");

    private final File root;
    private final JSONObject seed;
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    private final Map<String, Integer> users = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Object[]> accessTokens = new HashMap<>();   // token -> {userId, expiry s}
    private final Map<String, Integer> refreshTokens = new HashMap<>();
    private final Map<String, String> wechatRefreshTokens = new HashMap<>();
    private final Map<Integer, List<JSONObject>> conversations = new HashMap<>();
    private final Map<String, byte[]> published = new ConcurrentHashMap<>();
    public final List<JSONObject> complaints = new ArrayList<>();
    public final List<JSONObject> feedback = new ArrayList<>();
    private int nextUserId = 1000;
    private int nextConversationId = 1;
    private int nextRoleId = 1;

    /**
     * @param root the folder with seed.json, apk/ and images/
     */
    public BackendServer(File root) throws IOException {
        this.root = root;
        this.seed = JSON.parseObject(new String(Files.readAllBytes(new File(root, "seed.json").toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Starts on 127.0.0.1 with a free port.
     */
    public BackendServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        LOG.info("backend on " + address());
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * http://127.0.0.1:port
     */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * host:port, the form the image address takes.
     */
    public String hostAndPort() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The SMS code last sent to the phone, as the user would read it.
     */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /**
     * Serves other content under a path, as a new release would (e.g. another version.json).
     */
    public void publish(String path, String content) {
        published.put(path, content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The user's conversations as the list endpoint gives them.
     */
    public synchronized List<JSONObject> conversationsOf(int userId) {
        return conversationsFor(userId);
    }

    /**
     * The partner of the conversation sends a message through the IM, with the sender details
     * the app reads from the message's extra.
     */
    public synchronized Message partnerSays(int conversationId, MessageContent content) {
        for (List<JSONObject> list : conversations.values()) {
            for (JSONObject conversation : list) {
                if (conversation.getIntValue("conversation_id") == conversationId) {
                    JSONObject partner = conversation.getJSONArray("members").getJSONObject(1);
                    JSONObject extra = new JSONObject();
                    extra.put("avatar", partner.getString("avatar"));
                    extra.put("uid", partner.getIntValue("user_id"));
                    extra.put("role_name", partner.getString("role_name"));
                    extra.put("from_im_id", partner.getString("im_id"));
                    extra.put("conversation_id", conversationId);
                    return RongIMClient.deliver("" + conversationId, "" + partner.getIntValue("user_id"), content, extra.toJSONString());
                }
            }
        }
        throw new IllegalArgumentException("no conversation " + conversationId);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod())) {
                serveFile(exchange, path);
                return;
            }
            Map<String, String> params = form(readAll(exchange.getRequestBody()));
            JSONObject reply;
            synchronized (this) {
                reply = answer(path, params);
            }
            send(exchange, 200, "application/json; charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject answer(String path, Map<String, String> p) {
        switch (path) {
            case "/v1/api/phone/refresh_code": {
                String phone = p.get("phone");
                if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
                    return error(ERR_BAD_REQUEST, "手机号码不正确");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                LOG.info("SMS to " + phone + ": " + code);
                return ok(new JSONObject());
            }
            case "/v1/api/phone/login_with_code": {
                String phone = p.get("phone");
                String code = smsCodes.get(phone);
                if (code == null || !code.equals(p.get("code"))) {
                    return error(ERR_CODE, "验证码错误");
                }
                smsCodes.remove(phone);
                return ok(signIn(userFor("phone:" + phone), true));
            }
            case "/v1/api/login/refresh_access_token": {
                Integer userId = refreshTokens.get(p.get("refresh_token"));
                if (userId == null) {
                    return error(ERR_TOKEN, "登录已失效");
                }
                return ok(signIn(userId, false));
            }
            case "/v1/api/login/app_wechat_access_token": {
                if (isBlank(p.get("code"))) {
                    return error(ERR_BAD_REQUEST, "缺少授权码");
                }
                String refreshToken = UUID.randomUUID().toString();
                wechatRefreshTokens.put(refreshToken, "wechat:" + p.get("code"));
                JSONObject info = new JSONObject();
                info.put("refresh_token", refreshToken);
                JSONObject data = new JSONObject();
                data.put("access_info", info);
                return ok(data);
            }
            case "/v1/api/login/app_wechat_login": {
                String key = wechatRefreshTokens.get(p.get("refresh_token"));
                if (key == null) {
                    return error(ERR_WECHAT_REFRESH, "微信授权已失效");
                }
                return ok(signIn(userFor(key), true));
            }
            case "/v1/api/login/app_qq_login":
                if (isBlank(p.get("openid")) || isBlank(p.get("access_token"))) {
                    return error(ERR_BAD_REQUEST, "QQ 登录信息不全");
                }
                return ok(signIn(userFor("qq:" + p.get("openid")), true));
            case "/v1/api/login/app_weibo_login":
                if (isBlank(p.get("uid")) || isBlank(p.get("access_token"))) {
                    return error(ERR_BAD_REQUEST, "微博登录信息不全");
                }
                return ok(signIn(userFor("weibo:" + p.get("uid")), true));
            default:
                break;
        }
        Integer userId = userOf(p.get(TOKEN_PARAM));
        if (userId == null) {
            return error(ERR_TOKEN, "请重新登录");
        }
        switch (path) {
            case "/v1/api/chat/im_token": {
                JSONObject user = new JSONObject();
                user.put("user_id", userId);
                JSONObject data = new JSONObject();
                data.put("token", RongIMClient.issueToken("" + userId));
                data.put("user", user);
                return ok(data);
            }
            case "/v1/api/chat/conversation_list":
                return ok(new JSONArray(new ArrayList<Object>(conversationsFor(userId))));
            case "/v1/api/settings/feed_back":
                if (isBlank(p.get("detail"))) {
                    return error(ERR_BAD_REQUEST, "反馈内容为空");
                }
                feedback.add(new JSONObject(new HashMap<String, Object>(p)));
                return ok(new JSONObject());
            case "/v1/api/settings/logout":
                for (Iterator<Object[]> it = accessTokens.values().iterator(); it.hasNext(); ) {
                    if (it.next()[0].equals(userId)) {
                        it.remove();
                    }
                }
                refreshTokens.values().remove(userId);
                return ok(new JSONObject());
            default:
                break;
        }
        JSONObject conversation = find(userId, p.get("conversation_id"));
        if (conversation == null) {
            return error(ERR_NOT_FOUND, "会话不存在");
        }
        switch (path) {
            case "/v1/api/chat/conversation_lock":
            case "/v1/api/chat/conversation_unlock":
                conversation.put("is_lock", path.endsWith("_lock"));
                return ok(conversation);
            case "/v1/api/chat/destroy":
                conversationsFor(userId).remove(conversation);
                return ok(new JSONObject());
            case "/v1/api/chat/remark":
                if (isBlank(p.get("remarks"))) {
                    return error(ERR_BAD_REQUEST, "备注为空");
                }
                conversation.getJSONArray("members").getJSONObject(1).put("role_name", p.get("remarks"));
                conversation.put("title", p.get("remarks"));
                return ok(conversation);
            case "/v1/api/chat/complaint":
                complaints.add(new JSONObject(new HashMap<String, Object>(p)));
                return ok(new JSONObject());
            default:
                return error(ERR_NOT_FOUND, "no endpoint " + path);
        }
    }

    // ---- state ----

    private int userFor(String key) {
        Integer id = users.get(key);
        if (id == null) {
            id = nextUserId++;
            users.put(key, id);
        }
        return id;
    }

    /**
     * New tokens for the user; the refresh token too when asked (a refresh keeps the old one).
     */
    private JSONObject signIn(int userId, boolean withRefreshToken) {
        String accessToken = UUID.randomUUID().toString();
        accessTokens.put(accessToken, new Object[]{userId, System.currentTimeMillis() / 1000 + ACCESS_TOKEN_SECONDS});
        JSONObject access = new JSONObject();
        access.put("access_token", accessToken);
        access.put("expires_in", ACCESS_TOKEN_SECONDS);
        if (withRefreshToken) {
            String refreshToken = UUID.randomUUID().toString();
            refreshTokens.put(refreshToken, userId);
            access.put("refresh_token", refreshToken);
        }
        JSONObject data = new JSONObject();
        data.put("access", access);
        return data;
    }

    private Integer userOf(String accessToken) {
        Object[] session = accessToken == null ? null : accessTokens.get(accessToken);
        if (session == null || System.currentTimeMillis() / 1000 > (Long) session[1]) {
            return null;
        }
        return (Integer) session[0];
    }

    /**
     * The user's conversations, made from the seed on first use: one with each partner.
     */
    private List<JSONObject> conversationsFor(int userId) {
        List<JSONObject> list = conversations.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            JSONArray partners = seed.getJSONArray("partners");
            long expires = System.currentTimeMillis() / 1000 + seed.getIntValue("conversation_days") * 86400L;
            for (int i = 0; i < partners.size(); i++) {
                JSONObject partner = partners.getJSONObject(i);
                int partnerId = userFor("partner:" + partner.getString("key"));
                JSONArray members = new JSONArray();
                members.add(role(userId, seed.getJSONArray("my_names").getString(i % seed.getJSONArray("my_names").size()),
                        seed.getString("my_avatar")));
                members.add(role(partnerId, partner.getString("name"), partner.getString("avatar")));
                JSONObject conversation = new JSONObject(true);
                conversation.put("conversation_id", nextConversationId++);
                conversation.put("title", partner.getString("name"));
                conversation.put("icon", partner.getString("avatar"));
                conversation.put("im_id", "im" + partnerId);
                conversation.put("expires_in", expires);
                conversation.put("is_lock", partner.getBooleanValue("locked"));
                conversation.put("is_valid", true);
                conversation.put("t_type", 0);
                conversation.put("members", members);
                list.add(conversation);
            }
            conversations.put(userId, list);
        }
        return list;
    }

    private JSONObject role(int userId, String name, String avatar) {
        JSONObject role = new JSONObject(true);
        role.put("role_id", nextRoleId++);
        role.put("user_id", userId);
        role.put("role_name", name);
        role.put("avatar", avatar);
        role.put("im_id", "im" + userId);
        return role;
    }

    private JSONObject find(int userId, String conversationId) {
        for (JSONObject conversation : conversationsFor(userId)) {
            if (conversation.getString("conversation_id").equals(conversationId)) {
                return conversation;
            }
        }
        return null;
    }

    // ---- helpers ----

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        byte[] body = published.get(path);
        File file = new File(root, path);
        if (body == null && (path.startsWith("/apk/") || path.startsWith("/images/")) && !path.contains("..") && file.isFile()) {
            body = Files.readAllBytes(file.toPath());
        }
        if (body == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, path.endsWith(".json") ? "application/json" : "application/octet-stream", body);
        }
    }

    private static JSONObject ok(Object data) {
        JSONObject reply = new JSONObject();
        reply.put("err", 0);
        reply.put("data", data);
        return reply;
    }

    private static JSONObject error(int code, String message) {
        JSONObject reply = new JSONObject();
        reply.put("err", code);
        reply.put("message", message);
        return reply;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Map<String, String> form(byte[] body) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
