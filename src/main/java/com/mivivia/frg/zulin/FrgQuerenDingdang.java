/*
 * Shows an order confirmation screen for one item and places the order. The data comes from two
 * serializable beans in the host activity's intent: an order bean and an item bean. initData fills
 * the address area through initAdress, loads the cover image, and writes the name, spec, price,
 * rental period, quantity and totals. The address area has two modes chosen by good_zl: fixed
 * pickup text, or a delivery address read from PrefUtil. A message with key 18 reruns initAdress
 * so a newly saved address appears. On submit, the remark and the address text currently on screen
 * are copied into the order bean and sent through GoodOrderPlace.
 */
package com.mivivia.frg.zulin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilin.Helper;
import com.zenrilin.base.BaseAppsFragment;
import com.zenrilin.base.NoTitleAct;
import com.zenrilin.base.TitleAct;
import com.zenrilin.glide.GlideRoundTransform;
import com.zenrilin.utils.PrefUtil;
import com.zenrilin.view.HeadLayout;
import com.zenrilin.view.NiceImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.bean.zulin.GoodInfoBean;
import com.mivivia.bean.zulin.GoodOrderPlaceBean;
import com.mivivia.bean.zulin.GoodOrderPlaceReturnBean;
import com.mivivia.function.zulin.GoodOrderPlace;

public class FrgQuerenDingdang extends BaseAppsFragment {

    private LinearLayout linear_address, linear_time;
    private TextView tv_type, tv_price, tv_name, tv_state, tv_time, tv_number, tv_zt_address,
            tv_total_num, tv_total_price, tv_total_num02, tv_total_price02, tv_num_desc;
    private TextView tv_user_name, tv_user_phone, tv_user_address, tv_address_empty;
    private View view_fenge_time;
    private NiceImageView nice_iv_head;
    private Button btn_adress, btn_submit;
    private EditText et_remark;

    /**
     * Order bean from the intent; submit writes the remark and address fields into it before
     * sending, so it is both display source and request body.
     */
    private GoodOrderPlaceBean goodOrderPlaceBean;
    /**
     * Item bean from the intent; its good_zl, good_type and unit_type values pick the address
     * mode, price format and period suffix.
     */
    private GoodInfoBean goodInfoBean;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_queren_dingdan);
    }

    @Override
    public void setHeadLayout(HeadLayout mHeadLayout) {
        super.setHeadLayout(mHeadLayout);
        mHeadLayout.setTitle("确认订单");
        mHeadLayout.goBack(getActivity());
    }

    //获取收货地址
    @Override
    public void disposeMsg(int keys, Object values) {
        super.disposeMsg(keys, values);
        // Key 18 rebuilds the address area from the stored preferences, for example after the
        // address screen opened by btn_adress has saved one.
        if (keys == 18) {
            // Skips the refresh when the fragment is not attached, since initAdress needs
            // getContext() for PrefUtil and touches the views.
            if (!isAdded()) {
                return;
            }

            initAdress();
        }
    }

    @Override
    public void initView() {
        linear_address = findViewById(R.id.linear_address);
        linear_time = findViewById(R.id.linear_time);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_user_phone = findViewById(R.id.tv_user_phone);
        tv_zt_address = findViewById(R.id.tv_zt_address);
        tv_user_address = findViewById(R.id.tv_user_address);
        tv_address_empty = findViewById(R.id.tv_address_empty);
        tv_name = findViewById(R.id.tv_name);
        tv_type = findViewById(R.id.tv_type);
        tv_state = findViewById(R.id.tv_state);
        tv_price = findViewById(R.id.tv_price);
        tv_time = findViewById(R.id.tv_time);
        tv_num_desc = findViewById(R.id.tv_num_desc);
        tv_number = findViewById(R.id.tv_number);
        tv_total_num = findViewById(R.id.tv_total_num);
        tv_total_price = findViewById(R.id.tv_total_price);
        tv_total_num02 = findViewById(R.id.tv_total_num02);
        tv_total_price02 = findViewById(R.id.tv_total_price02);
        view_fenge_time = findViewById(R.id.view_fenge_time);
        nice_iv_head = findViewById(R.id.nice_iv_head);
        et_remark = findViewById(R.id.et_remark);
        btn_adress = findViewById(R.id.btn_adress);
        btn_submit = findViewById(R.id.btn_submit);
    }

    /**
     * Rebuilds the address block each time it is called, so every branch sets all the visibilities
     * it depends on instead of relying on a previous state.
     */
    private void initAdress() {
        // In pickup mode tv_user_name and tv_user_address hold the pickup label and address, and
        // submit later copies these texts into the order bean as the address.
        if (goodInfoBean.getGood_zl() == 1) {
            tv_user_name.setText("自提地址");
            tv_user_phone.setVisibility(View.GONE);
            btn_adress.setVisibility(View.GONE);

            tv_zt_address.setVisibility(View.VISIBLE);
            tv_zt_address.setText("示例服务点 000-00000000");
            tv_user_address.setText("示例市示例路1号");
        } else {
            // Restores the views the pickup branch hides, because this method can run again after
            // a key 18 message.
            tv_user_phone.setVisibility(View.VISIBLE);
            btn_adress.setVisibility(View.VISIBLE);
            tv_zt_address.setVisibility(View.GONE);

            String addressName = PrefUtil.getString("AddressName", "", getContext());
            String addressPhone = PrefUtil.getString("AddressPhone", "", getContext());
            String addressDetail = PrefUtil.getString("AddressDetail", "", getContext());

            // Only the stored name decides whether an address exists; with name "" and a phone
            // saved, the empty prompt is still shown and the button reads "新增地址".
            if (TextUtils.isEmpty(addressName)) {
                tv_address_empty.setVisibility(View.VISIBLE);
                linear_address.setVisibility(View.GONE);
                btn_adress.setText("新增地址");
            } else {
                tv_address_empty.setVisibility(View.GONE);
                linear_address.setVisibility(View.VISIBLE);
                btn_adress.setText("修改地址");
                tv_user_name.setText(addressName + "");
                tv_user_phone.setText(addressPhone + "");
                tv_user_address.setText(addressDetail + "");
            }

            // Each call sets a new listener, which replaces the previous one rather than stacking.
            btn_adress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helper.startActivity(getContext(), FrgXinzengShouhuoDizhi.class, TitleAct.class);
                }
            });
        }
    }

    @Override
    public void initData() {
        // The casts assume the caller put these exact types under these keys; a different type
        // throws ClassCastException here.
        goodOrderPlaceBean = (GoodOrderPlaceBean) getActivity().getIntent().getSerializableExtra("goodOrderPlaceBean");
        goodInfoBean = (GoodInfoBean) getActivity().getIntent().getSerializableExtra("goodInfoBean");

        initAdress();

        // Glide needs a non-null context; without one the image view keeps its current content,
        // and the text fields are still filled below.
        if (getContext() != null) {
            Glide.with(getContext())
                    .load(goodInfoBean.getCover())
                    .apply(new RequestOptions().placeholder(R.mipmap.picture_loading)
                            .error(R.mipmap.picture_loading)
                            .centerCrop()
                            .transform(new GlideRoundTransform(getContext(), 5)))
                    .thumbnail(F.loadTransform(getContext(), R.mipmap.picture_loading, 5))
                    .thumbnail(F.loadTransform(getContext(), R.mipmap.picture_loading, 5))
                    .into(nice_iv_head);
        }

        tv_name.setText(goodInfoBean.getName() + "");
        tv_type.setText(goodOrderPlaceBean.getSpecs_name() + "");

        // good_type 1 shows the order's unit_price; otherwise the item's price, with "/unit" added
        // when a unit exists, e.g. price 50 and unit "台" gives "￥50/台".
        if (goodInfoBean.getGood_type() == 1) {
            tv_price.setText("￥" + goodOrderPlaceBean.getUnit_price());
        } else {
            if (TextUtils.isEmpty(goodInfoBean.getUnit())) {
                tv_price.setText("￥" + goodInfoBean.getPrice());
            } else {
                tv_price.setText("￥" + goodInfoBean.getPrice() + "/" + goodInfoBean.getUnit());
            }
        }

        // unit_type 1, 2 and 3 map to hour, day and month suffixes; any other value leaves the
        // suffix empty. For example, lease_num 3 with unit_type 2 ends the period text with "共3天".
        String unit_desc = goodInfoBean.getUnit_type() == 1 ? "时" :
                goodInfoBean.getUnit_type() == 2 ? "天" :
                        goodInfoBean.getUnit_type() == 3 ? "月" : "";
        tv_time.setText(goodOrderPlaceBean.getStart_time() + " ~ " + goodOrderPlaceBean.getEnd_time() + "  共" +
                goodOrderPlaceBean.getLease_num() + unit_desc);
        tv_number.setText("" + goodOrderPlaceBean.getNum());

        // Both summary pairs show the same count and total; the 02 labels differ only by the
        // trailing comma.
        tv_total_num.setText("共" + goodOrderPlaceBean.getNum() + "件");
        tv_total_num02.setText("共" + goodOrderPlaceBean.getNum() + "件，");
        tv_total_price.setText("总价￥" + goodOrderPlaceBean.getTotal_price() + "");
        tv_total_price02.setText("总价￥" + goodOrderPlaceBean.getTotal_price() + "");

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // read remark and address at submit time so user edits are included
                String remark = et_remark.getText().toString().trim();
                goodOrderPlaceBean.setRemark(remark);
                // Address values come from the visible text, not from PrefUtil, so what the user
                // sees is what is sent.
                goodOrderPlaceBean.setAddress_name(tv_user_name.getText().toString());
                goodOrderPlaceBean.setAddress_phone(tv_user_phone.getText().toString());
                goodOrderPlaceBean.setAddress(tv_user_address.getText().toString());

                // Allowed when the item is pickup, or when a stored AddressName exists; this
                // re-reads preferences at click time rather than trusting the views.
                if (goodInfoBean.getGood_zl() == 1 ||
                        !TextUtils.isEmpty(PrefUtil.getString("AddressName", "", getContext()))) {
                    GoodOrderPlace.init(getActivity(), goodOrderPlaceBean)
                            .setOnGetDataListener(new GoodOrderPlace.OnGetDataListener() {
                                @Override
                                public void getData(GoodOrderPlaceReturnBean bean) {
                                    // On success, opens FrgZhiFuWancheng inside NoTitleAct with
                                    // the returned bean under "returnBean", then closes this
                                    // screen.
                                    Helper.startActivity(getActivity(), FrgZhiFuWancheng.class, NoTitleAct.class,
                                            "returnBean", bean);

                                    finish();
                                }
                            });
                } else {
                    showToast("您还没有收货地址，请先新增地址");
                }
            }
        });
    }

}
