/*
 * A name with a 64-bit long code, the inner level of GoodInfoBean's spec lists; it is Serializable
 * so that level can be serialized too.
 */
package com.mivivia.bean.zulin;

import java.io.Serializable;

public class ChildSpecsListBean implements Serializable {
    private String name;
    private long code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }
}
