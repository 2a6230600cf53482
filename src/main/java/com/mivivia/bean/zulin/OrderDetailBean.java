/*
 * Holds one order's full detail: order_sn, an int state, the amounts money and money_yf as text, a
 * time range and six time strings, the delivery contact, remark, good_zl, order_send_code,
 * agreement_name, file and the nested good_data. It shares order_sn, state, money, time_range and
 * good_data, with the same types, with OrderListBean, so a list row and its detail can be matched
 * field by field.
 */
package com.mivivia.bean.zulin;

import java.io.Serializable;

/**
 * Order detail; Serializable because it travels as an intent extra.
 */
public class OrderDetailBean implements Serializable {
    private String order_sn;
    /**
     * A plain int, so a state that was never set reads 0, the same as an explicit 0.
     */
    private int state;
    private String money;
    /**
     * Text like money, so adding or comparing amounts needs parsing first.
     */
    private String money_yf;
    private String time_range;
    /**
     * The six times are Strings; compareTo on them compares characters, not instants.
     */
    private String created_time;
    private String pay_time;
    private String send_time;
    private String receive_time;
    private String finsh_time;
    private String evaluate_time;
    private String address_name;
    private String address_phone;
    private String address;
    private String remark;
    /**
     * An int, the same type as GoodInfoBean.good_zl.
     */
    private int good_zl;
    private String order_send_code;
    private String agreement_name;
    private String file;
    /**
     * OrderListGoodDataBean is Serializable, but serializing this bean also writes its specs_data,
     * whose elements must be Serializable too.
     */
    private OrderListGoodDataBean good_data;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMoney_yf() {
        return money_yf;
    }

    public void setMoney_yf(String money_yf) {
        this.money_yf = money_yf;
    }

    public String getTime_range() {
        return time_range;
    }

    public void setTime_range(String time_range) {
        this.time_range = time_range;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getReceive_time() {
        return receive_time;
    }

    public void setReceive_time(String receive_time) {
        this.receive_time = receive_time;
    }

    public String getFinsh_time() {
        return finsh_time;
    }

    public void setFinsh_time(String finsh_time) {
        this.finsh_time = finsh_time;
    }

    public String getEvaluate_time() {
        return evaluate_time;
    }

    public void setEvaluate_time(String evaluate_time) {
        this.evaluate_time = evaluate_time;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getGood_zl() {
        return good_zl;
    }

    public void setGood_zl(int good_zl) {
        this.good_zl = good_zl;
    }

    public String getOrder_send_code() {
        return order_send_code;
    }

    public void setOrder_send_code(String order_send_code) {
        this.order_send_code = order_send_code;
    }

    public String getAgreement_name() {
        return agreement_name;
    }

    public void setAgreement_name(String agreement_name) {
        this.agreement_name = agreement_name;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public OrderListGoodDataBean getGood_data() {
        return good_data;
    }

    public void setGood_data(OrderListGoodDataBean good_data) {
        this.good_data = good_data;
    }
}
