/*
 * Builds and immediately shows a dialog where the user picks one option per spec group, a quantity
 * and, for rentals, a start and end time, then places an order. init finds the views, loads the
 * cover and headline price, adds one ItemZulinGuige row per spec group, and wires every control.
 * Each row choice goes into select_specs_map, keyed by group name. getSpecsPrice adds up the
 * chosen child codes and looks that sum up in the product's price list, and showPrice redraws the
 * price text from that price, num and the time span. Submit repeats that lookup, checks every
 * group and (for rentals) both times, fills a GoodOrderPlaceBean, opens FrgQuerenDingdang and
 * finishes the host activity.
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

public class DialogZulinGuige {
    /**
     * Serves as the context for Glide, the spec rows, toasts and the time picker, and is finished
     * after a successful submit.
     */
    private Activity activity;
    private MyDialog mDialog;
    /**
     * The Dialog returned by mDialog.initDialog; all views are looked up in it, and if it is null
     * nothing is wired or shown.
     */
    private Dialog dialog;

    private GoodInfoBean goodInfoBean;
    private NiceImageView nice_iv_head;
    private LinearLayout linear_close;
    private LinearLayout linear_bottom;
    private LinearLayout linear_start_time;
    private LinearLayout linear_end_time;
    private TextView tv_description;
    private TextView tv_price;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_subtract;
    private TextView tv_num;
    private TextView tv_plus;
    private View view_fenge_start_time;
    private View view_fenge_end_time;
    private Button btn_submit;

    private List<SpecsListBean> specs_list;
    /**
     * Maps a group name from specs_list to the ChildSpecsListBean picked in that group; picking
     * again in the same group overwrites the earlier entry, and groups with equal names would
     * share one key.
     */
    private Map<String, Object> select_specs_map;
    /**
     * Starts at 1 and never goes below 1, because the minus button only decrements while num is
     * above 1; there is no upper bound.
     */
    private int num = 1;//选择数量
    private int unit_type;//单位类型：1：小时；2：天；3；月
    private String startTime;//开始时间
    private String endTime;//结束时间
    /**
     * Picker timestamps, copied into the order only for rental goods.
     */
    private long start_at;
    private long end_at;
    private String specs_name;
    private String specs_price;
    /**
     * Dates kept so a new start or end pick can be compared against the other end before it is
     * accepted.
     */
    private Date startDate;
    private Date endDate;
    private OnSubmitListener onSubmitListener;

    /**
     * Because the constructor calls init, creating the object is enough to show the dialog;
     * goodInfoBean must not be null, since init dereferences it throughout.
     */
    public DialogZulinGuige(Activity activity, GoodInfoBean goodInfoBean) {
        this.activity = activity;
        this.goodInfoBean = goodInfoBean;
        init();
    }

    /**
     * Only a named wrapper around the constructor.
     */
    public static DialogZulinGuige show(Activity activity, GoodInfoBean goodInfoBean) {
        return new DialogZulinGuige(activity, goodInfoBean);
    }

    private void init() {
        mDialog = new MyDialog(activity, R.layout.dialog_zulin_guige);
        dialog = mDialog.initDialog(true);
        if (dialog != null) {
            nice_iv_head = (NiceImageView) dialog.findViewById(R.id.nice_iv_head);
            linear_close = (LinearLayout) dialog.findViewById(R.id.linear_close);
            linear_bottom = (LinearLayout) dialog.findViewById(R.id.linear_bottom);
            linear_start_time = (LinearLayout) dialog.findViewById(R.id.linear_start_time);
            linear_end_time = (LinearLayout) dialog.findViewById(R.id.linear_end_time);
            tv_description = (TextView) dialog.findViewById(R.id.tv_description);
            tv_price = (TextView) dialog.findViewById(R.id.tv_price);
            tv_subtract = (TextView) dialog.findViewById(R.id.tv_subtract);
            tv_num = (TextView) dialog.findViewById(R.id.tv_num);
            tv_plus = (TextView) dialog.findViewById(R.id.tv_plus);
            tv_start_time = (TextView) dialog.findViewById(R.id.tv_start_time);
            tv_end_time = (TextView) dialog.findViewById(R.id.tv_end_time);
            view_fenge_start_time = dialog.findViewById(R.id.view_fenge_start_time);
            view_fenge_end_time = dialog.findViewById(R.id.view_fenge_end_time);
            btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
            // The cover image loads only when an activity is present, and the loading picture is
            // used both as placeholder and on error.
            if (activity != null) {
                Glide.with(activity).load(goodInfoBean.getCover())
                        .apply(new RequestOptions().error(R.mipmap.picture_loading))
                        .apply(new RequestOptions().placeholder(R.mipmap.picture_loading))
                        .into(nice_iv_head);
            }
            // The unit suffix is added only when the product has a unit, so a unit "kg" gives
            // "/kg" and an empty unit adds nothing.
            String unit = "";
            if (!TextUtils.isEmpty(goodInfoBean.getUnit())) {
                unit = "/" + goodInfoBean.getUnit();
            }
            // good_zl 0 is the purchase path, which hides both time rows and their separators; any
            // other value takes the rental path and shows them.
            if (goodInfoBean.getGood_zl() == 0) {//购买类型
                tv_description.setText("购买数量");
                linear_start_time.setVisibility(View.GONE);
                linear_end_time.setVisibility(View.GONE);
                view_fenge_start_time.setVisibility(View.GONE);
                view_fenge_end_time.setVisibility(View.GONE);
                tv_price.setText("￥" + goodInfoBean.getPrice() + unit);
            } else {
                tv_description.setText("租赁数量");
                linear_start_time.setVisibility(View.VISIBLE);
                linear_end_time.setVisibility(View.VISIBLE);
                view_fenge_start_time.setVisibility(View.VISIBLE);
                view_fenge_end_time.setVisibility(View.VISIBLE);
                String unitType = "";
                if (unit_type == 1) {
                    unitType = "/小时";
                } else if (unit_type == 2) {
                    unitType = "/天";
                } else if (unit_type == 3) {
                    unitType = "/月";
                }
                // For good_type 1 the headline shows a range from the first and last price-list
                // entries, for example prices 20 and 80 with names A and B give "￥20/A ~ ￥80/B"; a
                // single entry shows just that entry, and an empty list leaves only the unit
                // label.
                if (goodInfoBean.getGood_type() == 1) {
                    List<PriceListBean> price_list = goodInfoBean.getPrice_list();
                    int priceListSize = Utils.getListSize(price_list);
                    String specsPrice = "";
                    if (priceListSize > 1) {
                        specsPrice = "￥" + price_list.get(0).getSpecs_price() + "/" + price_list.get(0).getSpecs_name() + " ~ ￥" + price_list.get(priceListSize - 1).getSpecs_price() + "/" + price_list.get(priceListSize - 1).getSpecs_name();
                    } else if (priceListSize > 0) {
                        specsPrice = "￥" + price_list.get(0).getSpecs_price() + "/" + price_list.get(0).getSpecs_name();
                    }
                    tv_price.setText(specsPrice + unitType);
                } else {//价格唯一
                    tv_price.setText("￥" + goodInfoBean.getPrice() + unit + unitType);
                }
            }
            // Each row gets its index i, so the callback's id maps back into specs_list and
            // childId indexes that group's child_specs_list.
            specs_list = goodInfoBean.getSpecs_list();
            select_specs_map = new HashMap<>();
            // Clears any existing children so only the rows built here remain.
            linear_bottom.removeAllViews();
            int size = Utils.getListSize(specs_list);
            for (int i = 0; i < size; i++) {
                ItemZulinGuige itemZulinGuige = new ItemZulinGuige(activity, i, specs_list.get(i));
                itemZulinGuige.setOnGetSelectListener(new ItemZulinGuige.OnGetSelectListener() {
                    @Override
                    public void getSelect(int id, int childId) {
                        // Stores or replaces this group's choice, then redraws the price so it
                        // appears as soon as the combination is complete.
                        select_specs_map.put(specs_list.get(id).getName(), specs_list.get(id).getChild_specs_list().get(childId));
                        showPrice();
                    }
                });
                linear_bottom.addView(itemZulinGuige);
            }
            tv_subtract.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (num > 1) {
                        num--;
                        tv_num.setText("" + num);
                    }
                    // showPrice runs even when num is already 1 and nothing changed.
                    showPrice();
                }
            });
            tv_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    num++;
                    tv_num.setText("" + num);
                    showPrice();
                }
            });
            // unit_type is taken from the product here; the time pickers, showPrice and the submit
            // handler read it afterwards.
            unit_type = goodInfoBean.getUnit_type();
            linear_start_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HmsTimePicker.init(activity, startTime, unit_type)
                            .setOnGetListener(new HmsTimePicker.OnGetListener() {
                                @Override
                                public void onGet(String time, long time_stamp, Date date) {
                                    // With no end time yet, the start time is accepted without
                                    // comparison and the price is not redrawn; otherwise a start
                                    // after endDate is rejected with a toast and the old start is
                                    // kept.
                                    if (TextUtils.isEmpty(endTime)) {
                                        tv_start_time.setText(time);
                                        startTime = time;
                                        start_at = time_stamp;
                                        startDate = date;
                                    } else {
                                        if (HmsTimePicker.isDateOneBigger(date, endDate)) {
                                            Utils.showToast(activity, "“开始时间”必须小于“结束时间”！");
                                        } else {
                                            tv_start_time.setText(time);
                                            startTime = time;
                                            start_at = time_stamp;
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
                    HmsTimePicker.init(activity, startTime, unit_type)
                            .setOnGetListener(new HmsTimePicker.OnGetListener() {
                                @Override
                                public void onGet(String time, long time_stamp, Date date) {
                                    // Mirrors the start-time rule: with no start time the end is
                                    // taken as is, and otherwise an end before startDate is
                                    // rejected and the previous end stays.
                                    if (TextUtils.isEmpty(startTime)) {
                                        tv_end_time.setText(time);
                                        endTime = time;
                                        end_at = time_stamp;
                                        endDate = date;
                                    } else {
                                        if (HmsTimePicker.isDateOneBigger(startDate, date)) {
                                            Utils.showToast(activity, "“结束时间”必须大于“开始时间”！");
                                        } else {
                                            tv_end_time.setText(time);
                                            endTime = time;
                                            end_at = time_stamp;
                                            endDate = date;
                                            showPrice();
                                        }
                                    }
                                }
                            });
                }
            });
            // Closing only dismisses the dialog; the chosen values are not stored anywhere else.
            linear_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dissmiss();
                }
            });
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks run in a fixed order: every spec group chosen, then a price-list
                    // match, then the rental times; the first failure shows a toast and returns.
                    int size1 = Utils.getListSize(specs_list);

                    // A spec combination is identified by the sum of the chosen child codes; for
                    // example, children with codes 100 and 3 give 103, which must equal some
                    // entry's specs_code exactly. With no spec groups the sum stays 0.
                    long selectSpecsCode = 0;//规格型号的种类
                    for (int i = 0; i < size1; i++) {
                        SpecsListBean specsListBean = specs_list.get(i);
                        if (!select_specs_map.containsKey(specsListBean.getName())) {
                            Utils.showToast(activity, "请选择" + specsListBean.getName());
                            return;
                        }
                        // The cast holds because only the row callback puts values into the map,
                        // and it always puts ChildSpecsListBean.
                        selectSpecsCode = selectSpecsCode + ((ChildSpecsListBean) select_specs_map.get(specsListBean.getName())).getCode();
                    }

                    List<PriceListBean> price_list = goodInfoBean.getPrice_list();
                    int priceListSize = Utils.getListSize(price_list);
                    boolean isGetSpecs = false;
                    // The first entry whose code matches supplies specs_name and specs_price. This
                    // runs whatever good_type is, so a product with no matching entry stops here.
                    for (int i = 0; i < priceListSize; i++) {
                        if (selectSpecsCode == price_list.get(i).getSpecs_code()) {
                            specs_name = price_list.get(i).getSpecs_name() + "";
                            specs_price = price_list.get(i).getSpecs_price() + "";
                            isGetSpecs = true;
                            break;
                        }
                    }
                    if (!isGetSpecs) {
                        Utils.showToast(activity, "后台没有匹配的规格型号");
                        return;
                    }

                    // Only rentals require both times; purchases skip this check.
                    if (goodInfoBean.getGood_zl() == 1) {//租赁类型
                        if (TextUtils.isEmpty(startTime)) {
                            Utils.showToast(activity, "请选择“开始时间”");
                            return;
                        }
                        if (TextUtils.isEmpty(endTime)) {
                            Utils.showToast(activity, "请选择“结束时间”");
                            return;
                        }
                    }

                    GoodOrderPlaceBean goodOrderPlaceBean = new GoodOrderPlaceBean();
                    goodOrderPlaceBean.setGood_id(goodInfoBean.getId());
                    goodOrderPlaceBean.setGoodInfoBean(goodInfoBean);
                    goodOrderPlaceBean.setSpecs_name(specs_name);
                    goodOrderPlaceBean.setNum(num);
                    // Goods without multiple specs use the single product price, but specs_name
                    // still comes from the matched price entry.
                    if (goodInfoBean.getGood_type() != 1) {//非多规格，均采用一口价
                        specs_price = goodInfoBean.getPrice();
                    }
                    goodOrderPlaceBean.setUnit_price(Utils.toDouble(specs_price));
                    // Defaults to 1, which stays for purchases and for any unit_type other than 1,
                    // 2 or 3.
                    int gap_count = 1;//时间差
                    if (goodInfoBean.getGood_zl() == 1) {//租赁类型
                        if (unit_type == 1) {
                            gap_count = 1;//至少为1个小时，可以为多个小时
                            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                                gap_count = F.getGapCountHour(unit_type, startTime, endTime);
                            }
                        } else if (unit_type == 2) {
                            gap_count = 1;//至少为1天，可以为多个天
                            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                                gap_count = F.getGapCountDay(unit_type, startTime, endTime);
                            }
                        } else if (unit_type == 3) {
                            gap_count = 1;//至少为1个月，可以为多个月
                            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                                gap_count = F.getGapCountMonth(unit_type, startTime, endTime);
                            }
                        }
                    }

                    // The total is the getSpecsPrice value times num times gap_count; for example
                    // "50" with num 2 and gap_count 3 gives 300.0, stored as the text "300.0".
                    double totalPrice = 0;
                    if (goodInfoBean.getGood_zl() == 1) {//租赁类型
                        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                            totalPrice = Utils.toDouble(getSpecsPrice()) * num * gap_count;
                        } else {
                            totalPrice = Utils.toDouble(getSpecsPrice()) * num;
                        }
                    } else {
                        totalPrice = Utils.toDouble(getSpecsPrice()) * num;
                    }
                    goodOrderPlaceBean.setTotal_price(totalPrice + "");
                    // Only rental orders carry timestamps and time strings; purchase orders leave
                    // them unset.
                    if (goodInfoBean.getGood_zl() == 1) {//租赁类型
                        goodOrderPlaceBean.setStart_at(start_at);
                        goodOrderPlaceBean.setEnd_at(end_at);
                        goodOrderPlaceBean.setStart_time(startTime);
                        goodOrderPlaceBean.setEnd_time(endTime);
                    }
                    // Opens FrgQuerenDingdang hosted in TitleAct, passing the order and the
                    // product under the keys "goodOrderPlaceBean" and "goodInfoBean".
                    Helper.startActivity(activity, FrgQuerenDingdang.class, TitleAct.class,
                            "goodOrderPlaceBean", goodOrderPlaceBean, "goodInfoBean", goodInfoBean
                    );
                    // The dialog is dismissed before the host activity is finished, so the screen
                    // that opened it closes as well.
                    mDialog.dissmiss();
                    activity.finish();
                }
            });
            // Shown only after every listener is attached, so no control is live without its
            // handler.
            mDialog.showDialog();
        }
    }

    /**
     * Does nothing until getSpecsPrice returns a non-empty price, so with multiple specs the text
     * keeps its headline until every group is chosen and the sum matches. With no unit it shows
     * price times num; with a unit only rentals are redrawn, and a purchase keeps its current
     * text.
     */
    private void showPrice() {
        if (!TextUtils.isEmpty(getSpecsPrice())) {
            if (TextUtils.isEmpty(goodInfoBean.getUnit())) {//不需要显示时间
                String price = F.showDoubleNumber(Utils.toDouble(getSpecsPrice()) * num);
                tv_price.setText("￥" + price);
            } else {
                if (goodInfoBean.getGood_zl() == 1) {//租赁类型
                    String unitType = "";
                    int gap_count = 1;//时间差
                    if (unit_type == 1) {
                        unitType = "小时";
                        gap_count = 1;//默认值
                        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                            gap_count = F.getGapCountHour(unit_type, startTime, endTime);
                        }
                    } else if (unit_type == 2) {
                        unitType = "天";
                        gap_count = 1;//默认值
                        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                            gap_count = F.getGapCountDay(unit_type, startTime, endTime);
                        }
                    } else if (unit_type == 3) {
                        unitType = "月";
                        gap_count = 1;//默认值
                        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                            gap_count = F.getGapCountMonth(unit_type, startTime, endTime);
                        }
                    }
                    // With both times set the text shows the full total, the count with the
                    // product unit, and the span, for example price 50, num 2 and a 3-day span
                    // give 300 before formatting; without both times it shows price times num and
                    // the bare unit label.
                    if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                        String price = F.showDoubleNumber(Utils.toDouble(getSpecsPrice()) * num * gap_count);
                        tv_price.setText("￥" + price + "  " + num + goodInfoBean.getUnit() + "  " + gap_count + unitType);
                    } else {//还没有选择时间
                        String price = F.showDoubleNumber(Utils.toDouble(getSpecsPrice()) * num);
                        tv_price.setText("￥" + price + "  " + num + goodInfoBean.getUnit() + "  " + "/" + unitType);
                    }
                }
            }
        }
    }

    /**
     * 获取规格型号的价格
     */
    private String getSpecsPrice() {
        // Returns "" when any group is unchosen or no price entry matches the summed code, which
        // is what showPrice checks to skip redrawing; goods that are not multi-spec return the
        // single product price directly.
        String price = "";
        if (goodInfoBean.getGood_type() == 1) {
            int size1 = Utils.getListSize(specs_list);
            long selectSpecsCode = 0;//规格型号的种类
            for (int i = 0; i < size1; i++) {
                SpecsListBean specsListBean = specs_list.get(i);
                if (!select_specs_map.containsKey(specsListBean.getName())) {
                    return "";
                }
                selectSpecsCode = selectSpecsCode + ((ChildSpecsListBean) select_specs_map.get(specsListBean.getName())).getCode();
            }

            List<PriceListBean> price_list = goodInfoBean.getPrice_list();
            int priceListSize = Utils.getListSize(price_list);
            for (int i = 0; i < priceListSize; i++) {
                if (selectSpecsCode == price_list.get(i).getSpecs_code()) {
                    price = price_list.get(i).getSpecs_price();
                    break;
                }
            }
        } else {//价格唯一
            price = goodInfoBean.getPrice();
        }
        return price;
    }

    public void setOnSubmitListener(OnSubmitListener onSubmitListener) {
        this.onSubmitListener = onSubmitListener;
    }

    public interface OnSubmitListener {
        void onSubmit();
    }
}
