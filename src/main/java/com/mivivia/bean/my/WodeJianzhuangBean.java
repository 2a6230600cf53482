/*
 * Keeps one list row: an id, an address string, and an int read marker that stays 0 until set.
 */
package com.mivivia.bean.my;

public class WodeJianzhuangBean {
    private String id;
    private String address;
    private int is_read;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }
}
