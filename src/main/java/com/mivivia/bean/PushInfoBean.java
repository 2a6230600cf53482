/*
 * Serializable holder for push message fields: a push type, an order number and a push user type,
 * each read and written through a plain getter and setter.
 */
package com.mivivia.bean;

import java.io.Serializable;

public class PushInfoBean implements Serializable {
    private String push_type;
    private String order_sn;
    /**
     * An int, so it reads 0 until set.
     */
    private int push_user_type;

    public String getPush_type() {
        return push_type;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public int getPush_user_type() {
        return push_user_type;
    }

    public void setPush_user_type(int push_user_type) {
        this.push_user_type = push_user_type;
    }
}
