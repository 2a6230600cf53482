/*
 * Builds and shows a rental spec dialog for a good: it loads the cover image and a price summary,
 * adds one selector row per spec group, and lets the user change the quantity and pick start and
 * end times. Each spec pick, quantity tap or accepted time calls showPrice. Before both times
 * exist, showPrice shows the unit price times the quantity. Once both exist, it asks GetLeasenum
 * for the lease total and applies only the newest reply. Submit checks that every group is chosen,
 * that the summed child codes match a price entry, and that both times and a computed total exist.
 * It then packs the choices into a GoodOrderPlaceBean, opens FrgQuerenDingdang and finishes the
 * host activity.
 */
package com.mivivia.function.zulin;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilin.Helper;
import com.zenrilin.base.TitleAct;
import com.zenrilin.utils.Utils;
import com.zenrilin.view.NiceImageView;
import com.zenrilin.view.dialog.MyDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.bean.zulin.ChildSpecsListBean;
import com.mivivia.bean.zulin.GetLeasenumBean;
import com.mivivia.bean.zulin.GoodInfoBean;
import com.mivivia.bean.zulin.GoodOrderPlaceBean;
import com.mivivia.bean.zulin.PriceListBean;
import com.mivivia.bean.zulin.SpecsListBean;
import com.mivivia.frg.zulin.FrgQuerenDingdang;
import com.mivivia.view.zulin.ItemZulinGuige;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 租赁类型的规格弹框
 */
public class DialogZulinGuige2 {
    private OnSubmitListener onSubmitListener;
    private Activity activity;
    private GoodInfoBean goodInfoBean;
    private MyDialog mDialog;
    private Dialog dialog;
    private NiceImageView nice_iv_head;
    private LinearLayout linear_close;
    private LinearLayout linear_bottom;
    private LinearLayout linear_start_time;
    private LinearLayout linear_end_time;
    private TextView tv_description, tv_price;
    private TextView tv_subtract, tv_num, tv_plus;
    private TextView tv_start_time, tv_end_time;
    private View view_fenge_start_time;
    private View view_fenge_end_time;
    private Button btn_submit;
    private List<SpecsListBean> specs_list;
    /**
     * Keyed by spec group name, holding the chosen ChildSpecsListBean; selection counts as
     * complete when its size reaches the size of specs_list, so groups sharing a name would share
     * one slot.
     */
    private Map<String, Object> select_specs_map;
    /**
     * Quantity mirrored in tv_num; the subtract button never takes it below 1, while plus has no
     * upper bound.
     */
    private int num = 1;

    private int unit_type; //单位：1小时  2天  3月
    private String time_unit = ""; //时间单位（小时  天  月）
    /**
     * startTime and endTime double as "has been picked" flags; an empty value means that end of
     * the range is still unset.
     */
    private String startTime;
    private String endTime;
    /**
     * Millisecond values from the picker, passed to GetLeasenum for pricing and copied into the
     * order on submit.
     */
    private long start_at;
    private long end_at;
    private Date startDate; //商品的开始时间
    private Date endDate; //商品的结束时间
    /**
     * Set only in the GetLeasenum callback of the latest calculation, and cleared whenever a new
     * calculation starts.
     */
    private String total_price; //总价
    /**
     * Bumped by every showPrice call; a GetLeasenum reply is applied only while its captured
     * number still equals this, so a slower reply to an older request is dropped.
     */
    private int price_request;
    /**
     * Number of time units from the latest accepted GetLeasenum reply, copied into the order on
     * submit.
     */
    private int lease_num; //租赁数量
    private String specs_name; //具体规格名称
    /**
     * Filled on submit from the matching price entry, or replaced by the good's flat price when
     * good_type is not 1.
     */
    private String specs_price; //具体规格的单价
    private GoodOrderPlaceBean goodOrderPlaceBean;

    /**
     * The constructor already builds and shows the dialog, so the returned object only matters for
     * attaching a listener.
     */
    public static DialogZulinGuige2 show(Activity activity, GoodInfoBean goodInfoBean) {
        return new DialogZulinGuige2(activity, goodInfoBean);
    }

    public DialogZulinGuige2(Activity activity, GoodInfoBean goodInfoBean) {
        this.activity = activity;
        this.goodInfoBean = goodInfoBean;

        // All view binding, listener setup and showing of the dialog happen here, inside
        // construction.
        init();
    }

    private void init() {
        mDialog = new MyDialog(activity, R.layout.dialog_zulin_guige2);
        // When initDialog yields null, no views are bound and nothing is shown.
        dialog = mDialog.initDialog(true);
        if (dialog != null) {
            nice_iv_head = dialog.findViewById(R.id.nice_iv_head);
            linear_close = dialog.findViewById(R.id.linear_close);
            linear_bottom = dialog.findViewById(R.id.linear_bottom);
            linear_start_time = dialog.findViewById(R.id.linear_start_time);
            linear_end_time = dialog.findViewById(R.id.linear_end_time);
            tv_description = dialog.findViewById(R.id.tv_description);
            tv_price = dialog.findViewById(R.id.tv_price);
            tv_subtract = dialog.findViewById(R.id.tv_subtract);
            tv_num = dialog.findViewById(R.id.tv_num);
            tv_plus = dialog.findViewById(R.id.tv_plus);
            tv_start_time = dialog.findViewById(R.id.tv_start_time);
            tv_end_time = dialog.findViewById(R.id.tv_end_time);
            view_fenge_start_time = dialog.findViewById(R.id.view_fenge_start_time);
            view_fenge_end_time = dialog.findViewById(R.id.view_fenge_end_time);
            btn_submit = dialog.findViewById(R.id.btn_submit);

            if (activity != null) {
                Glide.with(activity).load(goodInfoBean.getCover())
                        .apply(new RequestOptions().error(R.mipmap.picture_loading))
                        .apply(new RequestOptions().placeholder(R.mipmap.picture_loading))
                        .into(nice_iv_head);
            }

            // A unit such as "box" becomes the suffix "/box"; an empty unit adds no suffix.
            String unit = "";
            if (!TextUtils.isEmpty(goodInfoBean.getUnit())) {
                unit = "/" + goodInfoBean.getUnit();
            }

            tv_description.setText("租赁数量");
            linear_start_time.setVisibility(View.VISIBLE);
            linear_end_time.setVisibility(View.VISIBLE);
            view_fenge_start_time.setVisibility(View.VISIBLE);
            view_fenge_end_time.setVisibility(View.VISIBLE);

            // For good_type 1 the price line spans the first and last price_list entries. For
            // example, 10/A first and 30/B last give "￥10/A ~ ￥30/B" plus the unit suffix. A
            // single entry shows only itself, and an empty list leaves just the suffix. Other
            // types show the flat price with no unit.
            if (goodInfoBean.getGood_type() == 1) {
                String price = "";
                List<PriceListBean> priceListBeans = goodInfoBean.getPrice_list();
                int priceList_size = Utils.getListSize(priceListBeans);
                if (priceList_size > 1) {
                    String price1 = priceListBeans.get(0).getSpecs_price();
                    String specs1 = priceListBeans.get(0).getSpecs_name();
                    String price2 = priceListBeans.get(priceList_size - 1).getSpecs_price();
                    String specs2 = priceListBeans.get(priceList_size - 1).getSpecs_name();
                    price = "￥" + price1 + "/" + specs1 + " ~ ￥" + price2 + "/" + specs2;
                } else if (priceList_size > 0) {
                    String price1 = priceListBeans.get(0).getSpecs_price();
                    String specs1 = priceListBeans.get(0).getSpecs_name();
                    price = "￥" + price1 + "/" + specs1;
                }
                tv_price.setText(price + unit);
            } else {
                tv_price.setText("￥" + goodInfoBean.getPrice());
            }

            specs_list = goodInfoBean.getSpecs_list();
            select_specs_map = new HashMap<String, Object>();
            linear_bottom.removeAllViews();
            int list_size = Utils.getListSize(specs_list);
            for (int i = 0; i < list_size; i++) {
                // Each row gets its index, so the callback can map specsIndex and childIndex back
                // into specs_list.
                ItemZulinGuige itemZulinGuige = new ItemZulinGuige(activity, i, specs_list.get(i));
                itemZulinGuige.setOnGetSelectListener(new ItemZulinGuige.OnGetSelectListener() {
                    @Override
                    public void getSelect(int specsIndex, int childIndex) {
                        // Picking again in the same group overwrites the earlier choice, then the
                        // price is recomputed.
                        select_specs_map.put(specs_list.get(specsIndex).getName(), specs_list.get(specsIndex).getChild_specs_list().get(childIndex));
                        showPrice();
                    }
                });
                linear_bottom.addView(itemZulinGuige);
            }

            tv_subtract.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Quantity buttons do nothing but warn until every group has a choice; a good
                    // with no spec groups passes this check.
                    int sizeSpecsList = Utils.getListSize(specs_list);
                    if (sizeSpecsList > 0 && sizeSpecsList > select_specs_map.size()) {
                        Utils.showToast(activity, "请选择“规格型号”");
                        return;
                    }

                    // At 1 the number stays put, but showPrice still runs, which starts a fresh
                    // price request.
                    if (num > 1) {
                        num--;
                        tv_num.setText("" + num);
                    }
                    showPrice();
                }
            });

            tv_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int sizeSpecsList = Utils.getListSize(specs_list);
                    if (sizeSpecsList > 0 && sizeSpecsList > select_specs_map.size()) {
                        Utils.showToast(activity, "请选择“规格型号”");
                        return;
                    }

                    num++;
                    tv_num.setText("" + num);
                    showPrice();
                }
            });

            //单位：1小时  2天  3月
            unit_type = goodInfoBean.getUnit_type();
            // unit_type is read once above. Both pickers are opened with the current startTime and
            // this unit type.
            linear_start_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HmsTimePicker.init(activity, startTime, unit_type).setOnGetListener(new HmsTimePicker.OnGetListener() {
                        @Override
                        public void onGet(String timeStr, long timeLong, Date date) {
                            // While no end time exists, the start is stored without comparison,
                            // spec check or price update; it is compared only once the other end
                            // is chosen.
                            if (TextUtils.isEmpty(endTime)) {
                                tv_start_time.setText(timeStr);
                                startTime = timeStr;
                                start_at = timeLong;
                                startDate = date;
                            } else {
                                // A start later than the stored end, as judged by isDateOneBigger,
                                // is rejected and the old start kept.
                                if (HmsTimePicker.isDateOneBigger(date, endDate)) {
                                    Utils.showToast(activity, "“开始时间”必须小于“结束时间”！");
                                } else {
                                    int sizeSpecsList = Utils.getListSize(specs_list);
                                    // Returning here leaves the previously stored start and the
                                    // displayed price unchanged.
                                    if (sizeSpecsList > 0 && sizeSpecsList > select_specs_map.size()) {
                                        Utils.showToast(activity, "请选择“规格型号”");
                                        return;
                                    }

                                    tv_start_time.setText(timeStr);
                                    startTime = timeStr;
                                    start_at = timeLong;
                                    startDate = date;

                                    showPrice();
                                }
                            }
                        }
                    });
                }
            });

            linear_end_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HmsTimePicker.init(activity, startTime, unit_type).setOnGetListener(new HmsTimePicker.OnGetListener() {
                        @Override
                        public void onGet(String timeStr, long timeLong, Date date) {
                            // Mirrors the start picker: the first end picked while no start exists
                            // is stored unchecked and unpriced.
                            if (TextUtils.isEmpty(startTime)) {
                                tv_end_time.setText(timeStr);
                                endTime = timeStr;
                                end_at = timeLong;
                                endDate = date;
                            } else {
                                // The argument order is swapped relative to the start picker, so
                                // this rejects an end earlier than the stored start.
                                if (HmsTimePicker.isDateOneBigger(startDate, date)) {
                                    Utils.showToast(activity, "“结束时间”必须大于“开始时间”！");
                                } else {
                                    int sizeSpecsList = Utils.getListSize(specs_list);
                                    if (sizeSpecsList > 0 && sizeSpecsList > select_specs_map.size()) {
                                        Utils.showToast(activity, "请选择“规格型号”");
                                        return;
                                    }

                                    tv_end_time.setText(timeStr);
                                    endTime = timeStr;
                                    end_at = timeLong;
                                    endDate = date;

                                    showPrice();
                                }
                            }
                        }
                    });
                }
            });

            // Closing only dismisses the dialog; the chosen specs, times and quantity stay in this
            // object.
            linear_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dissmiss();
                }
            });

            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Child codes of the chosen specs are summed into one key. For example, codes
                    // 1 and 20 give 21, which must equal some price entry's specs_code.
                    int sizeSpecsList = Utils.getListSize(specs_list);
                    long specs_code = 0;
                    for (int i = 0; i < sizeSpecsList; i++) {
                        SpecsListBean tempSpecsListBean = specs_list.get(i);
                        if (!select_specs_map.containsKey(tempSpecsListBean.getName())) {
                            Utils.showToast(activity, "请选择" + tempSpecsListBean.getName());
                            return;
                        }
                        ChildSpecsListBean tempChildSpecsListBean = (ChildSpecsListBean) select_specs_map.get(tempSpecsListBean.getName());
                        specs_code = specs_code + tempChildSpecsListBean.getCode();
                    }

                    boolean flag_yes_specs_code = false;
                    List<PriceListBean> priceListBeans = goodInfoBean.getPrice_list();
                    int send_tempSpecsCode_size = Utils.getListSize(priceListBeans);
                    for (int j = 0; j < send_tempSpecsCode_size; j++) {
                        if (specs_code == priceListBeans.get(j).getSpecs_code()) {
                            flag_yes_specs_code = true;
                            specs_name = "" + priceListBeans.get(j).getSpecs_name();
                            specs_price = "" + priceListBeans.get(j).getSpecs_price();
                            break;
                        }
                    }

                    // With no spec groups the sum is 0 and a mismatch is tolerated; specs_name and
                    // specs_price then keep whatever they held before.
                    if (sizeSpecsList != 0 && !flag_yes_specs_code) {
                        Utils.showToast(activity, "后台没有匹配的规格型号");
                        return;
                    }

                    if (TextUtils.isEmpty(startTime)) {
                        Utils.showToast(activity, "请选择“开始时间”");
                        return;
                    }

                    if (TextUtils.isEmpty(endTime)) {
                        Utils.showToast(activity, "请选择“结束时间”");
                        return;
                    }

                    // total_price is empty until the reply to the latest showPrice call arrives,
                    // so a submit during a pending request is refused.
                    if (TextUtils.isEmpty(total_price)) {
                        Utils.showToast(activity, "价格计算中，请稍候");
                        return;
                    }

                    goodOrderPlaceBean = new GoodOrderPlaceBean();
                    goodOrderPlaceBean.setGood_id(goodInfoBean.getId());
                    goodOrderPlaceBean.setGoodInfoBean(goodInfoBean);
                    goodOrderPlaceBean.setSpecs_name(specs_name);
                    goodOrderPlaceBean.setNum(num);
                    // Non-type-1 goods are priced from the good's flat price rather than a spec
                    // entry.
                    if (goodInfoBean.getGood_type() != 1) {
                        specs_price = goodInfoBean.getPrice();
                    }
                    goodOrderPlaceBean.setUnit_price(Utils.toDouble(specs_price));
                    goodOrderPlaceBean.setTotal_price(total_price);
                    goodOrderPlaceBean.setLease_num(lease_num);
                    goodOrderPlaceBean.setStart_at(start_at);
                    goodOrderPlaceBean.setEnd_at(end_at);
                    goodOrderPlaceBean.setStart_time(startTime);
                    goodOrderPlaceBean.setEnd_time(endTime);

                    // The bean and the good are handed over as key-value extras. The dialog is
                    // then dismissed and the host activity finished, so this screen does not stay
                    // on the back stack.
                    Helper.startActivity(activity, FrgQuerenDingdang.class, TitleAct.class
                            , "goodOrderPlaceBean", goodOrderPlaceBean
                            , "goodInfoBean", goodInfoBean);
                    mDialog.dissmiss();
                    activity.finish();
                }
            });

            mDialog.showDialog();
        }
    }

    /**
     * Sets the time-unit label and clears the total, then prices either locally or through
     * GetLeasenum. It always returns true.
     */
    private boolean showPrice() {
        if (unit_type == 1) {
            // unit_type 1, 2 and 3 map to hour, day and month; any other value keeps the previous
            // label, initially empty.
            time_unit = "小时";
        } else if (unit_type == 2) {
            time_unit = "天";
        } else if (unit_type == 3) {
            time_unit = "月";
        }

        // The request number is captured before the asynchronous call so the callback can tell
        // whether it is still the newest.
        final int request = ++price_request;
        total_price = null;
        // For spec-priced goods, getSpecsPrice yields an empty string until every group is chosen
        // and a matching entry exists.
        String unitPrice = goodInfoBean.getGood_type() != 1 ? goodInfoBean.getPrice() : getSpecsPrice();
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            // Without both times, the price is unit price times quantity. For example, 12.5 × 2 =
            // 25, formatted by F.showDoubleNumber, followed by "/" and the unit.
            String priceTemp = F.showDoubleNumber(Utils.toDouble(unitPrice) * num);
            tv_price.setText("￥" + priceTemp + "/" + goodInfoBean.getUnit());
        } else {
            GetLeasenum.init(activity, start_at, end_at, unit_type, unitPrice).setOnGetDataListener(new GetLeasenum.OnGetDataListener() {
                @Override
                public void getData(GetLeasenumBean bean) {
                    if (request != price_request) {
                        return;
                    }
                    // The stored total is the server total times the quantity as a Java double
                    // string: 30 with num 3 becomes "90.0".
                    total_price = "" + Utils.toDouble(bean.getTotal_price()) * num;
                    lease_num = bean.getLease_num();
                    String priceTemp = F.showDoubleNumber(Utils.toDouble(bean.getTotal_price()) * num);
                    // The display uses the same product, formatted, plus the lease count and the
                    // unit label, e.g. "共计3天" for three days.
                    tv_price.setText("￥" + priceTemp + "/" + goodInfoBean.getUnit()
                            + "  共计" + bean.getLease_num() + time_unit);
                }
            });
        }
        return true;
    }

    /**
     * Repeats the code-sum lookup used on submit. It returns an empty string as soon as any group
     * is unchosen, or when no price entry matches. With no groups, it looks up code 0.
     */
    private String getSpecsPrice() {
        int sizeSpecsList = Utils.getListSize(specs_list);
        long specs_code = 0;
        for (int i = 0; i < sizeSpecsList; i++) {
            SpecsListBean tempSpecsListBean = specs_list.get(i);
            if (!select_specs_map.containsKey(tempSpecsListBean.getName())) {
                return "";
            }
            ChildSpecsListBean tempChildSpecsListBean = (ChildSpecsListBean) select_specs_map.get(tempSpecsListBean.getName());
            specs_code = specs_code + tempChildSpecsListBean.getCode();
        }

        String price = ""; //对应规格型号的价格
        List<PriceListBean> priceListBeans = goodInfoBean.getPrice_list();
        int send_tempSpecsCode_size = Utils.getListSize(priceListBeans);
        for (int j = 0; j < send_tempSpecsCode_size; j++) {
            if (specs_code == priceListBeans.get(j).getSpecs_code()) {
                price = priceListBeans.get(j).getSpecs_price();
                break;
            }
        }

        return price;
    }

    public interface OnSubmitListener {
        void onSubmit();
    }

    public void setOnSubmitListener(OnSubmitListener onSubmitListener) {
        this.onSubmitListener = onSubmitListener;
    }
}
