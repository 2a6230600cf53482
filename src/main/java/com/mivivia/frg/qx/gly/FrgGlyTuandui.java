/*
 * Shows a searchable list of RepairListBean rows for the intent's task_id and hands the tapped row
 * back to other screens. Pressing Enter in the keyword field reloads the list through getList with
 * the trimmed text. A tap sends code 18 with the chosen bean to FrgGlyPaidan and FrgGlyXiangqing
 * via Frame.HANDLERS, then closes this screen.
 */
package com.mivivia.frg.qx.gly;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.zenrilin.Frame;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.base.recycler.ListRecyclerView;
import com.zenrilin.lrecyclerview.recyclerview.LRecyclerView;
import com.zenrilin.utils.Utils;
import com.zenrilin.view.HeadLayout;
import com.mivivia.R;
import com.mivivia.adapter.my.gly.AdaGlyTuandui;
import com.mivivia.bean.gly.RepairListBean;
import com.mivivia.function.qx.gly.RepairList;

import java.util.List;

public class FrgGlyTuandui extends BaseFragment {
    private EditText et_keyword;
    private LRecyclerView mLRecyclerView;
    private String task_id;
    /**
     * Starts empty, so the first load from initData sends no filter text.
     */
    private String keyword = "";
    private ListRecyclerView listRecyclerView;
    private AdaGlyTuandui adapter;

    public FrgGlyTuandui() {
    }

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_gly_tuandui);
        task_id = getActivity().getIntent().getStringExtra("task_id");
    }

    @Override
    public void initView() {
        et_keyword = (EditText) findViewById(R.id.et_keyword);
        mLRecyclerView = (LRecyclerView) findViewById(R.id.mLRecyclerView);
    }

    @Override
    public void initData() {
        et_keyword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key code is checked. Returning false leaves the key to the EditText's
                // own handling as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    Utils.hideSoftKeyBoard(getContext(), et_keyword);
                    keyword = et_keyword.getText().toString().trim();
                    getList();
                }
                return false;
            }
        });
        getList();
    }

    /**
     * Each call sends the current keyword field and, when data returns, builds a new adapter and
     * ListRecyclerView around the same LRecyclerView.
     */
    private void getList() {
        final RepairList repairList = RepairList.init(getActivity(), task_id, keyword);
        repairList.setOnGetDataListener(new RepairList.OnGetDataListener() {
            @Override
            public void getData(final List<RepairListBean> list) {
                adapter = new AdaGlyTuandui(getContext());
                listRecyclerView = ListRecyclerView.instance(getActivity(), mLRecyclerView, adapter, list);
                adapter.setOnGetSelectPositionListener(new AdaGlyTuandui.GetSelectPosition() {
                    @Override
                    public void selectPositon(int position) {
                        // position is looked up in the list delivered by this response, the same
                        // one passed to ListRecyclerView.instance. The bean, not an id, is the
                        // payload; the names are given as one comma-separated string.
                        Frame.HANDLERS.sentAll("FrgGlyPaidan,FrgGlyXiangqing", 18, list.get(position));
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        headLayout.setTitle("选择团队");
        headLayout.goBack(getActivity());
    }
}
