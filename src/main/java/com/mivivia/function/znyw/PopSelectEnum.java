/*
 * Builds a popup anchored to a view that lists GetCompanyWtBean items through AdaSelectEnum, with
 * the list made as wide as the anchor. The popup is built in the constructor but appears only when
 * show is called. isPopShowing is the shared visibility flag: show toggles it, dismiss clears it,
 * and the dismiss callback from CrPopWindow resets it. OnPopListener receives the flag after each
 * of these. Clicking an item reports its bean to OnSelectListener without closing the popup.
 */
package com.mivivia.function.znyw;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivivia.R;
import com.mivivia.adapter.znyw.AdaSelectEnum;
import com.mivivia.bean.znyw.GetCompanyWtBean;

import java.util.List;

/**
 * 功能: 供服务订单->弹框选择
 *
 */
public class PopSelectEnum {
    private Activity activity;
    private View view;
    private CrPopWindow myPopWindow;
    private AdaSelectEnum adapter;
    private List<GetCompanyWtBean> list;
    private String selectId;

    private OnSelectListener onSelectListener;
    private OnPopListener onPopListener;
    private PopupWindow popupWindow;
    /**
     * This flag, not the PopupWindow itself, is the state that isShowing and OnPopListener report.
     */
    private boolean isPopShowing = false;

    public PopSelectEnum(Activity activity, View view, List<GetCompanyWtBean> list, String selectId) {
        this.activity = activity;
        this.view = view;
        this.list = list;
        this.selectId = selectId;

        init();
    }

    public static PopSelectEnum init(Activity activity, View view, List<GetCompanyWtBean> list, String selectId) {
        return new PopSelectEnum(activity, view, list, selectId);
    }

    private void init() {
        myPopWindow = new CrPopWindow(activity, view, R.layout.pop_select_enum);
        View viewPop = myPopWindow.initPopWindow();
        myPopWindow.setOutsideTouchable(false);

        ListView mListView = viewPop.findViewById(R.id.mListView);
        TextView tv_submit = viewPop.findViewById(R.id.tv_submit);

        // getWidth is 0 until the anchor has been laid out, so build this only after layout, or
        // the list gets zero width.
        int width = view.getWidth();
        // The cast requires mListView's parent in pop_select_enum to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mListView.getLayoutParams();
        params.width = width;
        mListView.setLayoutParams(params);

        adapter = new AdaSelectEnum(activity, list, selectId);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // onSelectListener is called without a null check, so it must be set before any
                // item can be clicked.
                adapter.notifyDataSetChanged();
                // position indexes the list currently held here; refresh swaps it together with
                // the adapter's list so the two stay aligned.
                onSelectListener.OnSelect(list.get(position));
            }
        });
    }

    /**
     * Replaces the items shown and the stored selectId, then redraws the list in place without
     * rebuilding the popup.
     */
    public void refresh(List<GetCompanyWtBean> list, String selectId){
        this.list = list;
        this.selectId = selectId;
        adapter.refreshList(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Toggles the popup. On the first call popupWindow is null, so it always opens. Later calls
     * close it if the flag says open and reopen it otherwise. The str argument is not used.
     */
    public void show(String str) {
        if (popupWindow != null) {
            if (isPopShowing) {
                isPopShowing = false;
                popupWindow.dismiss();
            } else {
                isPopShowing = true;
                // showPop returns the PopupWindow, which is stored so later calls can dismiss it.
                popupWindow = myPopWindow.showPop(new CrPopWindow.OnPopDismissListener() {
                    @Override
                    public void onPopDismiss() {
                        // Closing from outside this class, for example through CrPopWindow, also
                        // clears the flag and notifies, keeping isShowing in step.
                        isPopShowing = false;
                        if (onPopListener != null)
                            onPopListener.onPop(isPopShowing);
                    }
                });
            }
        } else {
            isPopShowing = true;
            popupWindow = myPopWindow.showPop(new CrPopWindow.OnPopDismissListener() {
                @Override
                public void onPopDismiss() {
                    isPopShowing = false;
                    if (onPopListener != null)
                        onPopListener.onPop(isPopShowing);
                }
            });
        }
        // Reports the state after the toggle. A second show call while open reports false, a third
        // reports true.
        if (onPopListener != null)
            onPopListener.onPop(isPopShowing);
    }

    /**
     * Closes the popup if it was ever shown. The listener is notified even when it never was, and
     * then receives false.
     */
    public void dismiss() {
        if (popupWindow != null) {
            isPopShowing = false;
            popupWindow.dismiss();
        }
        if (onPopListener != null)
            onPopListener.onPop(isPopShowing);
    }

    public boolean isShowing() {
        return isPopShowing;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setOnPopListener(OnPopListener onPopListener) {
        this.onPopListener = onPopListener;
    }

    public interface OnSelectListener {
        void OnSelect(GetCompanyWtBean bean);
    }

    public interface OnPopListener {
        void onPop(boolean isShowing);
    }
}
