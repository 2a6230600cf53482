/*
 * Shows the rating form for one order, identified by the "order_sn" intent extra. The "state"
 * extra picks the mode: 6 opens an editable form, and 6 is also the value used when the extra is
 * missing. In that mode, three star bars keep their latest values in fields, and submit sends them
 * with the trimmed text through OrderEvaluate. Its callback notifies handlers registered as
 * "FrgDingdanXiangqing" with message 18 and then closes the screen. In any other state the form is
 * read-only and is filled from OrderEvaluateDetail.
 */
package com.mivivia.frg.zulin;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrilin.Frame;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.view.HeadLayout;
import com.mivivia.R;
import com.mivivia.bean.zulin.OrderEvaluateDetailBean;
import com.mivivia.function.zulin.OrderEvaluate;
import com.mivivia.function.zulin.OrderEvaluateDetail;
import com.mivivia.view.star.RatingBar;

/**
 * 订单评价
 */
public class FrgZulinDingdanPingJia extends BaseFragment
{
    private EditText et_evaluation;
    private RatingBar star_time, star_quality, star_attitude;
    private Button btn_submit;
    private TextView tv_pingjia;
    private String order_sn;
    private int state;
    /**
     * All three scores start at 5, so a bar the user never touches is submitted as 5.
     */
    private int star_finsh_time = 5;//完工时间
    private int star_finsh_quality = 5;//完工质量
    private int star_service = 5;//服务态度
    private String content = "";//评价内容

    @Override public void create(Bundle savedInstanceState)
    {
        setContentView(R.layout.frg_zulin_dingdan_pingjia);
        order_sn = getActivity().getIntent().getStringExtra("order_sn");
        // A missing "state" extra counts as 6, which opens the editable form.
        state = getActivity().getIntent().getIntExtra("state", 6);
    }

    @Override public void initView()
    {
        tv_pingjia = (TextView) findViewById(R.id.tv_pingjia);
        star_time = (RatingBar) findViewById(R.id.star_time);
        star_quality = (RatingBar) findViewById(R.id.star_quality);
        star_attitude = (RatingBar) findViewById(R.id.star_attitude);
        et_evaluation = (EditText) findViewById(R.id.et_evaluation);
        btn_submit = (Button) findViewById(R.id.btn_submit);
    }

    @Override public void initData()
    {
        if (state == 6)
        {
            tv_pingjia.setText("请对本次进行评价");

            star_time.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener()
            {
                @Override public void onRatingChange(float RatingCount)
                {
                    // The cast drops any fraction, e.g. a rating of 3.5 is stored as 3.
                    star_finsh_time = (int) RatingCount;
                }
            });
            star_quality.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener()
            {
                @Override public void onRatingChange(float RatingCount)
                {
                    star_finsh_quality = (int) RatingCount;
                }
            });
            star_attitude.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener()
            {
                @Override public void onRatingChange(float RatingCount)
                {
                    star_service = (int) RatingCount;
                }
            });
            btn_submit.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View view)
                {
                    // The text is read when submit is clicked, not while typing, and the trim
                    // removes leading and trailing spaces.
                    content = et_evaluation.getText()
                            .toString()
                            .trim();
                    OrderEvaluate.init(getActivity(), order_sn, star_finsh_time,
                            star_finsh_quality, star_service, content)
                            .setOnGetDataListener(new OrderEvaluate.OnGetDataListener()
                            {
                                // The notify and finish steps run only inside OrderEvaluate's
                                // callback, so the screen stays open until that callback fires.
                                @Override public void getData()
                                {
                                    Frame.HANDLERS.sentAll("FrgDingdanXiangqing", 18, "");
                                    finish();
                                }
                            });
                }
            });
        } else
        {
            tv_pingjia.setText("已对本次进行评价");
            // Turning off clicks and input keeps the loaded evaluation from being edited, and
            // hiding submit removes the send path.
            star_time.setClickable(false);
            star_quality.setClickable(false);
            star_attitude.setClickable(false);
            et_evaluation.setEnabled(false);
            btn_submit.setVisibility(View.GONE);

            // Fills the form from the stored evaluation: getStar goes to the time bar,
            // getStar_good to quality, and getStar_service to attitude.
            OrderEvaluateDetail.init(getActivity(), order_sn)
                    .setOnGetDataListener(new OrderEvaluateDetail.OnGetDataListener()
                    {
                        @Override public void getData(OrderEvaluateDetailBean dataBean)
                        {
                            star_time.setStar(dataBean.getStar());
                            star_quality.setStar(dataBean.getStar_good());
                            star_attitude.setStar(dataBean.getStar_service());
                            et_evaluation.setText(dataBean.getContent());
                        }
                    });
        }
    }

    @Override public void setHeadLayout(HeadLayout headLayout)
    {
        super.setHeadLayout(headLayout);
        headLayout.setBackgroundResource(R.color.transparent);
        headLayout.setTitle("评价");
        headLayout.goBack(getActivity());
    }
}
