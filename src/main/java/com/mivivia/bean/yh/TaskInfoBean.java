/*
 * Carries one repair task as two groups of fields: the task_ fields about the request and its
 * place, and the repair_ fields about who handles it, what was done and when. Almost every value
 * is a String, including coordinates, times, distance, cost and task_state; repair_state is the
 * one int. Most accessors pass values through unchanged, but the getters for the device name, main
 * device name and voltage turn null, empty or any-case "NULL" into "" and store that result. List
 * getters return the stored list or null.
 */
package com.mivivia.bean.yh;

import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

public class TaskInfoBean {
    private String task_address;
    private String task_area;
    /**
     * The String lists stay null until set, and their getters give no empty default.
     */
    private List<String> task_gz_name;
    private List<String> task_imgs;
    private String task_content;
    /**
     * Coordinates are kept as Strings, so callers must parse them before numeric use and handle
     * null or non-numeric text.
     */
    private String task_longitude;
    private String task_latitude;
    private String task_device_main_name;
    private String task_device_name;
    /**
     * task_state is a String while repair_state is an int, so the two are compared in different
     * forms.
     */
    private String task_state;
    /**
     * 任务状态描述
     */
    private String task_state_name;
    private String user_name;
    private String user_phone;
    private String task_address_detail;
    private String task_voltage;
    private String arrive_time;
    private String estimate_time;
    private String estimate_distance;
    /**
     * Held as a String, not a boolean.
     */
    private String task_is_need_bd;


    private String repair_id;
    private String repair_name;
    private String repair_user_longitude;
    private String repair_user_latitude;
    private String repair_user_name;
    private String repair_user_phone;
    private String repair_start_content;
    private List<String> repair_start_imgs;
    private String repair_finsh_content;
    private List<String> repair_finsh_imgs;
    private String repair_finsh_time;
    private String repair_evaluate_time;
    /**
     * An int, so it reads 0 until set, unlike the String fields around it which read null.
     */
    private int repair_state;
    /**
     * 状态描述
     */
    private String repair_state_name;
    private String created_time;
    private String arrive_time_real;
    /**
     * A String, so no rounding or number handling happens in this class.
     */
    private String cost;

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getRepair_id() {
        return repair_id;
    }

    public void setRepair_id(String repair_id) {
        this.repair_id = repair_id;
    }

    public String getRepair_user_name() {
        return repair_user_name;
    }

    public void setRepair_user_name(String repair_user_name) {
        this.repair_user_name = repair_user_name;
    }

    public String getRepair_user_phone() {
        return repair_user_phone;
    }

    public void setRepair_user_phone(String repair_user_phone) {
        this.repair_user_phone = repair_user_phone;
    }

    public String getRepair_name() {
        return repair_name;
    }

    public void setRepair_name(String repair_name) {
        this.repair_name = repair_name;
    }


    public String getRepair_user_longitude() {
        return repair_user_longitude;
    }

    public void setRepair_user_longitude(String repair_user_longitude) {
        this.repair_user_longitude = repair_user_longitude;
    }

    public String getRepair_user_latitude() {
        return repair_user_latitude;
    }

    public void setRepair_user_latitude(String repair_user_latitude) {
        this.repair_user_latitude = repair_user_latitude;
    }

    public String getRepair_start_content() {
        return repair_start_content;
    }

    public void setRepair_start_content(String repair_start_content) {
        this.repair_start_content = repair_start_content;
    }

    /**
     * Returns the stored list itself, so changes the caller makes alter this bean.
     */
    public List<String> getRepair_start_imgs() {
        return repair_start_imgs;
    }

    public void setRepair_start_imgs(List<String> repair_start_imgs) {
        // Keeps the caller's list reference rather than a copy.
        this.repair_start_imgs = repair_start_imgs;
    }

    public String getRepair_finsh_content() {
        return repair_finsh_content;
    }

    public void setRepair_finsh_content(String repair_finsh_content) {
        this.repair_finsh_content = repair_finsh_content;
    }

    public List<String> getRepair_finsh_imgs() {
        return repair_finsh_imgs;
    }

    public void setRepair_finsh_imgs(List<String> repair_finsh_imgs) {
        this.repair_finsh_imgs = repair_finsh_imgs;
    }

    public String getRepair_finsh_time() {
        return repair_finsh_time;
    }

    public void setRepair_finsh_time(String repair_finsh_time) {
        this.repair_finsh_time = repair_finsh_time;
    }

    public String getRepair_evaluate_time() {
        return repair_evaluate_time;
    }

    public void setRepair_evaluate_time(String repair_evaluate_time) {
        this.repair_evaluate_time = repair_evaluate_time;
    }

    public int getRepair_state() {
        return repair_state;
    }

    public void setRepair_state(int repair_state) {
        this.repair_state = repair_state;
    }

    /**
     * The text form is held apart from repair_state; nothing here keeps the two in step.
     */
    public String getRepair_state_name() {
        return repair_state_name;
    }

    public void setRepair_state_name(String repair_state_name) {
        this.repair_state_name = repair_state_name;
    }

    public String getEstimate_distance() {
        return estimate_distance;
    }

    public void setEstimate_distance(String estimate_distance) {
        this.estimate_distance = estimate_distance;
    }

    public String getEstimate_time() {
        return estimate_time;
    }

    public void setEstimate_time(String estimate_time) {
        this.estimate_time = estimate_time;
    }

    public String getArrive_time() {
        return arrive_time;
    }

    public void setArrive_time(String arrive_time) {
        this.arrive_time = arrive_time;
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

    public String getTask_longitude() {
        return task_longitude;
    }

    public void setTask_longitude(String task_longitude) {
        this.task_longitude = task_longitude;
    }

    public String getTask_latitude() {
        return task_latitude;
    }

    public void setTask_latitude(String task_latitude) {
        this.task_latitude = task_latitude;
    }

    public String getTask_state() {
        return task_state;
    }

    public void setTask_state(String task_state) {
        this.task_state = task_state;
    }

    public String getTask_state_name() {
        return task_state_name;
    }

    /**
     * Setting task_state_name does not change task_state, nor the other way round.
     */
    public void setTask_state_name(String task_state_name) {
        this.task_state_name = task_state_name;
    }

    public String getTask_device_main_name() {
        // Treats null, empty and the text NULL in any letter case as missing, so "null", "Null"
        // and "" all become "", while " null" with a space is kept as it is. The cleaned value is
        // written back into the field, so later reads see "" instead of the original. Locale.ROOT
        // keeps the upper-casing independent of the device language.
        if (TextUtils.isEmpty(task_device_main_name) || task_device_main_name.toUpperCase(Locale.ROOT).equals("NULL")) {
            task_device_main_name = "";
        }
        // Never null after the check above.
        return task_device_main_name;
    }

    public void setTask_device_main_name(String task_device_main_name) {
        // Stores the value unchanged; cleaning happens only on read.
        this.task_device_main_name = task_device_main_name;
    }

    public String getTask_device_name() {
        // Same rule as getTask_device_main_name: null, empty or any-case "NULL" becomes "" and is
        // stored back into the field.
        if (TextUtils.isEmpty(task_device_name) || task_device_name.toUpperCase(Locale.ROOT).equals("NULL")) {
            task_device_name = "";
        }
        return task_device_name;
    }

    public void setTask_device_name(String task_device_name) {
        this.task_device_name = task_device_name;
    }

    public List<String> getTask_gz_name() {
        return task_gz_name;
    }

    public void setTask_gz_name(List<String> task_gz_name) {
        this.task_gz_name = task_gz_name;
    }

    public String getTask_content() {
        return task_content;
    }

    public void setTask_content(String task_content) {
        this.task_content = task_content;
    }

    public String getTask_is_need_bd() {
        return task_is_need_bd;
    }

    public void setTask_is_need_bd(String task_is_need_bd) {
        this.task_is_need_bd = task_is_need_bd;
    }

    public List<String> getTask_imgs() {
        return task_imgs;
    }

    public void setTask_imgs(List<String> task_imgs) {
        this.task_imgs = task_imgs;
    }

    public String getTask_area() {
        return task_area;
    }

    public void setTask_area(String task_area) {
        this.task_area = task_area;
    }

    public String getTask_address() {
        return task_address;
    }

    public void setTask_address(String task_address) {
        this.task_address = task_address;
    }

    public String getTask_address_detail() {
        return task_address_detail;
    }

    public void setTask_address_detail(String task_address_detail) {
        this.task_address_detail = task_address_detail;
    }

    public String getTask_voltage() {
        // Same rule again: a voltage of "NULL" or "nUlL" reads as "", while "220" is neither empty
        // nor NULL and is returned unchanged.
        if (TextUtils.isEmpty(task_voltage) || task_voltage.toUpperCase(Locale.ROOT).equals("NULL")) {
            task_voltage = "";
        }
        return task_voltage;
    }

    public void setTask_voltage(String task_voltage) {
        this.task_voltage = task_voltage;
    }

    /**
     * Times are Strings that are not parsed here, so any format comes back exactly as stored.
     */
    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getArrive_time_real() {
        return arrive_time_real;
    }

    public void setArrive_time_real(String arrive_time_real) {
        this.arrive_time_real = arrive_time_real;
    }


}
