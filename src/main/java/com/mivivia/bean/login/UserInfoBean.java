/*
 * Keeps a user's profile as plain strings: name, phone, header, sex and birth as display text,
 * electric_code, the linked company's id, name, address, code and code image, and three openid
 * values. It has no logic. Each field stays null until its setter runs, so callers must handle
 * null for any field that a source leaves unfilled.
 */
package com.mivivia.bean.login;

public class UserInfoBean {
    private String user_name;
    private String user_phone;
    private String user_header;
    /**
     * Sex and birth are kept as ready-made strings, so no date or enum parsing happens here; a
     * screen that needs a real date must parse it itself.
     */
    private String user_sex_string;
    private String user_birth_string;
    private String electric_code;
    /**
     * The company fields form a set. company_id is a string like the others, so comparing ids
     * needs equals, not ==.
     */
    private String company_id;
    private String company_name;
    private String company_address;
    private String company_code;
    private String company_code_img;
    /**
     * There is one openid per suffix, qq, wx and wb. Each is independent, so any mix of them may
     * be null.
     */
    private String openid_qq;
    private String openid_wx;
    private String openid_wb;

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

    public String getUser_sex_string() {
        return user_sex_string;
    }

    public void setUser_sex_string(String user_sex_string) {
        this.user_sex_string = user_sex_string;
    }

    public String getUser_birth_string() {
        return user_birth_string;
    }

    public void setUser_birth_string(String user_birth_string) {
        this.user_birth_string = user_birth_string;
    }

    public String getElectric_code() {
        return electric_code;
    }

    public void setElectric_code(String electric_code) {
        this.electric_code = electric_code;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_address() {
        return company_address;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    public String getCompany_code() {
        return company_code;
    }

    public void setCompany_code(String company_code) {
        this.company_code = company_code;
    }

    public String getCompany_code_img() {
        return company_code_img;
    }

    public void setCompany_code_img(String company_code_img) {
        this.company_code_img = company_code_img;
    }

    public String getOpenid_qq() {
        return openid_qq;
    }

    public void setOpenid_qq(String openid_qq) {
        this.openid_qq = openid_qq;
    }

    public String getOpenid_wx() {
        return openid_wx;
    }

    public void setOpenid_wx(String openid_wx) {
        this.openid_wx = openid_wx;
    }

    public String getOpenid_wb() {
        return openid_wb;
    }

    public void setOpenid_wb(String openid_wb) {
        this.openid_wb = openid_wb;
    }
}
