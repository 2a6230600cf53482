/*
 * Holds the result of a username login: user id, name, phone and header, company and repair ids,
 * an admin flag, a phone-binding flag and an authorization string, each exposed through a getter
 * and setter with no checks.
 */
package com.mivivia.bean.login;

public class LoginByUsernameBean {
    /**
     * The only int here, so it reads 0 until set; every other field is a String and reads null
     * until set.
     */
    private int bind_phone;
    private String user_id;
    private String user_name;
    private String user_phone;
    private String user_header;
    private String company_id;
    private String repair_id;
    /**
     * Kept as a String rather than a boolean, so callers compare text.
     */
    private String is_admin;
    private String Authorization;

    public int getBind_phone() {
        return bind_phone;
    }

    public void setBind_phone(int bind_phone) {
        this.bind_phone = bind_phone;
    }

    public String getAuthorization() {
        return Authorization;
    }

    /**
     * The field name starts with a capital letter and the parameter does not, so the assignment
     * needs no this qualifier.
     */
    public void setAuthorization(String authorization) {
        Authorization = authorization;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public String getUser_header() {
        return user_header;
    }

    public void setUser_header(String user_header) {
        this.user_header = user_header;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getRepair_id() {
        return repair_id;
    }

    public void setRepair_id(String repair_id) {
        this.repair_id = repair_id;
    }

    public String getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(String is_admin) {
        this.is_admin = is_admin;
    }
}
