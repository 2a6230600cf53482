/*
 * Builds and immediately shows a dialog from dialog_wtdw_02 where the user types into et_wtdw and
 * sees a list of GetCompanyWtBean names fetched for that text. The user can submit the typed text,
 * pick a list entry or cancel. Each edit starts a GetCompanyWt lookup whose result replaces
 * dataList and installs a new AdaWtdw; picking an entry copies its name into the field, dismisses
 * the dialog and submits the name. The dialog is already showing when the constructor returns, so
 * listeners are attached afterwards through the chained setters; this works because they are only
 * read when a click happens.
 */
package com.mivivia.view.znyw;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilin.view.dialog.MyDialog;
import com.mivivia.R;
import com.mivivia.adapter.znyw.AdaWtdw;
import com.mivivia.bean.znyw.GetCompanyWtBean;
import com.mivivia.function.znyw.GetCompanyWt;

import java.util.ArrayList;
import java.util.List;

public class WtdwDialog02 {

    private Activity activity;
    private MyDialog mDialog;
    private TextView tv_submit, tv_cancel, tv_remind;
    /**
     * The list starts empty, so nothing is listed until the first lookup returns; each lookup
     * result replaces it as a whole.
     */
    private List<GetCompanyWtBean> dataList = new ArrayList<>();
    private AdaWtdw adapter;
    private RecyclerView mRecyclerView;
    private EditText et_wtdw;

    public WtdwDialog02(Activity activity) {
        this.activity = activity;
        init();
    }

    /**
     * This does the same as calling the constructor; the returned object is used to chain
     * setOnSubmitListener and setOnCancelListener.
     */
    public static WtdwDialog02 show(Activity activity) {
        return new WtdwDialog02(activity);
    }

    private void init() {
        mDialog = new MyDialog(activity, R.layout.dialog_wtdw_02);
        Dialog dialog = mDialog.initDialog(true);
        // If initDialog gives null, no view is looked up, no handler is attached and nothing is
        // shown.
        if (dialog != null) {
            tv_submit = (TextView) dialog.findViewById(R.id.tv_submit);
            tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
            tv_remind = (TextView) dialog.findViewById(R.id.tv_remind);
            mRecyclerView = (RecyclerView) dialog.findViewById(R.id.act_recycleview);
            et_wtdw = (EditText) dialog.findViewById(R.id.et_wtdw);

            // tv_remind and tv_cancel behave the same way: they dismiss the dialog, then notify
            // onCancel if a listener is set.
            tv_remind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dissmiss();
                    if (onCancelListener != null) {
                        onCancelListener.onCancel();
                    }
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dissmiss();
                    if (onCancelListener != null) {
                        onCancelListener.onCancel();
                    }
                }
            });
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed whether or not a submit listener is set, and the
                    // text is trimmed before being passed on.
                    mDialog.dissmiss();
                    if (onSubmitListener != null) {
                        String content = et_wtdw.getText().toString().trim();
                        onSubmitListener.onSubmit(content);
                    }
                }
            });

            initRecycleView();
            mDialog.showDialog();
        }
    }

    private void initRecycleView() {
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(manager);
        ///加载数据
        adapter = new AdaWtdw(activity, dataList);
        adapter.setOnGetSelectListener(new AdaWtdw.OnGetSelectListener() {
            @Override
            public void getSelect(int i) {
                // dataList is read when the entry is tapped, so the index refers to the list
                // behind the adapter at that moment. Setting the text here also fires
                // afterTextChanged, which starts another lookup.
                et_wtdw.setText(dataList.get(i).getName() + "");
                mDialog.dissmiss();
                if (onSubmitListener != null) {
                    String content = et_wtdw.getText().toString().trim();
                    onSubmitListener.onSubmit(content);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);


        et_wtdw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs on every edit: typing "ab" starts one lookup for "a" and one for "ab",
                // and whichever getData callback runs last decides the list shown.
                String content = et_wtdw.getText().toString().trim();
                GetCompanyWt.init(activity, content).setOnGetDataListener(new GetCompanyWt.OnGetDataListener() {
                    @Override
                    public void getData(List<GetCompanyWtBean> list) {
                        dataList = list;
                        adapter = new AdaWtdw(activity, dataList);
                        adapter.setOnGetSelectListener(new AdaWtdw.OnGetSelectListener() {
                            @Override
                            public void getSelect(int i) {
                                et_wtdw.setText(dataList.get(i).getName() + "");
                                mDialog.dissmiss();
                                if (onSubmitListener != null) {
                                    String content = et_wtdw.getText().toString().trim();
                                    onSubmitListener.onSubmit(content);
                                }
                            }
                        });
                        mRecyclerView.setAdapter(adapter);
                    }
                });


            }
        });


    }

    private OnSubmitListener onSubmitListener;
    private OnCancelListener onCancelListener;

    public WtdwDialog02 setOnSubmitListener(OnSubmitListener onSubmitListener) {
        this.onSubmitListener = onSubmitListener;
        return this;
    }

    public WtdwDialog02 setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }


    public interface OnSubmitListener {
        void onSubmit(String text);
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
