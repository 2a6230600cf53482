/* Stand-in for the app's backend, which cannot be had: accounts (/user/*), SMS codes, upload
 * tokens, settings, areas, the home page and articles, and the framework's data-centre login
 * paths, all answered from the replacement server's state. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static server.Server.fail;
import static server.Server.ok;
import static server.Server.page;
import static server.Store.i;
import static server.Store.s;

class UserApi {
    /** The framework's data-centre login (NetUrl.userLogin), session check (NetUrl.testLogin) and
     * data-centre list (its path comes from a FrgBaseLogin subclass, none exists: this one is ours). */
    static final String KD_LOGIN = "/Kingdee.BOS.WebApi.ServicesStub.AuthService.ValidateUser.common.kdsvc";
    static final String KD_ALIVE = "/BAH.BOS.WebAPI.ServiceStub.Session.SessionService.Alive,BAH.BOS.WebAPI.ServiceStub.common.kdsvc";
    static final String KD_CENTRES = "/data-center/list";

    private final Server server;
    private final Store st;
    private final byte[] uploadSecret;

    UserApi(Server server) {
        this.server = server;
        this.st = server.store;
        this.uploadSecret = st.randomHex(20).getBytes(StandardCharsets.UTF_8);
    }

    void register() {
        Server.Access P = Server.Access.P, U = Server.Access.U;
        server.route("/user/send-code", P, this::sendCode);
        server.route("/user/register", P, this::register);
        server.route("/user/login-by-username", P, this::loginByPassword);
        server.route("/user/login-by-phone-code", P, this::loginByCode);
        server.route("/user/login-by-third-code", P, this::loginByThird);
        server.route("/user/bind-phone", P, this::bindPhone);
        server.route("/user/bind-third-code", U, this::bindThird);
        server.route("/user/third-reset", U, this::thirdReset);
        server.route("/user/user-info", U, this::userInfo);
        server.route("/user/set-user-info", U, this::setUserInfo);
        server.route("/user/reset-password", P, this::resetPassword);
        server.route("/user/bind-company", U, this::bindCompany);
        server.route("/user/add-feed-back", U, this::addFeedBack);
        server.route("/user/feed-back-list", U, this::feedBackList);
        server.route("/user/question-list", P, this::questionList);
        server.route("/user/cancel", U, this::cancel);
        server.route("/area/list", P, r -> ok(st.areas.deepCopy()));
        server.route("/setting/index", P, this::settings);
        server.route("/qiniu/get-token", U, this::uploadToken);
        server.route("/home/index", P, this::home);
        server.route("/article/cate-list", P, this::articleCates);
        server.route("/article/article-list", P, this::articleList);
        server.route("/article/article-detail", P, this::articleDetail);
    }

    // ---- SMS codes ----

    private JsonObject sendCode(Server.Req r) {
        String phone = r.need("phone", "请输入手机号");
        if (!phone.matches("1[3578]\\d{9}")) throw fail("手机号格式不正确");
        String code = String.format("%06d", st.random.nextInt(1000000));
        st.smsCodes.put(phone, new String[]{code, String.valueOf(Store.now() + 600)});
        System.out.println("[sms] code for " + phone + ": " + code);
        return ok();
    }

    /** Checks the code sent to the phone and uses it up. */
    private void checkCode(String phone, String code) {
        String[] c = st.smsCodes.get(phone);
        if (c == null || Long.parseLong(c[1]) < Store.now()) throw fail("验证码已失效，请重新获取");
        if (!c[0].equals(code)) throw fail("验证码错误");
        st.smsCodes.remove(phone);
    }

    // ---- accounts and logins ----

    private JsonObject newUser(String phone, String password) {
        JsonObject u = new JsonObject();
        u.addProperty("phone", phone);
        u.addProperty("password", password);
        u.addProperty("user_name", "");
        u.addProperty("user_header", "");
        u.add("user_sex", null);
        u.addProperty("user_birth", 0);
        u.addProperty("electric_code", "");
        u.addProperty("is_admin", 0);
        u.addProperty("repair_team_id", 0);
        u.addProperty("company_id", 0);
        u.addProperty("openid_qq", "");
        u.addProperty("openid_wx", "");
        u.addProperty("openid_wb", "");
        u.addProperty("status", "active");
        u.addProperty("created_at", Store.now());
        st.insert("users", u);
        return u;
    }

    /** LoginByUsernameBean, with a new token. */
    private JsonObject loggedIn(JsonObject u) {
        JsonObject d = new JsonObject();
        d.addProperty("bind_phone", 1);
        d.addProperty("user_id", s(u, "id"));
        d.addProperty("user_name", s(u, "user_name"));
        d.addProperty("user_phone", s(u, "phone"));
        d.addProperty("user_header", s(u, "user_header"));
        d.addProperty("company_id", String.valueOf(i(u, "company_id")));
        d.addProperty("repair_id", String.valueOf(i(u, "repair_team_id")));
        d.addProperty("is_admin", String.valueOf(i(u, "is_admin")));
        d.addProperty("Authorization", st.newToken(u));
        return ok(d);
    }

    private JsonObject register(Server.Req r) {
        String phone = r.need("phone", "请输入手机号");
        String code = r.need("code", "请输入验证码");
        String password = r.need("password", "请输入密码");
        if (password.length() < 6) throw fail("密码不能少于6位");
        if (r.has("con_password") && !r.str("con_password").equals(password)) throw fail("两次输入的密码不一致");
        if (st.userByPhone(phone) != null) throw fail("该手机号已注册");
        checkCode(phone, code);
        newUser(phone, password);
        return ok();
    }

    private JsonObject loginByPassword(Server.Req r) {
        JsonObject u = st.userByPhone(r.need("phone", "请输入手机号"));
        String password = r.need("password", "请输入密码");
        if (u == null || s(u, "password").length() == 0 || !s(u, "password").equals(password)) {
            throw fail("账号或密码错误");
        }
        return loggedIn(u);
    }

    /** An unknown phone gets a new account (without a password). */
    private JsonObject loginByCode(Server.Req r) {
        String phone = r.need("phone", "请输入手机号");
        checkCode(phone, r.need("code", "请输入验证码"));
        JsonObject u = st.userByPhone(phone);
        return loggedIn(u != null ? u : newUser(phone, ""));
    }

    private static String openidField(Server.Req r) {
        String t = r.str("login_type");
        if (t.equals("3")) return "openid_qq";
        if (t.equals("4")) return "openid_wx";
        if (t.equals("5")) return "openid_wb";
        throw fail("不支持的登录方式");
    }

    private JsonObject holderOf(String field, String openid) {
        for (JsonObject u : st.table("users")) {
            if (openid.equals(s(u, field)) && "active".equals(s(u, "status"))) return u;
        }
        return null;
    }

    /** bind_phone 0 with an empty Authorization when no account holds this platform id yet. */
    private JsonObject loginByThird(Server.Req r) {
        String field = openidField(r);
        JsonObject u = holderOf(field, r.need("login_code", "缺少第三方账号"));
        if (u != null) return loggedIn(u);
        JsonObject d = new JsonObject();
        d.addProperty("bind_phone", 0);
        d.addProperty("user_id", "");
        d.addProperty("user_name", "");
        d.addProperty("user_phone", "");
        d.addProperty("user_header", "");
        d.addProperty("company_id", "0");
        d.addProperty("repair_id", "0");
        d.addProperty("is_admin", "0");
        d.addProperty("Authorization", "");
        return ok(d);
    }

    private JsonObject bindPhone(Server.Req r) {
        String phone = r.need("phone", "请输入手机号");
        String code = r.need("code", "请输入验证码");
        String field = openidField(r);
        String openid = r.need("login_code", "缺少第三方账号");
        JsonObject holder = holderOf(field, openid);
        if (holder != null && !phone.equals(s(holder, "phone"))) throw fail("该第三方账号已绑定其他手机号");
        checkCode(phone, code);
        JsonObject u = st.userByPhone(phone);
        if (u == null) u = newUser(phone, "");
        u.addProperty(field, openid);
        return loggedIn(u);
    }

    private JsonObject bindThird(Server.Req r) {
        String field = openidField(r);
        String openid = r.need("login_code", "缺少第三方账号");
        JsonObject holder = holderOf(field, openid);
        if (holder != null && holder != r.user) throw fail("该第三方账号已绑定其他用户");
        r.user.addProperty(field, openid);
        return ok();
    }

    private JsonObject thirdReset(Server.Req r) {
        String field = openidField(r);
        if (s(r.user, field).length() == 0) throw fail("尚未绑定该账号");
        r.user.addProperty(field, "");
        return ok();
    }

    private JsonObject userInfo(Server.Req r) {
        JsonObject u = r.user;
        JsonObject c = i(u, "company_id") == 0 ? null : st.find("companies", s(u, "company_id"));
        JsonObject d = new JsonObject();
        d.addProperty("user_id", s(u, "id"));
        d.addProperty("user_name", s(u, "user_name"));
        d.addProperty("user_phone", s(u, "phone"));
        d.addProperty("user_header", s(u, "user_header"));
        String sex = s(u, "user_sex");
        d.addProperty("user_sex", sex.length() == 0 ? null : Integer.valueOf(i(u, "user_sex")));
        d.addProperty("user_sex_string", sex.length() == 0 ? "" : i(u, "user_sex") == 1 ? "男" : "女");
        d.addProperty("user_birth", Store.l(u, "user_birth"));
        long birth = Store.l(u, "user_birth");
        d.addProperty("user_birth_string", birth == 0 ? "" : Store.date(birth).replace('-', '/'));
        d.addProperty("electric_code", s(u, "electric_code"));
        d.addProperty("company_id", c == null ? "0" : s(c, "id"));
        d.addProperty("company_name", s(c, "name"));
        d.addProperty("company_address", s(c, "address"));
        d.addProperty("company_code", s(c, "code"));
        d.addProperty("company_code_img", s(c, "code_img"));
        d.addProperty("openid_qq", s(u, "openid_qq"));
        d.addProperty("openid_wx", s(u, "openid_wx"));
        d.addProperty("openid_wb", s(u, "openid_wb"));
        d.addProperty("is_admin", String.valueOf(i(u, "is_admin")));
        d.addProperty("repair_id", String.valueOf(i(u, "repair_team_id")));
        return ok(d);
    }

    private JsonObject setUserInfo(Server.Req r) {
        boolean changed = false;
        if (r.has("user_header")) {
            r.user.addProperty("user_header", r.str("user_header"));
            changed = true;
        }
        if (r.has("user_name")) {
            r.user.addProperty("user_name", r.str("user_name"));
            changed = true;
        }
        if (r.has("user_sex")) {
            long sex = r.num("user_sex", 0);
            if (sex != 0 && sex != 1) throw fail("性别取值错误");
            r.user.addProperty("user_sex", sex);
            changed = true;
        }
        if (r.has("user_birth")) {
            r.user.addProperty("user_birth", r.num("user_birth", 0));
            changed = true;
        }
        if (r.has("electric_code")) {
            r.user.addProperty("electric_code", r.str("electric_code"));
            changed = true;
        }
        if (!changed) throw fail("没有要修改的资料");
        return ok();
    }

    private JsonObject resetPassword(Server.Req r) {
        String phone = r.need("phone", "请输入手机号");
        String code = r.need("code", "请输入验证码");
        String password = r.need("password", "请输入新密码");
        if (password.length() < 6) throw fail("密码不能少于6位");
        JsonObject u = st.userByPhone(phone);
        if (u == null) throw fail("该手机号未注册");
        checkCode(phone, code);
        u.addProperty("password", password);
        return ok();
    }

    private JsonObject bindCompany(Server.Req r) {
        if (i(r.user, "company_id") != 0 && st.find("companies", s(r.user, "company_id")) != null) {
            throw fail("已完成企业认证");
        }
        JsonObject c = new JsonObject();
        c.addProperty("user_id", r.uid());
        c.addProperty("name", r.need("company_name", "请输入企业名称"));
        c.addProperty("address", r.str("company_address"));
        c.addProperty("code", r.str("company_code"));
        c.addProperty("code_img", r.str("company_code_img"));
        c.addProperty("contact_name", r.str("name"));
        c.addProperty("contact_phone", r.str("phone"));
        c.addProperty("status", "approved");
        c.addProperty("created_at", Store.now());
        r.user.addProperty("company_id", Long.parseLong(st.insert("companies", c)));
        return ok();
    }

    private JsonObject addFeedBack(Server.Req r) {
        JsonObject f = new JsonObject();
        f.addProperty("user_id", r.uid());
        f.addProperty("address", r.str("address"));
        f.addProperty("content", r.need("content", "请填写问题描述"));
        f.add("imgs", Store.list(r.str("imgs")));
        f.addProperty("created_at", Store.now());
        st.insert("feedback", f);
        return ok();
    }

    private JsonObject feedBackList(Server.Req r) {
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject f : st.table("feedback")) {
            if (r.uid().equals(s(f, "user_id"))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", s(f, "id"));
                o.addProperty("address", s(f, "address"));
                o.addProperty("content", s(f, "content"));
                o.add("imgs", Store.arr(f, "imgs").deepCopy());
                o.addProperty("created_time", Store.time(Store.l(f, "created_at")));
                mine.add(0, o);
            }
        }
        return ok(page(r, mine));
    }

    private JsonObject questionList(Server.Req r) {
        List<JsonObject> rows = sorted(st.table("questions"), "sort");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject q : rows) {
            out.add(pick(q, "id", "title", "content"));
        }
        return ok(page(r, out));
    }

    private JsonObject cancel(Server.Req r) {
        r.user.addProperty("status", "cancelled");
        Iterator<Map.Entry<String, String>> it = st.tokens.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue().equals(r.uid())) it.remove();
        }
        return ok();
    }

    // ---- settings, uploads ----

    private JsonObject settings(Server.Req r) {
        JsonObject d = new JsonObject();
        d.addProperty("about_content", s(st.settings, "about_content"));
        d.addProperty("contact", s(st.settings, "contact"));
        d.addProperty("show_cancel", i(st.settings, "show_cancel"));
        return ok(d);
    }

    /** A Qiniu-shaped upload token (name:sign:policy), valid one hour, for POST /qiniu/upload. */
    private JsonObject uploadToken(Server.Req r) {
        long deadline = Store.now() + 3600;
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "replacement-server");
        policy.addProperty("deadline", deadline);
        policy.addProperty("returnBody", "{\"key\":\"$(key)\",\"domain\":\"" + st.filesDomain + "\"}");
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String encoded = b64.encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        String sign;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(uploadSecret, "HmacSHA1"));
            sign = b64.encodeToString(mac.doFinal(encoded.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Qiniu builds an upload token as its access key, the URL-safe Base64 HMAC-SHA1 of the
        // encoded policy under the account's secret key, and the encoded policy. This stub puts a
        // fixed name where the access key goes and signs with a random secret made once per
        // UserApi. Its scope is also a fixed string rather than a bucket, so Qiniu's own servers
        // would not accept the token.
        String token = "standin:" + sign + ":" + encoded;
        st.uploadTokens.put(token, deadline);
        JsonObject reply = ok(null);
        reply.addProperty("token", token);
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        reply.add("data", d);
        return reply;
    }

    // ---- home and articles ----

    private JsonObject home(Server.Req r) {
        JsonObject d = new JsonObject();
        JsonArray carousel = new JsonArray();
        JsonObject img = null, video = null;
        for (JsonObject ad : sorted(st.table("ads"), "sort")) {
            String pos = s(ad, "position");
            if (pos.equals("lb")) {
                carousel.add(pick(ad, "id", "cover", "target"));
            } else if (pos.equals("img") && img == null) {
                img = pick(ad, "cover", "target");
            } else if (pos.equals("video") && video == null) {
                video = pick(ad, "cover", "target");
            }
        }
        d.add("ad_list_lb", carousel);
        JsonArray recom = new JsonArray();
        JsonArray news = new JsonArray();
        for (JsonObject a : newsArticles()) {
            if (i(a, "is_recommend") == 1) {
                JsonObject o = pick(a, "id", "title");
                o.addProperty("content", s(a, "summary"));
                recom.add(o);
            }
            if (news.size() < Server.PAGE_SIZE) news.add(articleItem(a));
        }
        d.add("article_list_recom", recom);
        d.add("ad_video", video);
        d.add("ad_img", img);
        d.add("article_list", news);
        return ok(d);
    }

    /** Articles in a category (not the agreement or notice pages), newest first. */
    private List<JsonObject> newsArticles() {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject a : st.table("articles")) {
            if (i(a, "cate_id") != 0) rows.add(a);
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return s(b, "created_time").compareTo(s(a, "created_time"));
            }
        });
        return rows;
    }

    private static JsonObject articleItem(JsonObject a) {
        return pick(a, "id", "title", "source", "created_time", "cover");
    }

    private JsonObject articleCates(Server.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject c : st.table("article_cates")) {
            out.add(pick(c, "id", "name"));
        }
        return ok(out);
    }

    private JsonObject articleList(Server.Req r) {
        String cate = r.str("cate_id");
        String title = r.str("title");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject a : newsArticles()) {
            if ((cate.length() == 0 || cate.equals("0") || cate.equals(s(a, "cate_id")))
                    && s(a, "title").contains(title)) {
                rows.add(articleItem(a));
            }
        }
        return ok(page(r, rows));
    }

    private JsonObject articleDetail(Server.Req r) {
        JsonObject a = st.find("articles", r.need("id", "缺少文章id"));
        if (a == null) throw fail("文章不存在");
        return ok(pick(a, "id", "title", "source", "created_time", "cover", "content"));
    }

    // ---- the framework's data-centre login (Kingdee-style replies, not the envelope) ----

    void dataCentre(HttpExchange ex, String path, Map<String, String> form, Headers headers) throws IOException {
        JsonObject reply = new JsonObject();
        synchronized (st) {
            if (path.equals(KD_CENTRES)) {
                JsonArray list = new JsonArray();
                for (JsonObject c : st.table("data_centers")) {
                    list.add(pick(c, "id", "name"));
                }
                reply.addProperty("Code", 1);
                reply.addProperty("Message", "");
                reply.add("Data", list);
            } else if (path.equals(KD_ALIVE)) {
                String sid = String.valueOf(headers.getFirst("ASP.NET_SessionId"));
                String kid = String.valueOf(headers.getFirst("kdservice-sessionid"));
                String v = st.kdSessions.get(sid);
                reply.addProperty("Data", v != null && v.endsWith("|" + kid) && st.user(v.split("\\|")[0]) != null);
            } else {
                JsonObject u = kdLogin(form.get("parameters"));
                if (u == null) {
                    reply.addProperty("LoginResultType", "0");
                    reply.addProperty("Message", "数据中心、用户名或密码错误");
                } else {
                    String sid = st.randomHex(12);
                    String kid = st.randomHex(12);
                    st.kdSessions.put(sid, s(u, "id") + "|" + kid);
                    reply.addProperty("LoginResultType", "1");
                    reply.addProperty("Message", "登录成功");
                    JsonObject ctx = new JsonObject();
                    ctx.addProperty("UserId", s(u, "id"));
                    ctx.addProperty("UserName", s(u, "phone"));
                    ctx.addProperty("CustomName", s(u, "user_name"));
                    reply.add("Context", ctx);
                    // The framework (Utils.saveLoginInfo) reads the two cookies by their place among the
                    // reply's headers, 6 and 7; with these three before them, the JDK server sends them there.
                    Headers out = ex.getResponseHeaders();
                    out.set("Cache-Control", "no-cache");
                    out.set("Pragma", "no-cache");
                    out.set("Expires", "0");
                    out.add("Set-Cookie", "ASP.NET_SessionId=" + sid + "; path=/; HttpOnly");
                    out.add("Set-Cookie", "kdservice-sessionid=" + kid + "; path=/");
                }
            }
        }
        Server.send(ex, 200, reply);
    }

    /** parameters = ["acctID","user","pass","lang"]; user is the phone or the user name. */
    private JsonObject kdLogin(String parameters) {
        JsonArray p;
        try {
            p = new JsonParser().parse(String.valueOf(parameters)).getAsJsonArray();
        } catch (RuntimeException e) {
            return null;
        }
        if (p.size() < 3 || st.find("data_centers", p.get(0).getAsString()) == null) return null;
        String name = p.get(1).getAsString();
        String password = p.get(2).getAsString();
        for (JsonObject u : st.table("users")) {
            if ((name.equals(s(u, "phone")) || name.equals(s(u, "user_name"))) && "active".equals(s(u, "status"))
                    && s(u, "password").length() > 0 && s(u, "password").equals(password)) {
                return u;
            }
        }
        return null;
    }

    // ---- helpers ----

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.add(k, from.has(k) ? from.get(k).deepCopy() : null);
        }
        return o;
    }

    static List<JsonObject> sorted(List<JsonObject> rows, final String field) {
        List<JsonObject> out = new ArrayList<JsonObject>(rows);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Store.l(a, field), Store.l(b, field));
            }
        });
        return out;
    }
}
