/* Stand-in for the app's backend, which cannot be had: repair tasks (/task/*). A task moves
 * -1 timed out <- 0 waiting -> 1 accepted -> 2 set off -> 3 arrived -> 5 repairing -> 6 finished
 * -> 7 evaluated, or to 4 cancelled (by its user from 0,1,2,3,5; by the team at 3); any other move
 * is refused. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static server.Server.fail;
import static server.Server.ok;
import static server.Server.page;
import static server.Store.i;
import static server.Store.l;
import static server.Store.s;
import static server.Store.time;

class TaskApi {
    static final String[] STATE_NAMES = {"已超时", "待接单", "已接单", "已出发", "已到达", "已取消", "维修中", "已完成", "已评价"};
    /** A waiting task nobody accepted within this time is timed out (state -1). */
    static final long TIMEOUT_SECONDS = 30 * 60;

    private final Server server;
    private final Store st;

    TaskApi(Server server) {
        this.server = server;
        this.st = server.store;
    }

    void register() {
        Server.Access U = Server.Access.U, T = Server.Access.T, A = Server.Access.A;
        server.route("/task/tag-list-for-select", U, this::voltageTags);
        server.route("/task/device-list", U, this::devices);
        server.route("/task/add-task", U, this::addTask);
        server.route("/task/my-task-list", U, this::myTasks);
        server.route("/task/task-list-for-repair", T, this::teamTasks);
        server.route("/task/task-list-for-admin", A, this::adminTasks);
        server.route("/task/task-info", U, this::taskInfo);
        server.route("/task/task-cancel", U, this::cancel);
        server.route("/task/task-repair", T, this::accept);
        server.route("/task/repair-user-list", A, this::teamsWithMembers);
        server.route("/task/repair-list", A, this::teams);
        server.route("/task/assign-repair", A, this::assign);
        server.route("/task/get-map-info", T, this::mapInfo);
        server.route("/task/repair-user-go", T, this::setOff);
        server.route("/task/repair-user-arrive", T, this::arrive);
        server.route("/task/change-repair-state", T, this::changeState);
        server.route("/task/repair-evaluate", U, this::evaluate);
        server.route("/task/view-repair-evaluate", U, this::viewEvaluation);
    }

    static String stateName(int state) {
        return state >= -1 && state <= 7 ? STATE_NAMES[state + 1] : "";
    }

    // ---- catalogues ----

    private JsonObject voltageTags(Server.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject t : st.table("task_voltage_tags")) {
            out.add(UserApi.pick(t, "id", "name"));
        }
        return ok(out);
    }

    private JsonObject devices(Server.Req r) {
        String level = r.has("level") ? r.str("level") : "1";
        String parent = r.has("parent_id") ? r.str("parent_id") : "0";
        JsonArray out = new JsonArray();
        for (JsonObject d : st.table("devices")) {
            if (level.equals(s(d, "level")) && parent.equals(s(d, "parent_id"))) {
                out.add(UserApi.pick(d, "id", "name"));
            }
        }
        return ok(out);
    }

    private JsonObject device(String id, int level, String parent) {
        JsonObject d = st.find("devices", id);
        if (d == null || i(d, "level") != level || (parent != null && !parent.equals(s(d, "parent_id")))) {
            throw fail("设备信息不存在");
        }
        return d;
    }

    // ---- records ----

    /** Times out waiting tasks nobody accepted in time. */
    private void expire() {
        for (JsonObject t : st.table("tasks")) {
            if (i(t, "state") == 0 && Store.now() - l(t, "created_at") >= TIMEOUT_SECONDS) {
                t.addProperty("state", -1);
                t.addProperty("out_time_msg", "超过" + TIMEOUT_SECONDS / 60 + "分钟未接单");
            }
        }
    }

    private JsonObject task(Server.Req r) {
        expire();
        JsonObject t = st.find("tasks", r.need("task_id", "缺少抢修单id"));
        if (t == null) throw fail("抢修单不存在");
        return t;
    }

    private static void requireState(JsonObject t, Integer... allowed) {
        if (!Arrays.asList(allowed).contains(i(t, "state"))) {
            throw fail("抢修单当前状态为“" + stateName(i(t, "state")) + "”，不能进行此操作");
        }
    }

    private static void requireMine(Server.Req r, JsonObject t) {
        if (!r.uid().equals(s(t, "repair_user_id"))) throw fail("该抢修单未指派给您");
    }

    private String name(String table, String id) {
        return s(st.find(table, id), "name");
    }

    private String taskName(JsonObject t) {
        String n = (name("devices", s(t, "device_main_id")) + " " + name("devices", s(t, "device_id"))).trim();
        return n.length() > 0 ? n + "抢修" : "故障抢修";
    }

    private JsonObject listItem(JsonObject t) {
        JsonObject o = new JsonObject();
        o.addProperty("task_id", s(t, "id"));
        o.addProperty("task_name", taskName(t));
        o.addProperty("state", i(t, "state"));
        o.addProperty("state_name", stateName(i(t, "state")));
        o.addProperty("user_name", s(t, "user_name"));
        o.addProperty("user_phone", s(t, "user_phone"));
        o.addProperty("created_time", time(l(t, "created_at")));
        o.addProperty("out_time_msg", s(t, "out_time_msg"));
        o.addProperty("get_task_time", time(l(t, "get_task_at")));
        o.addProperty("arrive_time", time(l(t, "arrive_at")));
        o.addProperty("arrive_time_real", time(l(t, "arrive_real_at")));
        o.addProperty("cancel_time", time(l(t, "cancel_at")));
        o.addProperty("finsh_time", time(l(t, "finish_at")));
        o.addProperty("evaluate_time", time(l(t, "evaluate_at")));
        return o;
    }

    /** The tasks that pass `keep` and whose state is in the set the filter code stands for, newest first. */
    private JsonObject list(Server.Req r, int[][] codes, Filter keep) {
        expire();
        long code = r.num("state", -1);
        int[] states = null;
        if (code != -1) {
            for (int[] c : codes) {
                if (c[0] == code) states = Arrays.copyOfRange(c, 1, c.length);
            }
            if (states == null) throw fail("未知的筛选状态: " + code);
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject t : st.table("tasks")) {
            if (keep.keep(t) && (states == null || contains(states, i(t, "state")))) rows.add(0, listItem(t));
        }
        return ok(page(r, rows));
    }

    interface Filter {
        boolean keep(JsonObject t);
    }

    private static boolean contains(int[] a, int v) {
        for (int x : a) {
            if (x == v) return true;
        }
        return false;
    }

    // ---- the user's side ----

    private JsonObject addTask(Server.Req r) {
        JsonObject t = new JsonObject();
        t.addProperty("user_id", r.uid());
        t.addProperty("user_name", r.has("user_name") ? r.str("user_name") : s(r.user, "user_name"));
        t.addProperty("user_phone", r.has("user_phone") ? r.str("user_phone") : s(r.user, "phone"));
        for (String k : new String[]{"province", "city", "area", "address", "address_detail", "longitude", "latitude", "content"}) {
            t.addProperty(k, r.str(k));
        }
        JsonArray imgs = Store.list(r.str("imgs"));
        if (imgs.size() == 0) throw fail("请上传现场照片");
        t.add("imgs", imgs);
        String main = r.str("device_main_id");
        String dev = r.str("device_id");
        if (main.length() > 0) device(main, 1, "0");
        if (dev.length() > 0) device(dev, 2, main.length() > 0 ? main : null);
        JsonArray faults = Store.list(r.str("gz_type_ids"));
        for (JsonElement f : faults) {
            device(f.getAsString(), 3, dev.length() > 0 ? dev : null);
        }
        if (r.has("voltage_level") && st.find("task_voltage_tags", r.str("voltage_level")) == null) {
            throw fail("电压等级不存在");
        }
        t.addProperty("device_main_id", main);
        t.addProperty("device_id", dev);
        t.add("gz_type_ids", faults);
        t.addProperty("voltage_tag_id", r.str("voltage_level"));
        t.addProperty("is_need_bd", r.str("is_need_bd").equals("1") ? "1" : "0");
        t.addProperty("state", 0);
        t.addProperty("out_time_msg", "");
        t.addProperty("repair_team_id", "");
        t.addProperty("repair_user_id", "");
        t.addProperty("created_at", Store.now());
        st.insert("tasks", t);
        return ok();
    }

    private static final int[][] USER_CODES = {{0, 0}, {1, 1, 2, 3}, {5, 5}, {2, 6, 7}};
    private static final int[][] TEAM_CODES = {{5, 1, 2, 3, 5}, {2, 6}, {3, 7}, {4, 4}};
    private static final int[][] ADMIN_CODES = {{0, 0, -1}, {1, 1, 2, 3, 4, 5, 6, 7}};

    private JsonObject myTasks(final Server.Req r) {
        return list(r, USER_CODES, new Filter() {
            @Override
            public boolean keep(JsonObject t) {
                return r.uid().equals(s(t, "user_id"));
            }
        });
    }

    /** A member sees the tasks given to them and the open ones; an admin outside the teams sees all. */
    private JsonObject teamTasks(final Server.Req r) {
        return list(r, TEAM_CODES, new Filter() {
            @Override
            public boolean keep(JsonObject t) {
                if (!r.inTeam()) return true;
                boolean open = (i(t, "state") == 0 || i(t, "state") == -1) && s(t, "repair_user_id").length() == 0;
                return open || r.uid().equals(s(t, "repair_user_id"));
            }
        });
    }

    private JsonObject adminTasks(Server.Req r) {
        return list(r, ADMIN_CODES, new Filter() {
            @Override
            public boolean keep(JsonObject t) {
                return true;
            }
        });
    }

    private JsonObject taskInfo(Server.Req r) {
        JsonObject t = task(r);
        if (!r.uid().equals(s(t, "user_id")) && !r.inTeam() && !r.admin()) throw fail("无权限查看该抢修单");
        int state = i(t, "state");
        JsonObject worker = st.user(s(t, "repair_user_id"));
        JsonObject d = new JsonObject();
        d.addProperty("task_id", s(t, "id"));
        d.addProperty("task_name", taskName(t));
        d.addProperty("task_state", String.valueOf(state));
        d.addProperty("task_state_name", stateName(state));
        d.addProperty("repair_state", state);
        d.addProperty("repair_state_name", stateName(state));
        d.addProperty("out_time_msg", s(t, "out_time_msg"));
        d.addProperty("user_name", s(t, "user_name"));
        d.addProperty("user_phone", s(t, "user_phone"));
        d.addProperty("task_address", s(t, "address"));
        d.addProperty("task_area", s(t, "area"));
        d.addProperty("task_address_detail", s(t, "address_detail"));
        d.addProperty("task_longitude", s(t, "longitude"));
        d.addProperty("task_latitude", s(t, "latitude"));
        d.addProperty("task_device_main_name", name("devices", s(t, "device_main_id")));
        d.addProperty("task_device_name", name("devices", s(t, "device_id")));
        JsonArray faults = new JsonArray();
        for (JsonElement f : Store.arr(t, "gz_type_ids")) {
            faults.add(name("devices", f.getAsString()));
        }
        d.add("task_gz_name", faults);
        d.addProperty("task_voltage", name("task_voltage_tags", s(t, "voltage_tag_id")));
        d.addProperty("task_content", s(t, "content"));
        d.addProperty("task_is_need_bd", s(t, "is_need_bd"));
        d.add("task_imgs", Store.arr(t, "imgs").deepCopy());
        d.addProperty("created_time", time(l(t, "created_at")));
        d.addProperty("get_task_time", time(l(t, "get_task_at")));
        d.addProperty("repair_id", s(t, "repair_team_id"));
        d.addProperty("repair_name", name("repair_teams", s(t, "repair_team_id")));
        d.addProperty("repair_user_name", s(worker, "user_name"));
        d.addProperty("repair_user_phone", s(worker, "phone"));
        d.addProperty("repair_user_longitude", s(t, "repair_user_longitude"));
        d.addProperty("repair_user_latitude", s(t, "repair_user_latitude"));
        d.addProperty("arrive_time", time(l(t, "arrive_at")));
        d.addProperty("estimate_distance", s(t, "estimate_distance"));
        d.addProperty("estimate_time", s(t, "estimate_time"));
        d.addProperty("arrive_time_real", time(l(t, "arrive_real_at")));
        d.addProperty("repair_start_content", s(t, "start_content"));
        d.add("repair_start_imgs", Store.arr(t, "start_imgs").deepCopy());
        d.addProperty("cost", s(t, "cost"));
        d.addProperty("repair_finsh_content", s(t, "finish_content"));
        d.add("repair_finsh_imgs", Store.arr(t, "finish_imgs").deepCopy());
        d.addProperty("repair_finsh_time", time(l(t, "finish_at")));
        d.addProperty("repair_evaluate_time", time(l(t, "evaluate_at")));
        d.addProperty("cancel_time", time(l(t, "cancel_at")));
        d.addProperty("cancel_reason", s(t, "cancel_reason"));
        return ok(d);
    }

    private JsonObject cancel(Server.Req r) {
        JsonObject t = task(r);
        if (!r.uid().equals(s(t, "user_id"))) throw fail("只能取消自己的抢修单");
        requireState(t, 0, 1, 2, 3, 5);
        t.addProperty("state", 4);
        t.addProperty("cancel_at", Store.now());
        return ok();
    }

    private JsonObject evaluate(Server.Req r) {
        JsonObject t = task(r);
        if (!r.uid().equals(s(t, "user_id"))) throw fail("只能评价自己的抢修单");
        requireState(t, 6);
        for (String k : new String[]{"star_finsh_time", "star_finsh_quality", "star_service"}) {
            long star = r.num(k, 5);
            if (star < 1 || star > 5) throw fail("评分须在1到5之间");
            t.addProperty(k, star);
        }
        t.addProperty("evaluate_content", r.str("content"));
        t.addProperty("evaluate_at", Store.now());
        t.addProperty("state", 7);
        return ok();
    }

    private JsonObject viewEvaluation(Server.Req r) {
        JsonObject t = task(r);
        if (!r.uid().equals(s(t, "user_id")) && !r.inTeam() && !r.admin()) throw fail("无权限查看该评价");
        if (i(t, "state") != 7) throw fail("该抢修单尚未评价");
        JsonObject d = new JsonObject();
        d.addProperty("content", s(t, "evaluate_content"));
        d.addProperty("star_finsh_time", i(t, "star_finsh_time"));
        d.addProperty("star_finsh_quality", i(t, "star_finsh_quality"));
        d.addProperty("star_service", i(t, "star_service"));
        return ok(d);
    }

    // ---- teams and dispatch ----

    private List<JsonObject> members(String teamId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject u : st.table("users")) {
            if (teamId.equals(s(u, "repair_team_id")) && "active".equals(s(u, "status"))) out.add(u);
        }
        return out;
    }

    private JsonObject teamsWithMembers(Server.Req r) {
        String keyword = r.str("keyword");
        JsonArray out = new JsonArray();
        for (JsonObject team : st.table("repair_teams")) {
            JsonArray users = new JsonArray();
            for (JsonObject u : members(s(team, "id"))) {
                if (s(team, "name").contains(keyword) || s(u, "user_name").contains(keyword)) {
                    JsonObject m = new JsonObject();
                    m.addProperty("user_id", s(u, "id"));
                    m.addProperty("user_name", s(u, "user_name"));
                    users.add(m);
                }
            }
            if (users.size() > 0) {
                JsonObject o = UserApi.pick(team, "id", "name");
                o.add("user_list", users);
                out.add(o);
            }
        }
        return ok(out);
    }

    private JsonObject teams(Server.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject team : st.table("repair_teams")) {
            if (!s(team, "name").contains(r.str("keyword"))) continue;
            double sum = 0;
            int n = 0;
            for (JsonObject t : st.table("tasks")) {
                if (i(t, "state") == 7 && s(team, "id").equals(s(t, "repair_team_id"))) {
                    sum += (l(t, "star_finsh_time") + l(t, "star_finsh_quality") + l(t, "star_service")) / 3.0;
                    n++;
                }
            }
            JsonObject o = UserApi.pick(team, "id", "name");
            o.addProperty("star_avg", String.format("%.1f", n == 0 ? 0.0 : sum / n));
            out.add(o);
        }
        return ok(out);
    }

    private JsonObject accept(Server.Req r) {
        JsonObject t = task(r);
        if (!r.inTeam()) throw fail("仅抢修队成员可接单");
        requireState(t, 0, -1);
        if (s(t, "repair_user_id").length() > 0) throw fail("该抢修单已被接单");
        give(t, r.user);
        return ok();
    }

    private static void give(JsonObject t, JsonObject worker) {
        t.addProperty("repair_user_id", s(worker, "id"));
        t.addProperty("repair_team_id", s(worker, "repair_team_id"));
        t.addProperty("get_task_at", Store.now());
        t.addProperty("state", 1);
    }

    /** type 1 dispatches a waiting task, type 2 gives an accepted one to another member. */
    private JsonObject assign(Server.Req r) {
        JsonObject t = task(r);
        JsonObject worker = st.user(r.need("user_id", "请选择抢修人员"));
        if (worker == null || i(worker, "repair_team_id") == 0 || !"active".equals(s(worker, "status"))) {
            throw fail("该用户不是抢修队成员");
        }
        long type = r.num("type", 1);
        if (type == 1) {
            requireState(t, 0, -1);
        } else if (type == 2) {
            requireState(t, 1);
        } else {
            throw fail("未知的派单方式");
        }
        give(t, worker);
        return ok();
    }

    /** origin and destination as "lat,lng": straight-line metres and seconds at 40 km/h. */
    private JsonObject mapInfo(Server.Req r) {
        double[] a = latLng(r.need("origin", "缺少起点"));
        double[] b = latLng(r.need("destination", "缺少终点"));
        double p1 = Math.toRadians(a[0]), p2 = Math.toRadians(b[0]);
        double dp = p2 - p1, dl = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        long distance = Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
        JsonObject d = new JsonObject();
        d.addProperty("distance", distance);
        d.addProperty("duration", Math.round(distance / (40000 / 3600.0)));
        return ok(d);
    }

    private static double[] latLng(String v) {
        String[] p = v.split(",");
        try {
            return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (RuntimeException e) {
            throw fail("坐标格式应为 纬度,经度");
        }
    }

    private JsonObject setOff(Server.Req r) {
        JsonObject t = task(r);
        requireState(t, 1);
        requireMine(r, t);
        long arriveAt = r.num("arrive_at", 0);
        if (arriveAt <= 0) throw fail("请选择预计到达时间");
        t.addProperty("repair_user_longitude", r.str("longitude"));
        t.addProperty("repair_user_latitude", r.str("latitude"));
        t.addProperty("arrive_at", arriveAt);
        t.addProperty("estimate_distance", String.valueOf(r.num("estimate_distance", 0)));
        t.addProperty("estimate_time", String.valueOf(r.num("estimate_time", 0)));
        t.addProperty("go_at", Store.now());
        t.addProperty("state", 2);
        return ok();
    }

    private JsonObject arrive(Server.Req r) {
        JsonObject t = task(r);
        requireState(t, 2);
        requireMine(r, t);
        t.addProperty("arrive_real_at", Store.now());
        t.addProperty("state", 3);
        return ok();
    }

    /** repair_type 5 starts the repair (3 -> 5), 6 finishes it (5 -> 6), 4 cancels at the site (3 -> 4). */
    private JsonObject changeState(Server.Req r) {
        JsonObject t = task(r);
        long type = r.num("repair_type", 0);
        if (type != 4 && type != 5 && type != 6) throw fail("未知的操作类型: " + type);
        requireState(t, type == 6 ? 5 : 3);
        requireMine(r, t);
        JsonArray imgs = Store.list(r.str("imgs"));
        if (type == 5) {
            if (imgs.size() == 0) throw fail("请上传维修前照片");
            t.add("start_imgs", imgs);
            t.addProperty("start_content", r.need("content", "请填写维修信息"));
            t.addProperty("cost", r.str("cost"));
            for (String k : new String[]{"province", "city", "area", "longitude", "latitude"}) {
                t.addProperty("start_" + k, r.str(k));
            }
            t.addProperty("start_at", Store.now());
            t.addProperty("state", 5);
        } else if (type == 6) {
            if (imgs.size() == 0) throw fail("请上传维修后照片");
            t.add("finish_imgs", imgs);
            t.addProperty("finish_content", r.need("content", "请填写维修信息"));
            t.addProperty("finish_at", Store.now());
            t.addProperty("state", 6);
        } else {
            t.addProperty("cancel_reason", r.str("content"));
            t.addProperty("cost", r.str("cost"));
            t.addProperty("cancel_at", Store.now());
            t.addProperty("state", 4);
        }
        return ok();
    }
}
