package com.zenrilin.bean;

/**
 * Second level of the sorts list: name, icon and the screen it opens.
 */
public class Child {

    private String name;
    private Class<?> cls;
    /**
     * Integer so it can be null; a null icon hides the image in the sorts list.
     */
    private Integer resId;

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
}
