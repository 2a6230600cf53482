/*
 * Shows a finished, already rated repair task read-only. create takes task_id from the activity
 * intent, and initData fetches the task once through TaskInfo. Its callback fills the customer,
 * device and fault fields, the before- and after-repair notes with their photos, and the
 * evaluation time. Tapping linear_ckpj opens FrgTdPingJia for the same task with state 7.
 */
package com.mivivia.frg.qx.td;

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
import com.mivivia.function.qx.yh.TaskInfo;
import com.mivivia.view.GuZhang;

import java.util.List;

public class FrgTdYipingjia extends BaseFragment {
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
    private TextView tv_pre_record;
    private TextView tv_after_record;
    private TextView tv_time;
    private LinearLayout linear_ckpj;
    private WarpLinearLayout linear_problem;
    private SelectMultiPhotoView photoView_problem;
    private SelectMultiPhotoView photoView_pre;
    private SelectMultiPhotoView photoView_after;
    private View view_problem_type;
    private String task_id;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_td_yipingjia);
        // Read from the hosting activity's intent, not from fragment arguments; both the lookup
        // and the rating screen use it.
        task_id=getActivity().getIntent().getStringExtra("task_id");
    }

    @Override
    public void initView() {
        tv_time = (TextView) findViewById(R.id.tv_time);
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
        tv_pre_record = (TextView) findViewById(R.id.tv_pre_record);
        tv_after_record = (TextView) findViewById(R.id.tv_after_record);
        linear_ckpj= (LinearLayout) findViewById(R.id.linear_ckpj);
        linear_problem = (WarpLinearLayout) findViewById(R.id.linear_problem);
        photoView_problem = (SelectMultiPhotoView) findViewById(R.id.selectMultiPhotoView_problem);
        photoView_pre = (SelectMultiPhotoView) findViewById(R.id.selectMultiPhotoView_pre);
        photoView_after = (SelectMultiPhotoView) findViewById(R.id.selectMultiPhotoView_after);
        view_problem_type = findViewById(R.id.view_problem_type);
    }

    @Override
    public void initData() {
        // All view updates happen in this asynchronous callback, so fields keep their layout
        // defaults until the task arrives.
        TaskInfo.init(getActivity(), task_id).setOnGetDataListener(new TaskInfo.OnGetDataListener() {
            @Override
            public void getData(TaskInfoBean bean) {
                tv_time.setText("评价时间："+bean.getRepair_evaluate_time());
                // The tap target is wired only after data arrives; before that linear_ckpj has no
                // handler from this class.
                linear_ckpj.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes task_id and the fixed state 7 as extras, with FrgTdPingJia hosted
                        // in TitleAct.
                        Helper.startActivity(getContext(), FrgTdPingJia.class, TitleAct.class,"task_id",task_id,"state",7);
                    }
                });
                tv_name.setText(""+bean.getUser_name());
                tv_phone.setText(""+bean.getUser_phone());
                tv_address.setText(""+bean.getTask_address());
                tv_place.setText(""+bean.getTask_address_detail());
                tv_main_device.setText(""+bean.getTask_device_main_name());
                tv_device.setText(""+bean.getTask_device_name());
                List<String> gzList=bean.getTask_gz_name();
                int listSize= Utils.getListSize(gzList);
                if(listSize>0){
                    for(int si=0;si<listSize;si++){
                        GuZhang guZhang;
                        // The first chip is built with false and each later chip with true; with
                        // no names, the type label, view_problem_type and the chip container are
                        // hidden instead.
                        if(si==0){
                            guZhang=new GuZhang(getContext(),""+gzList.get(si),false);
                        }else {
                            guZhang=new GuZhang(getContext(),""+gzList.get(si),true);
                        }
                        linear_problem.addView(guZhang);
                    }
                }else{
                    view_problem_type.setVisibility(View.GONE);
                    tv_problem_type.setVisibility(View.GONE);
                    linear_problem.setVisibility(View.GONE);
                }

                tv_device_voltage.setText(""+bean.getTask_voltage());
                tv_problem_detail.setText(""+bean.getTask_content());
                // Only "1" shows 是; null or any other value shows 否.
                String is_need_bd="1".equals(bean.getTask_is_need_bd())?"是":"否";
                tv_emergency.setText(""+is_need_bd);
                photoView_problem.setImageAdressOnlyShow(bean.getTask_imgs());

                // These four values are passed as they are, without "" concatenation, to setText
                // and the photo views.
                tv_pre_record.setText(bean.getRepair_start_content());
                photoView_pre.setImageAdressOnlyShow(bean.getRepair_start_imgs());
                tv_after_record.setText(bean.getRepair_finsh_content());
                photoView_after.setImageAdressOnlyShow(bean.getRepair_finsh_imgs());
            }
        });
    }

    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        // Title 已完成, with back navigation bound to the host activity.
        headLayout.setTitle("已完成");
        headLayout.goBack(getActivity());
    }
}
