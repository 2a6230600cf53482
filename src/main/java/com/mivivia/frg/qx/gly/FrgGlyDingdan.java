/*
 * Shows the details of a single task whose id comes from the hosting activity's intent extra
 * "task_id". create reads the id, initView binds the labels, sections and photo views, and
 * initData requests the task through TaskInfo and fills every view in a single callback. The
 * task's repair state decides which timestamp text is shown and whether the before and after
 * record sections and the evaluation link are visible. All other fields are copied in on every
 * call, whatever the state. Photo grids are set to display only.
 */
package com.mivivia.frg.qx.gly;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilin.Helper;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.base.TitleAct;
import com.zenrilin.pictureselector.SelectMultiPhotoView;
import com.zenrilin.utils.Utils;
import com.zenrilin.view.HeadLayout;
import com.zenrilin.view.WarpLinearLayout;
import com.mivivia.R;
import com.mivivia.bean.yh.TaskInfoBean;
import com.mivivia.frg.qx.yh.FrgYhPingJia;
import com.mivivia.function.qx.yh.TaskInfo;
import com.mivivia.view.GuZhang;

import java.util.List;

public class FrgGlyDingdan extends BaseFragment {

    private TextView tv_state, tv_time, tv_pre_record, tv_after_record, tv_fix_name,
            tv_fix_phone, tv_builder, tv_name, tv_phone, tv_address, tv_place, tv_main_device,
            tv_device, tv_problem_type, tv_device_voltage, tv_problem_detail, tv_emergency;
    private LinearLayout linear_ckpj, linear_pre_record, linear_after_record;
    private WarpLinearLayout linear_problem;
    private SelectMultiPhotoView photoView_pre, photoView_after, photoView_problem;
    private View view_problem_type;
    /**
     * Read in create and used later by initData and by the evaluation click listener.
     * getStringExtra returns null when the intent has no such extra.
     */
    private String task_id;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_gly_dingdan);
        // Reading the id here means create has to run before initData, or TaskInfo receives a null
        // id.
        task_id = getActivity().getIntent().getStringExtra("task_id");
    }

    @Override
    public void initView() {
        tv_state = findViewById(R.id.tv_state);
        tv_time = findViewById(R.id.tv_time);
        tv_pre_record = findViewById(R.id.tv_pre_record);
        tv_after_record = findViewById(R.id.tv_after_record);

        tv_main_device = findViewById(R.id.tv_main_device);
        tv_device = findViewById(R.id.tv_device);
        tv_problem_type = findViewById(R.id.tv_problem_type);
        tv_device_voltage = findViewById(R.id.tv_device_voltage);
        tv_problem_detail = findViewById(R.id.tv_problem_detail);
        tv_emergency = findViewById(R.id.tv_emergency);

        tv_fix_name = findViewById(R.id.tv_fix_name);
        tv_fix_phone = findViewById(R.id.tv_fix_phone);
        tv_builder = findViewById(R.id.tv_builder);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);
        tv_place = findViewById(R.id.tv_place);

        linear_ckpj = findViewById(R.id.linear_ckpj);
        linear_pre_record = findViewById(R.id.linear_pre_record);
        linear_after_record = findViewById(R.id.linear_after_record);
        linear_problem = findViewById(R.id.linear_problem);

        photoView_pre = findViewById(R.id.selectMultiPhotoView_pre);
        photoView_after = findViewById(R.id.selectMultiPhotoView_after);
        photoView_problem = findViewById(R.id.selectMultiPhotoView_problem);
        view_problem_type = findViewById(R.id.view_problem_type);
    }

    @Override
    public void initData() {
        // The whole view fill happens inside this callback, once TaskInfo delivers a TaskInfoBean.
        TaskInfo.init(getActivity(), task_id).setOnGetDataListener(new TaskInfo.OnGetDataListener() {
            @Override
            public void getData(TaskInfoBean bean) {
                int task_state = bean.getRepair_state();
                String name = bean.getRepair_state_name();
                tv_state.setText(name);
                // Each branch sets the prefix of the time label and the visibility of three
                // sections. Later states reveal more: 5 shows the pre record, 6 adds the after
                // record and 7 adds the evaluation link. A state with no branch, such as 4, leaves
                // tv_time and the section visibility as the layout set them.
                if (task_state == 1 || task_state == 2) {
                    tv_time.setText("发布时间：" + bean.getCreated_time());
                    linear_ckpj.setVisibility(View.GONE);
                    linear_pre_record.setVisibility(View.GONE);
                    linear_after_record.setVisibility(View.GONE);
                } else if (task_state == 3) {//已预约
                    tv_time.setText("预计到达时间：" + bean.getArrive_time());
                    linear_ckpj.setVisibility(View.GONE);
                    linear_pre_record.setVisibility(View.GONE);
                    linear_after_record.setVisibility(View.GONE);
                } else if (task_state == 5) {//已到达，施工
                    tv_time.setText("到达时间：" + bean.getArrive_time_real());
                    tv_pre_record.setText(bean.getRepair_start_content());
                    photoView_pre.setImageAdressOnlyShow(bean.getRepair_start_imgs());
                    linear_ckpj.setVisibility(View.GONE);
                    linear_pre_record.setVisibility(View.VISIBLE);
                    linear_after_record.setVisibility(View.GONE);
                } else if (task_state == 6) {//已完成
                    tv_time.setText("完成时间：" + bean.getRepair_finsh_time());
                    tv_pre_record.setText(bean.getRepair_start_content());
                    photoView_pre.setImageAdressOnlyShow(bean.getRepair_start_imgs());
                    tv_after_record.setText(bean.getRepair_finsh_content());
                    photoView_after.setImageAdressOnlyShow(bean.getRepair_finsh_imgs());
                    linear_ckpj.setVisibility(View.GONE);
                    linear_pre_record.setVisibility(View.VISIBLE);
                    linear_after_record.setVisibility(View.VISIBLE);
                } else if (task_state == 7) {//已评价
                    tv_time.setText("评价时间：" + bean.getRepair_evaluate_time());
                    tv_pre_record.setText(bean.getRepair_start_content());
                    photoView_pre.setImageAdressOnlyShow(bean.getRepair_start_imgs());
                    tv_after_record.setText(bean.getRepair_finsh_content());
                    photoView_after.setImageAdressOnlyShow(bean.getRepair_finsh_imgs());
                    linear_ckpj.setVisibility(View.VISIBLE);
                    linear_pre_record.setVisibility(View.VISIBLE);
                    linear_after_record.setVisibility(View.VISIBLE);
                    // Attached only in the state 7 branch. It opens FrgYhPingJia inside TitleAct,
                    // passing task_id and state 7 as extras.
                    linear_ckpj.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Helper.startActivity(getContext(), FrgYhPingJia.class, TitleAct.class, "task_id", task_id, "state", 7);
                        }
                    });
                }

                // Concatenating with "" turns each returned value into text whatever its type, so
                // setText always receives a String.
                tv_fix_name.setText("" + bean.getRepair_user_name());
                tv_fix_phone.setText("" + bean.getRepair_user_phone());
                tv_builder.setText("" + bean.getRepair_name());

                tv_name.setText("" + bean.getUser_name());
                tv_phone.setText("" + bean.getUser_phone());
                tv_address.setText("" + bean.getTask_address());
                tv_place.setText("" + bean.getTask_address_detail());
                tv_main_device.setText("" + bean.getTask_device_main_name());
                tv_device.setText("" + bean.getTask_device_name());

                // One GuZhang view is appended to linear_problem for each name. The first is built
                // with false and the rest with true; for three names that gives false, true, true.
                List<String> list = bean.getTask_gz_name();
                int size = Utils.getListSize(list);
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        GuZhang guZhang;
                        if (i == 0) {
                            guZhang = new GuZhang(getContext(), "" + list.get(i), false);
                        } else {
                            guZhang = new GuZhang(getContext(), "" + list.get(i), true);
                        }
                        linear_problem.addView(guZhang);
                    }
                } else {
                    // When there are no names, the divider, the heading label and the container
                    // are all hidden, so no empty problem block is shown.
                    view_problem_type.setVisibility(View.GONE);
                    tv_problem_type.setVisibility(View.GONE);
                    linear_problem.setVisibility(View.GONE);
                }

                tv_device_voltage.setText("" + bean.getTask_voltage());
                tv_problem_detail.setText("" + bean.getTask_content());

                // Only the exact string "1" gives 是, and null or any other value gives 否. Calling
                // equals on the literal means a null field cannot throw here.
                String isBD = "1".equals(bean.getTask_is_need_bd()) ? "是" : "否";
                tv_emergency.setText("" + isBD);


                // The problem photos are set on every call, whatever the state and whether the
                // name list is empty.
                photoView_problem.setImageAdressOnlyShow(bean.getTask_imgs());
            }
        });
    }

    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        headLayout.setTitle("订单详情");
        headLayout.goBack(getActivity());
    }
}
