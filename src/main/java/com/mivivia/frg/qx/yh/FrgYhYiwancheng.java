/*
 * Shows the details of one finished repair task and lets the user rate it or contact support.
 * create reads task_id from the host activity's intent, and initView binds every view field.
 * initData then asks TaskInfo for that task_id and fills all the views inside its callback. Since
 * initData uses task_id, create must run before it. disposeMsg runs initData again when message 18
 * arrives.
 */
package com.mivivia.frg.qx.yh;

import android.content.Context;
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
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.bean.main.IndexBean;
import com.mivivia.bean.yh.TaskInfoBean;
import com.mivivia.function.main.Index;
import com.mivivia.function.qx.yh.TaskInfo;
import com.mivivia.view.GuZhang;

import java.util.List;

public class FrgYhYiwancheng extends BaseFragment {

    private LinearLayout linear_zxpj;
    private LinearLayout linear_lxkf;
    private TextView tv_pingjia;

    private SelectMultiPhotoView photoView_fix;
    private SelectMultiPhotoView photoView_problem;
    private WarpLinearLayout linear_problem;
    private TextView tv_time;
    private TextView tv_fix_info;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_builder;
    private TextView tv_main_device;
    private TextView tv_device;
    private TextView tv_problem_type;
    private View view_problem_type;
    private TextView tv_device_voltage;
    private TextView tv_problem_detail;
    private TextView tv_emergency;
    private TextView tv_address;
    private TextView tv_place;

    /**
     * Read once in create and passed unchanged both to TaskInfo and to FrgYhPingJia; it is null
     * when the intent carries no "task_id" extra.
     */
    private String task_id;


    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_yh_yiwancheng);
        // The id comes from the host activity's launching intent rather than from fragment
        // arguments, so every fragment in that activity sees the same value.
        task_id = getActivity().getIntent().getStringExtra("task_id");
    }

    @Override
    public void disposeMsg(int type, final Object msg) {
        super.disposeMsg(type, msg);
        // Reloads only while the fragment is attached, because initData calls getActivity() and
        // getContext(), which return null once it is detached.
        if (type == 18) {
            if (!isAdded()) {
                return;
            }
            initData();
        }
    }

    @Override
    public void initView() {
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_pingjia = (TextView) findViewById(R.id.tv_pingjia);
        tv_fix_info = (TextView) findViewById(R.id.tv_fix_info);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_builder = (TextView) findViewById(R.id.tv_builder);
        tv_main_device = (TextView) findViewById(R.id.tv_main_device);
        tv_device = (TextView) findViewById(R.id.tv_device);
        tv_problem_type = (TextView) findViewById(R.id.tv_problem_type);
        tv_device_voltage = (TextView) findViewById(R.id.tv_device_voltage);
        tv_problem_detail = (TextView) findViewById(R.id.tv_problem_detail);
        tv_emergency = (TextView) findViewById(R.id.tv_emergency);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_place = (TextView) findViewById(R.id.tv_place);

        linear_zxpj = (LinearLayout) findViewById(R.id.linear_zxpj);
        linear_lxkf = (LinearLayout) findViewById(R.id.linear_lxkf);
        photoView_fix = (SelectMultiPhotoView) findViewById(R.id.selectMultiPhotoView_fix);
        photoView_problem = (SelectMultiPhotoView) findViewById(R.id.selectMultiPhotoView_problem);
        linear_problem = (WarpLinearLayout) findViewById(R.id.linear_problem);
        view_problem_type = findViewById(R.id.view_problem_type);
    }

    @Override
    public void initData() {
        // Index data is requested anew on every click rather than cached, and the contact it
        // returns is handed straight to F.callPhone02.
        linear_lxkf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Index.init(getActivity()).setOnGetDataListener(new Index.OnGetDataListener() {
                    @Override
                    public void getData(IndexBean data) {
                        F.callPhone02(getActivity(), data.getContact());
                    }
                });
            }
        });
        // initData can run again on message 18; each pass replaces both click listeners and the
        // fault tags in linear_problem.
        TaskInfo.init(getActivity(), task_id).setOnGetDataListener(new TaskInfo.OnGetDataListener() {
            @Override
            public void getData(TaskInfoBean data) {
                // State 7 labels the row "查看评价" and opens FrgYhPingJia with state 7. Any other
                // value labels it "在线评价" and passes state 6, so a task in state 5 opens with 6.
                if (data.getRepair_state() == 7) {
                    tv_pingjia.setText("查看评价");
                    linear_zxpj.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Helper.startActivity(getContext(), FrgYhPingJia.class, TitleAct.class, "task_id", task_id, "state", 7);
                        }
                    });
                } else {
                    tv_pingjia.setText("在线评价");
                    linear_zxpj.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Helper.startActivity(getContext(), FrgYhPingJia.class, TitleAct.class, "task_id", task_id, "state", 6);
                        }
                    });
                }
                tv_time.setText("完成时间：" + data.getRepair_finsh_time());
                // Prefixing with "" turns a null field into the text "null" instead of throwing;
                // every setText below uses the same pattern.
                tv_fix_info.setText("" + data.getRepair_finsh_content());
                photoView_fix.setImageAdressOnlyShow(data.getRepair_finsh_imgs());

                tv_name.setText("" + data.getRepair_user_name());
                tv_phone.setText("" + data.getRepair_user_phone());
                tv_builder.setText("" + data.getRepair_name());
                tv_main_device.setText("" + data.getTask_device_main_name());
                tv_device.setText("" + data.getTask_device_name());

                List<String> task_gz_name = data.getTask_gz_name();
                int size = Utils.getListSize(task_gz_name);
                // Clearing first keeps a repeated load from stacking a second copy of the tags on
                // top of the first.
                linear_problem.removeAllViews();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        GuZhang guZhang;
                        // Only the first tag gets false and every later one gets true, so three
                        // fault names are built as false, true, true.
                        if (i == 0) {
                            guZhang = new GuZhang(getContext(), "" + task_gz_name.get(i), false);
                        } else {
                            guZhang = new GuZhang(getContext(), "" + task_gz_name.get(i), true);
                        }
                        linear_problem.addView(guZhang);
                    }
                } else {
                    // With no fault names, the divider, the label and the tag container are all
                    // hidden together, so no empty section is left on screen.
                    view_problem_type.setVisibility(View.GONE);
                    tv_problem_type.setVisibility(View.GONE);
                    linear_problem.setVisibility(View.GONE);
                }
                tv_device_voltage.setText("" + data.getTask_voltage());
                tv_problem_detail.setText("" + data.getTask_content());
                String string = "";
                // Compared from the literal, so a null task_is_need_bd shows 否; only the
                // exact string "1" shows 是, anything else shows 否.
                if ("1".equals(data.getTask_is_need_bd())) {
                    string = "是";
                } else {
                    string = "否";
                }
                tv_emergency.setText("" + string);
                photoView_problem.setImageAdressOnlyShow(data.getTask_imgs());
                tv_address.setText("" + data.getTask_address());
                tv_place.setText("" + data.getTask_address_detail());
            }
        });
    }

    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        // Sets the page title to "已完成" and ties the back action to the host activity.
        headLayout.setTitle("已完成");
        headLayout.goBack(getActivity());
    }
}
