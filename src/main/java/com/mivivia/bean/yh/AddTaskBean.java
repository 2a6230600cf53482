/*
 * Gathers a request's values in one place: contact name and phone, province, city and area,
 * address and address_detail, longitude and latitude, content, imgs, two device ids, gz_type_ids,
 * is_need_bd and voltage_level. Every field is a string, including the coordinates and the flag,
 * so callers turn numbers and booleans into text before setting them.
 */
package com.mivivia.bean.yh;

/**
 * Repair request built by the app and posted by AddTask, one form field per getter.
 */
public class AddTaskBean {
    private String user_name;
    private String user_phone;
    private String province;
    private String city;
    private String area;
    private String address;
    private String address_detail;
    /**
     * Coordinates are strings, so a value such as 116.39 is set as the text "116.39" and keeps
     * whatever precision the caller formatted it with.
     */
    private String longitude;
    private String latitude;
    private String content;
    /**
     * imgs is one string rather than a list, so the caller has to pack more than one image into a
     * single value.
     */
    private String imgs;
    private String device_main_id;
    private String device_id;
    /**
     * gz_type_ids is likewise a single string, even though its name is plural.
     */
    private String gz_type_ids;
    /**
     * is_need_bd is text rather than a boolean, so the caller chooses which string stands for yes
     * and which for no.
     */
    private String is_need_bd;
    private String voltage_level;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getDevice_main_id() {
        return device_main_id;
    }

    public void setDevice_main_id(String device_main_id) {
        this.device_main_id = device_main_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getGz_type_ids() {
        return gz_type_ids;
    }

    public void setGz_type_ids(String gz_type_ids) {
        this.gz_type_ids = gz_type_ids;
    }

    public String getIs_need_bd() {
        return is_need_bd;
    }

    public void setIs_need_bd(String is_need_bd) {
        this.is_need_bd = is_need_bd;
    }

    public String getVoltage_level() {
        return voltage_level;
    }

    public void setVoltage_level(String voltage_level) {
        this.voltage_level = voltage_level;
    }
}
