/*
 * Home page header that inflates header_home_page and routes eight shortcut tiles and a "more"
 * link to one click handler. It fills its banners and feature card from a HomeIndex request made
 * at construction. The HomeIndexBean result drives three areas: the horizontal looper gets
 * ad_list_lb, the vertical banner gets article_list_recom, and the rel_video card shows the video
 * ad or, failing that, the image ad. Each area is hidden when its data is empty. Every tile click
 * is gated by F.isLogin. A permitted click either passes a fragment class and a TitleAct or
 * NoTitleAct class to Helper.startActivity, or sends a message to FrgMain through Frame.HANDLERS.
 */
package com.mivivia.view.shouye;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrilin.Frame;
import com.zenrilin.Helper;
import com.zenrilin.banner.ada.VerticalBannerView;
import com.zenrilin.base.NoTitleAct;
import com.zenrilin.base.TitleAct;
import com.zenrilin.utils.Utils;
import com.zenrilin.view.NiceImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.adapter.home.WxAdLooper;
import com.mivivia.adapter.shouye.BannerAdapter;
import com.mivivia.bean.shouye.AdImgBean;
import com.mivivia.bean.shouye.AdVideoBean;
import com.mivivia.bean.shouye.ArticleListRecomBean;
import com.mivivia.bean.shouye.HomeIndexBean;
import com.mivivia.frg.cdfw.FrgCdfw;
import com.mivivia.frg.dljs.FrgDljs;
import com.mivivia.frg.dljs.FrgYongdianzixun;
import com.mivivia.frg.shouye.FrgHomePageVideo;
import com.mivivia.frg.shouye.FrgXinwen;
import com.mivivia.frg.safetytool.FrgSyjc;
import com.mivivia.frg.zhny.FrgZhny;
import com.mivivia.frg.znyw.FrgContentDetail;
import com.mivivia.frg.znyw.FrgZnyw;
import com.mivivia.function.shouye.HomeIndex;

import java.util.ArrayList;
import java.util.List;

public class HomePageHeaderView extends RelativeLayout implements View.OnClickListener {

    private Activity activity;

    /**
     * Shortcut tiles, each matched by its id in onClick.
     */
    private LinearLayout linear_znyw, linear_btdzy, linear_syjc, linear_dljs,
            linear_sbfw, linear_cdfw, linear_gzqx, linear_zhny;

    private WxAdLooper adLooper;
    private BannerAdapter bannerAdapter;
    private TextView tv_more;
    private NiceImageView nice_iv;
    private RelativeLayout rel_video;


    /**
     * init must run before initData, because the data callback writes into the views that init
     * looks up.
     */
    public HomePageHeaderView(Activity activity) {
        super(activity);
        this.activity = activity;
        init();
        initData();
    }

    private void init() {
        inflate(activity, R.layout.header_home_page, this);
        linear_znyw = (LinearLayout) findViewById(R.id.linear_znyw);
        linear_btdzy = (LinearLayout) findViewById(R.id.linear_btdzy);
        linear_syjc = (LinearLayout) findViewById(R.id.linear_syjc);
        linear_dljs = (LinearLayout) findViewById(R.id.linear_dljs);
        linear_sbfw = (LinearLayout) findViewById(R.id.linear_sbfw);
        linear_cdfw = (LinearLayout) findViewById(R.id.linear_cdfw);
        linear_gzqx = (LinearLayout) findViewById(R.id.linear_gzqx);
        linear_zhny = (LinearLayout) findViewById(R.id.linear_zhny);
        rel_video = (RelativeLayout) findViewById(R.id.rel_video);
        adLooper = (WxAdLooper) findViewById(R.id.adLooper);
        verticalBannerView = (VerticalBannerView) findViewById(R.id.verticalBannerView);
        nice_iv = (NiceImageView) findViewById(R.id.nice_iv);
        tv_more = (TextView) findViewById(R.id.tv_more);

        linear_znyw.setOnClickListener(this);
        linear_btdzy.setOnClickListener(this);
        linear_syjc.setOnClickListener(this);
        linear_dljs.setOnClickListener(this);
        linear_sbfw.setOnClickListener(this);
        linear_cdfw.setOnClickListener(this);
        linear_gzqx.setOnClickListener(this);
        linear_zhny.setOnClickListener(this);
        tv_more.setOnClickListener(this);
    }

    public void initData() {
        // Results arrive through a listener, so the views keep their layout state until HomeIndex
        // calls back. Calling initData again reuses the existing bannerAdapter rather than
        // creating a new one.
        HomeIndex.init(activity).setOnGetDataListener(new HomeIndex.OnGetDataListener() {
            @Override
            public void getData(HomeIndexBean homeIndexBean) {
                // The bean's list is cast because setHorizontalBannerView takes an ArrayList.
                setHorizontalBannerView((ArrayList<AdVideoBean.AdListLbBean>) homeIndexBean.getAd_list_lb());
                setVerticalBannerView(homeIndexBean.getArticle_list_recom());

                AdVideoBean ad_video = homeIndexBean.getAd_video();
                AdImgBean ad_img = homeIndexBean.getAd_img();

                // The video ad takes precedence: the image ad is used only when there is no video
                // ad or its cover is empty. When neither has a cover, the whole rel_video card is
                // hidden.
                if (ad_video != null && !TextUtils.isEmpty(ad_video.getCover())) {
                    // The same picture_loading image serves as the placeholder while loading and
                    // as the fallback on error.
                    if (activity != null) {
                        Glide.with(activity).load(ad_video.getCover())
                                .apply(new RequestOptions().error(R.mipmap.picture_loading))
                                .apply(new RequestOptions().placeholder(R.mipmap.picture_loading))
                                .into(nice_iv);
                    }
                    rel_video.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The target is checked when the card is tapped; an empty target makes
                            // the tap do nothing. A non-empty target is passed under the key url,
                            // together with FrgHomePageVideo and NoTitleAct.
                            if (!TextUtils.isEmpty(ad_video.getTarget())) {
                                Helper.startActivity(activity, FrgHomePageVideo.class,
                                        NoTitleAct.class, "url", ad_video.getTarget());
                            }
                        }
                    });
                } else if (ad_img != null && !TextUtils.isEmpty(ad_img.getCover())) {
                    if (activity != null) {
                        Glide.with(activity).load(ad_img.getCover())
                                .apply(new RequestOptions().error(R.mipmap.picture_loading))
                                .apply(new RequestOptions().placeholder(R.mipmap.picture_loading))
                                .into(nice_iv);
                    }
                    rel_video.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // For the image ad, the target is run through F.addSuffix and sent
                            // under url, along with the fixed title 详情 under TitleAct.
                            if (!TextUtils.isEmpty(ad_img.getTarget())) {
                                Helper.startActivity(activity, FrgContentDetail.class,
                                        TitleAct.class, "title", "详情", "url", F.addSuffix(ad_img.getTarget()));
                            }
                        }
                    });

                } else {
                    rel_video.setVisibility(GONE);
                }

            }
        });


    }


    /**
     * Hands the list to the looper when it has at least one entry; otherwise the looper is hidden.
     */
    private void setHorizontalBannerView(ArrayList<AdVideoBean.AdListLbBean> ad_list_lb) {
        int arrLevel1Size = Utils.getListSize(ad_list_lb);
        if (arrLevel1Size > 0) {
            adLooper.set(getContext(), ad_list_lb);
        } else {
            adLooper.setVisibility(GONE);
        }

    }

    /**
     * Looked up in init; setVerticalBannerView is its only other user.
     */
    VerticalBannerView verticalBannerView;

    private void setVerticalBannerView(List<ArticleListRecomBean> article_list_recom) {
        int arrLevel1Size = Utils.getListSize(article_list_recom);
        if (arrLevel1Size > 0) {
            // The adapter is created and bound only on the first data. Later calls swap the list
            // in through setData instead of rebinding, and start() is called every time there is
            // data.
            if (bannerAdapter == null) {
                bannerAdapter = new BannerAdapter(article_list_recom);
                verticalBannerView.setAdapter(bannerAdapter);

            } else {
                bannerAdapter.setData(article_list_recom);
            }
            verticalBannerView.start();
            verticalBannerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            verticalBannerView.setVisibility(GONE);

        }

    }


    /**
     * Each branch first checks F.isLogin(getContext()); when that returns false, the click does
     * nothing here.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_znyw:
                if (F.isLogin(getContext())) {
                    Helper.startActivity(getContext(), FrgZnyw.class, TitleAct.class);
                }
                break;
            case R.id.linear_btdzy:
                if (F.isLogin(getContext())) {
                    // Passes FrgYongdianzixun with NoTitleAct and the extra type set to btdzy.
                    Helper.startActivity(getContext(), FrgYongdianzixun.class, NoTitleAct.class, "type", "btdzy");
                }
                break;
            case R.id.linear_syjc:
                if (F.isLogin(getContext())) {
                    Helper.startActivity(getContext(), FrgSyjc.class, TitleAct.class);
                }
                break;
            case R.id.linear_dljs:
                if (F.isLogin(getContext())) {
                    Helper.startActivity(getContext(), FrgDljs.class, TitleAct.class);
                }
                break;
            case R.id.linear_sbfw:
                if (F.isLogin(getContext())) {
                    // Instead of starting a screen, this sends code 19 with argument 2 to FrgMain.
                    // linear_gzqx sends the same code with argument 1, so the last value is what
                    // separates the two tiles.
                    Frame.HANDLERS.sentAll("FrgMain", 19, 2);
                }
                break;
            case R.id.linear_cdfw:
                if (F.isLogin(getContext())) {
                    Helper.startActivity(getContext(), FrgCdfw.class, TitleAct.class);
                }
                break;
            case R.id.linear_gzqx:
                if (F.isLogin(getContext())) {
                    Frame.HANDLERS.sentAll("FrgMain", 19, 1);
                }
                break;
            case R.id.linear_zhny:
                if (F.isLogin(getContext())) {
                    Helper.startActivity(getContext(), FrgZhny.class, TitleAct.class);
                }
                break;
            case R.id.tv_more:
                if (F.isLogin(getContext())) {
                    Helper.startActivity(getContext(), FrgXinwen.class, NoTitleAct.class);
                }
                break;
        }

    }
}
