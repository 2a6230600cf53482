/*
 * Shows a paged, searchable goods list filtered by the "good_type" and "cate_id" intent extras.
 * initView reads the extras, binds views, and sets up the back button and an Enter-key search.
 * initData builds a DoubleWxRefreshPullRecyclerView on NetUrl.CONNECTURL plus "/good/good-list"
 * and starts loading. For each page request that view calls getParams, which adds the current
 * keyword. Both message 18 and the Enter key trigger refresh, so a new keyword takes effect on the
 * next request. The footer view is shown whenever a load or refresh leaves the list empty.
 */
package com.mivivia.frg.zulin;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilin.base.BaseAppsFragment;
import com.zenrilin.lrecyclerview.recyclerview.LRecyclerView;
import com.zenrilin.net.NetUrl;
import com.zenrilin.utils.Utils;
import com.mivivia.R;
import com.mivivia.adapter.zulin.AdaZulin;
import com.mivivia.bean.zulin.DoubleGoodListBean;
import com.mivivia.function.zulin.DoubleWxRefreshPullRecyclerView;
import com.mivivia.view.zulin.ZulinFootView;
import com.lzy.okgo.model.HttpParams;

/**
 * 租赁分类
 */
public class FrgZulinFenlei extends BaseAppsFragment
{
    private DoubleWxRefreshPullRecyclerView myRefreshPullRecyclerView;
    private LRecyclerView mRecyclerView;
    private AdaZulin adapter;
    private ZulinFootView footView;
    private LinearLayout mLinearLayout_back;
    private TextView tv_title;
    private EditText et_search;
    /**
     * Empty until Enter is pressed in the search box. It is sent with every page request, so an
     * empty value means no keyword filter.
     */
    private String keyword = "";
    /**
     * These defaults are replaced in initView by getStringExtra, which returns null for any extra
     * the intent lacks.
     */
    private String title = "", good_type = "1", cate_id = "";

    @Override public void create(Bundle savedInstanceState)
    {
        setContentView(R.layout.frg_zulin_fenlei);
    }

    @Override public void disposeMsg(int what, Object msg)
    {
        super.disposeMsg(what, msg);
        switch (what)
        {
            case 18://通知刷新列表数据
                if (!isAdded())
                {
                    return;
                }
                // A message can arrive before initData has created the list, so the refresh is
                // skipped in that case.
                if (myRefreshPullRecyclerView != null)
                {
                    myRefreshPullRecyclerView.refresh();
                }
                break;
            default:
                break;
        }
    }

    @Override public void initView()
    {
        title = getActivity().getIntent().getStringExtra("title");
        good_type = getActivity().getIntent().getStringExtra("good_type");
        cate_id = getActivity().getIntent().getStringExtra("cate_id");
        mLinearLayout_back = (LinearLayout) findViewById(R.id.mLinearLayout_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_search = (EditText) findViewById(R.id.et_search);

        mRecyclerView = (LRecyclerView) findViewById(R.id.mRecyclerView);

        mLinearLayout_back.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {
                finish();
            }
        });
        tv_title.setText(title);


        et_search.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event)
            { // 回车键时按关键字刷新列表
                // Only Enter triggers a search: it hides the keyboard, saves the trimmed text as
                // the keyword and reloads the list.
                if (keyCode == KeyEvent.KEYCODE_ENTER)
                {
                    Utils.hideSoftKeyBoard(getContext(), et_search);

                    keyword = et_search.getText().toString().trim();
                    if (myRefreshPullRecyclerView != null)
                    {
                        myRefreshPullRecyclerView.refresh();
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it normally.
                return false;
            }
        });
    }

    @Override public void initData()
    {
        adapter = new AdaZulin(getContext());
        String url = NetUrl.CONNECTURL + "/good/good-list";
        myRefreshPullRecyclerView = DoubleWxRefreshPullRecyclerView.init(getActivity(), mRecyclerView
                , adapter, DoubleGoodListBean.class, url);
        // Each request asks for 20 rows.
        myRefreshPullRecyclerView.setRowNo(20);//每页个数

        footView = new ZulinFootView(getActivity());
        myRefreshPullRecyclerView.addFooter(footView);
        myRefreshPullRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.B4,
                R.color.bj_hui);// 设置下拉刷新栏颜色
        myRefreshPullRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.B4,
                R.color.bj_hui);

        myRefreshPullRecyclerView.setOnGetMyUrlListener(
                new DoubleWxRefreshPullRecyclerView.OnGetMyUrlListener()
                {
                    // Called for each page request, so the query reflects the keyword and filters
                    // as they are when the request is made.
                    @Override public HttpParams OnGetMyUrl(int pageIndex, int pageNo)
                    {
                        return getParams(pageIndex, pageNo);
                    }
                });
        myRefreshPullRecyclerView.setOnFirstLoadListener(
                new DoubleWxRefreshPullRecyclerView.OnFirstLoadListener()
                {
                    @Override public void onFirstLoad(int RowCount)
                    {
                        // A first load with zero rows shows the footer view, e.g. for a category
                        // with no goods.
                        if (RowCount == 0)
                        {
                            footView.show(true);
                        } else
                        {
                            footView.show(false);
                        }
                    }
                });
        myRefreshPullRecyclerView.setOnMyRefreshListener(
                new DoubleWxRefreshPullRecyclerView.OnMyRefreshListener()
                {
                    @Override public void onMyRefresh()
                    {
                        // After a refresh, the adapter's row count decides whether the footer view
                        // shows, the same way as after the first load.
                        int dataSize = adapter.getDataList()
                                .size();
                        if (dataSize == 0)
                        {
                            footView.show(true);
                        } else
                        {
                            footView.show(false);
                        }
                    }
                });
        // Starts the first page request, which goes through getParams above.
        myRefreshPullRecyclerView.load();
    }


    /**
     * Builds one page's query from the page index plus the type, category and keyword filters held
     * in the fields.
     */
    public HttpParams getParams(int pageIndex, int pageNo)
    {
        // 提交参数
        HttpParams params = new HttpParams();
        params.put("page", pageIndex);// 当前页，Y
        params.put("type", good_type);// 类型，Y
        params.put("cate_id", cate_id);// 分类id，Y
        params.put("keyword", keyword);// 搜索关键字，Y

        return params;
    }
}
