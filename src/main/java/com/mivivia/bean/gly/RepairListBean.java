/*
 * Keeps a name with star_avg, which is held as a string, so any arithmetic on it needs parsing
 * first.
 */
package com.mivivia.bean.gly;

public class RepairListBean {
    private String name;
    private String star_avg;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStar_avg() {
        return star_avg;
    }

    public void setStar_avg(String star_avg) {
        this.star_avg = star_avg;
    }
}
