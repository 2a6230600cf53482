/*
 * Shows a searchable, paged news list filtered by category. CateList delivers the categories
 * asynchronously, and each one becomes a XinwenItem tab in linear_xinwen, with exactly one tab
 * checked. The paging helper is only created once the categories arrive, so every earlier refresh
 * trigger is guarded against null. The helper re-reads the shared select_cate and title fields
 * through getParams for each page request. A category tap, the Enter key in the search box or
 * message 18 each restart the list.
 */
package com.mivivia.frg.shouye;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenrilin.base.BaseFragment;
import com.zenrilin.lrecyclerview.recyclerview.LRecyclerView;
import com.zenrilin.net.NetUrl;
import com.zenrilin.utils.Utils;
import com.mivivia.R;
import com.mivivia.adapter.shouye.AdaXinwen;
import com.mivivia.bean.home.IdNameBean;
import com.mivivia.bean.shouye.ArticleListBean;
import com.mivivia.function.shouye.CateList;
import com.mivivia.view.main.WxRefreshPullRecyclerView;
import com.mivivia.view.shouye.XinwenItem;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

//新闻
public class FrgXinwen extends BaseFragment {
    private AdaXinwen adapter;
    private List<IdNameBean> cate_list;
    private LinearLayout linear_xinwen;
    private WxRefreshPullRecyclerView myRefreshPullRecyclerView;
    private LRecyclerView mRecyclerView;
    private EditText et_search;
    private LinearLayout mLinearLayout_back;
    /**
     * Search filter sent as "title"; stays empty until Enter is pressed.
     */
    private String title = "";
    private int cate_size;
    /**
     * Must be non-null before initRecy, because getParams dereferences it for every page request.
     */
    private IdNameBean select_cate;
    private String Id="";
    /**
     * Stays -1 when no category has the exact name "停电信息".
     */
    private int skipIndex=-1;
    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_xinwen);

    }

    @Override
    public void disposeMsg(int msginit, Object msgObjecy) {
      super.disposeMsg(msginit,msgObjecy);
        // Message code 18 reloads the list, but only while the fragment is still attached to its
        // activity.
        if (msginit==18){
            if (!isAdded()){
                return;
            }
            if (myRefreshPullRecyclerView!=null)
            myRefreshPullRecyclerView.refresh();
        }
    }

    @Override
    public void initView() {
        et_search = (EditText) findViewById(R.id.et_search);
        mLinearLayout_back = (LinearLayout) findViewById(R.id.mLinearLayout_back);
        linear_xinwen = (LinearLayout) findViewById(R.id.linear_xinwen);
        mRecyclerView = (LRecyclerView) findViewById(R.id.mRecyclerView);

    }

    @Override
    public void initData() {
        Id=getActivity().getIntent().getStringExtra("Id");
        et_search.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_ENTER){
                    Utils.hideSoftKeyBoard(getContext(), et_search);
                    // The trimmed text replaces the filter and takes effect on the next page
                    // request made by the refresh below.
                    title = et_search.getText().toString().trim();
                    if (myRefreshPullRecyclerView != null)
                        myRefreshPullRecyclerView.refresh();
                }
                // Returning false leaves the key event to the EditText's default handling.
                return false;
            }
        });

        mLinearLayout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        CateList.init(getActivity()).setOnGetDataListener(new CateList.OnGetDataListener() {
            @Override
            public void getData(List<IdNameBean> mCateList) {
                cate_list = mCateList;
                 // Clears earlier tabs, so a repeated callback does not add duplicates.
                 linear_xinwen.removeAllViews();
                  cate_size =Utils.getListSize(cate_list);
                for (int i = 0; i < cate_size; i++) {
                    // If several categories match this name, the last one found wins.
                    if (cate_list.get(i).getName().equals("停电信息")){
                        skipIndex=i;
                    }
                    // The index i is stored in the item and comes back as position in getSelect,
                    // so tab order must match cate_list order.
                    XinwenItem xinwenItem = new XinwenItem(getContext(),i, cate_list.get(i));
                    xinwenItem.setOnGetSelectListener(new XinwenItem.OnGetSelectListener() {
                        @Override
                        public void getSelect(int position) {
                            select_cate = cate_list.get(position);
                            // This relies on linear_xinwen holding only these XinwenItems, with
                            // child i belonging to category i.
                            for (int i = 0; i < cate_size; i++) {
                                XinwenItem xinwenItem2 = (XinwenItem) linear_xinwen.getChildAt(i);
                                if (position == i) {
                                    xinwenItem2.setCheck(true);
                                } else {
                                    xinwenItem2.setCheck(false);
                                }
                            }
                            if (myRefreshPullRecyclerView != null)
                                myRefreshPullRecyclerView.refresh();
                        }
                    });
                    linear_xinwen.addView(xinwenItem);
                }
                // An "Id" extra of "5" preselects the matched category. For example, with
                // categories [A, 停电信息, B] and Id "5", skipIndex is 1, so the second tab is checked
                // and loaded. Otherwise the first tab is chosen.
                if (!TextUtils.isEmpty(Id)&&Id.equals("5")&&skipIndex>=0){
                    XinwenItem xinwenItem22 = (XinwenItem) linear_xinwen.getChildAt(skipIndex);
                    xinwenItem22.setCheck(true);
                    select_cate = cate_list.get(skipIndex);
                    // Each time the callback fires, a new adapter and a new paging helper are
                    // built.
                    initRecy();
                }else {
                    // With no categories, no tab is checked and initRecy never runs, so no list is
                    // loaded and the guarded refreshes do nothing.
                    if (linear_xinwen.getChildCount()>0){
                        XinwenItem xinwenItem22 = (XinwenItem) linear_xinwen.getChildAt(0);
                        xinwenItem22.setCheck(true);
                        select_cate = cate_list.get(0);
                        initRecy();
                    }
                }
            }
        });


    }

    private void initRecy() {
        adapter = new AdaXinwen(getContext());
        final String myurl = NetUrl.CONNECTURL + "/article/article-list";
        myRefreshPullRecyclerView = WxRefreshPullRecyclerView.init(getActivity(), mRecyclerView, adapter, ArticleListBean.class, myurl);
        // The helper is set to 20 rows per page. The pageSize it later reports is not added to the
        // request parameters.
        myRefreshPullRecyclerView.setRowNo(20);
        myRefreshPullRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.B4, R.color.bj_hui);
        myRefreshPullRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.B4, R.color.bj_hui);
        myRefreshPullRecyclerView.setOnGetMyUrlListener(new WxRefreshPullRecyclerView.OnGetMyUrlListener() {
            @Override
            public HttpParams OnGetMyUrl(int cur_page, int pageSize) {
                return getParams(cur_page, pageSize);
            }
        });
        myRefreshPullRecyclerView.load();
    }



    /**
     * Builds each request from the current state: the page number, the selected category's id and
     * the search title.
     */
    public HttpParams getParams(int cur_page, int pageSize) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("page", cur_page);
        httpParams.put("cate_id", select_cate.getId());
        httpParams.put("title", title);
        return httpParams;
    }
}
