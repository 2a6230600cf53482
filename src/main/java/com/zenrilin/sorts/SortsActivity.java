/*
 * Abstract activity base that shows a two-level catalogue of Group entries in an
 * ExpandableListView and opens the screen linked to a tapped child. Subclasses call initView first
 * to bind the list, then initAdapter with their groups. A tapped child's Class is started directly
 * when it is an Activity type, or hosted in NoTitleAct when it is a BaseFragment type.
 */
package com.zenrilin.sorts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.zenrilin.Helper;
import com.zenrilin.R;
import com.zenrilin.adapter.ExpandableListAdapter;
import com.zenrilin.base.BaseActivity;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.base.NoTitleAct;
import com.zenrilin.bean.Group;

import java.util.List;

/**
 * 功    能：加载目录
 */
public abstract class SortsActivity extends BaseActivity {

    private ExpandableListView expandableListView;     //可折叠

    @Override
    public void initView() {
        // Must run before initAdapter or addHeaderView, because both use this field and would
        // otherwise hit a null list.
        expandableListView = findViewById(R.id.expandableListView);
    }

    /**
     * 初始化适配器
     */
    public void initAdapter(final List<Group> groupList, boolean expandAll) {
        ExpandableListAdapter adapter = new ExpandableListAdapter(getContext(), groupList);
        expandableListView.setAdapter(adapter);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int p, int c, long l) {
                //取出子节点所对应的Class对象
                Class cls = groupList.get(p).getChildList().get(c).getCls();
                if (cls != null) {
                    // p and c are the group and child positions, so the lookup above reads the
                    // same list the adapter shows; a class of neither kind is ignored, so tapping
                    // it does nothing.
                    if (BaseActivity.class.isAssignableFrom(cls) || Activity.class.isAssignableFrom(cls)) {
                        getContext().startActivity(new Intent(getContext(), cls));
                    } else if (BaseFragment.class.isAssignableFrom(cls)) {
                        Helper.startActivity(getContext(), cls, NoTitleAct.class);
                    }
                }
                // Returning false reports the click as not handled by this listener.
                return false;
            }
        });
        //所有的组展开
        if (expandAll)
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                expandableListView.expandGroup(i);
            }
    }

    /**
     * 添加headView
     */
    public void addHeaderView(View headerView) {
        expandableListView.addHeaderView(headerView);
    }
}
