/*
 * Shows a rental item's details. It fetches the item by the intent's "good_id" through GoodInfo
 * and builds the whole view inside that callback. The images appear either as a carousel or as a
 * single cover, followed by the name, category and HTML description. Then good_type decides the
 * rest: for type 1, a price range, one row per spec group, a contact row and a submit button that
 * opens DialogZulinGuige; for any other type, a single price, with the spec and contact rows
 * hidden and submit opening DialogZulinLianxiKefu.
 */
package com.mivivia.frg.zulin;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilin.base.BaseAppsFragment;
import com.zenrilin.glide.GlideRoundTransform;
import com.zenrilin.utils.Utils;
import com.zenrilin.view.HeadLayout;
import com.zenrilin.view.NiceImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.adapter.zulin.ZulinDetailAdLooper;
import com.mivivia.bean.zulin.ChildSpecsListBean;
import com.mivivia.bean.zulin.GoodInfoBean;
import com.mivivia.bean.zulin.PriceListBean;
import com.mivivia.bean.zulin.SpecsListBean;
import com.mivivia.function.zulin.DialogZulinGuige;
import com.mivivia.function.zulin.DialogZulinLianxiKefu;
import com.mivivia.function.zulin.GoodInfo;

import java.util.ArrayList;
import java.util.List;

public class FrgZulinDetail extends BaseAppsFragment {
    /**
     * The carousel for the comma-separated image list. It is shown only when that list is
     * non-empty, and nice_iv_head shows the cover otherwise.
     */
    private ZulinDetailAdLooper adLooper;
    private NiceImageView nice_iv_head;
    private TextView tv_name;
    private TextView tv_price;
    private TextView tv_description;
    private TextView tv_content;
    private LinearLayout linear_description;
    private LinearLayout linear_specif;
    private LinearLayout linear_call;
    private LinearLayout linear_specif_content;
    private Button btn_submit;
    /**
     * The empty default is overwritten in initData by the intent extra, which is null if the
     * launcher did not set it.
     */
    private String good_id ="";



    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_zulin_detail);
    }

    @Override
    public void disposeMsg(int action, Object data) {
        super.disposeMsg(action, data);
        switch (action) {
            case 18:
                // If the fragment is no longer attached, it returns early. Otherwise action 18
                // falls through with no further work in this class.
                if (!isAdded()) {
                    return;
                }
                break;
        }
    }

    @Override
    public void initView() {
        adLooper = (ZulinDetailAdLooper) findViewById(R.id.adLooper);
        nice_iv_head = (NiceImageView) findViewById(R.id.nice_iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_description = (TextView) findViewById(R.id.tv_description);
        tv_content = (TextView) findViewById(R.id.tv_content);
        linear_description = (LinearLayout) findViewById(R.id.linear_description);
        linear_specif = (LinearLayout) findViewById(R.id.linear_specif);
        linear_specif_content = (LinearLayout) findViewById(R.id.linear_specif_content);
        linear_call = (LinearLayout) findViewById(R.id.linear_call);
        btn_submit = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    public void initData() {
        good_id = getActivity().getIntent().getStringExtra("good_id");
        // Everything below runs only when GoodInfo delivers data, so until then the layout shows
        // its defaults and the buttons have no listeners.
        GoodInfo.init(getActivity(),good_id).setOnGetDataListener(new GoodInfo.OnGetDataListener() {
            @Override
            public void getData(GoodInfoBean dataBean) {
                // An empty imgs string falls back to the single cover image, loaded with rounded
                // corners and a loading placeholder.
                if (TextUtils.isEmpty(dataBean.getImgs())){
                    adLooper.setVisibility(View.GONE);
                    nice_iv_head.setVisibility(View.VISIBLE);
                    // Guards the Glide call, since the callback can arrive after the fragment has
                    // lost its context.
                    if (getContext()!=null) {
                        Glide.with(getContext())
                                .load(dataBean.getCover())
                                .apply(new RequestOptions().placeholder(R.mipmap.picture_loading).error(R.mipmap.picture_loading).centerCrop()
                                        .transform(new GlideRoundTransform(getContext(), 5)))
                                .thumbnail(F.loadTransform(getContext(),R.mipmap.picture_loading,5))
                                .thumbnail(F.loadTransform(getContext(),R.mipmap.picture_loading,5))
                                .into(nice_iv_head);
                    }
                }else {
                    adLooper.setVisibility(View.VISIBLE);
                    nice_iv_head.setVisibility(View.GONE);
                    // For example, "a.jpg,b.jpg" gives two images. A string of only commas such as
                    // "," splits to zero elements because Java drops trailing empty strings, and
                    // that is the case the else branch below handles.
                    String[] imgSplit = dataBean.getImgs().split(",");
                    int imgcount = imgSplit.length;
                    ArrayList<String> images = new ArrayList<>();
                    for (int i2 =0;i2<imgcount;i2++){
                        images.add(imgSplit[i2]);
                    }
                    // With zero images, both the carousel and the cover are hidden, so no picture
                    // is shown at all.
                    if (imgcount>0){
                        adLooper.set(getContext(),images);
                    }else {
                        adLooper.setVisibility(View.GONE);
                        nice_iv_head.setVisibility(View.GONE);
                    }

                }

                tv_name.setText(""+dataBean.getName());
                // An empty category hides its whole row instead of showing a blank label.
                if (TextUtils.isEmpty(dataBean.getCate_name())){
                    linear_description.setVisibility(View.GONE);
                }else {
                    tv_description.setText(""+dataBean.getCate_name());
                }

                // API 24 and later take the flags argument. Older versions only have the
                // one-argument form.
                if(Build.VERSION.SDK_INT>=24){
                    tv_content.setText(Html.fromHtml(""+dataBean.getContent(),Html.FROM_HTML_MODE_LEGACY)); //for 24 api and more
                }else {
                    tv_content.setText(Html.fromHtml(""+dataBean.getContent())); //or for older api
                }

                // Type 1 is the multi-spec item (per the inline comment). Any other value takes
                // the single-price branch.
                if (dataBean.getGood_type()==1){//多规格
                    List<PriceListBean> priceListBeans = dataBean.getPrice_list();
                    // The price range uses only the first and last entries, so any middle prices
                    // are never shown. For example, with entries (100, day) and (500, month), the
                    // text is "￥100/day ~ ￥500/month".
                    int price1 =Utils.getListSize(priceListBeans);
                    String price = "";
                    if (price1>1){
                        price = "￥"+priceListBeans.get(0).getSpecs_price()+"/"+priceListBeans.get(0).getSpecs_name() +" ~ ￥"+priceListBeans.get(price1-1).getSpecs_price()+"/"+priceListBeans.get(price1-1).getSpecs_name();
                    }else {
                        // A single entry shows just its own price and name, and an empty list
                        // leaves the price text empty.
                        if (price1>0){
                            price ="￥"+priceListBeans.get(0).getSpecs_price()+"/"+priceListBeans.get(0).getSpecs_name() ;
                        }
                    }
                    tv_price.setText(""+price);

                    List<SpecsListBean> listBeans = dataBean.getSpecs_list();
                    int specif = Utils.getListSize(listBeans);
                    if (specif>0){
                        for (int i=0;i<specif;i++){
                            // Each spec group gets its own inflated row, appended to linear_specif
                            // in list order.
                            View view = LayoutInflater.from(linear_specif.getContext()).inflate(R.layout.item_zulin_detail_specif,null);
                            // This local tv_name shadows the field, so within the loop it refers
                            // to the row's label, not the item name.
                            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                            TextView tv_value = (TextView) view.findViewById(R.id.tv_value);
                            tv_name.setText(""+listBeans.get(i).getName());

                            List<ChildSpecsListBean> childSpecsListBeans = listBeans.get(i).getChild_specs_list();
                            int smallSpecif = Utils.getListSize(childSpecsListBeans);
                            String value = "";
                            // Joins the child spec names with two spaces and no trailing
                            // separator. For example, children A, B, C give "A  B  C".
                            for (int j=0; j<smallSpecif;j++){
                                if (j==smallSpecif-1){
                                    value = value + childSpecsListBeans.get(j).getName();
                                }else {
                                    value = value + childSpecsListBeans.get(j).getName() +"  ";
                                }
                            }
                            tv_value.setText(""+value);
                            linear_specif.addView(view);

                        }
                    }else {
                        // With no spec groups, the whole spec section is hidden instead of being
                        // left empty.
                        linear_specif.setVisibility(View.GONE);
                    }

                    // The contact row is wired only for multi-spec items. The other branch hides
                    // it and moves the contact action onto the submit button.
                    linear_call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogZulinLianxiKefu.show(getActivity(),dataBean.getContact_name(),dataBean.getContact_phone());
                        }
                    });

                    btn_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The whole bean is handed to the spec dialog, so it sees the same
                            // price and spec lists shown here.
                            DialogZulinGuige.show(getActivity(),dataBean);
                        }
                    });
                }else {
                    // Without a unit, only the price is shown. With one, it is appended after a
                    // slash, so price 30 and unit "day" give "￥30/day".
                    if (TextUtils.isEmpty(dataBean.getUnit())){
                        tv_price.setText("￥"+dataBean.getPrice());
                    }else {
                        tv_price.setText("￥"+dataBean.getPrice()+"/"+dataBean.getUnit());
                    }

                    linear_call.setVisibility(View.GONE);
                    linear_specif.setVisibility(View.GONE);

                    // For single-price items, submitting opens the contact dialog with the item's
                    // contact name and phone instead of a spec picker.
                    btn_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogZulinLianxiKefu.show(getActivity(),dataBean.getContact_name(),dataBean.getContact_phone());
                        }
                    });
                }

            }
        });

    }

    /**
     * Sets the header title and wires the back control to the hosting activity.
     */
    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        headLayout.setTitle("商品详情");
        headLayout.goBack(getActivity());
    }
}
