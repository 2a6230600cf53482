/*
 * Shows, read-only, the evaluation left for a repair task. initView binds three RatingBars and a
 * text field, and initData disables them. It then asks ViewRepairEvaluate for the evaluation of
 * the task id taken from the intent. The callback copies the three star scores and the comment
 * text into the views.
 */
package com.mivivia.frg.qx.td;

import android.os.Bundle;
import android.widget.EditText;

import com.zenrilin.base.BaseFragment;
import com.zenrilin.view.HeadLayout;
import com.mivivia.R;
import com.mivivia.bean.yh.ViewRepairEvaluateBean;
import com.mivivia.function.qx.yh.ViewRepairEvaluate;
import com.mivivia.view.star.RatingBar;

public class FrgTdPingJia extends BaseFragment {

    private RatingBar star_time;
    private RatingBar star_quality;
    private RatingBar star_attitude;
    private EditText et_evaluation;

    private String task_id;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_td_pingjia);

        task_id = getActivity().getIntent().getStringExtra("task_id");
    }

    @Override
    public void initView() {
        star_time = findViewById(R.id.star_time);
        star_quality = findViewById(R.id.star_quality);
        star_attitude = findViewById(R.id.star_attitude);
        et_evaluation = findViewById(R.id.et_evaluation);
    }

    @Override
    public void initData() {
        // The controls are locked before the request starts, so the user cannot change the ratings
        // or the text either before or after they load. The screen only displays them.
        star_time.setClickable(false);
        star_quality.setClickable(false);
        star_attitude.setClickable(false);
        et_evaluation.setEnabled(false);
        ViewRepairEvaluate.init(getActivity(), task_id).setOnGetDataListener(new ViewRepairEvaluate.OnGetDataListener() {
            @Override
            public void getData(ViewRepairEvaluateBean evaluateBean) {
                // Mapping: the finish-time score goes to star_time, the quality score to
                // star_quality, and the service score to star_attitude.
                star_time.setStar(evaluateBean.getStar_finsh_time());
                star_quality.setStar(evaluateBean.getStar_finsh_quality());
                star_attitude.setStar(evaluateBean.getStar_service());
                et_evaluation.setText(evaluateBean.getContent());
            }
        });
    }

    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        // This header alone among these task screens gets a transparent background. It also has
        // the title and back action.
        headLayout.setBackgroundResource(R.color.transparent);
        headLayout.setTitle("评价");
        headLayout.goBack(getActivity());
    }

}
