/*
 * Keeps one task row for a list that also shows who owns the task: task id and name, the user's
 * name and phone, an int state and out_time_msg.
 */
package com.mivivia.bean.my;

public class TaskListForAdminBean {
    private String task_id;
    private String task_name;
    private String user_name;
    private String user_phone;
    /**
     * Only the int state is kept, without the state_name text that MyTaskListBean carries, so any
     * label has to come from mapping the code.
     */
    private int state;
    private String out_time_msg;

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getOut_time_msg() {
        return out_time_msg;
    }

    public void setOut_time_msg(String out_time_msg) {
        this.out_time_msg = out_time_msg;
    }
}
