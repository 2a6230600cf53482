/*
 * Describes one priced spec, with a numeric code held as a long, a display name and a price. The
 * price is kept as a String, so arithmetic needs parsing first. It implements Serializable, so it
 * can be stored or passed with Java serialization.
 */
package com.mivivia.bean.zulin;

import java.io.Serializable;

public class PriceListBean implements Serializable {
    private long specs_code;
    private String specs_name;
    private String specs_price;

    public long getSpecs_code() {
        return specs_code;
    }

    public void setSpecs_code(long specs_code) {
        this.specs_code = specs_code;
    }

    public String getSpecs_name() {
        return specs_name;
    }

    public void setSpecs_name(String specs_name) {
        this.specs_name = specs_name;
    }

    public String getSpecs_price() {
        return specs_price;
    }

    public void setSpecs_price(String specs_price) {
        this.specs_price = specs_price;
    }
}
