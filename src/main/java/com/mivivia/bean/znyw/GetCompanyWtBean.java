/*
 * Keeps only a name, with no id, which matches AddFormBean's lone company_wt_name field.
 */
package com.mivivia.bean.znyw;

public class GetCompanyWtBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
