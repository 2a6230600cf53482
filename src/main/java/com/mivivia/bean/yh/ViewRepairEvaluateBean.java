/*
 * Holds one evaluation of a repair: a text comment and three int star scores for finish time,
 * finish quality and service, each with a plain getter and setter.
 */
package com.mivivia.bean.yh;

public class ViewRepairEvaluateBean {
    private String content;
    /**
     * The scores are ints with no range check, so an unset score reads 0, the same as a stored 0.
     */
    private int star_finsh_time;
    private int star_finsh_quality;
    private int star_service;


    public int getStar_finsh_time() {
        return star_finsh_time;
    }

    public void setStar_finsh_time(int star_finsh_time) {
        this.star_finsh_time = star_finsh_time;
    }

    public int getStar_finsh_quality() {
        return star_finsh_quality;
    }

    public void setStar_finsh_quality(int star_finsh_quality) {
        this.star_finsh_quality = star_finsh_quality;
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
