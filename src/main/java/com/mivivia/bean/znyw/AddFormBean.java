/*
 * Gathers every value of a form: form_code, contact name and phone, company and service fields,
 * company_sg with company_sg_name, content, specs_type, the item list and total, company_wt_name,
 * place fields, coordinates, form_desc, form_img, area_info and install_at. Each field is a
 * string, so lists, money, coordinates and times must be turned into text by the caller.
 */
package com.mivivia.bean.znyw;

/**
 * Demand form built by the app and posted by AddForm, one form field per getter.
 */
public class AddFormBean {
    private String form_code;
    private String name;
    private String phone;
    private String company_name;
    private String service_type;
    private String voltage_level;
    private String operation_type;
    /**
     * company_sg and company_sg_name are separate strings, so changing the chosen company must
     * update both or the two will disagree.
     */
    private String company_sg;
    private String company_sg_name;
    private String content;
    private String specs_type;
    /**
     * content_json is one string. The selected AqgqjcgqdBean entries go in as Gson text; for
     * example, one entry becomes [{"name":"A","spec":"B","price":10.0,"num":2,"selected":true}].
     */
    private String content_json;
    /**
     * total_money is text, so an amount such as 25.5 must be formatted before it is set. This
     * class does no arithmetic and no check against content_json.
     */
    private String total_money;
    private String company_wt_name;
    /**
     * province, city, area, address and address_detail use the same names as in AddTaskBean, so
     * shared code can fill both beans the same way.
     */
    private String province;
    private String city;
    private String area;
    private String address;
    private String address_detail;
    /**
     * Coordinates are strings, so 31.23 is stored as "31.23" with whatever precision the caller
     * chose.
     */
    private String longitude;
    private String latitude;
    private String form_desc;
    /**
     * form_img is a single string, so more than one image must be packed into one value.
     */
    private String form_img;
    private String area_info;
    /**
     * install_at is text, not a date type. FormInfoBean calls its time field install_time, so the
     * two names differ.
     */
    private String install_at;

    public String getForm_code() {
        return form_code;
    }

    public void setForm_code(String form_code) {
        this.form_code = form_code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getOperation_type() {
        return operation_type;
    }

    public void setOperation_type(String operation_type) {
        this.operation_type = operation_type;
    }

    public String getCompany_sg() {
        return company_sg;
    }

    public void setCompany_sg(String company_sg) {
        this.company_sg = company_sg;
    }

    public String getCompany_sg_name() {
        return company_sg_name;
    }

    public void setCompany_sg_name(String company_sg_name) {
        this.company_sg_name = company_sg_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSpecs_type() {
        return specs_type;
    }

    public void setSpecs_type(String specs_type) {
        this.specs_type = specs_type;
    }

    public String getContent_json() {
        return content_json;
    }

    public void setContent_json(String content_json) {
        this.content_json = content_json;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getCompany_wt_name() {
        return company_wt_name;
    }

    public void setCompany_wt_name(String company_wt_name) {
        this.company_wt_name = company_wt_name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getForm_desc() {
        return form_desc;
    }

    public void setForm_desc(String form_desc) {
        this.form_desc = form_desc;
    }

    public String getForm_img() {
        return form_img;
    }

    public void setForm_img(String form_img) {
        this.form_img = form_img;
    }

    public String getArea_info() {
        return area_info;
    }

    public void setArea_info(String area_info) {
        this.area_info = area_info;
    }

    public String getInstall_at() {
        return install_at;
    }

    public void setInstall_at(String install_at) {
        this.install_at = install_at;
    }
}
