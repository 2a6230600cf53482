package com.mivivia.frg.qx.yh.loc;

/**
 * A place picked on the map in FrgChooseAddress (sent with message 17): the place name and
 * address, lat/lng as text, the address parts of the searched point, the address as the user
 * edited it, and whether the row is the selected one.
 */
public class LocationBean {
    private String name;
    private String address;
    /**
     * Latitude and longitude are kept as text, so any arithmetic on them needs a parse first.
     */
    private String latitude;
    private String longitude;
    /**
     * Country to district describe the searched point, so they can differ from this row's own name
     * and address.
     */
    private String country;
    private String province;
    private String city;
    private String district;
    /**
     * Kept apart from address, so the map's address and the user's edited one both remain.
     */
    private String my_edit_address;
    /**
     * A plain flag; nothing in this class keeps only one row selected.
     */
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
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

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getMy_edit_address() {
        return my_edit_address;
    }

    public void setMy_edit_address(String my_edit_address) {
        this.my_edit_address = my_edit_address;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
