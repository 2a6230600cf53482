/*
 * Shows a screen after payment with two exits, both of which finish this fragment. One opens
 * FrgDingdanXiangqing inside TitleAct, passing the order_sn of the "returnBean" intent extra. The
 * other sends action 19 with payload 0 to the handlers under "FrgMain".
 */
package com.mivivia.frg.zulin;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zenrilin.Frame;
import com.zenrilin.Helper;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.base.TitleAct;
import com.mivivia.R;
import com.mivivia.bean.zulin.GoodOrderPlaceReturnBean;

public class FrgZhiFuWancheng extends BaseFragment {
    private GoodOrderPlaceReturnBean returnBean;
    private Button btn_look;
    private Button btn_return;


    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_zhifu_wancheng);
    }

    @Override
    public void initView() {
        btn_look = (Button) findViewById(R.id.btn_look);
        btn_return = (Button) findViewById(R.id.btn_return);
    }

    @Override
    public void initData() {
        // The bean is read here but only dereferenced when the look button is clicked.
        returnBean = (GoodOrderPlaceReturnBean) getActivity().getIntent().getSerializableExtra("returnBean");
        btn_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order number is handed over as the "order_sn" extra. Finishing right after
                // means going back from the order screen skips this one.
                Helper.startActivity(getContext(),FrgDingdanXiangqing.class,TitleAct.class,"order_sn",returnBean.getOrder_sn());
                finish();
            }
        });
        btn_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is opened here. Returning depends on "FrgMain" acting on action 19
                // before this fragment finishes.
                Frame.HANDLERS.sentAll("FrgMain",19,0);
                finish();
            }
        });
    }
}
