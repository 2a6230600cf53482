/*
 * Holds the id and eight text fields of a good being created or edited, and exposes each through a
 * plain getter and setter. Every field is a String, prices included, so callers format numbers
 * before setting them.
 */
package com.mivivia.bean.zulin;

/**
 * Good built by the app and posted by EditGood; an empty id publishes a new good.
 */
public class EditGoodBean {
    private String id;
    /**
     * A single String, not a list, although the name is plural.
     */
    private String imgs;
    private String cate_id;
    private String name;
    /**
     * A String here but an int in GoodInfoBean, so copying between the two needs Integer.parseInt
     * or String.valueOf.
     */
    private String unit_type;
    /**
     * Text rather than a number, unlike the double unit_price in GoodOrderPlaceBean.
     */
    private String price;
    private String content;
    private String contact_name;
    private String contact_phone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit_type() {
        return unit_type;
    }

    public void setUnit_type(String unit_type) {
        this.unit_type = unit_type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
}
