/* Stand-in for the app's backend, which cannot be had: demand forms (/form/*), their types, tags,
 * contractors and commissioning companies. A form is 0 unhandled until an admin's read-form
 * makes it 1 handled (once). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import static server.Server.fail;
import static server.Server.ok;
import static server.Server.page;
import static server.Store.i;
import static server.Store.l;
import static server.Store.s;

class FormApi {
    private final Server server;
    private final Store st;

    FormApi(Server server) {
        this.server = server;
        this.st = server.store;
    }

    void register() {
        Server.Access P = Server.Access.P, U = Server.Access.U, A = Server.Access.A;
        server.route("/form/form-type-info", P, this::typeInfo);
        server.route("/form/form-type-list", P, this::typeList);
        server.route("/form/form-tag-list-for-select", U, this::tags);
        server.route("/form/company-sg-list", U, this::contractors);
        server.route("/form/get-company-wt", U, this::commissioners);
        server.route("/form/add-form", U, this::addForm);
        server.route("/form/my-form-list", U, this::myForms);
        server.route("/form/wyjz-list", U, this::myChargerForms);
        server.route("/form/form-list-for-admin", A, this::adminForms);
        server.route("/form/form-info", U, this::formInfo);
        server.route("/form/read-form", A, this::readForm);
    }

    // ---- types, tags, companies ----

    private JsonObject type(String code) {
        JsonObject t = st.findBy("form_types", "code", code);
        if (t == null) throw fail("需求类型不存在: " + code);
        return t;
    }

    private JsonObject typeInfo(Server.Req r) {
        return ok(UserApi.pick(type(r.need("code", "缺少需求类型")), "code", "name", "group", "content", "target_url"));
    }

    private JsonObject typeList(Server.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject t : st.table("form_types")) {
            if (!r.has("form_type") || r.str("form_type").equals(s(t, "group"))) {
                out.add(UserApi.pick(t, "code", "name", "group", "content", "target_url"));
            }
        }
        return ok(out);
    }

    private JsonObject tags(Server.Req r) {
        String type = r.need("type", "缺少标签类型");
        JsonArray out = new JsonArray();
        for (JsonObject t : st.table("form_tags")) {
            if (type.equals(s(t, "type"))) out.add(UserApi.pick(t, "id", "name"));
        }
        return ok(out);
    }

    /** Contractors that work at the voltage level and offer every service type asked for. */
    private JsonObject contractors(Server.Req r) {
        JsonArray services = Store.list(r.str("service_type"));
        JsonArray out = new JsonArray();
        for (JsonObject c : st.table("sg_companies")) {
            boolean fits = !r.has("voltage_level") || ids(c, "voltage_tag_ids").contains(r.str("voltage_level"));
            for (JsonElement sv : services) {
                fits &= ids(c, "service_tag_ids").contains(sv.getAsString());
            }
            if (fits) out.add(UserApi.pick(c, "id", "name"));
        }
        return ok(out);
    }

    private static List<String> ids(JsonObject o, String k) {
        List<String> out = new ArrayList<String>();
        for (JsonElement e : Store.arr(o, k)) {
            out.add(e.getAsString());
        }
        return out;
    }

    private JsonObject commissioners(Server.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject c : st.table("wt_companies")) {
            if (s(c, "name").contains(r.str("name"))) out.add(UserApi.pick(c, "id", "name"));
        }
        return ok(out);
    }

    private String tagName(String id, int type) {
        JsonObject t = st.find("form_tags", id);
        if (t == null || i(t, "type") != type) throw fail(type == 3 ? "电压等级不存在" : "服务类型不存在");
        return s(t, "name");
    }

    // ---- forms ----

    private JsonObject addForm(Server.Req r) {
        String code = r.need("form_code", "缺少需求类型");
        JsonObject type = type(code);
        JsonObject f = new JsonObject();
        f.addProperty("user_id", r.uid());
        f.addProperty("form_code", code);
        f.addProperty("form_type", s(type, "group"));
        f.addProperty("name", r.need("name", "请填写联系人"));
        f.addProperty("phone", r.need("phone", "请填写联系电话"));
        f.addProperty("company_name", r.need("company_name", "请先进行企业认证"));
        JsonArray services = Store.list(r.str("service_type"));
        JsonArray serviceNames = new JsonArray();
        for (JsonElement sv : services) {
            serviceNames.add(tagName(sv.getAsString(), 4));
        }
        f.add("service_type_ids", services);
        f.addProperty("service_type", Store.join(serviceNames));
        f.addProperty("voltage_level_id", r.str("voltage_level"));
        f.addProperty("voltage_level", r.has("voltage_level") ? tagName(r.str("voltage_level"), 3) : "");
        String sgName = "";
        if (r.has("company_sg")) {
            JsonObject sg = st.find("sg_companies", r.str("company_sg"));
            if (sg == null) throw fail("施工单位不存在");
            sgName = s(sg, "name");
        }
        f.addProperty("company_sg_id", r.str("company_sg"));
        f.addProperty("company_sg_name", sgName);
        for (String k : new String[]{"operation_type", "content", "specs_type", "total_money", "company_wt_name",
                "province", "city", "area", "address", "address_detail", "longitude", "latitude", "form_desc",
                "area_info", "capacity"}) {
            f.addProperty(k, r.str(k));
        }
        f.add("content_json", items(r.str("content_json")));
        f.add("form_img", Store.list(r.str("form_img")));
        if (code.equals("rcxl") && Store.arr(f, "form_img").size() == 0) throw fail("请上传故障照片");
        f.addProperty("install_at", r.num("install_at", 0));
        f.addProperty("is_read", 0);
        f.addProperty("result", "");
        f.addProperty("read_at", 0);
        f.addProperty("created_at", Store.now());
        String id = st.insert("forms", f);
        JsonObject reply = ok(null);
        reply.addProperty("data", id);
        return reply;
    }

    /** content_json as sent ([{name, spec, price, num, ...}]) kept as [{name, specs, price, num}]. */
    private static JsonArray items(String json) {
        if (json.length() == 0) return null;
        JsonArray out = new JsonArray();
        try {
            for (JsonElement e : new JsonParser().parse(json).getAsJsonArray()) {
                JsonObject in = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("name", s(in, "name"));
                o.addProperty("specs", s(in, in.has("spec") ? "spec" : "specs"));
                o.addProperty("price", s(in, "price"));
                o.addProperty("num", s(in, "num"));
                out.add(o);
            }
        } catch (RuntimeException e) {
            throw fail("content_json 格式错误");
        }
        return out;
    }

    private String title(JsonObject f) {
        JsonObject type = st.findBy("form_types", "code", s(f, "form_code"));
        JsonObject group = st.findBy("form_groups", "code", s(f, "form_type"));
        return group == null ? s(type, "name") : s(group, "name") + "." + s(type, "name");
    }

    private JsonObject myForms(Server.Req r) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject f : st.table("forms")) {
            if (r.uid().equals(s(f, "user_id")) && !s(f, "form_code").equals("wyjz")) {
                JsonObject o = new JsonObject();
                o.addProperty("id", s(f, "id"));
                o.addProperty("name", title(f));
                o.addProperty("is_read", i(f, "is_read"));
                o.addProperty("created_time", Store.time(l(f, "created_at")));
                rows.add(0, o);
            }
        }
        return ok(page(r, rows));
    }

    private JsonObject myChargerForms(Server.Req r) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject f : st.table("forms")) {
            if (r.uid().equals(s(f, "user_id")) && s(f, "form_code").equals("wyjz")) {
                JsonObject o = UserApi.pick(f, "id", "address");
                o.addProperty("area_info", s(f, "area_info"));
                o.addProperty("is_read", i(f, "is_read"));
                rows.add(0, o);
            }
        }
        return ok(page(r, rows));
    }

    private JsonObject adminForms(Server.Req r) {
        String group = r.str("form_type");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject f : st.table("forms")) {
            if (group.length() == 0 || group.equals(s(f, "form_type"))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", s(f, "id"));
                o.addProperty("name", title(f));
                o.addProperty("user_name", s(f, "name"));
                o.addProperty("user_phone", s(f, "phone"));
                o.addProperty("is_read", i(f, "is_read"));
                rows.add(0, o);
            }
        }
        return ok(page(r, rows));
    }

    private JsonObject form(Server.Req r) {
        JsonObject f = st.find("forms", r.need("id", "缺少需求id"));
        if (f == null) throw fail("需求不存在");
        return f;
    }

    private JsonObject formInfo(Server.Req r) {
        JsonObject f = form(r);
        if (!r.uid().equals(s(f, "user_id")) && !r.admin()) throw fail("无权限查看该需求");
        JsonObject d = UserApi.pick(f, "id", "form_code", "result", "company_name", "service_type", "voltage_level",
                "company_sg_name", "capacity", "company_wt_name", "content", "area_info", "address", "operation_type",
                "specs_type", "province", "city", "area", "address_detail", "longitude", "latitude", "form_desc",
                "form_img", "content_json", "total_money");
        d.addProperty("name", title(f));
        d.addProperty("is_read", i(f, "is_read"));
        d.addProperty("user_name", s(f, "name"));
        d.addProperty("user_phone", s(f, "phone"));
        d.addProperty("install_time", Store.date(l(f, "install_at")));
        d.addProperty("created_time", Store.time(l(f, "created_at")));
        d.addProperty("read_time", Store.time(l(f, "read_at")));
        return ok(d);
    }

    private JsonObject readForm(Server.Req r) {
        JsonObject f = form(r);
        if (i(f, "is_read") != 0) throw fail("该需求已处理");
        f.addProperty("result", r.need("content", "请填写处理结果"));
        f.addProperty("read_at", Store.now());
        f.addProperty("is_read", 1);
        return ok();
    }
}
