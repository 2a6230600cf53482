/*
 * Holds a spec name and its spec type name for an order's goods. It implements Serializable, so
 * instances can be written with Java serialization together with the objects that hold them.
 */
package com.mivivia.bean.zulin;

import java.io.Serializable;

public class OrderListGoodDataSpecsBean implements Serializable {
    private String specs_name;
    private String specs_type_name;

    public String getSpecs_type_name() {
        return specs_type_name;
    }

    public void setSpecs_type_name(String specs_type_name) {
        this.specs_type_name = specs_type_name;
    }

    public String getSpecs_name() {
        return specs_name;
    }

    public void setSpecs_name(String specs_name) {
        this.specs_name = specs_name;
    }
}
