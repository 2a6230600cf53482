/*
 * Offers a two-row sex picker and reports the choice. initData fills list with two IdNameBean
 * entries and shows their names through a SimpleLinkPicker. The picked row is forwarded to
 * OnGetSelectListener together with the list itself.
 */
package com.mivivia.function.my;

import android.app.Activity;

import com.zenrilin.utils.Utils;
import com.zenrilin.view.picker.SimpleLinkPicker;
import com.mivivia.bean.home.IdNameBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Main:选择性别
 */

public class ChooseSex {
    private Activity activity;
    private String descrip = "性别";
    private SimpleLinkPicker simpleLinkPicker;
    private List<IdNameBean> list;

    public static ChooseSex init(Activity context) {
        return new ChooseSex(context);
    }

    public ChooseSex(Activity context) {
        this.activity = context;
        initData();
    }

    private void initData() {
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }
        IdNameBean idNameBean = new IdNameBean();
        // Ids do not match positions: row 0 is 男 with id "1" and row 1 is 女 with id "0". Callers
        // should read list.get(position).getId() rather than treat the index as the value.
        idNameBean.setId("1");
        idNameBean.setName("男");
        list.add(idNameBean);
        idNameBean = new IdNameBean();
        idNameBean.setId("0");
        idNameBean.setName("女");
        list.add(idNameBean);

        List<String> stringList = new ArrayList<>();
        int len = Utils.getListSize(list);
        for (int i = 0; i < len; i++) {
            stringList.add(list.get(i).getName());
        }
        // An existing picker is refilled and shown again if hidden; otherwise one is built and its
        // selection callback is wired up.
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
                        // Only option1 is forwarded; the picker's second and third options are not
                        // passed on.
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
