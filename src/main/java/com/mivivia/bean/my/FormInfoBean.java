/*
 * Keeps the full detail of one form: read marker and result, the submitter's name, phone and
 * company, service and voltage fields, company_sg_name and company_wt_name, capacity, content,
 * place fields, install time, a content_json item list and total_money. Every value except is_read
 * is text or a list, so amounts and times arrive unparsed.
 */
package com.mivivia.bean.my;

import java.util.List;

public class FormInfoBean {
    /**
     * An int read marker that stays 0 when never set.
     */
    private int is_read;
    private String result;
    private String user_name;
    private String user_phone;
    private String company_name;
    private String service_type;
    private String voltage_level;
    private String company_sg_name;
    private String capacity;
    private String company_wt_name;
    private String content;
    private String area_info;
    private String address;
    private String install_time;
    /**
     * Here content_json is a typed list of FormInfoBodyBean, while AddFormBean carries a field of
     * the same name as one string; code moving between them must convert, not copy.
     */
    private List<FormInfoBodyBean> content_json;
    /**
     * Kept as a string and shown as given. Checking it against the items would mean parsing each
     * FormInfoBodyBean's price and num first.
     */
    private String total_money;

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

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

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getService_type() {
        return service_type;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    public String getVoltage_level() {
        return voltage_level;
    }

    public void setVoltage_level(String voltage_level) {
        this.voltage_level = voltage_level;
    }

    public String getCompany_sg_name() {
        return company_sg_name;
    }

    public void setCompany_sg_name(String company_sg_name) {
        this.company_sg_name = company_sg_name;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getCompany_wt_name() {
        return company_wt_name;
    }

    public void setCompany_wt_name(String company_wt_name) {
        this.company_wt_name = company_wt_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getArea_info() {
        return area_info;
    }

    public void setArea_info(String area_info) {
        this.area_info = area_info;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getInstall_time() {
        return install_time;
    }

    public void setInstall_time(String install_time) {
        this.install_time = install_time;
    }

    public List<FormInfoBodyBean> getContent_json() {
        return content_json;
    }

    public void setContent_json(List<FormInfoBodyBean> content_json) {
        this.content_json = content_json;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }
}
