/*
 * Builds a header for a listing screen, with a search box, a vertical banner of articles, a grid
 * of category entries and two tabs whose state is kept in good_type as "1" or "2". The constructor
 * inflates the layout and binds the widgets, then registers callbacks: Enter in the search box
 * reports the trimmed text to the registered OnSearchListener, GoodArticle data fills the banner,
 * and GoodCateList data builds the category rows. Category click handlers read good_type when they
 * are clicked, not when they are built, so a later tab switch changes what every existing grid
 * entry passes on.
 */
package com.mivivia.view.zulin;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenrilin.Frame;
import com.zenrilin.Helper;
import com.zenrilin.banner.ada.VerticalBannerView;
import com.zenrilin.base.NoTitleAct;
import com.zenrilin.utils.Utils;
import com.zenrilin.view.NiceImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mivivia.R;
import com.mivivia.adapter.zulin.ZulinBannerAdapter;
import com.mivivia.bean.zulin.GoodArticleBean;
import com.mivivia.bean.zulin.GoodCateListBean;
import com.mivivia.frg.zulin.FrgZulinFenlei;
import com.mivivia.function.zulin.GoodArticle;
import com.mivivia.function.zulin.GoodCateList;

import java.util.List;

public class ZulinHeaderView extends RelativeLayout implements View.OnClickListener {
    private Activity activity;
    VerticalBannerView verticalBannerView;
    private EditText et_search;
    private TextView tv_runyuan, tv_sanfang;
    private LinearLayout linear_type;
    /**
     * Holds the last trimmed search text; it is only assigned when Enter is pressed.
     */
    private String keyword = "";
    /**
     * Selected tab, "1" or "2", starting at "1". It is passed as "good_type" when a category is
     * opened and sent with message 18 when a tab is clicked.
     */
    private String good_type = "1";
    private ZulinBannerAdapter bannerAdapter;
    /**
     * Null until setOnSearchListener is called; searches made before then are dropped.
     */
    private OnSearchListener onSearchListener;

    public interface OnSearchListener {
        void onSearch(String keyword);
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    /**
     * init must run before initData, because initData attaches listeners to et_search and reads
     * linear_type, which init looks up.
     */
    public ZulinHeaderView(Activity context) {
        super(context);
        activity = context;
        init();
        initData();
    }

    private void init() {
        inflate(activity, R.layout.header_zulin, this);
        et_search = findViewById(R.id.et_search);
        verticalBannerView = findViewById(R.id.verticalBannerView);
        tv_runyuan = findViewById(R.id.tv_runyuan);
        tv_sanfang = findViewById(R.id.tv_sanfang);
        linear_type = findViewById(R.id.linear_type);
        tv_runyuan.setOnClickListener(this);
        tv_sanfang.setOnClickListener(this);
    }

    public void initData() {
        et_search.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the Enter key triggers a search; all other keys pass through unchanged.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    Utils.hideSoftKeyBoard(getContext(), et_search);
                    keyword = et_search.getText().toString().trim();
                    if (onSearchListener != null) {
                        onSearchListener.onSearch(keyword);
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it as usual.
                return false;
            }
        });
        // The banner is filled whenever GoodArticle delivers a list, through
        // setVerticalBannerView.
        GoodArticle.init(activity).setOnGetDataListener(new GoodArticle.OnGetDataListener() {
            @Override
            public void getData(List<GoodArticleBean> list) {
                setVerticalBannerView(list);
            }
        });
        // Each delivery appends new rows to linear_type; rows from earlier calls are not removed.
        GoodCateList.init(activity).setOnGetDataListener(new GoodCateList.OnGetDataListener() {
            @Override
            public void getData(List<GoodCateListBean> list) {
                int allCount = Utils.getListSize(list);
                // four categories per row
                int allRow = allCount % 4 == 0 ? allCount / 4 : allCount / 4 + 1;
                for (int i = 0; i < allRow; i++) {
                    // With a null parent, the row is inflated without layout params from
                    // linear_type; it gets them when added at the end of the loop.
                    View view = LayoutInflater.from(activity).inflate(R.layout.item_zulin_good_type, null);
                    LinearLayout linear_item01 = view.findViewById(R.id.linear_item01);
                    LinearLayout linear_item02 = view.findViewById(R.id.linear_item02);
                    LinearLayout linear_item03 = view.findViewById(R.id.linear_item03);
                    LinearLayout linear_item04 = view.findViewById(R.id.linear_item04);
                    NiceImageView nice_iv_head01 = view.findViewById(R.id.nice_iv_head01);
                    NiceImageView nice_iv_head02 = view.findViewById(R.id.nice_iv_head02);
                    NiceImageView nice_iv_head03 = view.findViewById(R.id.nice_iv_head03);
                    NiceImageView nice_iv_head04 = view.findViewById(R.id.nice_iv_head04);
                    TextView tv_type01 = view.findViewById(R.id.tv_type01);
                    TextView tv_type02 = view.findViewById(R.id.tv_type02);
                    TextView tv_type03 = view.findViewById(R.id.tv_type03);
                    TextView tv_type04 = view.findViewById(R.id.tv_type04);

                    // The first slot of row i uses list index i * 4, and each later slot
                    // pre-increments index. In row 2 of a 10-item list, slots 1 and 2 take items 8
                    // and 9, while 10 and 11 fail the bound check.
                    int index = i * 4;
                    if (index < allCount) {
                        GoodCateListBean bean01 = list.get(index);
                        // The icon loads with the same drawable as both placeholder and error
                        // image.
                        if (activity != null) {
                            Glide.with(activity).load(bean01.getIcon()).apply(new RequestOptions().error(R.mipmap.picture_loading))
                                    .apply(new RequestOptions().placeholder(R.mipmap.picture_loading)).into(nice_iv_head01);
                        }
                        tv_type01.setText("" + bean01.getName());
                        linear_item01.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The title is built with "" + name, so a null name shows as the
                                // text "null". good_type is read from the field at click time.
                                Helper.startActivity(activity, FrgZulinFenlei.class, NoTitleAct.class,
                                        "title", "" + bean01.getName(),
                                        "good_type", good_type,
                                        "cate_id", bean01.getId());
                            }
                        });
                    } else {
                        // INVISIBLE rather than GONE keeps the empty slot's space, so a short last
                        // row keeps the same column widths as full rows.
                        linear_item01.setVisibility(View.INVISIBLE);
                    }
                    // Pre-increment moves to the next item of the same row before the bound check.
                    // The second, third and fourth slots repeat the first slot's logic on their
                    // own widgets.
                    if (++index < allCount) {
                        GoodCateListBean bean02 = list.get(index);
                        if (activity != null) {
                            Glide.with(activity).load(bean02.getIcon()).apply(new RequestOptions().error(R.mipmap.picture_loading))
                                    .apply(new RequestOptions().placeholder(R.mipmap.picture_loading)).into(nice_iv_head02);
                        }
                        tv_type02.setText("" + bean02.getName());
                        linear_item02.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Helper.startActivity(activity, FrgZulinFenlei.class, NoTitleAct.class,
                                        "title", "" + bean02.getName(),
                                        "good_type", good_type,
                                        "cate_id", bean02.getId());
                            }
                        });
                    } else {
                        linear_item02.setVisibility(View.INVISIBLE);
                    }
                    if (++index < allCount) {
                        GoodCateListBean bean03 = list.get(index);
                        if (activity != null) {
                            Glide.with(activity).load(bean03.getIcon()).apply(new RequestOptions().error(R.mipmap.picture_loading))
                                    .apply(new RequestOptions().placeholder(R.mipmap.picture_loading)).into(nice_iv_head03);
                        }
                        tv_type03.setText("" + bean03.getName());
                        linear_item03.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Helper.startActivity(activity, FrgZulinFenlei.class, NoTitleAct.class,
                                        "title", "" + bean03.getName(),
                                        "good_type", good_type,
                                        "cate_id", bean03.getId());
                            }
                        });
                    } else {
                        linear_item03.setVisibility(View.INVISIBLE);
                    }
                    if (++index < allCount) {
                        GoodCateListBean bean04 = list.get(index);
                        if (activity != null) {
                            Glide.with(activity).load(bean04.getIcon()).apply(new RequestOptions().error(R.mipmap.picture_loading))
                                    .apply(new RequestOptions().placeholder(R.mipmap.picture_loading)).into(nice_iv_head04);
                        }
                        tv_type04.setText("" + bean04.getName());
                        linear_item04.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Helper.startActivity(activity, FrgZulinFenlei.class, NoTitleAct.class,
                                        "title", "" + bean04.getName(),
                                        "good_type", good_type,
                                        "cate_id", bean04.getId());
                            }
                        });
                    } else {
                        linear_item04.setVisibility(View.INVISIBLE);
                    }
                    // Rows are appended in list order, four categories per row.
                    linear_type.addView(view);
                }
            }
        });
    }

    /**
     * When the list is non-empty, the adapter is created once and then updated with setData, and
     * the banner is started on every call. When the list is empty, the banner is hidden instead.
     */
    private void setVerticalBannerView(List<GoodArticleBean> list) {

        int size = Utils.getListSize(list);
        if (size > 0) {
            // Creating the adapter and attaching it happens only on the first non-empty list, so
            // later lists reuse the same adapter instance.
            if (bannerAdapter == null) {
                bannerAdapter = new ZulinBannerAdapter(list);
                verticalBannerView.setAdapter(bannerAdapter);
            } else {
                bannerAdapter.setData(list);
            }
            verticalBannerView.start();
            verticalBannerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            // GONE removes the banner's space from the header entirely.
            verticalBannerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab acts only when the other tab is selected, so clicking the selected tab changes
        // nothing and sends nothing.
        switch (v.getId()) {
            case R.id.tv_runyuan:
                if (good_type.equals("2")) {
                    good_type = "1";
                    tv_runyuan.setBackgroundResource(R.drawable.bg_zulin_tab01_h);
                    tv_sanfang.setBackgroundResource(R.drawable.bg_zulin_tab02_n);
                    tv_runyuan.setTextColor(ContextCompat.getColor(activity, R.color.white));
                    tv_sanfang.setTextColor(ContextCompat.getColor(activity, R.color.zu_lin));
                    // After the tab styles switch, message 18 is sent to "FrgZulin" through
                    // Frame.HANDLERS with the new good_type. For example, clicking tv_sanfang
                    // while on "1" sends "2".
                    Frame.HANDLERS.sentAll("FrgZulin", 18, good_type);
                }
                break;
            case R.id.tv_sanfang:
                if (good_type.equals("1")) {
                    good_type = "2";
                    tv_runyuan.setBackgroundResource(R.drawable.bg_zulin_tab01_n);
                    tv_sanfang.setBackgroundResource(R.drawable.bg_zulin_tab02_h);
                    tv_runyuan.setTextColor(ContextCompat.getColor(activity, R.color.zu_lin));
                    tv_sanfang.setTextColor(ContextCompat.getColor(activity, R.color.white));
                    Frame.HANDLERS.sentAll("FrgZulin", 18, good_type);
                }
                break;
        }
    }

    /**
     * Sets the tab state from outside, with the same styling as a click but without sending
     * message 18. Any string is stored, and values other than "1" or "2" leave the tab styling as
     * it was.
     */
    public void refreshTabCheck(String s) {
        good_type = s;
        // "1" highlights tv_runyuan and "2" highlights tv_sanfang, using the same drawables and
        // colours as onClick.
        if (good_type.equals("1")) {
            tv_runyuan.setBackgroundResource(R.drawable.bg_zulin_tab01_h);
            tv_sanfang.setBackgroundResource(R.drawable.bg_zulin_tab02_n);
            tv_runyuan.setTextColor(ContextCompat.getColor(activity, R.color.white));
            tv_sanfang.setTextColor(ContextCompat.getColor(activity, R.color.zu_lin));
        } else if (good_type.equals("2")) {
            tv_runyuan.setBackgroundResource(R.drawable.bg_zulin_tab01_n);
            tv_sanfang.setBackgroundResource(R.drawable.bg_zulin_tab02_h);
            tv_runyuan.setTextColor(ContextCompat.getColor(activity, R.color.zu_lin));
            tv_sanfang.setTextColor(ContextCompat.getColor(activity, R.color.white));
        }
    }
}
