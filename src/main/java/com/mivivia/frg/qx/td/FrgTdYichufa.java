/*
 * Shows one task's details, fetched by the task_id found in the hosting activity's intent, and
 * lets the user send the arrival request for it. initData relies on create having read task_id and
 * on initView having bound every view. The TaskInfo callback fills the text fields, adds one
 * GuZhang row per name in the task's list, and formats the estimated distance and time. The submit
 * button sends RepairUserArrive for the same task_id. On success it notifies the
 * "FrgQiangxiuduiMianban" handlers, opens FrgTdYidaoda in a TitleAct with that id, and finishes
 * this screen.
 */
package com.mivivia.frg.qx.td;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenrilin.Frame;
import com.zenrilin.Helper;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.base.TitleAct;
import com.zenrilin.pictureselector.SelectMultiPhotoView;
import com.zenrilin.utils.Utils;
import com.zenrilin.view.HeadLayout;
import com.zenrilin.view.WarpLinearLayout;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.bean.yh.TaskInfoBean;
import com.mivivia.function.qx.td.RepairUserArrive;
import com.mivivia.function.qx.yh.TaskInfo;
import com.mivivia.view.GuZhang;

import java.util.List;

public class FrgTdYichufa extends BaseFragment {

    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_address;
    private TextView tv_place;
    private TextView tv_main_device;
    private TextView tv_device;
    private TextView tv_problem_type;
    private TextView tv_device_voltage;
    private TextView tv_problem_detail;
    private TextView tv_emergency;
    private TextView tv_fix_distance;
    private TextView tv_fix_time;
    private TextView tv_fix_arrive_time;
    private WarpLinearLayout linear_problem;
    private Button btn_submit;

    /**
     * Read once in create and reused by both the TaskInfo and RepairUserArrive requests and the
     * next screen's extras.
     */
    private String task_id;

    private SelectMultiPhotoView photoView_problem;
    private View view_problem_type;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_td_yichufa);
        task_id = getActivity().getIntent().getStringExtra("task_id");
    }

    @Override
    public void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_place = (TextView) findViewById(R.id.tv_place);
        tv_main_device = (TextView) findViewById(R.id.tv_main_device);
        tv_device = (TextView) findViewById(R.id.tv_device);
        tv_problem_type = (TextView) findViewById(R.id.tv_problem_type);
        tv_device_voltage = (TextView) findViewById(R.id.tv_device_voltage);
        tv_problem_detail = (TextView) findViewById(R.id.tv_problem_detail);
        tv_emergency = (TextView) findViewById(R.id.tv_emergency);
        tv_fix_distance = (TextView) findViewById(R.id.tv_fix_distance);
        tv_fix_time = (TextView) findViewById(R.id.tv_fix_time);
        tv_fix_arrive_time = (TextView) findViewById(R.id.tv_fix_arrive_time);
        linear_problem = (WarpLinearLayout) findViewById(R.id.linear_problem);
        photoView_problem = (SelectMultiPhotoView) findViewById(R.id.selectMultiPhotoView_problem);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        view_problem_type = findViewById(R.id.view_problem_type);
    }

    @Override
    public void initData() {

        TaskInfo.init(getActivity(), task_id).setOnGetDataListener(new TaskInfo.OnGetDataListener() {
            @Override
            public void getData(TaskInfoBean data) {
                // Appending "" turns a null value into the text "null" rather than passing null to
                // setText; the same holds for every field set this way.
                tv_name.setText(data.getUser_name() + "");
                tv_phone.setText(data.getUser_phone() + "");
                tv_address.setText(data.getTask_address() + "");
                tv_place.setText(data.getTask_address_detail() + "");
                tv_main_device.setText(data.getTask_device_main_name() + "");
                tv_device.setText(data.getTask_device_name() + "");

                List<String> task_gz_name = data.getTask_gz_name();

                int listSize = Utils.getListSize(task_gz_name);
                if (listSize > 0) {
                    for (int i = 0; i < listSize; i++) {
                        GuZhang guZhang = null;
                        // Only the first name gets false as GuZhang's last argument; every later
                        // one gets true.
                        if (i == 0) {
                            guZhang = new GuZhang(getContext(), task_gz_name.get(i) + "", false);
                        } else {
                            guZhang = new GuZhang(getContext(), task_gz_name.get(i) + "", true);
                        }

                        linear_problem.addView(guZhang);
                    }
                } else {
                    // With no names, the header view, label and row container are all hidden, so
                    // no empty section stays on screen.
                    view_problem_type.setVisibility(View.GONE);
                    tv_problem_type.setVisibility(View.GONE);
                    linear_problem.setVisibility(View.GONE);
                }

                tv_device_voltage.setText(data.getTask_voltage() + "");
                tv_problem_detail.setText(data.getTask_content() + "");

                String is_need_bd = data.getTask_is_need_bd();
                // Only the exact string "1" shows "是"; any other value shows "否". A null flag
                // shows "否" as well.
                if ("1".equals(is_need_bd)) {
                    is_need_bd = "是";
                } else {
                    is_need_bd = "否";
                }
                tv_emergency.setText(is_need_bd + "");
                photoView_problem.setImageAdressOnlyShow(data.getTask_imgs());

                // Both estimates are parsed to long by Utils.toLong before the unit choice below.
                long estimate_distance = Utils.toLong(data.getEstimate_distance());
                long estimate_time = Utils.toLong(data.getEstimate_time());

                // Values under 1000 show as whole metres, e.g. 999 gives "999米". From 1000 up, the
                // value is divided by 1000 as a double and passed through F.baoLiuLiangWeiXiaoShu,
                // so 1500 starts as 1.5 before formatting, with "公里" appended.
                if (estimate_distance < 1000) {
                    tv_fix_distance.setText(estimate_distance + "米");
                } else {
                    tv_fix_distance.setText(F.baoLiuLiangWeiXiaoShu((double) estimate_distance / 1000d) + "公里");
                }

                // Under 60 the value shows as seconds, e.g. 59 gives "59秒".
                if (estimate_time < 60) {
                    tv_fix_time.setText(estimate_time + "秒");
                } else {
                    // Math.floor returns a double, so 150 becomes floor(2.5) = 2.0 and shows as
                    // "2.0分钟". Leftover seconds are dropped.
                    tv_fix_time.setText(Math.floor((double) estimate_time / 60d) + "分钟");
                }

                tv_fix_arrive_time.setText(data.getArrive_time() + "");


            }
        });

        // The listener is attached when initData runs, without waiting for TaskInfo to return, so
        // a tap can send the arrival request before the details appear.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RepairUserArrive.init(getActivity(), task_id).setOnGetDataListener(new RepairUserArrive.OnGetDataListener() {
                    @Override
                    public void getData() {
                        // Sends message code 18 with an empty payload to the handlers registered
                        // under this name, before this screen leaves.
                        Frame.HANDLERS.sentAll("FrgQiangxiuduiMianban", 18, "");

                        // The next screen gets the same task_id under the "task_id" key, the same
                        // key create reads here. finish then closes this screen, so it is not left
                        // on the back stack.
                        Helper.startActivity(getContext(), FrgTdYidaoda.class, TitleAct.class, "task_id", task_id);
                        finish();
                    }
                });
            }
        });

    }


    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        headLayout.setTitle("已出发");
        headLayout.goBack(getActivity());
    }

}
