package com.mivivia.bean.my;

/**
 * A row of the repair team's task list: the same fields as the user's own task list.
 */
public class TaskListForRepairBean extends MyTaskListBean {
}
