/*
 * Holds the good inside an order: name, cover, unit_price and num as text, and a list of spec
 * entries. Both numbers are Strings, so a line total needs parsing: "25.00" and "2" give 25.0 * 2
 * = 50.0.
 */
package com.mivivia.bean.zulin;

import java.io.Serializable;
import java.util.List;

public class OrderListGoodDataBean implements Serializable {
    private String good_name;
    private String good_cover;
    private String unit_price;
    private String num;
    /**
     * Serializing this bean walks this list, so its element type must be Serializable too.
     */
    private List<OrderListGoodDataSpecsBean> specs_data;

    public String getGood_name() {
        return good_name;
    }

    public void setGood_name(String good_name) {
        this.good_name = good_name;
    }

    public String getGood_cover() {
        return good_cover;
    }

    public void setGood_cover(String good_cover) {
        this.good_cover = good_cover;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public List<OrderListGoodDataSpecsBean> getSpecs_data() {
        return specs_data;
    }

    public void setSpecs_data(List<OrderListGoodDataSpecsBean> specs_data) {
        this.specs_data = specs_data;
    }
}
