/*
 * Holds the about_content and contact strings and the show_cancel flag, with plain getters and
 * setters.
 */
package com.mivivia.bean.main;

public class IndexBean {
    private String about_content;
    private String contact;
    /**
     * Defaults to 1 rather than 0, so the flag stays 1 until a setter or mapper sets it.
     */
    private int show_cancel = 1;//显示注销按钮

    public int getShow_cancel() {
        return show_cancel;
    }

    public void setShow_cancel(int show_cancel) {
        this.show_cancel = show_cancel;
    }

    public String getAbout_content() {
        return about_content;
    }

    public void setAbout_content(String about_content) {
        this.about_content = about_content;
    }



    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }
}
