/*
 * Shows the detail screen for one rental order, named by the order_sn extra of the hosting
 * activity's intent. initView binds the views and hides the bottom bar, initData reads the order
 * number and starts the load, and the OrderDetail callback in initDingdan fills in the address,
 * goods, spec, price, key/value rows and a header and button set that depend on the order state.
 * The pay, receive and cancel buttons call the matching request, then broadcast message 18;
 * disposeMsg turns that message into a fresh load, and receive and cancel also close the screen.
 * Every reload reuses the same views, order_sn and linear_content.
 */
package com.mivivia.frg.zulin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilin.Frame;
import com.zenrilin.Helper;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.base.TitleAct;
import com.zenrilin.glide.GlideRoundTransform;
import com.zenrilin.utils.Utils;
import com.zenrilin.view.HeadLayout;
import com.zenrilin.view.NiceImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.bean.main.IndexBean;
import com.mivivia.bean.zulin.OrderDetailBean;
import com.mivivia.bean.zulin.OrderListGoodDataBean;
import com.mivivia.bean.zulin.OrderListGoodDataSpecsBean;
import com.mivivia.frg.znyw.FrgContentDetail;
import com.mivivia.frg.znyw.FrgContentDetail2;
import com.mivivia.function.main.Index;
import com.mivivia.function.zulin.CancelOrder;
import com.mivivia.function.zulin.OrderDetail;
import com.mivivia.function.zulin.PayOrder;
import com.mivivia.function.zulin.ReceiveOrder;

import java.util.List;

public class FrgDingdanXiangqing extends BaseFragment {
	private LinearLayout linear_state;
	private TextView tv_state_content;
	private TextView tv_create_time;
	private TextView tv_state;
	private TextView tv_user_name;
	private TextView tv_user_phone;
	private TextView tv_user_address;
	private TextView tv_address_empty;
	private NiceImageView nice_iv_head;
	private TextView tv_name;
	private TextView tv_type;
	private TextView tv_price;
	private TextView tv_total_num;
	private TextView tv_total_price;
	private LinearLayout linear_time;
	private TextView tv_time;
	private LinearLayout linear_content;
	private LinearLayout linear_bottom;
	private Button btn_adress;
	private Button btn_cancel;
	private Button btn_pay;
	/**
	 * Order number read once in initData. The detail, pay, receive and cancel requests and the
	 * review page all use it, so it must be set before any of them run.
	 */
	private String order_sn;
	private LinearLayout linear_call;
	private LinearLayout linear_ht;
	private TextView tv_ht;
	private View view_fenge_ht;
	private TextView tv_shxydm;
	private LinearLayout linear_shxydm;
	private View view_fenge_shxydm;
	private TextView tv_yf;
	private LinearLayout linear_yf;
	private View view_fenge_yf;

	@Override
	public void create(Bundle savedInstanceState) {
		// Only inflates the layout; the views are looked up later in initView.
		setContentView(R.layout.frg_dingdan_xiangqing);
	}

	@Override
	public void disposeMsg(int what, Object msg) {
		super.disposeMsg(what, msg);
		// Message 18 is what the pay and receive callbacks broadcast after success, so it means
		// the order changed on the server and the screen must be reloaded.
		if (what == 18) {
			// Drops the message once the fragment is detached, since initDingdan needs getActivity
			// for the request.
			if (!isAdded()) {
				return;
			}
			initDingdan();
		}
	}

	@Override
	public void initView() {
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_state_content = (TextView) findViewById(R.id.tv_state_content);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_user_phone = (TextView) findViewById(R.id.tv_user_phone);
		tv_user_address = (TextView) findViewById(R.id.tv_user_address);
		tv_address_empty = (TextView) findViewById(R.id.tv_address_empty);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_total_num = (TextView) findViewById(R.id.tv_total_num);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_create_time = (TextView) findViewById(R.id.tv_create_time);
		tv_ht = (TextView) findViewById(R.id.tv_ht);
		tv_shxydm = (TextView) findViewById(R.id.tv_shxydm);
		tv_yf = (TextView) findViewById(R.id.tv_yf);
		view_fenge_ht = findViewById(R.id.view_fenge_ht);
		view_fenge_shxydm = findViewById(R.id.view_fenge_shxydm);
		view_fenge_yf = findViewById(R.id.view_fenge_yf);
		nice_iv_head = (NiceImageView) findViewById(R.id.nice_iv_head);
		linear_state = (LinearLayout) findViewById(R.id.linear_state);
		linear_time = (LinearLayout) findViewById(R.id.linear_time);
		linear_ht = (LinearLayout) findViewById(R.id.linear_ht);
		linear_shxydm = (LinearLayout) findViewById(R.id.linear_shxydm);
		linear_yf = (LinearLayout) findViewById(R.id.linear_yf);
		linear_content = (LinearLayout) findViewById(R.id.linear_content);
		linear_call = (LinearLayout) findViewById(R.id.linear_call);
		linear_bottom = (LinearLayout) findViewById(R.id.linear_bottom);
		btn_adress = (Button) findViewById(R.id.btn_adress);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		// Hidden from the start; none of the state branches below makes it visible again, and
		// states 4, 5 and 6 hide it once more.
		linear_bottom.setVisibility(View.GONE);
	}

	@Override
	public void initData() {
		// A missing extra yields null here, which is passed unchanged to OrderDetail.
		order_sn = getActivity().getIntent().getStringExtra("order_sn");
		initDingdan();
	}

	/**
	 * Fetches the order named by order_sn and rebuilds the whole screen from the result. This runs
	 * again on each message 18; the rows addItem appends are cleared first.
	 */
	private void initDingdan() {
		OrderDetail.init(getActivity(), order_sn).setOnGetDataListener(new OrderDetail.OnGetDataListener() {
			@Override
			public void getData(OrderDetailBean dataBean) {
				// The result arrives through a callback and may come after the fragment has left
				// its activity; writing to the views or calling getContext then could fail, so the
				// result is ignored.
				if (!isAdded()) {
					return;
				}
				// Without this, each reload would append a second set of addItem rows under the
				// first.
				linear_content.removeAllViews();
				// String concatenation turns a null field into the text "null" rather than
				// throwing, here and in every other "" + value below.
				tv_user_name.setText("" + dataBean.getAddress_name());
				tv_user_phone.setText("" + dataBean.getAddress_phone());
				tv_user_address.setText("" + dataBean.getAddress());
				OrderListGoodDataBean good_data = dataBean.getGood_data();
				// Glide.with needs a live context; if there is none, the image is skipped and the
				// rest of the screen is still filled.
				if (getContext()!=null){
					Glide.with(getContext())
							.load(good_data.getGood_cover())
							.apply(new RequestOptions()
									.placeholder(R.mipmap.picture_loading)
									.error(R.mipmap.picture_loading)
									.centerCrop()
									.transform(new GlideRoundTransform(getContext(), 5)))
							.thumbnail(F.loadTransform(getContext(), R.mipmap.picture_loading, 5))
							.thumbnail(F.loadTransform(getContext(), R.mipmap.picture_loading, 5))
							.into(nice_iv_head);
				}

				tv_name.setText("" + good_data.getGood_name());
				List<OrderListGoodDataSpecsBean> specs_data = good_data.getSpecs_data();

				int listSize = Utils.getListSize(specs_data);
				String type = "";
				// Joins each spec as type name, four spaces, spec name, with a newline between
				// entries but not after the last. For specs (Color, Red) and (Size, L) the text is
				// "Color    Red\nSize    L"; an empty list leaves it "".
				for (int i = 0; i < listSize; i++) {
					if (i == listSize - 1) {
						type = type + specs_data.get(i).getSpecs_type_name() + "    " + specs_data.get(i).getSpecs_name();
					} else {
						type = type + specs_data.get(i).getSpecs_type_name() + "    " + specs_data.get(i).getSpecs_name() + "\n";
					}
				}
				tv_type.setText("" + type);
				// The unit price and the total come from separate fields; the total is not
				// computed here from unit price times count.
				tv_price.setText("￥" + good_data.getUnit_price());
				tv_total_num.setText("" + good_data.getNum());
				tv_total_price.setText("总价￥" + dataBean.getMoney());
				// Rows are appended in call order, so the screen shows order number, total, the
				// address rows, then creation time.
				addItem("订单编号", "" + dataBean.getOrder_sn());
				addItem("总金额", "￥" + dataBean.getMoney());
				// A good_zl of 0 shows three delivery rows (phone, name, address). Any other value
				// reuses the same address and phone fields as two pick-up rows, and the name is
				// not shown.
				if (dataBean.getGood_zl() == 0) {
					addItem("收货手机", "" + dataBean.getAddress_phone());
					addItem("收货姓名", "" + dataBean.getAddress_name());
					addItem("收货地址", "" + dataBean.getAddress());
				} else {
					addItem("自提地址", "" + dataBean.getAddress());
					addItem("自提电话", "" + dataBean.getAddress_phone());
				}
				addItem("创建时间", "" + dataBean.getCreated_time());
				// The time-range block is shown only when the order carries a non-empty range.
				if (TextUtils.isEmpty(dataBean.getTime_range())) {
					linear_time.setVisibility(View.GONE);
				} else {
					linear_time.setVisibility(View.VISIBLE);
					tv_time.setText("" + dataBean.getTime_range());
				}
				if (TextUtils.isEmpty(dataBean.getAgreement_name())) {
					view_fenge_ht.setVisibility(View.GONE);
					linear_ht.setVisibility(View.GONE);
				} else {
					view_fenge_ht.setVisibility(View.VISIBLE);
					linear_ht.setVisibility(View.VISIBLE);
					tv_ht.setText("" + dataBean.getAgreement_name());
					// The click handler reads the file field when tapped. An empty file shows a
					// toast instead of opening the contract page.
					linear_ht.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (TextUtils.isEmpty(dataBean.getFile())) {
								showToast("暂无合同附件");
							} else {
								Helper.startActivity(getActivity(), FrgContentDetail2.class, TitleAct.class,
										"title", "合同", "url", dataBean.getFile());
							}
						}
					});
				}

				// The yf row is shown or hidden by the same agreement_name test as the contract
				// row above, not by its own amount.
				if (TextUtils.isEmpty(dataBean.getAgreement_name())) {
					view_fenge_yf.setVisibility(View.GONE);
					linear_yf.setVisibility(View.GONE);
				} else {
					view_fenge_yf.setVisibility(View.VISIBLE);
					linear_yf.setVisibility(View.VISIBLE);
					tv_yf.setText("" + dataBean.getMoney_yf());
				}


				// Each known state from 0 to 6 sets the header texts and which buttons show. Any
				// other value matches no branch and leaves the views and listeners as the previous
				// load set them.
				if (dataBean.getState() == 0) {
					tv_state.setText("租赁中");
					tv_shxydm.setText("租赁中");
					tv_state_content.setText("");
					tv_create_time.setText("" + dataBean.getCreated_time());
					btn_adress.setVisibility(View.GONE);
					btn_adress.setVisibility(View.VISIBLE);
					btn_cancel.setVisibility(View.VISIBLE);
					btn_pay.setVisibility(View.VISIBLE);
					btn_adress.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Helper.startActivity(getContext(), FrgXinzengShouhuoDizhi.class, TitleAct.class, "orderDetailBean", dataBean);
						}
					});
					btn_pay.setText("立即支付");
					btn_pay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							PayOrder.init(getActivity(), order_sn).setOnGetDataListener(new PayOrder.OnGetDataListener() {
								@Override
								public void getData() {
									// Notifies this screen and the order list together, so both
									// reload through their own message 18 handling while this
									// screen stays open.
									Frame.HANDLERS.sentAll("FrgDingdanXiangqing,FrgWodeZulin", 18, "");
								}
							});
						}
					});
				} else if (dataBean.getState() == 1) {
					tv_state.setText("待发货");
					tv_shxydm.setText("待发货");
					tv_state_content.setText("还未发货，请耐心等待");
					tv_create_time.setText("" + dataBean.getCreated_time());
					btn_adress.setVisibility(View.GONE);
					btn_cancel.setVisibility(View.VISIBLE);
					btn_pay.setVisibility(View.GONE);
				} else if (dataBean.getState() == 2) {
					tv_state.setText("待收货");
					tv_shxydm.setText("待收货");
					tv_state_content.setText("卖家已发货，请耐心等待收货");
					tv_create_time.setText("" + dataBean.getCreated_time());
					btn_adress.setVisibility(View.VISIBLE);
					btn_adress.setText("查看物流信息");
					btn_adress.setVisibility(View.GONE);
					btn_cancel.setVisibility(View.GONE);
					btn_pay.setVisibility(View.VISIBLE);
					btn_pay.setText("确认收货");
					btn_adress.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							String url="https://m.kuaidi100.com/result.jsp?nu=" + dataBean.getOrder_send_code();
							Helper.startActivity(getContext(), FrgContentDetail.class, TitleAct.class, "title", "物流信息", "url", url);
						}
					});
					btn_pay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Confirms receipt; on success both screens are told to reload and
							// this one then closes.
							ReceiveOrder.init(getActivity(), order_sn).setOnGetDataListener(new ReceiveOrder.OnGetDataListener() {
								@Override
								public void getData() {
									Frame.HANDLERS.sentAll("FrgDingdanXiangqing,FrgWodeZulin", 18, "");
									finish();
								}
							});
						}
					});
				} else if (dataBean.getState() == 3) {
					tv_state.setText("已完成");
					tv_shxydm.setText("已完成");
					tv_state_content.setText("已完成订单，如有问题可联系客服");
					tv_create_time.setText("" + dataBean.getCreated_time());
					btn_adress.setVisibility(View.GONE);
					btn_cancel.setVisibility(View.GONE);
					btn_pay.setVisibility(View.VISIBLE);
					btn_pay.setText("立即评价");
					btn_pay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Opens the review page with only order_sn and no state extra, in
							// contrast to the state 6 header, which passes 7.
							Helper.startActivity(getContext(), FrgZulinDingdanPingJia.class, TitleAct.class, "order_sn", order_sn);

						}
					});
				} else if (dataBean.getState() == 4) {
					tv_state.setText("已取消");
					tv_shxydm.setText("已取消");
					tv_state_content.setText("已取消订单");
					linear_bottom.setVisibility(View.GONE);
					btn_adress.setVisibility(View.GONE);
					btn_cancel.setVisibility(View.GONE);
					btn_pay.setVisibility(View.GONE);
				} else if (dataBean.getState() == 5) {
					tv_state.setText("租赁中");
					tv_shxydm.setText("租赁中");
					tv_state_content.setText("如有问题可联系客服");
					tv_create_time.setText("" + dataBean.getCreated_time());
					linear_bottom.setVisibility(View.GONE);
					btn_adress.setVisibility(View.GONE);
					btn_cancel.setVisibility(View.GONE);
					btn_pay.setVisibility(View.GONE);
				} else if (dataBean.getState() == 6) {
					tv_state.setText("已评价");
					tv_shxydm.setText("已评价");
					tv_state_content.setText("点击查看评价详情");
					tv_create_time.setText("" + dataBean.getCreated_time());
					linear_bottom.setVisibility(View.GONE);
					btn_adress.setVisibility(View.GONE);
					btn_cancel.setVisibility(View.GONE);
					btn_pay.setVisibility(View.GONE);
					// Only in state 6 does tapping the state header open the review page, read-only
					// (any state extra other than 6). This listener is never removed, so it stays
					// if a later reload returns a different state.
					linear_state.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Helper.startActivity(getContext(), FrgZulinDingdanPingJia.class, TitleAct.class, "order_sn", order_sn, "state", 7);
						}
					});
				}

				// Set after the state branch, so it is attached whatever the state, though only
				// states 0 and 1 make the cancel button visible.
				btn_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						CancelOrder.init(getActivity(), order_sn).setOnGetDataListener(new CancelOrder.OnGetDataListener() {
							@Override
							public void getData() {
								// Only the order list is notified, because this screen closes
								// right after and has nothing left to reload.
								Frame.HANDLERS.sentAll("FrgWodeZulin", 18, "");
								finish();
							}
						});
					}
				});

				linear_call.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The contact number is fetched again from Index on each tap rather than
						// cached, so a tap with no network response places no call.
						Index.init(getActivity()).setOnGetDataListener(new Index.OnGetDataListener() {
							@Override
							public void getData(IndexBean bean) {
								F.callPhone02(getActivity(), bean.getContact());
							}
						});
					}
				});

			}
		});
	}

	public void addItem(String key, String value) {
		// Inflating with a null parent means the layout_ attributes on the item's root are not
		// applied; linear_content gives the row default LinearLayout parameters when it is added.
		View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.item_dingdan, null);
		TextView tv_key = (TextView) inflate.findViewById(R.id.tv_key);
		TextView tv_value = (TextView) inflate.findViewById(R.id.tv_value);
		tv_key.setText("" + key);
		tv_value.setText("" + value);
		linear_content.addView(inflate);
	}

	@Override
	public void setHeadLayout(HeadLayout head_layout) {
		// Sets the title bar text and wires its back action to the hosting activity.
		super.setHeadLayout(head_layout);
		head_layout.setTitle("订单详情");
		head_layout.goBack(getActivity());
	}
}
