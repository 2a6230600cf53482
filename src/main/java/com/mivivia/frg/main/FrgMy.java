/*
 * Builds the profile tab: it binds the header and the row views, then fills them from stored
 * preferences and from a user-info request. initView must run before initData and disposeMsg,
 * since both write to the views it looks up. initData picks which panel rows show from the IsAdmin
 * and RepairId preferences and, when F.isLoginNoSkip passes, loads the avatar, name and company
 * name through UserInfo. Message 15 reruns initData and message 16 puts the header back to its
 * logged-out text; row taps open their screens in TitleAct after an F.isLogin check.
 */
package com.mivivia.frg.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenrilin.Helper;
import com.zenrilin.base.BaseAppsFragment;
import com.zenrilin.base.TitleAct;
import com.zenrilin.glide.GlideCircleTransform;
import com.zenrilin.utils.PrefUtil;
import com.zenrilin.view.NiceImageView;
import com.zenrilin.view.dialog.define.RemindDialog01;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.bean.login.UserInfoBean;
import com.mivivia.frg.FrgCommonProblem;
import com.mivivia.frg.my.FrgGrzl;
import com.mivivia.frg.my.FrgQyrz;
import com.mivivia.frg.my.FrgSetting;
import com.mivivia.frg.my.FrgWodeJianZhuang;
import com.mivivia.frg.my.FrgWodeXuqiu;
import com.mivivia.frg.my.FrgYjfk;
import com.mivivia.frg.my.FrgZhyaq;
import com.mivivia.frg.my.gly.FrgGlyMianban;
import com.mivivia.frg.my.td.FrgQiangxiuduiMianban;
import com.mivivia.frg.my.yh.FrgWodeBaoxiu;
import com.mivivia.frg.my.zulin.FrgWodeZulin;
import com.mivivia.frg.zulin.FrgWodeChuzu;
import com.mivivia.function.my.UserInfo;

import java.security.MessageDigest;

/**
 * Acts as the click listener for every bound row and both header texts, so a single onClick switch
 * routes all taps by view id.
 */
public class FrgMy extends BaseAppsFragment implements View.OnClickListener {

    private NiceImageView nice_iv_head;
    private TextView tv_name;
    private TextView tv_company;
    /**
     * Container for the panel rows; initData shows or hides it as a whole, and it gets no click
     * listener of its own.
     */
    private LinearLayout linear_mb;
    private LinearLayout linear_qxdmb;
    /**
     * Made visible only for admins; for a non-admin with a non-zero repair id it is set GONE while
     * its container stays visible.
     */
    private LinearLayout linear_glymb;
    private LinearLayout linear_wdbx;
    private LinearLayout linear_wdzl;
    private LinearLayout linear_wdcz;
    private LinearLayout linear_wdxq;
    private LinearLayout linear_wdjz;
    private LinearLayout linear_wdcd;
    private LinearLayout linear_grzl;
    private LinearLayout linear_zhyaq;
    private LinearLayout linear_yjfk;
    private LinearLayout linear_cjwt;
    private LinearLayout linear_shezhi;

    @Override
    public void create(Bundle bundle) {
        setContentView(R.layout.frg_my);
    }

    @Override
    public void disposeMsg(int type, Object obj) {
        super.disposeMsg(type, obj);
        // Message 15 reloads the profile; the isAdded check keeps it from touching views or
        // getContext while the fragment is detached.
        if (type == 15) {
            //刷新用户数据
            if (!isAdded()) return;
            initData();
        } else if (type == 16) {//恢复未登录状态
            // Message 16 resets the avatar and both header texts to their logged-out defaults,
            // again only while the fragment is attached.
            if (!isAdded()) return;
            nice_iv_head.setImageResource(R.mipmap.dl_geren_header);
            tv_name.setText("点击登录/注册");
            tv_company.setText("认证企业");
        }

    }

    @Override
    public void initView() {
        nice_iv_head = findViewById(R.id.nice_iv_head);
        tv_name = findViewById(R.id.tv_name);
        tv_company = findViewById(R.id.tv_company);
        linear_mb = findViewById(R.id.linear_mb);
        linear_qxdmb = findViewById(R.id.linear_qxdmb);
        linear_glymb = findViewById(R.id.linear_glymb);
        linear_wdbx = findViewById(R.id.linear_wdbx);
        linear_wdzl = findViewById(R.id.linear_wdzl);
        linear_wdcz = findViewById(R.id.linear_wdcz);
        linear_wdxq = findViewById(R.id.linear_wdxq);
        linear_wdjz = findViewById(R.id.linear_wdjz);
        linear_wdcd = findViewById(R.id.linear_wdcd);
        linear_grzl = findViewById(R.id.linear_grzl);
        linear_zhyaq = findViewById(R.id.linear_zhyaq);
        linear_yjfk = findViewById(R.id.linear_yjfk);
        linear_cjwt = findViewById(R.id.linear_cjwt);
        linear_shezhi = findViewById(R.id.linear_shezhi);

        // Registers this fragment for taps on both header texts and on each row except the
        // linear_mb container; onClick tells them apart by view id.
        tv_name.setOnClickListener(this);
        tv_company.setOnClickListener(this);
        linear_qxdmb.setOnClickListener(this);
        linear_glymb.setOnClickListener(this);
        linear_wdbx.setOnClickListener(this);
        linear_wdzl.setOnClickListener(this);
        linear_wdcz.setOnClickListener(this);
        linear_wdxq.setOnClickListener(this);
        linear_wdjz.setOnClickListener(this);
        linear_wdcd.setOnClickListener(this);
        linear_grzl.setOnClickListener(this);
        linear_zhyaq.setOnClickListener(this);
        linear_yjfk.setOnClickListener(this);
        linear_cjwt.setOnClickListener(this);
        linear_shezhi.setOnClickListener(this);
    }

    /**
     * Sets panel visibility from preferences synchronously first, then fills the header once the
     * user-info callback arrives; disposeMsg type 15 calls it again to refresh.
     */
    @Override
    public void initData() {
        //判断是否为管理员 是显示管理面板
        String isAdmin = PrefUtil.getString("IsAdmin", "", getContext());
        // Any non-empty value other than "0" counts as admin: "1" shows the container and the
        // admin row, while "" or "0" falls through to the RepairId check.
        if (!TextUtils.isEmpty(isAdmin) && !isAdmin.equals("0")) {//是管理员
            linear_mb.setVisibility(View.VISIBLE);
            linear_glymb.setVisibility(View.VISIBLE);
        } else {//隐藏管理面板
            //判断维修id是否是0
            String repairId = PrefUtil.getString("RepairId", "", getContext());
            // Example: IsAdmin "0" with RepairId "12" shows the container but hides the admin row;
            // RepairId "0", or missing so the default "" is returned, hides the whole container.
            if (!TextUtils.isEmpty(repairId)) {
                if (!repairId.equals("0")) {
                    linear_mb.setVisibility(View.VISIBLE);
                    linear_glymb.setVisibility(View.GONE);
                } else {
                    linear_mb.setVisibility(View.GONE);
                }
            } else {
                linear_mb.setVisibility(View.GONE);
            }
        }

        // Without a login this block is skipped and the header keeps whatever it showed before;
        // with one, the views change only when the UserInfo callback runs.
        if (F.isLoginNoSkip(getContext())) {
            //获取用户信息
            UserInfo.init(getActivity()).setOnGetDataListener(new UserInfo.OnGetDataListener() {
                @Override
                public void getData(UserInfoBean bean) {
                    //存用户公司id
                    PrefUtil.putString("CompanyId", bean.getCompany_id(), getContext());

                    // The callback can arrive after the fragment is detached, when getContext
                    // returns null; Glide.with needs a non-null context, so the image load is
                    // skipped in that case.
                    if (getContext() != null) {
                        // The bundled default image serves as both placeholder and error image,
                        // and F.loadTransformCircle builds a thumbnail request from it, so a slow
                        // or failing header load still shows that default.
                        Glide.with(getContext())
                                .load(bean.getUser_header())
                                .apply(new RequestOptions()
                                        .placeholder(R.mipmap.dl_geren_header02)
                                        .error(R.mipmap.dl_geren_header02)
                                        .centerCrop()
                                        .transform(new GlideCircleTransform(getContext()) {
                                            @Override
                                            public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

                                            }
                                        }))
                                .thumbnail(F.loadTransformCircle(getContext(), R.mipmap.dl_geren_header02))
                                .thumbnail(F.loadTransformCircle(getContext(), R.mipmap.dl_geren_header02))
                                .into(nice_iv_head);
                    }

                    // TextUtils.isEmpty treats null and "" alike, so either value shows the fixed
                    // fallback label instead of a blank name or company.
                    tv_name.setText("" + (TextUtils.isEmpty(bean.getUser_name()) ? "匿名用户" : bean.getUser_name()));
                    tv_company.setText("" + (TextUtils.isEmpty(bean.getCompany_name()) ? "企业待认证" : bean.getCompany_name()));
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Each destination below opens only when F.isLogin returns true for the current context.
        switch (v.getId()) {
            case R.id.linear_cjwt://常见问题
                if (F.isLogin(getContext()))
                    Helper.startActivity(getContext(), FrgCommonProblem.class, TitleAct.class);
                break;
            case R.id.linear_glymb://管理员面板
                if (F.isLogin(getContext()))
                    Helper.startActivity(getContext(), FrgGlyMianban.class, TitleAct.class);
                break;
            case R.id.linear_grzl://个人资料
                if (F.isLogin(getContext()))
                    Helper.startActivity(getContext(), FrgGrzl.class, TitleAct.class);
                break;
            case R.id.linear_qxdmb://抢修队面板
                if (F.isLogin(getContext())) {
                    Helper.startActivity(getContext(), FrgQiangxiuduiMianban.class, TitleAct.class);
                }
                break;
            case R.id.linear_shezhi://设置
                if (F.isLogin(getContext()))
                    Helper.startActivity(getContext(), FrgSetting.class, TitleAct.class);
                break;
            case R.id.linear_wdbx://我的报修
                if (F.isLogin(getContext()))
                    Helper.startActivity(getContext(), FrgWodeBaoxiu.class, TitleAct.class);
                break;
            // This row shows a reminder dialog instead of opening a screen, and also only after
            // the login check.
            case R.id.linear_wdcd:
                if (F.isLogin(getContext())) {
                    RemindDialog01.show(getActivity(), "建设中");
                }
                break;
            case R.id.linear_wdcz://我的出租
                if (F.isLogin(getContext()))
                    Helper.startActivity(getContext(), FrgWodeChuzu.class, TitleAct.class);
                break;
            case R.id.linear_wdjz://我的建筑
                if (F.isLogin(getContext()))
                    Helper.startActivity(getContext(), FrgWodeJianZhuang.class, TitleAct.class);
                break;
            case R.id.linear_wdxq://我的需求
                if (F.isLogin(getContext()))
                    Helper.startActivity(getContext(), FrgWodeXuqiu.class, TitleAct.class);
                break;
            case R.id.linear_wdzl://我的租赁
                if (F.isLogin(getContext()))
                    Helper.startActivity(getContext(), FrgWodeZulin.class, TitleAct.class);
                break;
            case R.id.linear_yjfk://意见反馈
                if (F.isLogin(getContext()))
                    Helper.startActivity(getContext(), FrgYjfk.class, TitleAct.class);
                break;
            case R.id.linear_zhyaq://账号与安全
                if (F.isLogin(getContext()))
                    Helper.startActivity(getContext(), FrgZhyaq.class, TitleAct.class);
                break;
            case R.id.tv_company://企业认证
                if (F.isLogin(getContext()))
                    Helper.startActivity(getContext(), FrgQyrz.class, TitleAct.class);
                break;

            // Tapping the name only calls F.isLogin; no screen is opened here even when it returns
            // true.
            case R.id.tv_name://姓名
                F.isLogin(getContext());
                break;
        }
    }
}
