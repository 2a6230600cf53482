/*
 * Keeps a named group and its user_list of RepairUserListBodyBean entries; the list is null, not
 * empty, when it was never set.
 */
package com.mivivia.bean.gly;

import java.util.List;

public class RepairUserListBean {
    private String name;
    private List<RepairUserListBodyBean> user_list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<RepairUserListBodyBean> getUser_list() {
        return user_list;
    }

    public void setUser_list(List<RepairUserListBodyBean> user_list) {
        this.user_list = user_list;
    }
}
