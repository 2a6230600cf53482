/*
 * Top of the province, city and area tree: a named province whose city_list holds CityBean
 * entries, each carrying its own AreaBean list.
 */
package com.mivivia.bean.cdfw;

import java.util.List;

public class ProvinceBean {
    private String name;
    private List<CityBean> city_list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCity_list() {
        return city_list;
    }

    public void setCity_list(List<CityBean> city_list) {
        this.city_list = city_list;
    }
}
