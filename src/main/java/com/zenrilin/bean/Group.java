/*
 * Holds one group of the sorts list: its name, optional icon, screen class and children.
 */
package com.zenrilin.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * First level of the sorts list, holding its children.
 */
public class Group {

    private String name;
    private Class<?> cls;
    private Integer resId;
    /**
     * Starts empty and is never reassigned, so the adapter can count children; getChildList
     * returns this list itself, so children are added through it.
     */
    private List<Child> childList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Class<?> getCls() {
        return cls;
    }

    public void setCls(Class<?> cls) {
        this.cls = cls;
    }

    public Integer getResId() {
        return resId;
    }

    public void setResId(Integer resId) {
        this.resId = resId;
    }

    public List<Child> getChildList() {
        return childList;
    }
}
