/*
 * Shows a read-only detail page for one repair task. create reads the task_id extra from the
 * hosting activity's intent, and initView binds the layout's text views, three photo grids and the
 * fault-tag container. initData then passes the id to TaskInfo.init, and when its listener
 * delivers a TaskInfoBean it fills every view in one pass. Photos are set with
 * setImageAdressOnlyShow for display only. The fault-type row is either filled with one GuZhang
 * tag per name or hidden as a whole.
 */
package com.mivivia.frg.qx.td;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenrilin.base.BaseFragment;
import com.zenrilin.pictureselector.SelectMultiPhotoView;
import com.zenrilin.utils.Utils;
import com.zenrilin.view.HeadLayout;
import com.zenrilin.view.WarpLinearLayout;
import com.mivivia.R;
import com.mivivia.bean.yh.TaskInfoBean;
import com.mivivia.function.qx.yh.TaskInfo;
import com.mivivia.view.GuZhang;

import java.util.List;

public class FrgTdYiwancheng extends BaseFragment {
    private TextView tv_name
            ,tv_phone
            ,tv_address
            ,tv_place
            ,tv_main_device
            ,tv_device
            ,tv_device_voltage
            ,tv_problem_detail
            ,tv_emergency
            ,tv_pre_record
            ,tv_after_record
            ,tv_problem_type
            ,tv_time;
    private SelectMultiPhotoView photoView_problem
            ,photoView_pre
            ,photoView_after;
    private WarpLinearLayout linear_problem;
    private View view_problem_type;
    private String task_id;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_td_yiwancheng);
        // The id comes from the activity's intent, not from fragment arguments, so the activity
        // must be started with a task_id extra. Without that extra the value is null and is handed
        // to TaskInfo.init unchanged.
        task_id=getActivity().getIntent().getStringExtra("task_id");
    }

    @Override
    public void initView() {
        tv_time=(TextView) findViewById(R.id.tv_time);
        tv_name=(TextView) findViewById(R.id.tv_name);
        tv_phone=(TextView) findViewById(R.id.tv_phone);
        tv_address=(TextView) findViewById(R.id.tv_address);
        tv_place=(TextView) findViewById(R.id.tv_place);
        tv_main_device=(TextView) findViewById(R.id.tv_main_device);
        tv_device=(TextView) findViewById(R.id.tv_device);
        tv_problem_type=(TextView) findViewById(R.id.tv_problem_type);
        tv_device_voltage=(TextView) findViewById(R.id.tv_device_voltage);
        tv_problem_detail=(TextView) findViewById(R.id.tv_problem_detail);
        tv_emergency=(TextView) findViewById(R.id.tv_emergency);
        tv_pre_record=(TextView) findViewById(R.id.tv_pre_record);
        tv_after_record=(TextView) findViewById(R.id.tv_after_record);

        linear_problem=(WarpLinearLayout) findViewById(R.id.linear_problem);

        photoView_problem=(SelectMultiPhotoView) findViewById(R.id.selectMultiPhotoView_problem);
        photoView_pre=(SelectMultiPhotoView) findViewById(R.id.selectMultiPhotoView_pre);
        photoView_after=(SelectMultiPhotoView) findViewById(R.id.selectMultiPhotoView_after);

        view_problem_type=findViewById(R.id.view_problem_type);
    }

    @Override
    public void initData() {
        TaskInfo.init(getActivity(),task_id)
                .setOnGetDataListener(new TaskInfo.OnGetDataListener() {
                    @Override
                    public void getData(TaskInfoBean data) {
                        tv_time.setText("完成时间："+data.getRepair_finsh_time());
                        // Prefixing with "" turns each getter result into a String. A null result
                        // therefore shows the literal word null rather than an empty field.
                        tv_name.setText(""+data.getUser_name());
                        tv_phone.setText(""+data.getUser_phone());
                        tv_address.setText(""+data.getTask_address());
                        tv_place.setText(""+data.getTask_address_detail());
                        tv_main_device.setText(""+data.getTask_device_main_name());
                        tv_device.setText(""+data.getTask_device_name());

                        //故障类型
                        List<String> gzNameList=data.getTask_gz_name();
                        int gznameSize=Utils.getListSize(gzNameList);
                        // Each fault name becomes one GuZhang tag appended to linear_problem. Only
                        // the first tag is built with false and every later tag with true; for
                        // example, names A, B and C give A(false), B(true), C(true). When the size
                        // is 0, the header view, the label and the container are all set to GONE,
                        // so no empty fault row is left on screen.
                        if (gznameSize>0){
                            for (int i=0;i<gznameSize;i++) {
                                GuZhang guZhang;
                                if (i==0)
                                     guZhang = new GuZhang(getContext(), "" + gzNameList.get(i), false);
                                else
                                    guZhang=new GuZhang(getContext(),""+gzNameList.get(i),true);
                                linear_problem.addView(guZhang);
                            }
                        }else {
                            view_problem_type.setVisibility(View.GONE);
                            tv_problem_type.setVisibility(View.GONE);
                            linear_problem.setVisibility(View.GONE);
                        }

                        tv_device_voltage.setText(""+data.getTask_voltage());
                        tv_problem_detail.setText(""+data.getTask_content());
                        // Only the exact string "1" shows 是, anything else, null included, shows 否.
                        String emergency="1".equals(data.getTask_is_need_bd())
                                ?"是":"否";
                        tv_emergency.setText(""+emergency);

                        //图片
                        photoView_problem.setImageAdressOnlyShow(data.getTask_imgs());
                        // The record texts go to setText without the "" prefix used above. A null
                        // value therefore reaches TextView.setText directly instead of being
                        // turned into the word null.
                        tv_pre_record.setText(data.getRepair_start_content());
                        photoView_pre.setImageAdressOnlyShow(data.getRepair_start_imgs());
                        tv_after_record.setText(data.getRepair_finsh_content());
                        photoView_after.setImageAdressOnlyShow(data.getRepair_finsh_imgs());
                    }
                });

    }

    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        headLayout.setTitle("已完成");
        headLayout.goBack(getActivity());
    }
}
