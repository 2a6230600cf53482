package com.zenrilin.bean;

/**
 * 数据中心 (id, name), read with Gson from the server.
 */
public class DataCenter {

    /**
     * Gson fills the fields directly, so id needs no setter.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
