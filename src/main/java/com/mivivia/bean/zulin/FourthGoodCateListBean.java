/*
 * Groups four GoodCateListBean values into one object, so that four category entries can travel
 * together as a single item. Each slot is independent, starts as null and is stored and returned
 * unchanged by its own getter and setter, with no validation.
 */
package com.mivivia.bean.zulin;

public class FourthGoodCateListBean {
    /**
     * The four slots are filled in no fixed order; any of them may still be null when read.
     */
    private GoodCateListBean bean01;
    private GoodCateListBean bean02;
    private GoodCateListBean bean03;
    private GoodCateListBean bean04;


    public GoodCateListBean getBean01() {
        return bean01;
    }

    public void setBean01(GoodCateListBean bean01) {
        this.bean01 = bean01;
    }

    public GoodCateListBean getBean02() {
        return bean02;
    }

    public void setBean02(GoodCateListBean bean02) {
        this.bean02 = bean02;
    }

    public GoodCateListBean getBean03() {
        return bean03;
    }

    public void setBean03(GoodCateListBean bean03) {
        this.bean03 = bean03;
    }

    public GoodCateListBean getBean04() {
        return bean04;
    }

    public void setBean04(GoodCateListBean bean04) {
        this.bean04 = bean04;
    }
}
