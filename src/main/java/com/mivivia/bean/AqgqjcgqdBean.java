/*
 * Keeps one catalogue entry's name, spec, unit price, count and a selected flag, and is read and
 * written only through its getters and setters.
 */
package com.mivivia.bean;

/**
 * One tool-testing catalogue line; the selected ones are sent by Gson as content_json.
 */
public class AqgqjcgqdBean {
    private String name;
    private String spec;
    private double price;
    /**
     * Starts at 1, so a new entry counts once before anyone sets it. A Gson read without a num key
     * also leaves it at 1, because the implicit no-arg constructor runs this initializer.
     */
    private int num = 1;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
