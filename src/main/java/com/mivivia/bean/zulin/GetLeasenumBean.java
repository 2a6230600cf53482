/*
 * Carries a lease count as an int and a total price kept as a String, so any number parsing or
 * formatting is left to the caller.
 */
package com.mivivia.bean.zulin;

public class GetLeasenumBean {
    private int lease_num;
    private String total_price;

    public int getLease_num() {
        return lease_num;
    }

    public void setLease_num(int lease_num) {
        this.lease_num = lease_num;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }
}
