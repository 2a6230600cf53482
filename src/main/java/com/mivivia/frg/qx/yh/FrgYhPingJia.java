/*
 * Shows the evaluation screen for one repair task, whose id and state come from the hosting
 * activity's intent in create. initData needs the views bound in initView and picks one of two
 * modes from state: when the task is unevaluated, three star bars and a text box feed fields that
 * RepairEvaluate submits; otherwise the widgets are locked and filled from ViewRepairEvaluate. The
 * ratings and comment live in fields shared between the listeners and the submit handler.
 */
package com.mivivia.frg.qx.yh;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrilin.Frame;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.view.HeadLayout;
import com.mivivia.R;
import com.mivivia.bean.yh.ViewRepairEvaluateBean;
import com.mivivia.function.qx.yh.RepairEvaluate;
import com.mivivia.function.qx.yh.ViewRepairEvaluate;
import com.mivivia.view.star.RatingBar;

public class FrgYhPingJia extends BaseFragment {
    // 6 means the task has not been evaluated yet
    private int state;
    private String task_id;
    private TextView tv_pingjia;
    private RatingBar star_time;
    private RatingBar star_quality;
    private RatingBar star_attitude;
    private EditText et_evaluation;
    private Button btn_submit;
    /**
     * All three ratings start at 5, so a bar the user never touches is submitted as 5 stars.
     */
    private int star_finsh_time = 5;
    private int star_finsh_quality = 5;
    private int star_service = 5;
    private String content = "";


    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_yh_pingjia);

        // getStringExtra returns null when the extra is absent; task_id is passed as-is to both
        // requests.
        task_id = getActivity().getIntent().getStringExtra("task_id");
        // A missing state extra defaults to 6, which opens the screen in editable mode.
        state = getActivity().getIntent().getIntExtra("state", 6);
    }

    @Override
    public void initView() {
        tv_pingjia = (TextView) findViewById(R.id.tv_pingjia);
        star_time = (RatingBar) findViewById(R.id.star_time);
        star_quality = (RatingBar) findViewById(R.id.star_quality);
        star_attitude = (RatingBar) findViewById(R.id.star_attitude);
        et_evaluation = (EditText) findViewById(R.id.et_evaluation);
        btn_submit = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    public void initData() {
        if (state == 6) {
            tv_pingjia.setText("请对本次进行评价");
            star_time.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChange(float RatingCount) {
                    // The cast truncates, so a rating of 3.5 is stored as 3; the same holds for
                    // the other two bars.
                    star_finsh_time = (int) RatingCount;
                }
            });

            star_quality.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChange(float RatingCount) {
                    star_finsh_quality = (int) RatingCount;
                }
            });

            star_attitude.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChange(float RatingCount) {
                    star_service = (int) RatingCount;
                }
            });

            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comment is read only at click time and trimmed, so a blank box submits
                    // an empty string.
                    content = et_evaluation.getText().toString().trim();
                    RepairEvaluate.init(getActivity(), task_id, star_finsh_time, star_finsh_quality, star_service, content).
                            setOnGetDataListener(new RepairEvaluate.OnGetDataListener() {
                                @Override
                                public void getData() {
                                    // Runs only once RepairEvaluate reports success: broadcasts
                                    // code 18 to handlers under this name, then closes the screen.
                                    Frame.HANDLERS.sentAll("FrgYhYiwancheng", 18, "");
                                    finish();
                                }
                            });
                }
            });
        } else {
            tv_pingjia.setText("已对本次进行评价");

            // Read-only mode: the bars stop taking taps, the text box is disabled and the submit
            // button is hidden below, so no second evaluation can be sent from here.
            star_time.setClickable(false);
            star_quality.setClickable(false);
            star_attitude.setClickable(false);
            et_evaluation.setEnabled(false);

            btn_submit.setVisibility(View.GONE);

            // The bars and text are filled only when the saved evaluation arrives; until then they
            // show their layout defaults.
            ViewRepairEvaluate.init(getActivity(), task_id).setOnGetDataListener(new ViewRepairEvaluate.OnGetDataListener() {
                @Override
                public void getData(ViewRepairEvaluateBean bean) {
                    star_time.setStar(bean.getStar_finsh_time());
                    star_quality.setStar(bean.getStar_finsh_quality());
                    star_attitude.setStar(bean.getStar_service());
                    et_evaluation.setText(bean.getContent());
                }
            });
        }
    }

    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        // Makes the header transparent, titles it, and wires its back action to the activity.
        headLayout.setBackgroundResource(R.color.transparent);
        headLayout.setTitle("评价");
        headLayout.goBack(getActivity());
    }
}
