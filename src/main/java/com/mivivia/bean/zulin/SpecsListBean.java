/*
 * Holds one spec group: a name and its list of ChildSpecsListBean entries, the middle level of
 * GoodInfoBean.specs_list.
 */
package com.mivivia.bean.zulin;

import java.io.Serializable;
import java.util.List;

public class SpecsListBean implements Serializable {
    private String name;
    private List<ChildSpecsListBean> child_specs_list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ChildSpecsListBean> getChild_specs_list() {
        // Returns the stored list itself, so changes made through it show up in the bean.
        return child_specs_list;
    }

    public void setChild_specs_list(List<ChildSpecsListBean> child_specs_list) {
        this.child_specs_list = child_specs_list;
    }
}
