/*
 * Loads one task by the task_id taken from the host activity's intent and fills read-only text,
 * label rows and photos from it. The user then picks a person from a two-level team/member picker
 * before assigning the task. The picker's callback sets user_id, and the send button requires it.
 * A successful AssignRepair call posts code 18 to FrgGlyQiangxiuguanli through Frame.HANDLERS and
 * closes the screen. initView must run before initData, because the data callback and the click
 * listeners write into the views it looks up.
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

public class FrgGlyPaidan extends BaseFragment {
    /**
     * task_id comes from the intent in create. user_id stays unset until a picker choice lands on
     * a real member, and the send button checks it with TextUtils.isEmpty.
     */
    private String task_id, user_id;
    private TextView tv_name, tv_phone, tv_address, tv_place, tv_main_device, tv_device, tv_problem_type, tv_device_voltage, tv_problem_detail, tv_emergency, tv_select_team;
    private WarpLinearLayout linear_problem;
    private SelectMultiPhotoView photoView_problem;
    private View view_problem_type;
    private Button btn_send;
    /**
     * Created on the first chooseQxd call and reused afterwards, so repeated taps on the team
     * field refill one picker instead of building new ones.
     */
    private SimpleLinkPicker simpleLinkPicker;

    public FrgGlyPaidan() {
    }

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_gly_paidan);
        // Read once here; the task-detail, member-list and assignment requests all use this value.
        // A missing extra leaves it null.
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
        btn_send = (Button) findViewById(R.id.btn_send);
        view_problem_type = findViewById(R.id.view_problem_type);
    }

    @Override
    public void initData() {
        // The callback fills every field at once from the TaskInfoBean. Concatenating with ""
        // turns each getter result into text, so a null field shows as the word null instead of
        // throwing.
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
                // For each name, one GuZhang view is appended to linear_problem. The first is
                // built with false and every later one with true, so names [a, b, c] get false,
                // true, true.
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
                    // With no names, the heading, its divider and the container are all hidden, so
                    // no empty section is left on screen.
                    view_problem_type.setVisibility(View.GONE);
                    tv_problem_type.setVisibility(View.GONE);
                    linear_problem.setVisibility(View.GONE);
                }

                tv_device_voltage.setText("" + data.getTask_voltage());
                tv_problem_detail.setText("" + data.getTask_content());
                String isNeedBd = data.getTask_is_need_bd();
                // Only the exact string "1" maps to 是; anything else, null included, maps to 否.
                // Calling equals on the literal keeps a null value from throwing.
                if ("1".equals(isNeedBd))
                    isNeedBd = "是";
                else
                    isNeedBd = "否";
                tv_emergency.setText("" + isNeedBd);

                // The task's image addresses go to the photo view through its show-only setter.
                photoView_problem.setImageAdressOnlyShow(data.getTask_imgs());
            }
        });
        tv_select_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The member list is fetched again on every tap, with an empty string as the third
                // argument, and the picker opens only after the response arrives.
                RepairUserList.init(getActivity(), task_id, "").setOnGetDataListener(new RepairUserList.OnGetDataListener() {
                    @Override
                    public void getData(List<RepairUserListBean> list) {
                        chooseQxd(list);
                    }
                });
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks sending until a member has been picked; the toast asks the user to choose
                // the repair member to assign.
                if (TextUtils.isEmpty(user_id)) {
                    showToast("请选择您指派的抢修队员");
                    return;
                }
                // This screen passes 1 as the last argument, where FrgGlyXiangqing passes 2 for
                // the same call. On success the listener is called with no data.
                AssignRepair.init(getActivity(), task_id, user_id, 1).setOnGetDataListener(new AssignRepair.OnGetDataListener() {
                    @Override
                    public void getData() {
                        // Code 18 with an empty payload is posted to FrgGlyQiangxiuguanli before
                        // finish, so that screen hears of the assignment as this one closes.
                        Frame.HANDLERS.sentAll("FrgGlyQiangxiuguanli", 18, "");
                        finish();

                    }
                });
            }
        });
    }

    /**
     * Builds the two picker columns: column one holds each team name, and column two, at the same
     * index, holds that team's member names. For example, team A with members x and y plus team B
     * with none gives [A, B] and [[x, y], [""]].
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

        // An existing picker gets the new columns and is shown again if hidden. The first call
        // instead creates it through SimpleLinkPicker.init with the title.
        if (simpleLinkPicker != null) {
            simpleLinkPicker.resetData(options1Items, options2Items);
            if (!simpleLinkPicker.isShowing())
                simpleLinkPicker.show();
        } else {
            simpleLinkPicker = SimpleLinkPicker.init(getActivity(),
                    "选择抢修队员", options1Items, options2Items);

        }
        // The listener is replaced on every call, so its index lookups use the same list that
        // built the current columns. one and two are the picked positions in the two columns;
        // three is not read.
        simpleLinkPicker.setGetPickOptionListener(new SimpleLinkPicker.OnGetPickOptionListener() {
            @Override
            public void onGetPickOption(int one, int two, int three) {
                // A team without members has only the placeholder entry. Picking it, e.g. (1, 0)
                // for team B above, returns without touching user_id or the label.
                if (Utils.getListSize(list.get(one).getUser_list()) == 0)
                    return;
                // two indexes straight into the team's user_list, because column two was filled
                // from that list in the same order.
                user_id = list.get(one).getUser_list().get(two).getUser_id();
                tv_select_team.setText(list.get(one).getUser_list().get(two).getUser_name());
            }
        });
    }

    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        // Sets the header title and wires the header's back action to the host activity.
        headLayout.setTitle("立即派单");
        headLayout.goBack(getActivity());
    }
}
