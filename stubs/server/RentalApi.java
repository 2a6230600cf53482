/* Stand-in for the app's backend, which cannot be had: rental goods (/good/*) and orders
 * (/order/*). An order moves 0 unpaid -> 1 paid -> 2 shipped -> 5 leased -> 3 finished (when the
 * lease has ended) -> 6 evaluated, or to 4 cancelled from 0 or 1; any other move is refused.
 * Payment is billing, which this server does not do: pay-order answers unpaid, and only
 * Server.markPaid (a test's own call) moves 0 -> 1. Each order has its lease contract, a page
 * written from the order's terms and served under /files/. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static server.Server.fail;
import static server.Server.ok;
import static server.Server.page;
import static server.Store.i;
import static server.Store.l;
import static server.Store.s;
import static server.Store.time;

class RentalApi {
    static final String[] ORDER_STATES = {"待付款", "待发货", "待收货", "已完成", "已取消", "租赁中", "已评价"};
    static final String[] UNITS = {"", "小时", "天", "月"};

    private final Server server;
    private final Store st;

    RentalApi(Server server) {
        this.server = server;
        this.st = server.store;
    }

    void register() {
        Server.Access P = Server.Access.P, U = Server.Access.U, A = Server.Access.A;
        server.route("/good/cate-list", P, this::cates);
        server.route("/good/article", P, this::notices);
        server.route("/good/good-list", P, this::goods);
        server.route("/good/good-info", P, this::goodInfo);
        server.route("/good/my-good-list", U, this::myGoods);
        server.route("/good/change-good-status", U, this::changeStatus);
        server.route("/good/edit-good", U, this::editGood);
        server.route("/order/get-leasenum", P, this::leaseNum);
        server.route("/order/place", U, this::place);
        server.route("/order/order-list", U, this::orders);
        server.route("/order/order-detail", U, this::orderDetail);
        server.route("/order/change-order-address", U, this::changeAddress);
        server.route("/order/pay-order", U, this::pay);
        server.route("/order/cancel-order", U, this::cancel);
        server.route("/order/send-order", A, this::send);
        server.route("/order/receive-order", U, this::receive);
        server.route("/order/order-evaluate", U, this::evaluate);
        server.route("/order/order-evaluate-detail", U, this::evaluation);
    }

    // ---- goods ----

    private JsonObject cates(Server.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject c : UserApi.sorted(st.table("good_cates"), "sort")) {
            out.add(UserApi.pick(c, "id", "name", "icon"));
        }
        return ok(out);
    }

    private JsonObject notices(Server.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject a : st.table("articles")) {
            if (i(a, "is_rental_notice") == 1) {
                JsonObject o = UserApi.pick(a, "id", "title");
                o.addProperty("content", s(a, "summary"));
                out.add(o);
            }
        }
        return ok(out);
    }

    private JsonObject goodItem(JsonObject g) {
        JsonObject o = UserApi.pick(g, "id", "name", "cover", "price", "unit", "cate_id");
        o.addProperty("sale_count", String.valueOf(l(g, "sale_count")));
        o.addProperty("cate_name", s(st.find("good_cates", s(g, "cate_id")), "name"));
        o.addProperty("good_type", i(g, "good_type"));
        o.addProperty("status", i(g, "status"));
        return o;
    }

    /** Listed goods; type "1"/"2" or "" for all, cate_id "0" or "" for all, keyword in the name. */
    private JsonObject goods(Server.Req r) {
        String type = r.str("type");
        String cate = r.str("cate_id");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject g : st.table("goods")) {
            if (i(g, "status") == 0
                    && (type.length() == 0 || type.equals(s(g, "good_type")))
                    && (cate.length() == 0 || cate.equals("0") || cate.equals(s(g, "cate_id")))
                    && s(g, "name").contains(r.str("keyword"))) {
                rows.add(goodItem(g));
            }
        }
        return ok(page(r, rows));
    }

    private JsonObject good(String id) {
        JsonObject g = st.find("goods", id);
        if (g == null) throw fail("设备不存在");
        return g;
    }

    private static boolean owns(Server.Req r, JsonObject g) {
        return r.user != null && r.uid().equals(s(g, "owner_user_id"));
    }

    private JsonObject goodInfo(Server.Req r) {
        JsonObject g = good(r.need("id", "缺少设备id"));
        if (i(g, "status") != 0 && !owns(r, g) && !(r.user != null && r.admin())) throw fail("该设备已下架");
        JsonObject d = goodItem(g);
        d.addProperty("imgs", Store.join(Store.arr(g, "imgs")));
        d.addProperty("content", s(g, "content"));
        d.addProperty("good_zl", i(g, "good_zl"));
        d.addProperty("unit_type", i(g, "unit_type"));
        d.addProperty("contact_name", s(g, "contact_name"));
        d.addProperty("contact_phone", s(g, "contact_phone"));
        d.add("specs_list", Store.arr(g, "specs_list").deepCopy());
        d.add("price_list", Store.arr(g, "price_list").deepCopy());
        return ok(d);
    }

    private JsonObject myGoods(Server.Req r) {
        long status = r.num("status", -1);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject g : st.table("goods")) {
            if (owns(r, g) && (status == -1 || status == i(g, "status"))) rows.add(0, goodItem(g));
        }
        return ok(page(r, rows));
    }

    private JsonObject changeStatus(Server.Req r) {
        JsonObject g = good(r.need("id", "缺少设备id"));
        if (!owns(r, g)) throw fail("只能上下架自己的设备");
        long status = r.num("status", -1);
        if (status != 0 && status != 1) throw fail("状态取值错误");
        if (status == i(g, "status")) throw fail(status == 0 ? "该设备已上架" : "该设备已下架");
        g.addProperty("status", status);
        return ok();
    }

    /** Publishes a third-party good (no id) or edits the caller's own (id). */
    private JsonObject editGood(Server.Req r) {
        JsonObject g;
        if (r.has("id")) {
            g = good(r.str("id"));
            if (!owns(r, g)) throw fail("只能编辑自己的设备");
        } else {
            g = new JsonObject();
            g.addProperty("owner_user_id", r.uid());
            g.addProperty("good_type", 2);
            g.addProperty("status", 0);
            g.addProperty("good_zl", 0);
            g.addProperty("sale_count", 0);
            g.add("specs_list", new JsonArray());
        }
        JsonArray imgs = Store.list(r.str("imgs"));
        if (imgs.size() == 0) throw fail("请上传设备图片");
        String cate = r.need("cate_id", "请选择分类");
        if (st.find("good_cates", cate) == null) throw fail("分类不存在");
        long unitType = r.num("unit_type", 0);
        if (unitType < 1 || unitType > 3) throw fail("请选择计价单位");
        double price = r.dbl("price", 0);
        if (price <= 0) throw fail("请输入正确的价格");
        g.add("imgs", imgs);
        g.addProperty("cover", imgs.get(0).getAsString());
        g.addProperty("cate_id", cate);
        g.addProperty("name", r.need("name", "请输入设备名称"));
        g.addProperty("unit_type", unitType);
        g.addProperty("unit", UNITS[(int) unitType]);
        g.addProperty("price", Store.money(price));
        g.addProperty("content", r.str("content"));
        g.addProperty("contact_name", r.str("contact_name"));
        g.addProperty("contact_phone", r.str("contact_phone"));
        if (i(g, "good_type") != 1) {
            JsonObject only = new JsonObject();
            only.addProperty("specs_code", 0);
            only.addProperty("specs_name", UNITS[(int) unitType]);
            only.addProperty("specs_price", Store.money(price));
            JsonArray prices = new JsonArray();
            prices.add(only);
            g.add("price_list", prices);
        }
        if (!r.has("id")) st.insert("goods", g);
        return ok();
    }

    // ---- lease length ----

    /** Hours, days or calendar months from start to end, rounded up, at least 1. */
    static int leaseCount(long start, long end, int unitType) {
        if (end <= start) throw fail("结束时间须晚于开始时间");
        if (unitType == 3) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(start * 1000);
            int n = 0;
            while (c.getTimeInMillis() < end * 1000) {
                c.add(Calendar.MONTH, 1);
                n++;
            }
            return n;
        }
        long unit = unitType == 1 ? 3600 : 86400;
        return (int) Math.max(1, (end - start + unit - 1) / unit);
    }

    private JsonObject leaseNum(Server.Req r) {
        long start = r.num("start_at", 0);
        long end = r.num("end_at", 0);
        if (start <= 0 || end <= 0) throw fail("请选择租赁时间");
        int n = leaseCount(start, end, (int) r.num("unit_type", 2));
        JsonObject d = new JsonObject();
        d.addProperty("lease_num", n);
        d.addProperty("total_price", Store.money(n * r.dbl("unit_price", 0)));
        return ok(d);
    }

    // ---- orders ----

    private static String timeRange(JsonObject o) {
        String pattern = i(o, "unit_type") == 1 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        return f.format(new Date(l(o, "start_at") * 1000)) + " ~ " + f.format(new Date(l(o, "end_at") * 1000));
    }

    /** The price_list entry named, or the only one (code 0) of a good without specs. */
    private static JsonObject priceEntry(JsonObject g, String specsName) {
        for (JsonElement e : Store.arr(g, "price_list")) {
            JsonObject p = e.getAsJsonObject();
            if (specsName.equals(s(p, "specs_name")) || (l(p, "specs_code") == 0 && Store.arr(g, "specs_list").size() == 0)) {
                return p;
            }
        }
        return null;
    }

    /** The spec group and child names the price entry's code is made of. */
    private static JsonArray specsData(JsonObject g, JsonObject price) {
        JsonArray out = new JsonArray();
        long code = l(price, "specs_code");
        for (JsonElement ge : Store.arr(g, "specs_list")) {
            JsonObject group = ge.getAsJsonObject();
            for (JsonElement ce : Store.arr(group, "child_specs_list")) {
                JsonObject child = ce.getAsJsonObject();
                if ((code & l(child, "code")) != 0) {
                    JsonObject o = new JsonObject();
                    o.addProperty("specs_type_name", s(group, "name"));
                    o.addProperty("specs_name", s(child, "name"));
                    out.add(o);
                }
            }
        }
        return out;
    }

    private JsonObject place(Server.Req r) {
        JsonObject g = good(r.need("good_id", "缺少设备id"));
        if (i(g, "status") != 0) throw fail("该设备已下架");
        long num = r.num("num", 1);
        if (num < 1) throw fail("数量至少为1");
        long start = r.num("start_at", 0);
        long end = r.num("end_at", 0);
        if (start <= 0 || end <= 0) throw fail("请选择租赁时间");
        int lease = leaseCount(start, end, i(g, "unit_type"));
        JsonObject price = priceEntry(g, r.str("specs_name"));
        if (price == null && i(g, "good_type") == 1) throw fail("请选择规格");
        double unitPrice = Double.parseDouble(price != null ? s(price, "specs_price") : s(g, "price"));
        if (i(g, "good_zl") == 0 && (!r.has("address_name") || !r.has("address_phone") || !r.has("address"))) {
            throw fail("请填写收货地址");
        }
        JsonObject o = new JsonObject();
        String sn = st.nextOrderSn();
        o.addProperty("order_sn", sn);
        o.addProperty("user_id", r.uid());
        o.addProperty("good_id", s(g, "id"));
        o.addProperty("good_name", s(g, "name"));
        o.addProperty("good_cover", s(g, "cover"));
        o.addProperty("specs_name", price != null ? s(price, "specs_name") : "");
        o.add("specs_data", price != null ? specsData(g, price) : new JsonArray());
        o.addProperty("num", num);
        o.addProperty("unit_type", i(g, "unit_type"));
        o.addProperty("unit", s(g, "unit"));
        o.addProperty("unit_price", Store.money(unitPrice));
        o.addProperty("lease_num", lease);
        o.addProperty("money", Store.money(num * lease * unitPrice));
        o.addProperty("money_yf", "");
        o.addProperty("start_at", start);
        o.addProperty("end_at", end);
        for (String k : new String[]{"address_name", "address_phone", "address", "remark"}) {
            o.addProperty(k, r.str(k));
        }
        o.addProperty("good_zl", i(g, "good_zl"));
        o.addProperty("state", 0);
        o.addProperty("created_at", Store.now());
        o.addProperty("send_name", "");
        o.addProperty("order_send_code", "");
        o.addProperty("agreement_name", "设备租赁合同");
        o.addProperty("file", st.filesDomain + "contract_" + sn + ".html");
        st.table("orders").add(o);
        JsonObject reply = Server.envelope("0", "下单成功", null);
        reply.addProperty("order_sn", sn);
        return reply;
    }

    /** Leases that have run out are finished. */
    private void settle() {
        for (JsonObject o : st.table("orders")) {
            if (i(o, "state") == 5 && Store.now() >= l(o, "end_at")) {
                o.addProperty("state", 3);
                o.addProperty("finish_at", Store.now());
            }
        }
    }

    private JsonObject order(Server.Req r) {
        settle();
        JsonObject o = st.findBy("orders", "order_sn", r.need("order_sn", "缺少订单号"));
        if (o == null) throw fail("订单不存在");
        if (!r.uid().equals(s(o, "user_id")) && !r.admin()) throw fail("无权限操作该订单");
        return o;
    }

    private static void requireState(JsonObject o, Integer... allowed) {
        if (!Arrays.asList(allowed).contains(i(o, "state"))) {
            throw fail("订单当前状态为“" + ORDER_STATES[i(o, "state")] + "”，不能进行此操作");
        }
    }

    private static void requireOwner(Server.Req r, JsonObject o) {
        if (!r.uid().equals(s(o, "user_id"))) throw fail("只能操作自己的订单");
    }

    private static JsonObject orderItem(JsonObject o) {
        JsonObject d = UserApi.pick(o, "order_sn", "money", "address_name", "address_phone");
        d.addProperty("state", i(o, "state"));
        d.addProperty("state_name", ORDER_STATES[i(o, "state")]);
        d.addProperty("time_range", timeRange(o));
        d.addProperty("created_time", time(l(o, "created_at")));
        JsonObject good = UserApi.pick(o, "good_id", "good_name", "good_cover", "unit_price", "unit", "specs_name", "specs_data");
        good.addProperty("num", String.valueOf(l(o, "num")));
        d.add("good_data", good);
        return d;
    }

    private static final int[][] USER_CODES = {{0, 0}, {5, 1, 2, 5}, {3, 3, 6}};
    private static final int[][] ADMIN_CODES = {{0, 0}, {1, 1}, {5, 2, 5}, {3, 3, 6}, {4, 4}};

    /** user_type 1: the caller's orders filtered by `state`; 2 (admin): all orders filtered by `status`. */
    private JsonObject orders(Server.Req r) {
        settle();
        boolean all = r.str("user_type").equals("2");
        if (all && !r.admin()) throw fail("无权限");
        long code = r.num(all ? "status" : "state", -1);
        int[] states = null;
        if (code != -1) {
            for (int[] c : all ? ADMIN_CODES : USER_CODES) {
                if (c[0] == code) states = Arrays.copyOfRange(c, 1, c.length);
            }
            if (states == null) throw fail("未知的筛选状态: " + code);
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject o : st.table("orders")) {
            boolean mine = all || r.uid().equals(s(o, "user_id"));
            boolean in = states == null;
            for (int k = 0; states != null && k < states.length; k++) {
                in |= states[k] == i(o, "state");
            }
            if (mine && in) rows.add(0, orderItem(o));
        }
        return ok(page(r, rows));
    }

    /** Writes the order's lease contract, from its present terms, to the file the order names. */
    private void writeContract(JsonObject o) {
        String html = "<html><head><meta charset=\"utf-8\"><title>设备租赁合同</title></head><body>"
                + "<h3>设备租赁合同</h3><p>订单编号：" + s(o, "order_sn") + "</p>"
                + "<p>承租方：" + s(o, "address_name") + " " + s(o, "address_phone") + "</p>"
                + "<p>租赁设备：" + s(o, "good_name") + " " + s(o, "specs_name") + " × " + l(o, "num") + "</p>"
                + "<p>租赁期限：" + timeRange(o) + "，共" + l(o, "lease_num") + s(o, "unit") + "</p>"
                + "<p>单价：￥" + s(o, "unit_price") + "/" + s(o, "unit") + "，租金合计：￥" + s(o, "money") + "</p>"
                + "<p>交付地址：" + s(o, "address") + "</p></body></html>";
        String key = s(o, "file").substring(st.filesDomain.length());
        st.files.put(key, html.getBytes(StandardCharsets.UTF_8));
        st.fileTypes.put(key, "text/html; charset=utf-8");
    }

    private JsonObject orderDetail(Server.Req r) {
        JsonObject o = order(r);
        writeContract(o);
        JsonObject d = orderItem(o);
        for (String k : new String[]{"money_yf", "address", "remark", "send_name", "order_send_code", "agreement_name", "file",
                "unit_price", "unit"}) {
            d.addProperty(k, s(o, k));
        }
        d.addProperty("good_zl", i(o, "good_zl"));
        d.addProperty("lease_num", i(o, "lease_num"));
        d.addProperty("num", String.valueOf(l(o, "num")));
        d.addProperty("pay_time", time(l(o, "pay_at")));
        d.addProperty("send_time", time(l(o, "send_at")));
        d.addProperty("receive_time", time(l(o, "receive_at")));
        d.addProperty("finsh_time", time(l(o, "finish_at")));
        d.addProperty("cancel_time", time(l(o, "cancel_at")));
        d.addProperty("evaluate_time", time(l(o, "evaluate_at")));
        JsonObject user = st.user(s(o, "user_id"));
        d.addProperty("user_name", s(user, "user_name"));
        d.addProperty("user_phone", s(user, "phone"));
        return ok(d);
    }

    private JsonObject changeAddress(Server.Req r) {
        JsonObject o = order(r);
        requireOwner(r, o);
        requireState(o, 0);
        o.addProperty("address_name", r.need("address_name", "请填写收货人"));
        o.addProperty("address_phone", r.need("address_phone", "请填写联系电话"));
        o.addProperty("address", r.need("address", "请填写收货地址"));
        return ok();
    }

    /** No payment service here: the order stays unpaid and the reply says so. */
    private JsonObject pay(Server.Req r) {
        JsonObject o = order(r);
        requireOwner(r, o);
        requireState(o, 0);
        throw fail("未支付：本服务器不接入支付服务，订单仍为待付款");
    }

    private JsonObject cancel(Server.Req r) {
        JsonObject o = order(r);
        requireState(o, 0, 1);
        o.addProperty("state", 4);
        o.addProperty("cancel_at", Store.now());
        return ok();
    }

    private JsonObject send(Server.Req r) {
        JsonObject o = order(r);
        requireState(o, 1);
        o.addProperty("send_name", r.need("send_name", "请选择快递公司"));
        o.addProperty("order_send_code", r.need("send_code", "请填写快递单号"));
        o.addProperty("send_at", Store.now());
        o.addProperty("state", 2);
        return ok();
    }

    private JsonObject receive(Server.Req r) {
        JsonObject o = order(r);
        requireOwner(r, o);
        requireState(o, 2);
        o.addProperty("receive_at", Store.now());
        o.addProperty("state", 5);
        settle();
        return ok();
    }

    private JsonObject evaluate(Server.Req r) {
        JsonObject o = order(r);
        requireOwner(r, o);
        requireState(o, 3);
        for (String k : new String[]{"star", "star_good", "star_service"}) {
            long star = r.num(k, 5);
            if (star < 1 || star > 5) throw fail("评分须在1到5之间");
            o.addProperty(k, star);
        }
        o.addProperty("evaluate_content", r.str("content"));
        o.addProperty("evaluate_at", Store.now());
        o.addProperty("state", 6);
        return ok();
    }

    private JsonObject evaluation(Server.Req r) {
        JsonObject o = order(r);
        if (i(o, "state") != 6) throw fail("该订单尚未评价");
        JsonObject d = new JsonObject();
        d.addProperty("star", i(o, "star"));
        d.addProperty("star_good", i(o, "star_good"));
        d.addProperty("star_service", i(o, "star_service"));
        d.addProperty("content", s(o, "evaluate_content"));
        return ok(d);
    }
}
