/*
 * Keeps a city by name with its list of areas, and forms the middle level of the ProvinceBean,
 * CityBean, AreaBean tree.
 */
package com.mivivia.bean.cdfw;

import java.util.List;

public class CityBean {
    private String name;
    private List<AreaBean> area_list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AreaBean> getArea_list() {
        return area_list;
    }

    public void setArea_list(List<AreaBean> area_list) {
        this.area_list = area_list;
    }
}
