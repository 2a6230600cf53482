/*
 * Edits a delivery address in one of two modes, chosen by whether the hosting activity's intent
 * carries an "orderDetailBean" extra. Without it, the form is prefilled from three PrefUtil keys,
 * and a valid submit writes the values back under those keys, signals "FrgQuerenDingdang" through
 * Frame.HANDLERS and closes the screen. With it, the form is prefilled from the order, and a valid
 * submit sends the new address with the order's order_sn through ChangeOrderAddress. initData
 * reads the fields that initView assigns, so initView must run first.
 */
package com.mivivia.frg.zulin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenrilin.Frame;
import com.zenrilin.base.BaseAppsFragment;
import com.zenrilin.utils.PrefUtil;
import com.zenrilin.view.HeadLayout;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.bean.zulin.OrderDetailBean;
import com.mivivia.function.zulin.ChangeOrderAddress;

public class FrgXinzengShouhuoDizhi extends BaseAppsFragment {
    /**
     * Stays null when the intent has no such extra, and that null is what selects the locally
     * stored address mode in initData.
     */
    private OrderDetailBean orderDetailBean;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_address;
    private Button btn_finish;


    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_xinzeng_shouhuo_dizhi);

    }

    @Override
    public void initView() {
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_address = (EditText) findViewById(R.id.et_address);
        btn_finish = (Button) findViewById(R.id.btn_finish);
    }

    @Override
    public void initData() {
        // The extra is read from the activity's intent rather than from fragment arguments, so it
        // belongs to whatever screen launched the hosting activity.
        orderDetailBean = (OrderDetailBean) getActivity().getIntent().getSerializableExtra("orderDetailBean");
        if (orderDetailBean==null){
            String name = PrefUtil.getString("AddressName", "", getContext());
            String phone = PrefUtil.getString("AddressPhone", "", getContext());
            String address = PrefUtil.getString("AddressDetail", "", getContext());
            // Only the name decides whether to prefill, so a stored name with an empty phone still
            // fills all three fields.
            if (!TextUtils.isEmpty(name)){
                et_name.setText(""+name);
                et_phone.setText(""+phone);
                et_address.setText(""+address);
            }
            btn_finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checks run in a fixed order (name, phone present, phone format,
                    // address), and the first one that fails shows a toast and returns, so nothing
                    // is saved for partial input.
                    String name = et_name.getText().toString().trim();
                    if (TextUtils.isEmpty(name)){
                        showToast("请填写姓名");
                        return;
                    }
                    String phone = et_phone.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)){
                        showToast("请填写联系方式");
                        return;
                    }
                    // The format check uses F.isMobileNO on the raw text, while the value stored
                    // later is the trimmed one.
                    if (!F.isMobileNO(et_phone.getText().toString())){
                        showToast("请输入正确的手机号码");
                        return;
                    }
                    String address = et_address.getText().toString().trim();
                    if (TextUtils.isEmpty(address)){
                        showToast("请填写您的详细收货地址");
                        return;
                    }

                    // These are the same keys read at the top of initData, so the next visit
                    // without an order shows the values saved here.
                    PrefUtil.putString("AddressName",name,getContext());
                    PrefUtil.putString("AddressPhone",phone,getContext());
                    PrefUtil.putString("AddressDetail",address,getContext());
                    // Action 18 with an empty payload goes to the handlers registered under
                    // "FrgQuerenDingdang" before this screen closes.
                    Frame.HANDLERS.sentAll("FrgQuerenDingdang",18,"");


                    finish();
                }
            });
        }else {
            et_name.setText(""+orderDetailBean.getAddress_name());
            et_phone.setText(""+orderDetailBean.getAddress_phone());
            et_address.setText(""+orderDetailBean.getAddress());
            btn_finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = et_name.getText().toString().trim();
                    if (TextUtils.isEmpty(name)){
                        showToast("请填写姓名");
                        return;
                    }
                    String phone = et_phone.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)){
                        showToast("请填写联系方式");
                        return;
                    }
                    if (!F.isMobileNO(et_phone.getText().toString())){
                        showToast("请输入正确的手机号码");
                        return;
                    }
                    String address = et_address.getText().toString().trim();
                    if (TextUtils.isEmpty(address)){
                        showToast("请填写您的详细收货地址");
                        return;
                    }

                    // Unlike the stored-address branch, the screen does not close here. It only
                    // finishes inside the listener, after ChangeOrderAddress reports back.
                    ChangeOrderAddress.init(getActivity(),orderDetailBean.getOrder_sn(),name,phone,address)
                            .setOnGetDataListener(new ChangeOrderAddress.OnGetDataListener() {
                                @Override
                                public void getData() {
                                    // This is the same action number as the other branch, but it
                                    // targets "FrgDingdanXiangqing".
                                    Frame.HANDLERS.sentAll("FrgDingdanXiangqing",18,"");
                                    finish();
                                }
                            });
                }
            });
        }
    }

    /**
     * Sets the header title and wires the header's back control to the hosting activity.
     */
    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        headLayout.setTitle("新增收货地址");
        headLayout.goBack(getActivity());
    }
}
