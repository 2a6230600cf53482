/*
 * Keeps one item line of FormInfoBean's content_json: name, specs, price and num, all as strings.
 */
package com.mivivia.bean.my;

public class FormInfoBodyBean {
    private String name;
    private String specs;
    /**
     * Unlike AqgqjcgqdBean's double price and int num, both are text here, so a line total needs
     * parsing: "12.5" times "2" gives 25.0.
     */
    private String price;
    private String num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpecs() {
        return specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
