/*
 * Keeps one image entry as a cover string and a target string, the same two fields as AdVideoBean.
 */
package com.mivivia.bean.shouye;

public class AdImgBean {
    private String cover;
    private String target;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
