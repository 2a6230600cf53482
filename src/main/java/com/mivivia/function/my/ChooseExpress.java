/*
 * Shows a picker of ten courier companies and reports the user's choice. initData builds
 * IdNameBean entries with ids from 1 upward and copies their names into the string list the picker
 * displays. It also wires the picker's selection callback to OnGetSelectListener, which receives
 * the whole bean list plus the chosen row index.
 */
package com.mivivia.function.my;

import android.app.Activity;

import com.zenrilin.utils.Utils;
import com.zenrilin.view.picker.SimpleLinkPicker;
import com.mivivia.bean.home.IdNameBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Main: 选择快递
 */

public class ChooseExpress {
    private Activity activity;
    private String descrip = "物流公司";
    private SimpleLinkPicker simpleLinkPicker;
    private List<IdNameBean> list;

    public static ChooseExpress init(Activity context) {
        return new ChooseExpress(context);
    }

    public ChooseExpress(Activity context) {
        this.activity = context;
        initData();
    }

    private void initData() {
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }
        List<String> companys = new ArrayList<>();
        companys.add("顺丰速运");
        companys.add("EMS");
        companys.add("中国邮政");
        companys.add("圆通速递");
        companys.add("申通快递");
        companys.add("中通快递");
        companys.add("百世快递");
        companys.add("韵达快递");
        companys.add("天天快递");
        companys.add("德邦快递");
        int len = Utils.getListSize(companys);
        for (int i = 0; i < len; i++) {
            IdNameBean idNameBean = new IdNameBean();
            // Ids follow list order starting at 1, so the first entry, 顺丰速运, gets id "1" and the
            // tenth, 德邦快递, gets "10".
            idNameBean.setId((i + 1) + "");
            idNameBean.setName(companys.get(i) + "");
            list.add(idNameBean);
        }

        // The picker takes plain strings, so the names are copied out in the same order, and a
        // picked row index points at the same entry in list.
        List<String> stringList = new ArrayList<>();
        len = Utils.getListSize(list);
        for (int i = 0; i < len; i++) {
            stringList.add(list.get(i).getName());
        }
        // If a picker already exists, its data is replaced and it is shown again when hidden.
        // Otherwise a new one is created from descrip and the names, with null passed as the
        // second data argument.
        if (simpleLinkPicker != null) {
            simpleLinkPicker.resetData(stringList, null);
            if (!simpleLinkPicker.isShowing()) {
                simpleLinkPicker.show();
            }
        } else {
            simpleLinkPicker = SimpleLinkPicker.init(activity, descrip + "", stringList, null);
            // 选中回调
            simpleLinkPicker.setGetPickOptionListener(new SimpleLinkPicker.OnGetPickOptionListener() {
                @Override
                public void onGetPickOption(final int option1, int option2, int option3) {
                    if (onGetSelectListener != null) {
                        // The callback hands back the full list with option1, so the caller reads
                        // list.get(option1) to get the chosen company's id and name.
                        onGetSelectListener.getSelect(list, option1);
                    }
                }
            });
        }
    }

    private OnGetSelectListener onGetSelectListener;

    public interface OnGetSelectListener {
        void getSelect(List<IdNameBean> spinners, int position);
    }

    public void setOnGetSelectListener(OnGetSelectListener onGetSelectListener) {
        this.onGetSelectListener = onGetSelectListener;
    }
}
