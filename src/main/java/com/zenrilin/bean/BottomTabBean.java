/*
 * Holds one bottom tab's icon resource id and label, fixed at construction with no setters.
 */
package com.zenrilin.bean;

/**
 * One bottom tab: icon and label.
 */
public class BottomTabBean {

    private int resId;
    private String name;

    public BottomTabBean(int resId, String name) {
        this.resId = resId;
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public String getName() {
        return name;
    }
}
