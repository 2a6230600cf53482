/*
 * Pairs two GoodListBean values in one object, each stored and returned as given by its own getter
 * and setter, with no checks or defaults.
 */
package com.mivivia.bean.zulin;

public class DoubleGoodListBean {
    private GoodListBean bean01;
    private GoodListBean bean02;


    public GoodListBean getBean01() {
        return bean01;
    }

    public void setBean01(GoodListBean bean01) {
        this.bean01 = bean01;
    }

    public GoodListBean getBean02() {
        return bean02;
    }

    public void setBean02(GoodListBean bean02) {
        this.bean02 = bean02;
    }
}
