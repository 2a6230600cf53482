/*
 * Gathers a good's detail: text fields, the three ints good_type, good_zl and unit_type (0 when
 * never set), and two nested lists. specs_list is two levels deep, because each SpecsListBean
 * holds its own list of ChildSpecsListBean. GoodOrderPlaceBean keeps a whole GoodInfoBean, so an
 * order carries the good it was built from.
 */
package com.mivivia.bean.zulin;

import java.io.Serializable;
import java.util.List;

/**
 * Good detail; Serializable because it travels as an intent extra.
 */
public class GoodInfoBean implements Serializable {
    private String id;
    private String name;
    private String cover;
    /**
     * Kept apart from cover; both are single Strings.
     */
    private String imgs;
    private String sale_count;
    private String cate_id;
    private String cate_name;
    private String content;
    /**
     * Plain int, so a value that was never set reads 0, the same as an explicit 0.
     */
    private int good_type;
    private int good_zl;
    private int unit_type;
    private String unit;
    /**
     * Text: turning it into GoodOrderPlaceBean's double unit_price takes Double.parseDouble, which
     * maps "12.5" to 12.5 and throws on non-numeric text or null.
     */
    private String price;
    private String contact_name;
    private String contact_phone;
    /**
     * Serializing this bean writes each element, so every element type must be Serializable or
     * writing it throws NotSerializableException; SpecsListBean and its ChildSpecsListBean both
     * are.
     */
    private List<SpecsListBean> specs_list;
    private List<PriceListBean> price_list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getSale_count() {
        return sale_count;
    }

    public void setSale_count(String sale_count) {
        this.sale_count = sale_count;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getGood_type() {
        return good_type;
    }

    public void setGood_type(int good_type) {
        this.good_type = good_type;
    }

    public int getGood_zl() {
        return good_zl;
    }

    public void setGood_zl(int good_zl) {
        this.good_zl = good_zl;
    }

    public int getUnit_type() {
        return unit_type;
    }

    public void setUnit_type(int unit_type) {
        this.unit_type = unit_type;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public List<SpecsListBean> getSpecs_list() {
        // Returns the stored list itself, so adding or removing through it changes this bean.
        return specs_list;
    }

    public void setSpecs_list(List<SpecsListBean> specs_list) {
        this.specs_list = specs_list;
    }

    public List<PriceListBean> getPrice_list() {
        // Also the stored list, not a copy.
        return price_list;
    }

    public void setPrice_list(List<PriceListBean> price_list) {
        this.price_list = price_list;
    }
}
