/*
 * Holds an order's review as three int star counts and a text content; a rating that was never set
 * reads 0.
 */
package com.mivivia.bean.zulin;

public class OrderEvaluateDetailBean {
    private int star;
    private int star_good;
    private int star_service;
    private String content;

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getStar_good() {
        return star_good;
    }

    public void setStar_good(int star_good) {
        this.star_good = star_good;
    }

    public int getStar_service() {
        return star_service;
    }

    public void setStar_service(int star_service) {
        this.star_service = star_service;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
