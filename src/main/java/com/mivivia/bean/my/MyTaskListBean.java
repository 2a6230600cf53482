/*
 * Keeps one task row: task_id and task_name, an int state with its text state_name, out_time_msg,
 * and time strings for created, get_task, arrive_time, arrive_time_real, cancel, finsh and
 * evaluate. TaskListForRepairBean extends it with no fields of its own, so adding or renaming a
 * field here changes both row types.
 */
package com.mivivia.bean.my;

public class MyTaskListBean {
    private String task_id;
    private String task_name;
    /**
     * state is the int code and state_name its text. Nothing here keeps the two in step, so code
     * that sets one must also set the other.
     */
    private int state;
    private String state_name;
    /**
     * All time fields are strings taken as given. A field that was never set is null, so a screen
     * must check it before showing it.
     */
    private String created_time;
    private String out_time_msg;
    private String get_task_time;
    private String arrive_time;
    private String arrive_time_real;
    private String cancel_time;
    private String finsh_time;
    private String evaluate_time;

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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getOut_time_msg() {
        return out_time_msg;
    }

    public void setOut_time_msg(String out_time_msg) {
        this.out_time_msg = out_time_msg;
    }

    public String getGet_task_time() {
        return get_task_time;
    }

    public void setGet_task_time(String get_task_time) {
        this.get_task_time = get_task_time;
    }

    public String getArrive_time() {
        return arrive_time;
    }

    public void setArrive_time(String arrive_time) {
        this.arrive_time = arrive_time;
    }

    public String getArrive_time_real() {
        return arrive_time_real;
    }

    public void setArrive_time_real(String arrive_time_real) {
        this.arrive_time_real = arrive_time_real;
    }

    public String getCancel_time() {
        return cancel_time;
    }

    public void setCancel_time(String cancel_time) {
        this.cancel_time = cancel_time;
    }

    public String getFinsh_time() {
        return finsh_time;
    }

    public void setFinsh_time(String finsh_time) {
        this.finsh_time = finsh_time;
    }

    public String getEvaluate_time() {
        return evaluate_time;
    }

    public void setEvaluate_time(String evaluate_time) {
        this.evaluate_time = evaluate_time;
    }
}
