package com.mivivia.bean.zulin;

import java.io.Serializable;

/**
 * Whole /order/place reply; order_sn is a top-level key.
 */
public class GoodOrderPlaceReturnBean implements Serializable {
    /**
     * Stays null if never set, so check it before building anything on it.
     */
    private String order_sn;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }
}
