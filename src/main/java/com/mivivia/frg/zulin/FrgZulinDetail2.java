/*
 * Shows the details of one goods record, looked up by the "good_id" extra of the hosting
 * activity's intent. initView binds the widgets, and initData asks GoodInfo for the record. All
 * display work runs in the GoodInfo listener: the pictures, the name, sales and category text, the
 * HTML body in the WebView, and one inflated row per spec group. The listener also attaches the
 * contact row and submit button handlers, so both dialogs get the loaded bean and can only be
 * opened after the data has arrived.
 */
package com.mivivia.frg.zulin;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import com.mivivia.function.zulin.DialogZulinGuige2;
import com.mivivia.function.zulin.DialogZulinLianxiKefu;
import com.mivivia.function.zulin.GoodInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情
 */
public class FrgZulinDetail2 extends BaseAppsFragment
{
    /**
     * Carousel used when the record has a comma-separated image list; when that list is empty it
     * is hidden and nice_iv_head shows the single cover instead.
     */
    private ZulinDetailAdLooper adLooper;//轮播图
    private NiceImageView nice_iv_head;//封面图
    private TextView tv_name, tv_sale_qty, tv_price, tv_description;//商品名称、销量、价格、分类
    private WebView webview;
    private LinearLayout linear_description, linear_specif, linear_specif_content,
            linear_call;//分类linearlayout、规格linearlayout、规格内容、联系客服
    /**
     * Replaced in initData by the intent extra; getStringExtra returns null when the extra is
     * absent, and that value is passed on to GoodInfo unchanged.
     */
    private String good_id = "";
    private Button btn_submit;

    @Override public void create(Bundle savedInstanceState)
    {
        setContentView(R.layout.frg_zulin_detail2);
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
                break;
            default:
                break;
        }
    }

    /**
     * The GoodInfo listener in initData writes to every field bound here, so these lookups must
     * finish before any data arrives.
     */
    @Override public void initView()
    {
        adLooper = (ZulinDetailAdLooper) findViewById(R.id.adLooper);
        nice_iv_head = (NiceImageView) findViewById(R.id.nice_iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sale_qty = (TextView) findViewById(R.id.tv_sale_qty);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_description = (TextView) findViewById(R.id.tv_description);
        webview = (WebView) findViewById(R.id.webview);
        linear_description = (LinearLayout) findViewById(R.id.linear_description);
        linear_specif = (LinearLayout) findViewById(R.id.linear_specif);
        linear_specif_content = (LinearLayout) findViewById(R.id.linear_specif_content);
        linear_call = (LinearLayout) findViewById(R.id.linear_call);
        btn_submit = (Button) findViewById(R.id.btn_submit);
    }

    @Override public void initData()
    {
        good_id = getActivity().getIntent().getStringExtra("good_id");

        // GoodInfo.init starts the lookup for this id, and the listener below receives the parsed
        // record and fills the whole screen from it.
        GoodInfo.init(getActivity(), good_id)
                .setOnGetDataListener(new GoodInfo.OnGetDataListener()
                {
                    @Override public void getData(final GoodInfoBean dataBean)
                    {
                        // A null or empty image list falls back to the single cover picture.
                        if (TextUtils.isEmpty(dataBean.getImgs()))
                        {
                            adLooper.setVisibility(View.GONE);
                            nice_iv_head.setVisibility(View.VISIBLE);
                            // getContext is null once the fragment is detached, for example if the
                            // user leaves before the callback fires, so the image load is skipped
                            // in that case.
                            if (getContext() != null)
                            {
                                // The cover is center-cropped and then passed through
                                // GlideRoundTransform with 5, and the loading picture is shown
                                // while the request runs and again on error.
                                Glide.with(getContext())
                                        .load(dataBean.getCover())
                                        .apply(new RequestOptions()
                                                .placeholder(R.mipmap.picture_loading)
                                                .error(R.mipmap.picture_loading)
                                                .centerCrop()
                                                .transform(
                                                        new GlideRoundTransform(getContext(), 5)// 设置为5
                                                ))
                                        .thumbnail(F.loadTransform(getContext(),
                                                R.mipmap.picture_loading, 5))
                                        .thumbnail(F.loadTransform(getContext(),
                                                R.mipmap.picture_loading, 5))
                                        .into(nice_iv_head);
                            }
                        } else
                        {
                            adLooper.setVisibility(View.VISIBLE);
                            nice_iv_head.setVisibility(View.GONE);
                            // For example, "a.jpg,b.jpg" gives two banner entries. String.split
                            // drops trailing empty strings, so an input of only "," gives zero
                            // entries.
                            String[] mUrls = dataBean.getImgs()
                                    .split(",");
                            int listSize = mUrls.length;

                            ArrayList<String> bannerList = new ArrayList<>();
                            for (int i = 0; i < listSize; i++)
                            {
                                bannerList.add(mUrls[i]);
                            }

                            // This catches the zero-entry case from the split above, where both
                            // the carousel and the cover stay hidden.
                            if (listSize > 0)
                            {
                                adLooper.set(getContext(), bannerList);
                            } else
                            {
                                adLooper.setVisibility(View.GONE);
                                nice_iv_head.setVisibility(View.GONE);
                            }
                        }

                        tv_name.setText(dataBean.getName() + "");
                        tv_sale_qty.setText("销量 " + dataBean.getSale_count());

                        // A blank category hides the whole category row instead of showing an
                        // empty label.
                        if (TextUtils.isEmpty(dataBean.getCate_name()))
                        {
                            linear_description.setVisibility(View.GONE);
                        } else
                        {
                            tv_description.setText(dataBean.getCate_name() + "");
                        }
                        // JavaScript, window opening, zoom and DOM storage are enabled before the
                        // HTML body is loaded, so its scripts and layout run with these settings.
                        WebSettings webSettings = webview.getSettings();
                        webSettings.setSupportZoom(true);
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                        webSettings.setBuiltInZoomControls(true);
                        webSettings.setDomStorageEnabled(true);

                        // The window manager comes from the activity, so this step is skipped when
                        // the fragment is detached. The measured metrics are only written to the
                        // log.
                        if (getActivity() != null)
                        {
                            DisplayMetrics localDisplayMetrics = new DisplayMetrics();
                            getActivity().getWindowManager()
                                    .getDefaultDisplay()
                                    .getMetrics(localDisplayMetrics);
                            Log.e("TAG", "densityDpi = " + localDisplayMetrics.densityDpi);
                        }

                        // Overview mode and wide viewport are set together with the initial scale
                        // before the content loads.
                        webview.setInitialScale(240);
                        webview.getSettings()
                                .setLoadWithOverviewMode(true);
                        webview.getSettings()
                                .setUseWideViewPort(true);
                        // The body is an HTML string loaded with an empty base URL. When the
                        // content is empty nothing is loaded, and the WebView stays blank.
                        if (!TextUtils.isEmpty(dataBean.getContent()))
                        {
                            webview.loadDataWithBaseURL("", dataBean.getContent(), "text/html",
                                    "UTF-8", "");
                        }

                        dataBean.getGood_type();
                        List<PriceListBean> price_list = dataBean.getPrice_list();
                        String price = "";

                        int listSize = Utils.getListSize(price_list);
                        if (listSize > 1)
                        {
                            String start_price = price_list.get(0)
                                    .getSpecs_price();
                            String start_unit = price_list.get(0)
                                    .getSpecs_name();
                            String end_price = price_list.get(listSize - 1)
                                    .getSpecs_price();
                            String end_unit = price_list.get(listSize - 1)
                                    .getSpecs_name();
                            price = "￥" + start_price + "/" + start_unit + " ~ ￥" + end_price +
                                    "/" + end_unit;
                        } else if (listSize > 0)
                        {
                            String start_price = price_list.get(0)
                                    .getSpecs_price();
                            String start_unit = price_list.get(0)
                                    .getSpecs_name();
                            price = "￥" + start_price + "/" + start_unit;
                        }
                        // The label shows the record's own price and unit, e.g. price 99 with unit
                        // "day" displays as "￥99/day".
                        tv_price.setText("￥" + dataBean.getPrice() + "/" + dataBean.getUnit());

                        List<SpecsListBean> specs_list = dataBean.getSpecs_list();

                        int nCount = Utils.getListSize(specs_list);
                        // When there are no spec groups, the whole spec section is hidden.
                        if (nCount > 0)
                        {
                            for (int i = 0; i < nCount; i++)
                            {
                                // Each spec group inflates one row, and rows are appended to
                                // linear_specif in list order.
                                View nView = LayoutInflater.from(getContext())
                                        .inflate(R.layout.item_zulin_detail_specif, null);
                                // This local tv_name shadows the field of the same name. Inside
                                // the loop it refers to the row's label, not the product name
                                // view.
                                TextView tv_name = nView.findViewById(R.id.tv_name);
                                TextView tv_value = nView.findViewById(R.id.tv_value);
                                tv_name.setText(specs_list.get(i)
                                        .getName() + "");
                                List<ChildSpecsListBean> child_specs_list = specs_list.get(i)
                                        .getChild_specs_list();
                                int nCount2 = Utils.getListSize(child_specs_list);
                                String child_specs_name = "";
                                // Child names are joined with two spaces and no trailing gap, e.g.
                                // S, M, L becomes "S  M  L".
                                for (int n = 0; n < nCount2; n++)
                                {
                                    if (n == nCount2 - 1)
                                    {
                                        child_specs_name += child_specs_list.get(n)
                                                .getName();
                                    } else
                                    {
                                        child_specs_name += child_specs_list.get(n)
                                                .getName() + "  ";
                                    }
                                }
                                tv_value.setText(child_specs_name + "");
                                linear_specif.addView(nView);
                            }
                        } else
                        {
                            linear_specif.setVisibility(View.GONE);
                        }


                        // Both click handlers capture the loaded dataBean, so each dialog works on
                        // this record's contact and spec data.
                        linear_call.setOnClickListener(new View.OnClickListener()
                        {
                            @Override public void onClick(View view)
                            {
                                DialogZulinLianxiKefu.show(getActivity(), dataBean.getContact_name(),
                                        dataBean.getContact_phone());
                            }
                        });
                        btn_submit.setOnClickListener(new View.OnClickListener()
                        {
                            @Override public void onClick(View view)
                            {
                                DialogZulinGuige2.show(getActivity(), dataBean);
                            }
                        });
                    }
                });
    }

    /**
     * Sets the header title and wires its back action to the hosting activity.
     */
    @Override public void setHeadLayout(HeadLayout headLayout)
    {
        super.setHeadLayout(headLayout);
        headLayout.setTitle("商品详情");
        headLayout.goBack(getActivity());


    }
}
