/*
 * Keeps one form-list row: id and name as strings, and an int read marker that stays 0 until set.
 */
package com.mivivia.bean.my;

public class MyFormListBean {
    private String id;
    private String name;
    private int is_read;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }
}
