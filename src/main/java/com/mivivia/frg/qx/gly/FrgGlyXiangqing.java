/*
 * Loads and shows one task the way FrgGlyPaidan does, and also shows the name of the member
 * currently assigned. The manager can pick a different member from the same two-level team/member
 * picker. The flow is: load the task by the intent's task_id, pick a member, call AssignRepair
 * with 2, notify FrgGlyQiangxiuguanli with code 18, and close.
 */
package com.mivivia.frg.qx.gly;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenrilin.Frame;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.pictureselector.SelectMultiPhotoView;
import com.zenrilin.utils.Utils;
import com.zenrilin.view.HeadLayout;
import com.zenrilin.view.WarpLinearLayout;
import com.zenrilin.view.picker.SimpleLinkPicker;
import com.mivivia.R;
import com.mivivia.bean.gly.RepairUserListBean;
import com.mivivia.bean.gly.RepairUserListBodyBean;
import com.mivivia.bean.yh.TaskInfoBean;
import com.mivivia.function.qx.gly.AssignRepair;
import com.mivivia.function.qx.gly.RepairUserList;
import com.mivivia.function.qx.yh.TaskInfo;
import com.mivivia.view.GuZhang;

import java.util.ArrayList;
import java.util.List;

public class FrgGlyXiangqing extends BaseFragment {
    /**
     * user_id is not seeded from the task. The name shown in tv_select_team is display only, so
     * btn_change stays blocked until a member is picked here.
     */
    private String task_id, user_id;
    private TextView tv_name, tv_phone, tv_address, tv_place, tv_main_device, tv_device, tv_problem_type, tv_device_voltage, tv_problem_detail, tv_emergency, tv_select_team;
    private WarpLinearLayout linear_problem;
    private SelectMultiPhotoView photoView_problem;
    private View view_problem_type;
    private Button btn_change;
    /**
     * Created on the first chooseQxd call and reused afterwards; its columns are replaced each
     * time the member list is fetched.
     */
    private SimpleLinkPicker simpleLinkPicker;

    public FrgGlyXiangqing() {
    }

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_gly_xiangqing);
        // The single key for the detail, member-list and reassignment requests; it is null if the
        // intent lacks the extra.
        task_id = getActivity().getIntent().getStringExtra("task_id");
    }

    @Override
    public void disposeMsg(int what, Object obj) {
        super.disposeMsg(what, obj);
        switch (what) {
            case 18:
                if (!isAdded()) {
                    return;
                }
                break;
        }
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
        tv_select_team = (TextView) findViewById(R.id.tv_select_team);

        linear_problem = (WarpLinearLayout) findViewById(R.id.linear_problem);
        photoView_problem = (SelectMultiPhotoView) findViewById(R.id.selectMultiPhotoView_problem);
        btn_change = (Button) findViewById(R.id.btn_change);
        view_problem_type = findViewById(R.id.view_problem_type);
    }

    @Override
    public void initData() {
        // Each getter result is turned into text with "" +, so null fields show as null rather
        // than throwing.
        TaskInfo.init(getActivity(), task_id).setOnGetDataListener(new TaskInfo.OnGetDataListener() {
            @Override
            public void getData(TaskInfoBean data) {
                tv_name.setText("" + data.getUser_name());
                tv_phone.setText("" + data.getUser_phone());
                tv_address.setText("" + data.getTask_address());
                tv_place.setText("" + data.getTask_address_detail());
                tv_main_device.setText("" + data.getTask_device_main_name());
                tv_device.setText("" + data.getTask_device_name());

                List<String> task_gz_name = data.getTask_gz_name();
                int gzSize = Utils.getListSize(task_gz_name);
                // One GuZhang per name: false for the first, true for each later one.
                if (gzSize > 0) {
                    for (int i = 0; i < gzSize; i++) {
                        GuZhang guZhang;
                        if (i == 0)
                            guZhang = new GuZhang(getContext(), "" + task_gz_name.get(i), false);
                        else
                            guZhang = new GuZhang(getContext(), "" + task_gz_name.get(i), true);
                        linear_problem.addView(guZhang);
                    }
                } else {
                    // With no names, the heading, divider and container all disappear together.
                    view_problem_type.setVisibility(View.GONE);
                    tv_problem_type.setVisibility(View.GONE);
                    linear_problem.setVisibility(View.GONE);
                }

                tv_device_voltage.setText("" + data.getTask_voltage());
                tv_problem_detail.setText("" + data.getTask_content());
                String isNeedBd = data.getTask_is_need_bd();
                // Only "1" gives 是; any other value, including null, gives 否, and equals on the
                // literal avoids a null dereference.
                if ("1".equals(isNeedBd))
                    isNeedBd = "是";
                else
                    isNeedBd = "否";
                tv_emergency.setText("" + isNeedBd);

                photoView_problem.setImageAdressOnlyShow(data.getTask_imgs());
                // The assigned member's name is set directly from the task. A later picker choice
                // overwrites this label.
                tv_select_team.setText(data.getRepair_user_name());
            }
        });
        tv_select_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The member list is requested fresh on each tap, and the picker is built only
                // inside the response callback.
                RepairUserList.init(getActivity(), task_id, "").setOnGetDataListener(new RepairUserList.OnGetDataListener() {
                    @Override
                    public void getData(List<RepairUserListBean> list) {
                        chooseQxd(list);
                    }
                });
            }
        });
        btn_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a newly picked member there is nothing to send, so the user is asked to
                // pick one.
                if (TextUtils.isEmpty(user_id)) {
                    showToast("请选择您指派的抢修队员");
                    return;
                }
                // Passes 2 as the last argument, where FrgGlyPaidan passes 1; the listener is
                // called with no data on success.
                AssignRepair.init(getActivity(), task_id, user_id, 2).setOnGetDataListener(new AssignRepair.OnGetDataListener() {
                    @Override
                    public void getData() {
                        // FrgGlyQiangxiuguanli is told with code 18 and an empty payload before
                        // this screen closes.
                        Frame.HANDLERS.sentAll("FrgGlyQiangxiuguanli", 18, "");
                        finish();

                    }
                });
            }
        });
    }

    /**
     * Column one lists team names. Column two, at the same index, lists that team's members, with
     * a placeholder for a team without members. Teams A (x, y) and B (none) give [A, B] and [[x,
     * y], [""]].
     */
    private void chooseQxd(List<RepairUserListBean> list) {

        List<String> options1Items = new ArrayList<>();
        List<List<String>> options2Items = new ArrayList<>();

        int size = Utils.getListSize(list);
        for (int i = 0; i < size; i++) {
            options1Items.add(list.get(i).getName());
            List<String> list_team = new ArrayList<>();
            List<RepairUserListBodyBean> user_list = list.get(i).getUser_list();
            int teamSize = Utils.getListSize(user_list);
            if (teamSize == 0) {
                // empty entry keeps the second column aligned with the teams
                list_team.add("");
            } else {
                for (int j = 0; j < teamSize; j++) {
                    list_team.add(user_list.get(j).getUser_name());
                }
            }
            options2Items.add(list_team);
        }

        // The existing picker gets the new columns and is shown if hidden; otherwise one is
        // created with the title.
        if (simpleLinkPicker != null) {
            simpleLinkPicker.resetData(options1Items, options2Items);
            if (!simpleLinkPicker.isShowing())
                simpleLinkPicker.show();
        } else {
            simpleLinkPicker = SimpleLinkPicker.init(getActivity(),
                    "选择抢修队员", options1Items, options2Items);

        }
        // Reset on every call so the lookup below indexes the same list that filled the columns.
        simpleLinkPicker.setGetPickOptionListener(new SimpleLinkPicker.OnGetPickOptionListener() {
            @Override
            public void onGetPickOption(int one, int two, int three) {
                // Returns when two is not a valid index into the team's user_list. With team A (x,
                // y), (0, 1) passes because 2 > 1 and selects y. Team B at (1, 0) stops because 0
                // <= 0, leaving user_id and the label unchanged.
                if (Utils.getListSize(list.get(one).getUser_list()) <= two)
                    return;
                // Column two was filled in user_list order, so two picks the matching member's id
                // and name.
                user_id = list.get(one).getUser_list().get(two).getUser_id();
                tv_select_team.setText(list.get(one).getUser_list().get(two).getUser_name());
            }
        });
    }

    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        // Sets the header title and routes the header's back action to the host activity.
        headLayout.setTitle("派单详情");
        headLayout.goBack(getActivity());
    }
}
