/*
 * Shipping screen for one order: it takes the order number from the hosting activity's intent,
 * lets the user pick a name from the ChooseExpress list and type a tracking code, then submits all
 * three through SendOrder. Only after SendOrder reports success does it message two other screens
 * and close.
 */
package com.mivivia.frg.my.gly;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilin.Frame;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.view.HeadLayout;
import com.mivivia.R;
import com.mivivia.bean.home.IdNameBean;
import com.mivivia.function.my.ChooseExpress;
import com.mivivia.function.my.SendOrder;

import java.util.List;

public class FrgFahuo extends BaseFragment {
	private LinearLayout linear_wlgs;
	private TextView tv_wlgs;
	private EditText et_wldh;
	private Button btn_finish;

	/**
	 * Read once in initData via getStringExtra, so it is null if the intent lacks the extra.
	 */
	private String order_sn;
	/**
	 * send_name changes only in the chooser callback, while send_code is re-read from the field on
	 * each confirm.
	 */
	private String send_name, send_code;

	@Override
	public void create(Bundle save) {
		setContentView(R.layout.frg_fahuo);
	}

	@Override
	public void initView() {
		linear_wlgs = (LinearLayout) findViewById(R.id.linear_wlgs);
		tv_wlgs = (TextView) findViewById(R.id.tv_wlgs);
		et_wldh = (EditText) findViewById(R.id.et_wldh);
		btn_finish = (Button) findViewById(R.id.btn_finish);
	}

	@Override
	public void initData() {
		order_sn = getActivity().getIntent().getStringExtra("order_sn");

		linear_wlgs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChooseExpress.init(getActivity()).setOnGetSelectListener(new ChooseExpress.OnGetSelectListener() {
					@Override
					public void getSelect(List<IdNameBean> list, int position) {
						// Only the chosen item's name is kept; its id is not stored.
						send_name = list.get(position).getName();
						tv_wlgs.setText(send_name + "");
					}
				});
			}
		});

		// 确认按钮
		btn_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked before the code, so with both missing only the company prompt shows.
				if (TextUtils.isEmpty(send_name)) {
					showToast("请选择物流公司");
					return;
				}
				// Trimmed, so a whitespace-only entry fails the empty check.
				send_code = et_wldh.getText().toString().trim();
				if (TextUtils.isEmpty(send_code)) {
					showToast("请填写物流单号");
					return;
				}

				SendOrder.init(getActivity(), order_sn, send_name, send_code).setOnGetDataListener(new SendOrder.OnGetDataListener() {
					@Override
					public void getData() {
						// Sends message 18 with an empty payload to the handlers registered under
						// these two names, then finish closes this screen.
						Frame.HANDLERS.sentAll("FrgGlyDingdanXiangqing,FrgGlyZulin", 18, "");
						finish();
					}
				});
			}
		});
	}

	@Override
	public void setHeadLayout(HeadLayout head) {
		super.setHeadLayout(head);
		head.setTitle("发货");
		head.goBack(getActivity());
	}

}
