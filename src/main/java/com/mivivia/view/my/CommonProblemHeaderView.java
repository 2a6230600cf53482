/*
 * Header view that inflates header_common_problem into itself and sends clicks on its tv_call text
 * to its own onClick. A click registers a listener on the object returned by Index.init(activity).
 * When that listener receives an IndexBean, the bean's contact value and the activity are passed
 * to F.callPhone02. The activity kept from the constructor is used both for inflation and for that
 * call.
 */
package com.mivivia.view.my;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.bean.main.IndexBean;
import com.mivivia.function.main.Index;

public class CommonProblemHeaderView extends RelativeLayout implements View.OnClickListener {

    private Activity activity;

    private TextView tv_call;

    public CommonProblemHeaderView(Activity activity) {
        super(activity);
        this.activity = activity;
        init();
        initData();
    }

    private void init() {
        inflate(activity, R.layout.header_common_problem, this);
        tv_call = (TextView) findViewById(R.id.tv_call);

        tv_call.setOnClickListener(this);
    }


    public void initData() {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_call:
                Index.init(activity).setOnGetDataListener(new Index.OnGetDataListener() {
                    @Override
                    public void getData(IndexBean bean) {
                        F.callPhone02(activity, bean.getContact());
                    }
                });
                break;
        }
    }
}
