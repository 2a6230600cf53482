/*
 * Shows an administrator's paged list of forms fetched from the "/form/form-list-for-admin"
 * endpoint, with six tabs that filter the list by a string form_type. initView binds six
 * label/indicator/container triples plus the list, and initData wraps the list in a
 * WxRefreshPullRecyclerView whose parameter callback reads form_type through getParams. A tab tap
 * goes onClick → setCheck, which stores the chosen string, highlights that one tab and refreshes,
 * so every later page request carries the new form_type. Message type 18 from disposeMsg reloads
 * the list with the current filter. initView has to run before initData because the plugin needs
 * the bound list view.
 */
package com.mivivia.frg.my.gly;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenrilin.base.BaseFragment;
import com.zenrilin.lrecyclerview.recyclerview.LRecyclerView;
import com.zenrilin.net.NetUrl;
import com.zenrilin.view.HeadLayout;
import com.mivivia.R;
import com.mivivia.adapter.my.gly.AdaGlyXuqiu;
import com.mivivia.bean.gly.FormListForAdminBean;
import com.mivivia.view.main.WxRefreshPullRecyclerView;
import com.lzy.okgo.model.HttpParams;

/**
 * 管理员——需求管理
 */
public class FrgGlyXuqiu extends BaseFragment implements View.OnClickListener {
    /**
     * Null until initData runs; disposeMsg and setCheck both check for null before refreshing.
     */
    private WxRefreshPullRecyclerView myRefreshPullRecyclerView;    //刷新加载插件
    private LRecyclerView mRecyclerView;
    private AdaGlyXuqiu adapter;
    private LinearLayout linear_all, linear_znyw, linear_syjc, linear_dljs, linear_cdfw, linear_zhny;
    private TextView tv_all, tv_znyw, tv_syjc, tv_dljs, tv_cdfw, tv_zhny;
    private View iv_all, iv_znyw, iv_syjc, iv_dljs, iv_cdfw, iv_zhny;
    /**
     * Sent as the "form_type" parameter with every page request; its starting value equals the all
     * field, so the first load uses the same filter as the all tab.
     */
    private String form_type = "";    //模式
    /**
     * The six tab values are public and not final; setCheck matches them with equals, so editing
     * one changes which tab it highlights and which string the server receives.
     */
    public String all = "";    //全部
    public String znyw = "znyw";    //智能运维
    public String syjc = "syjc";    //实用检测
    /**
     * Like the other tab values, dljs and cdfw are sent verbatim as form_type when their tabs are
     * chosen.
     */
    public String dljs = "dljs";
    public String cdfw = "cdfw";
    public String zhny = "zhny";    //综合能源

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_gly_xuqiu);
    }

    @Override
    public void setHeadLayout(HeadLayout head) {
        super.setHeadLayout(head);
        head.setTitle("需求管理");
        head.goBack(getActivity());
    }

    /**
     * Handles only message type 18; isAdded stops the reload when the fragment has been detached,
     * and the null check covers a message that arrives before initData.
     */
    @Override
    public void disposeMsg(int TYPE, Object msg) {
        super.disposeMsg(TYPE, msg);
        switch (TYPE) {
            case 18:        //刷新列表
                if (!isAdded()) return;
                if (myRefreshPullRecyclerView != null) {
                    myRefreshPullRecyclerView.refresh();
                }
                break;
        }
    }

    /**
     * Each tab has three views: the clickable LinearLayout, the TextView whose colour marks
     * selection and an indicator View shown only under the selected tab.
     */
    @Override
    public void initView() {
        linear_all = (LinearLayout) findViewById(R.id.linear_all);
        linear_znyw = (LinearLayout) findViewById(R.id.linear_znyw);
        linear_syjc = (LinearLayout) findViewById(R.id.linear_syjc);
        linear_dljs = (LinearLayout) findViewById(R.id.linear_dljs);
        linear_cdfw = (LinearLayout) findViewById(R.id.linear_cdfw);
        linear_zhny = (LinearLayout) findViewById(R.id.linear_zhny);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_znyw = (TextView) findViewById(R.id.tv_znyw);
        tv_syjc = (TextView) findViewById(R.id.tv_syjc);
        tv_dljs = (TextView) findViewById(R.id.tv_dljs);
        tv_cdfw = (TextView) findViewById(R.id.tv_cdfw);
        tv_zhny = (TextView) findViewById(R.id.tv_zhny);

        iv_all = findViewById(R.id.iv_all);
        iv_znyw = findViewById(R.id.iv_znyw);
        iv_syjc = findViewById(R.id.iv_syjc);
        iv_dljs = findViewById(R.id.iv_dljs);
        iv_cdfw = findViewById(R.id.iv_cdfw);
        iv_zhny = findViewById(R.id.iv_zhny);
        mRecyclerView = (LRecyclerView) findViewById(R.id.mRecyclerView);

        // Every container routes to this fragment's onClick, which tells the tabs apart by view
        // id.
        linear_all.setOnClickListener(this);
        linear_znyw.setOnClickListener(this);
        linear_syjc.setOnClickListener(this);
        linear_dljs.setOnClickListener(this);
        linear_cdfw.setOnClickListener(this);
        linear_zhny.setOnClickListener(this);
    }

    /**
     * Builds the adapter and binds the plugin to the endpoint and to FormListForAdminBean for
     * parsing, with 20 rows per page and matching header and footer colours, then registers the
     * parameter callback before calling load so the first request already uses getParams.
     */
    @Override
    public void initData() {
        adapter = new AdaGlyXuqiu(getContext());
        String url = NetUrl.CONNECTURL + "/form/form-list-for-admin";

        myRefreshPullRecyclerView = WxRefreshPullRecyclerView.init(getActivity(), mRecyclerView, adapter, FormListForAdminBean.class, url);
        myRefreshPullRecyclerView.setRowNo(20);

        myRefreshPullRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.B4, R.color.bj_hui);
        myRefreshPullRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.B4, R.color.bj_hui);
        //添加参数
        myRefreshPullRecyclerView.setOnGetMyUrlListener(new WxRefreshPullRecyclerView.OnGetMyUrlListener() {
            @Override
            public HttpParams OnGetMyUrl(int page, int rows) {
                return getParams(page, rows);
            }
        });
        myRefreshPullRecyclerView.load();
    }

    /**
     * Only page and form_type go into the request; rows is received but not added.
     */
    public HttpParams getParams(int page, int rows) {
        HttpParams h = new HttpParams();
        h.put("page", page);
        h.put("form_type", form_type);
        return h;
    }

    /**
     * Maps each container id to its tab value, for example tapping linear_syjc calls
     * setCheck("syjc"), after which requests send form_type=syjc.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_all:/*全部*/
                setCheck(all);
                break;
            case R.id.linear_znyw:/*智能运维*/
                setCheck(znyw);
                break;
            case R.id.linear_syjc:/*实用检测*/
                setCheck(syjc);
                break;
            case R.id.linear_dljs:
                setCheck(dljs);
                break;
            case R.id.linear_cdfw:
                setCheck(cdfw);
                break;
            case R.id.linear_zhny:/*综合能源*/
                setCheck(zhny);
                break;
        }
    }

    /**
     * Stores the type first so the refresh at the end reads it through getParams, then restyles
     * the tabs; type must not be null because equals is called on it, and a string matching none
     * of the six fields still sets form_type and refreshes but leaves the styling unchanged.
     */
    public void setCheck(String type) {
        this.form_type = type;
        // In every branch exactly one label gets cyan01 and one indicator is VISIBLE, while the
        // other five get geren and INVISIBLE; INVISIBLE keeps each indicator's space, so the tabs
        // do not move as the selection changes.
        if (type.equals(all)) {
            tv_all.setTextColor(ContextCompat.getColor(getContext(), R.color.cyan01));
            tv_znyw.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_syjc.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_dljs.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_cdfw.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_zhny.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            iv_all.setVisibility(View.VISIBLE);
            iv_znyw.setVisibility(View.INVISIBLE);
            iv_syjc.setVisibility(View.INVISIBLE);
            iv_dljs.setVisibility(View.INVISIBLE);
            iv_cdfw.setVisibility(View.INVISIBLE);
            iv_zhny.setVisibility(View.INVISIBLE);
        } else if (type.equals(znyw)) {
            tv_all.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_znyw.setTextColor(ContextCompat.getColor(getContext(), R.color.cyan01));
            tv_syjc.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_dljs.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_cdfw.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_zhny.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            iv_all.setVisibility(View.INVISIBLE);
            iv_znyw.setVisibility(View.VISIBLE);
            iv_syjc.setVisibility(View.INVISIBLE);
            iv_dljs.setVisibility(View.INVISIBLE);
            iv_cdfw.setVisibility(View.INVISIBLE);
            iv_zhny.setVisibility(View.INVISIBLE);
        } else if (type.equals(syjc)) {
            tv_all.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_znyw.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_syjc.setTextColor(ContextCompat.getColor(getContext(), R.color.cyan01));
            tv_dljs.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_cdfw.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_zhny.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            iv_all.setVisibility(View.INVISIBLE);
            iv_znyw.setVisibility(View.INVISIBLE);
            iv_syjc.setVisibility(View.VISIBLE);
            iv_dljs.setVisibility(View.INVISIBLE);
            iv_cdfw.setVisibility(View.INVISIBLE);
            iv_zhny.setVisibility(View.INVISIBLE);
        } else if (type.equals(dljs)) {
            tv_all.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_znyw.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_syjc.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_dljs.setTextColor(ContextCompat.getColor(getContext(), R.color.cyan01));
            tv_cdfw.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_zhny.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            iv_all.setVisibility(View.INVISIBLE);
            iv_znyw.setVisibility(View.INVISIBLE);
            iv_syjc.setVisibility(View.INVISIBLE);
            iv_dljs.setVisibility(View.VISIBLE);
            iv_cdfw.setVisibility(View.INVISIBLE);
            iv_zhny.setVisibility(View.INVISIBLE);
        } else if (type.equals(cdfw)) {
            tv_all.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_znyw.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_syjc.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_dljs.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_cdfw.setTextColor(ContextCompat.getColor(getContext(), R.color.cyan01));
            tv_zhny.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            iv_all.setVisibility(View.INVISIBLE);
            iv_znyw.setVisibility(View.INVISIBLE);
            iv_syjc.setVisibility(View.INVISIBLE);
            iv_dljs.setVisibility(View.INVISIBLE);
            iv_zhny.setVisibility(View.INVISIBLE);
            iv_cdfw.setVisibility(View.VISIBLE);
        } else if (type.equals(zhny)) {
            tv_all.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_znyw.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_syjc.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_dljs.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_cdfw.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_zhny.setTextColor(ContextCompat.getColor(getContext(), R.color.cyan01));
            iv_all.setVisibility(View.INVISIBLE);
            iv_znyw.setVisibility(View.INVISIBLE);
            iv_syjc.setVisibility(View.INVISIBLE);
            iv_dljs.setVisibility(View.INVISIBLE);
            iv_cdfw.setVisibility(View.INVISIBLE);
            iv_zhny.setVisibility(View.VISIBLE);
        }
        // Guards a tap that comes before initData; then only form_type and the styling change, and
        // the first load later uses the stored form_type.
        if (myRefreshPullRecyclerView != null) {
            myRefreshPullRecyclerView.refresh();
        }
    }
}
