/*
 * Holds the seven string fields a good shows in a list: id, name, cover, sale_count, price, unit
 * and cate_name. It is a subset of GoodInfoBean's fields with the same String types, but it is not
 * Serializable.
 */
package com.mivivia.bean.zulin;

public class GoodListBean {
    /**
     * A String, the same type as GoodInfoBean.id and GoodOrderPlaceBean.good_id.
     */
    private String id;
    private String name;
    private String cover;
    private String sale_count;
    private String price;
    private String unit;
    private String cate_name;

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

    public String getSale_count() {
        return sale_count;
    }

    public void setSale_count(String sale_count) {
        this.sale_count = sale_count;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }
}
