/*
 * Keeps one row of a form list: the form's id and name, the name and phone of the user tied to it,
 * and a read marker.
 */
package com.mivivia.bean.gly;

public class FormListForAdminBean {
    private String id;
    private String name;
    private String user_name;
    private String user_phone;
    /**
     * The read marker is an int rather than a boolean, and it stays at Java's default 0 when it is
     * never set.
     */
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

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }
}
