/*
 * Keeps one area entry by name only, the lowest level under a CityBean.
 */
package com.mivivia.bean.cdfw;

public class AreaBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
