/*
 * Lists the request addresses the app uses as string constants. There are three base hosts and
 * many relative paths grouped by feature, and no method here joins them, so callers concatenate a
 * base with a path. Every path starts with "/" and no base ends with one, so plain concatenation
 * yields exactly one slash at the join.
 */
package com.zenrilin.net;

public class NetUrl {

    /**
     * Not final, unlike the paths, so any code may reassign this base at runtime; a URL built from
     * it reflects whatever value it holds when the string is concatenated, not the value shown
     * here.
     */
    public static String AGREEMENT = "http://web.service.example";
    /**
     * Also mutable. It is the only base with a different host from the other two at startup.
     */
    public static String CONNECTURL = "http://api.service.example";
    /**
     * Starts with the same value as AGREEMENT, but the two fields are independent, so reassigning
     * one leaves the other unchanged.
     */
    public static String CONNECTURL_SECOND = "http://web.service.example";

    /**
     * Unlike the slash-separated feature paths below, this and testLogin are single dotted
     * segments ending in ".kdsvc".
     */
    public static final String userLogin = "/Kingdee.BOS.WebApi.ServicesStub.AuthService.ValidateUser.common.kdsvc";
    /**
     * The path contains a literal comma, which appears unescaped in any URL built by plain
     * concatenation.
     */
    public static final String testLogin = "/BAH.BOS.WebAPI.ServiceStub.Session.SessionService.Alive,BAH.BOS.WebAPI.ServiceStub.common.kdsvc";


    /**
     * Has no trailing comment, like get_token and index, so its purpose rests only on the path
     * text.
     */
    public static final String send_code = "/user/send-code";
    public static final String get_token = "/qiniu/get-token";
    public static final String register = "/user/register";//注册
    public static final String bind_phone = "/user/bind-phone";//绑定手机
    public static final String login_by_username = "/user/login-by-username";//账号密码登录
    public static final String login_by_phone_code = "/user/login-by-phone-code";//验证码登录
    public static final String login_by_third_code = "/user/login-by-third-code";//第三方登录
    public static final String bind_third_code = "/user/bind-third-code";//第三方登录完后绑定手机号
    public static final String set_user_info = "/user/set-user-info";//编辑用户信息
    public static final String reset_password = "/user/reset-password";//修改密码
    public static final String third_reset = "/user/third-reset";//第三方登录后修改密码
    public static final String add_feed_back = "/user/add-feed-back";//意见反馈
    public static final String feed_back_list = "/user/feed-back-list";//意见反馈列表
    public static final String question_list = "/user/question-list";//常见问题列表
    public static final String bind_company = "/user/bind-company";//绑定公司
    public static final String user_cancel = "/user/cancel";//注销账号
    public static final String user_info = "/user/user-info";//用户信息
    public static final String area_list = "/area/list";//获取区列表


    /**
     * Stands alone between the user and form groups and has no explanatory comment.
     */
    public static final String index = "/setting/index";

    //工单
    public static final String home_index = "/home/index";
    /**
     * Form paths share the "/form/" prefix; the server keys on the full path, so renaming a
     * constant is safe but changing its text is not.
     */
    public static final String add_form = "/form/add-form";//添加工单
    public static final String my_form_list = "/form/my-form-list";//我的工单列表
    public static final String form_list_for_admin = "/form/form-list-for-admin";//工单 列表
    public static final String form_type_list = "/form/form-type-list";//工单类型列表
    /**
     * The "wyjz" segment is used here as it stands.
     */
    public static final String wyjz_list = "/form/wyjz-list";//网优参数 列表
    public static final String company_sg_list = "/form/company-sg-list";//施工 单位
    public static final String form_info = "/form/form-info";//工单详情
    public static final String get_company_wt = "/form/get-company-wt";//维谖单位 单位
    public static final String form_type_info = "/form/form-type-info";//工单类型详情
    public static final String form_tag_list_for_select = "/form/form-tag-list-for-select";//工单标签 列表
    public static final String read_form = "/form/read-form";//查看工单通知


    //站点巡检
    public static final String add_task = "/task/add-task";//添加站点巡检单
    /**
     * Task paths are grouped under "/task/", including repair and map operations that have no
     * separate prefix.
     */
    public static final String my_task_list = "/task/my-task-list";//我的站点巡检单列表
    public static final String task_list_for_admin = "/task/task-list-for-admin";//站点巡检单列表
    public static final String task_info = "/task/task-info";//站点巡检单详情
    public static final String device_list = "/task/device-list";//设备信息列表
    public static final String tag_list_for_select = "/task/tag-list-for-select";//站点巡检+标签 列表
    public static final String task_repair = "/task/task-repair";//生成工单
    /**
     * This path and repair_list carry the same trailing comment but are different paths, so they
     * are different server endpoints.
     */
    public static final String task_list_for_repair = "/task/task-list-for-repair";//维修单列表
    public static final String assign_repair = "/task/assign-repair";//分配维修工程师
    public static final String repair_user_list = "/task/repair-user-list";//可分配维修工程师列表
    public static final String change_repair_state = "/task/change-repair-state";//更换维修单状态
    public static final String repair_evaluate = "/task/repair-evaluate";//维修单完成处理（评价）
    public static final String view_repair_evaluate = "/task/view-repair-evaluate";//查看维修单评价
    public static final String repair_list = "/task/repair-list";//维修单列表
    public static final String task_cancel = "/task/task-cancel";//取消维修单
    public static final String get_map_info = "/task/get-map-info";//获取地图信息
    public static final String repair_user_arrive = "/task/repair-user-arrive";//维修单用户到达现场
    public static final String repair_user_go = "/task/repair-user-go";//维修单用户出发




    //仓储
    public static final String good_cate_list = "/good/cate-list";//物品分类列表
    /**
     * Goods paths use "/good/", while ordering, paying and shipping below switch to "/order/".
     */
    public static final String good_list = "/good/good-list";//物品列表
    public static final String good_info = "/good/good-info";//物品详情
    public static final String my_good_list = "/good/my-good-list";//我的仓库列表
    public static final String good_article = "/good/article";//物品文章
    public static final String change_good_status = "/good/change-good-status";//我的仓库上架下架
    public static final String edit_good = "/good/edit-good";//编辑物品
    /**
     * Despite the good_ prefix on its name, this constant points under "/order/", not "/good/".
     */
    public static final String good_order_place = "/order/place";//仓储下单
    public static final String order_evaluate = "/order/order-evaluate";//订单评价
    public static final String pay_order = "/order/pay-order";//支付订单
    public static final String order_list = "/order/order-list";//订单列表
    public static final String order_detail = "/order/order-detail";//订单详情
    public static final String send_order = "/order/send-order";//订单发货
    public static final String receive_order = "/order/receive-order";//订单收货
    public static final String cancel_order = "/order/cancel-order";//订单取消
    public static final String get_leasenum = "/order/get-leasenum";//订单获取期数
    public static final String change_order_address = "/order/change-order-address";//订单修改地址
    public static final String order_evaluate_detail = "/order/order-evaluate-detail";//订单评价详情


    //文章
    public static final String article_list = "/article/article-list";
    /**
     * Article paths have no trailing comments; cate_list here differs from good_cate_list only by
     * its "/article/" prefix.
     */
    public static final String article_detail = "/article/article-detail";
    public static final String cate_list = "/article/cate-list";
}
