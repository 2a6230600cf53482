/*
 * Displays a repair task that is still waiting to be taken on: it reads the task id from the
 * launching Activity's intent, binds the detail views, and then fills them from a single TaskInfo
 * request. It has buttons to call the contact number from index data or to cancel the task, and a
 * successful cancel notifies the repair list and closes the page. Unlike the page for an accepted
 * task, it has no map, no route search and no repair-user details.
 */
package com.mivivia.frg.qx.yh;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilin.Frame;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.pictureselector.SelectMultiPhotoView;
import com.zenrilin.utils.Utils;
import com.zenrilin.view.HeadLayout;
import com.zenrilin.view.WarpLinearLayout;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.bean.main.IndexBean;
import com.mivivia.bean.yh.TaskInfoBean;
import com.mivivia.function.main.Index;
import com.mivivia.function.qx.yh.TaskCancel;
import com.mivivia.function.qx.yh.TaskInfo;
import com.mivivia.view.GuZhang;

import java.util.List;

public class FrgYhDengdai extends BaseFragment {
    private TextView  tv_address, tv_place, tv_main_device, tv_device, tv_device_voltage, tv_emergency, tv_problem_detail;
    private LinearLayout linear_lxkf, linear_qxdd;
    private WarpLinearLayout linear_problem;
    private TextView tv_problem_type;
    private View view_problem_type;
    private SelectMultiPhotoView photoView_problem;
    /**
     * Comes from the intent extra "task_id" and is null when that extra is absent; it is passed
     * unchanged to TaskInfo and TaskCancel.
     */
    private String task_id;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_yh_dengdai);
        task_id = getActivity().getIntent().getStringExtra("task_id");
    }

    @Override
    public void initView() {

        linear_lxkf = (LinearLayout) findViewById(R.id.linear_lxkf);
        linear_qxdd = (LinearLayout) findViewById(R.id.linear_qxdd);
        tv_main_device = (TextView) findViewById(R.id.tv_main_device);
        tv_device = (TextView) findViewById(R.id.tv_device);
        tv_problem_type = (TextView) findViewById(R.id.tv_problem_type);
        tv_device_voltage = (TextView) findViewById(R.id.tv_device_voltage);
        tv_problem_detail = (TextView) findViewById(R.id.tv_problem_detail);
        tv_emergency = (TextView) findViewById(R.id.tv_emergency);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_place = (TextView) findViewById(R.id.tv_place);
        linear_problem = (WarpLinearLayout) findViewById(R.id.linear_problem);
        photoView_problem = (SelectMultiPhotoView) findViewById(R.id.selectMultiPhotoView_problem);
        view_problem_type = findViewById(R.id.view_problem_type);
    }

    @Override
    public void initData() {
        // Each tap loads index data again and then dials the contact number it holds.
        linear_lxkf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Index.init(getActivity())
                        .setOnGetDataListener(new Index.OnGetDataListener() {
                            @Override
                            public void getData(IndexBean dataBean) {
                                F.callPhone02(getActivity(), dataBean.getContact());
                            }
                        });
            }
        });
        // When the cancel succeeds, message code 18 is sent to the handlers registered as
        // "FrgWodeBaoxiu" and the page finishes.
        linear_qxdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskCancel.init(getActivity(), task_id).setOnGetDataListener(new TaskCancel.OnGetDataListener() {
                    @Override
                    public void getData() {
                        //通知报修列表页面刷新,关闭当前页
                        Frame.HANDLERS.sentAll("FrgWodeBaoxiu", 18, "");
                        finish();
                    }
                });
            }
        });
        // The views keep their layout defaults until this callback fills them.
        TaskInfo.init(getActivity(), task_id)
                .setOnGetDataListener(new TaskInfo.OnGetDataListener() {
                    @Override
                    public void getData(TaskInfoBean dataBean) {
                        // Prefixing with an empty string converts each value, including null, to a
                        // String before it is shown.
                        tv_main_device.setText("" + dataBean.getTask_device_main_name());
                        tv_device.setText("" + dataBean.getTask_device_name());
                        List<String> task_gz_name = dataBean.getTask_gz_name();
                        int sizeProblemType = Utils.getListSize(task_gz_name);
                        if (sizeProblemType > 0) {
                            // The tags are added in list order. Only the first is built with false
                            // and every later one with true; for three names that gives false,
                            // true, true.
                            for (int i = 0; i < sizeProblemType; i++) {
                                GuZhang guZhang = null;
                                if (i == 0) {
                                    guZhang = new GuZhang(getContext(), "" + task_gz_name.get(i), false);
                                } else {
                                    guZhang = new GuZhang(getContext(), "" + task_gz_name.get(i), true);
                                }
                                linear_problem.addView(guZhang);
                            }
                        } else {
                            // With no fault names, the divider, the label and the tag container
                            // are all hidden together.
                            view_problem_type.setVisibility(View.GONE);
                            tv_problem_type.setVisibility(View.GONE);
                            linear_problem.setVisibility(View.GONE);
                        }
                        tv_device_voltage.setText("" + dataBean.getTask_voltage());
                        tv_problem_detail.setText("" + dataBean.getTask_content());
                        String str_is_need_bd;
                        // A null flag, like any value other than "1", shows "否".
                        if ("1".equals(dataBean.getTask_is_need_bd())) {
                            str_is_need_bd = "是";
                        } else {
                            str_is_need_bd = "否";
                        }
                        tv_emergency.setText("" + str_is_need_bd);
                        photoView_problem.setImageAdressOnlyShow(dataBean.getTask_imgs());
                        tv_address.setText("" + dataBean.getTask_address());
                        tv_place.setText("" + dataBean.getTask_address_detail());
                    }
                });
    }

    @Override
    public void setHeadLayout(HeadLayout includeHeadLayout) {
        super.setHeadLayout(includeHeadLayout);
        // The title is fixed here, whereas the accepted-task page sets its title from the task
        // state.
        includeHeadLayout.setTitle("等待接单");
        includeHeadLayout.goBack(getActivity());
    }

}
