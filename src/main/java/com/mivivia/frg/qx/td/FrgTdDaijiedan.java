/*
 * Shows a repair task that is waiting to be accepted and lets the user accept it. The task id from
 * the hosting activity's intent is read in create and the views are bound in initView. initData
 * then requests the task details through TaskInfo and fills the views in the callback. Pressing
 * accept sends a TaskRepair request for the same id. When that request answers, the fragment sends
 * code 18 with an empty payload to the "FrgQiangxiuduiMianban" handlers, opens FrgTdYijiedan
 * inside a TitleAct with the task id, and closes itself.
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
import com.mivivia.R;
import com.mivivia.bean.yh.TaskInfoBean;
import com.mivivia.function.qx.td.TaskRepair;
import com.mivivia.function.qx.yh.TaskInfo;
import com.mivivia.view.GuZhang;

import java.util.List;

public class FrgTdDaijiedan extends BaseFragment {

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
    private WarpLinearLayout linear_problem;
    private SelectMultiPhotoView photoView_problem;
    private Button btn_accept;
    private View view_problem_type;

    /**
     * The value of the "task_id" intent extra, or null if the extra is absent. It is passed
     * unchanged to both the TaskInfo request and the TaskRepair request.
     */
    private String task_id;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_td_daijiedan);

        task_id = getActivity().getIntent().getStringExtra("task_id");
    }

    @Override
    public void initView() {
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);
        tv_place = findViewById(R.id.tv_place);
        tv_main_device = findViewById(R.id.tv_main_device);
        tv_device = findViewById(R.id.tv_device);
        tv_problem_type = findViewById(R.id.tv_problem_type);
        tv_device_voltage = findViewById(R.id.tv_device_voltage);
        tv_problem_detail = findViewById(R.id.tv_problem_detail);
        tv_emergency = findViewById(R.id.tv_emergency);
        linear_problem = findViewById(R.id.linear_problem);
        photoView_problem = findViewById(R.id.selectMultiPhotoView_problem);
        btn_accept = findViewById(R.id.btn_accept);
        view_problem_type = findViewById(R.id.view_problem_type);
    }

    @Override
    public void initData() {
        TaskInfo.init(getActivity(), task_id).setOnGetDataListener(new TaskInfo.OnGetDataListener() {
            @Override
            public void getData(TaskInfoBean taskInfoBean) {
                // Concatenating with "" makes a null field show as the text "null" instead of
                // passing null to setText. Every text field below follows the same pattern.
                tv_name.setText("" + taskInfoBean.getUser_name());
                tv_phone.setText("" + taskInfoBean.getUser_phone());
                tv_address.setText("" + taskInfoBean.getTask_address());
                tv_place.setText("" + taskInfoBean.getTask_address_detail());
                tv_main_device.setText("" + taskInfoBean.getTask_device_main_name());
                tv_device.setText("" + taskInfoBean.getTask_device_name());
                List<String> task_gz_name = taskInfoBean.getTask_gz_name();
                int listSize = Utils.getListSize(task_gz_name);
                if (listSize > 0) {
                    // One GuZhang view is added for each fault name. The first gets false as its
                    // third argument and every later one gets true; for example, names A, B and C
                    // give false, true, true.
                    for (int i = 0; i < listSize; i++) {
                        GuZhang guZhang;
                        if (i == 0) {
                            guZhang = new GuZhang(getContext(), "" + task_gz_name.get(i), false);
                        } else {
                            guZhang = new GuZhang(getContext(), "" + task_gz_name.get(i), true);
                        }
                        linear_problem.addView(guZhang);
                    }
                } else {
                    // With no fault names, the divider, the label and the empty container are all
                    // hidden rather than left blank.
                    view_problem_type.setVisibility(View.GONE);
                    tv_problem_type.setVisibility(View.GONE);
                    linear_problem.setVisibility(View.GONE);
                }
                tv_device_voltage.setText("" + taskInfoBean.getTask_voltage());
                tv_problem_detail.setText("" + taskInfoBean.getTask_content());
                String emergency = "";
                // "1" shows 是 and any other value, null included, shows 否.
                if ("1".equals(taskInfoBean.getTask_is_need_bd())) {
                    emergency = "是";
                } else {
                    emergency = "否";
                }
                tv_emergency.setText("" + emergency);
                // Task images go to the photo view through its show-only setter, and nothing on
                // this screen adds images.
                photoView_problem.setImageAdressOnlyShow(taskInfoBean.getTask_imgs());
            }
        });

        // The accept listener is set right after the TaskInfo request starts, not inside its
        // callback. Accepting therefore does not wait for the details to load, and it sends only
        // task_id.
        btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskRepair.init(getActivity(), task_id).setOnGetDataListener(new TaskRepair.OnGetDataListener() {
                    @Override
                    public void getData() {
                        // On success, notify the panel handlers with code 18, open the
                        // accepted-task screen for the same id, then call finish to close this
                        // one.
                        Frame.HANDLERS.sentAll("FrgQiangxiuduiMianban", 18, "");
                        Helper.startActivity(getContext(), FrgTdYijiedan.class, TitleAct.class, "task_id", task_id);
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        // The header shows this screen's title and a back action bound to the hosting activity.
        headLayout.setTitle("待接单");
        headLayout.goBack(getActivity());
    }
}
