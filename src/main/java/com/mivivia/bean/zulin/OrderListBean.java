/*
 * Holds one row of an order list: order number, numeric state with its display name, money, time
 * range and the nested good_data. It is not Serializable, so good_data is serialized only when it
 * is carried by OrderDetailBean.
 */
package com.mivivia.bean.zulin;

public class OrderListBean {
    private String order_sn;
    private int state;
    /**
     * Kept alongside the int state; setting one never changes the other.
     */
    private String state_name;
    private String money;
    private String time_range;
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

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTime_range() {
        return time_range;
    }

    public void setTime_range(String time_range) {
        this.time_range = time_range;
    }

    public OrderListGoodDataBean getGood_data() {
        return good_data;
    }

    public void setGood_data(OrderListGoodDataBean good_data) {
        this.good_data = good_data;
    }
}
