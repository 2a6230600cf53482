/*
 * Groups home data: an image ad, a video ad, two article lists and an ad list typed by a class
 * nested in AdVideoBean. The three list getters replace a null list with a new empty ArrayList and
 * store it, so callers can iterate or add without a null check and later calls return the same
 * list. The two ad getters have no such default and return null when unset.
 */
package com.mivivia.bean.shouye;

import java.util.ArrayList;
import java.util.List;

public class HomeIndexBean {

    private com.mivivia.bean.shouye.AdImgBean ad_img;
    private com.mivivia.bean.shouye.AdVideoBean ad_video;
    private List<ArticleListBean> article_list;
    private List<ArticleListRecomBean> article_list_recom;
    private List<com.mivivia.bean.shouye.AdVideoBean.AdListLbBean> ad_list_lb;

    public List<ArticleListRecomBean> getArticle_list_recom() {
        if(article_list_recom==null){
            article_list_recom = new ArrayList<>();
        }
        return article_list_recom;
    }

    /**
     * Passing null is allowed; the next getArticle_list_recom call swaps it for an empty list.
     */
    public void setArticle_list_recom(List<ArticleListRecomBean> article_list_recom) {
        this.article_list_recom = article_list_recom;
    }

    public List<com.mivivia.bean.shouye.AdVideoBean.AdListLbBean> getAd_list_lb() {
        if (ad_list_lb == null) {
            ad_list_lb = new ArrayList<>();
        }
        return ad_list_lb;
    }

    public void setAd_list_lb(List<com.mivivia.bean.shouye.AdVideoBean.AdListLbBean> ad_list_lb) {
        this.ad_list_lb = ad_list_lb;
    }

    /**
     * Unlike the list getters, this can return null.
     */
    public com.mivivia.bean.shouye.AdVideoBean getAd_video() {
        return ad_video;
    }

    public void setAd_video(com.mivivia.bean.shouye.AdVideoBean ad_video) {
        this.ad_video = ad_video;
    }

    public com.mivivia.bean.shouye.AdImgBean getAd_img() {
        return ad_img;
    }

    public void setAd_img(com.mivivia.bean.shouye.AdImgBean ad_img) {
        this.ad_img = ad_img;
    }

    public List<ArticleListBean> getArticle_list() {
        if (article_list == null) {
            article_list = new ArrayList<>();
        }
        return article_list;
    }

    public void setArticle_list(List<ArticleListBean> article_list) {
        this.article_list = article_list;
    }
}
