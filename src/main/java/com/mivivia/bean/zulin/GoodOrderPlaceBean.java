/*
 * Holds an order as it is being filled in: the good id and spec name, a count, prices, delivery
 * contact, start and end values, a lease count and a remark, plus the full GoodInfoBean. The types
 * differ by field: unit_price is a double while total_price is text, and the start and end are
 * kept twice, as long start_at/end_at and as String start_time/end_time.
 */
package com.mivivia.bean.zulin;

import java.io.Serializable;

/**
 * Order built by the app and posted by GoodOrderPlace; Serializable because it travels as an intent extra.
 */
public class GoodOrderPlaceBean implements Serializable {
    private String good_id;
    private String specs_name;
    /**
     * An int that reads 0 until it is set.
     */
    private int num;
    /**
     * A double, so arithmetic can leave binary fractions; 0.1 * 3 gives 0.30000000000000004, so
     * the result is formatted before it goes into the String total_price.
     */
    private double unit_price;
    private String total_price;
    private String address_name;
    private String address_phone;
    private String address;
    /**
     * Separate from start_time; setting one pair never updates the other.
     */
    private long start_at;
    private long end_at;
    private String remark;
    private String start_time;
    private String end_time;
    /**
     * Held apart from num, and also 0 until it is set.
     */
    private int lease_num;
    /**
     * Serializable, so writing this bean also writes the whole good, including its spec and price
     * lists.
     */
    private GoodInfoBean goodInfoBean;

    public String getGood_id() {
        return good_id;
    }

    public void setGood_id(String good_id) {
        this.good_id = good_id;
    }

    public String getSpecs_name() {
        return specs_name;
    }

    public void setSpecs_name(String specs_name) {
        this.specs_name = specs_name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public double getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(double unit_price) {
        this.unit_price = unit_price;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getAddress_name() {
        return address_name;
    }

    public void setAddress_name(String address_name) {
        this.address_name = address_name;
    }

    public String getAddress_phone() {
        return address_phone;
    }

    public void setAddress_phone(String address_phone) {
        this.address_phone = address_phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getStart_at() {
        return start_at;
    }

    public void setStart_at(long start_at) {
        this.start_at = start_at;
    }

    public long getEnd_at() {
        return end_at;
    }

    public void setEnd_at(long end_at) {
        this.end_at = end_at;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getLease_num() {
        return lease_num;
    }

    public void setLease_num(int lease_num) {
        this.lease_num = lease_num;
    }

    public GoodInfoBean getGoodInfoBean() {
        return goodInfoBean;
    }

    public void setGoodInfoBean(GoodInfoBean goodInfoBean) {
        this.goodInfoBean = goodInfoBean;
    }
}
